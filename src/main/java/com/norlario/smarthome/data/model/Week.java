package com.norlario.smarthome.data.model;

import java.io.Serializable;

/**
 * One day entry of the repeat picker. value is the day's bit in the weekDay mask (0 = once).
 * Entries start enabled.
 */
public class Week implements Serializable {

    private String day;
    private int value;
    private boolean select;
    private boolean enable = true;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
