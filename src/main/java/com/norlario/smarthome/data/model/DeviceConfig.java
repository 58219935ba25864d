/*
 * Holds one device's linkage setting while it is edited: the device key, linkage type, a value
 * code and its real value, a delay and a selected flag. featureValue and delayTime start as "0",
 * so a fresh instance already has those two filled, while the other strings start null.
 */
package com.norlario.smarthome.data.model;

import java.io.Serializable;

public class DeviceConfig implements Serializable {

    private String controlDeviceId;//设备主键
    private String featureType;//联动类型
    /**
     * The code and the real value are kept apart; changing featureValue leaves featureRealValue as
     * it was, so set both when one changes.
     */
    private String featureValue = "0";//联动值编号
    private String featureRealValue;//联动值
    private String delayTime = "0";//延时
    private boolean isSelect; //是否勾选

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * Lists featureRealValue, a field Action lacks, while deviceOrigin, which Action has, is
     * absent here.
     */
    @Override
    public String toString() {
        return "DeviceConfig{" +
                "controlDeviceId='" + controlDeviceId + '\'' +
                ", featureType='" + featureType + '\'' +
                ", featureValue='" + featureValue + '\'' +
                ", featureRealValue='" + featureRealValue + '\'' +
                ", delayTime='" + delayTime + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }

    public String getFeatureRealValue() {
        return featureRealValue;
    }

    public void setFeatureRealValue(String featureRealValue) {
        this.featureRealValue = featureRealValue;
    }

    public String getControlDeviceId() {
        return controlDeviceId;
    }

    public void setControlDeviceId(String controlDeviceId) {
        this.controlDeviceId = controlDeviceId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getFeatureType() {
        return featureType;
    }

    public void setFeatureType(String featureType) {
        this.featureType = featureType;
    }

    public String getFeatureValue() {
        return featureValue;
    }

    public void setFeatureValue(String featureValue) {
        this.featureValue = featureValue;
    }
}
