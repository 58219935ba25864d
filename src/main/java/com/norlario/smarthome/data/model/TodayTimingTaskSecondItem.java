/*
 * Carries the strings one schedule row needs under its hour header. Item type 1 is what a
 * multi-type adapter uses to bind this row apart from the type-0 header.
 */
package com.norlario.smarthome.data.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One of today's schedules under its hour header, type 1.
 */
public class TodayTimingTaskSecondItem implements MultiItemEntity {

    private String time;
    private String scheduleName;
    private String enable;
    private String oneshot;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    /**
     * enable and oneshot can be set, but this class gives no getter for either.
     */
    public void setEnable(String enable) {
        this.enable = enable;
    }

    public void setOneshot(String oneshot) {
        this.oneshot = oneshot;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
