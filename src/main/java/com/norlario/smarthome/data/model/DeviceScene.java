/*
 * Holds one device placed in a scene being edited: identity from the added-device list, the
 * linkage source, type, value and delay, and two screen flags, isSelect for checked and isSetting
 * for being configured. It merges fields that Device and Action carry apart. The delay starts at
 * "0" and every other string starts null.
 */
package com.norlario.smarthome.data.model;

import java.io.Serializable;

public class DeviceScene implements Serializable {

    /**
     * Here controldeviceid is the device key and deviceid the subnet id, matching Device for the
     * key but not DeviceManage, whose deviceid is the key.
     */
    private String controldeviceid;//新增设备中的设备主键
    private String deviceid; //新增设备中的子网id
    private String originaltypeid;//新增设备中的设备ID
    private String devicetypeid;//新增设备中的设备类型ID
    private String devicename;//新增设备中的设备名称
    private String roomname;//新增设备中的房间名称
    private String isthirddevice;//是否第三方设备
    private String deviceOrigin; //联动值来源
    private String featureType; //联动类型
    private String featureValue; //联动值
    /**
     * Delay defaults to the text "0"; no unit or range is checked here.
     */
    private String delayTime = "0"; //延时
    /**
     * isSelect and isSetting are independent; setting one never changes the other, and both start
     * false.
     */
    private boolean isSelect; //是否勾选
    /**
     * 是否正在设置
     */
    private boolean isSetting;

    /**
     * Prints all thirteen fields, both flags last, writing unset strings as 'null'.
     */
    @Override
    public String toString() {
        return "DeviceScene{" +
                "controldeviceid='" + controldeviceid + '\'' +
                ", deviceid='" + deviceid + '\'' +
                ", originaltypeid='" + originaltypeid + '\'' +
                ", devicetypeid='" + devicetypeid + '\'' +
                ", devicename='" + devicename + '\'' +
                ", roomname='" + roomname + '\'' +
                ", isthirddevice='" + isthirddevice + '\'' +
                ", deviceOrigin='" + deviceOrigin + '\'' +
                ", featureType='" + featureType + '\'' +
                ", featureValue='" + featureValue + '\'' +
                ", delayTime='" + delayTime + '\'' +
                ", isSelect=" + isSelect +
                ", isSetting=" + isSetting +
                '}';
    }

    public boolean isSetting() {
        return isSetting;
    }

    public void setSetting(boolean setting) {
        isSetting = setting;
    }

    public String getControldeviceid() {
        return controldeviceid;
    }

    public void setControldeviceid(String controldeviceid) {
        this.controldeviceid = controldeviceid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getOriginaltypeid() {
        return originaltypeid;
    }

    public void setOriginaltypeid(String originaltypeid) {
        this.originaltypeid = originaltypeid;
    }

    public String getDevicetypeid() {
        return devicetypeid;
    }

    public void setDevicetypeid(String devicetypeid) {
        this.devicetypeid = devicetypeid;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    /**
     * Text field for the third-party mark; Device documents it as "0" or "1", and nothing here
     * checks it.
     */
    public String getIsthirddevice() {
        return isthirddevice;
    }

    public void setIsthirddevice(String isthirddevice) {
        this.isthirddevice = isthirddevice;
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

    public String getFeatureValue() {
        return featureValue;
    }

    public void setFeatureValue(String featureValue) {
        this.featureValue = featureValue;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
