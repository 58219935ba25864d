/*
 * Represents one linkage action as a mutable serializable bean: the device key it acts on, where
 * its value comes from, the linkage type and value, a delay, and a selected flag. Every value
 * except the flag is a String that is never parsed or checked here, so format rules belong to
 * whoever fills or reads it.
 */
package com.norlario.smarthome.data.model;

import java.io.Serializable;

public class Action implements Serializable {

    private boolean isSelect; //是否勾选
    private String controlDeviceId;//设备主键
    private String deviceOrigin;//联动值来源
    private String featureType;//联动类型
    /**
     * Has no default, so it stays null until set, unlike the "0" that DeviceConfig and DeviceScene
     * give their delays.
     */
    private String delayTime;//延时
    private String featureValue;//联动值

    /**
     * Prints unset strings as 'null' inside the quotes, so a missing value and the literal text
     * null look the same in logs.
     */
    @Override
    public String toString() {
        return "Action{" +
                "controlDeviceId='" + controlDeviceId + '\'' +
                ", deviceOrigin='" + deviceOrigin + '\'' +
                ", featureType='" + featureType + '\'' +
                ", delayTime='" + delayTime + '\'' +
                ", featureValue='" + featureValue + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getControlDeviceId() {
        return controlDeviceId;
    }

    public void setControlDeviceId(String controlDeviceId) {
        this.controlDeviceId = controlDeviceId;
    }

    public String getDeviceOrigin() {
        return deviceOrigin;
    }

    public void setDeviceOrigin(String deviceOrigin) {
        this.deviceOrigin = deviceOrigin;
    }

    public String getFeatureType() {
        return featureType;
    }

    public void setFeatureType(String featureType) {
        this.featureType = featureType;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public String getFeatureValue() {
        return featureValue;
    }

    public void setFeatureValue(String featureValue) {
        this.featureValue = featureValue;
    }
}
