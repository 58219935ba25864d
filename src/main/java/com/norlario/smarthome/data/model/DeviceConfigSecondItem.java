/*
 * A plain holder for one device row in a two-level expandable list, filled through setters and
 * read by the adapter. getItemType returns 1, which separates it from the group rows of
 * DeviceConfigFirstItem, whose type is 0. All ids and values are kept as strings exactly as set;
 * nothing here validates or converts them.
 */
package com.norlario.smarthome.data.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A device row under DeviceConfigFirstItem, type 1, with the scene action set on it (isSetting
 * once configured).
 */
public class DeviceConfigSecondItem implements MultiItemEntity {

    /**
     * Each field starts as null until its setter is called, and the item never checks the fields
     * against each other.
     */
    private String controldeviceid;
    private String deviceid;
    private String devicetypeid;
    private String isthirddevice;
    private String originaltypeid;
    private String devicename;
    private String roomname;
    /**
     * False until setSetting(true) is called; the accessors are isSetting and setSetting.
     */
    private boolean isSetting;
    private String deviceOrigin;
    /**
     * These action fields are strings as well, so any number they hold is not parsed here.
     */
    private String featureType;
    private String featureValue;
    private String delayTime;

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

    public String getDevicetypeid() {
        return devicetypeid;
    }

    public void setDevicetypeid(String devicetypeid) {
        this.devicetypeid = devicetypeid;
    }

    public String getIsthirddevice() {
        return isthirddevice;
    }

    public void setIsthirddevice(String isthirddevice) {
        this.isthirddevice = isthirddevice;
    }

    public String getOriginaltypeid() {
        return originaltypeid;
    }

    public void setOriginaltypeid(String originaltypeid) {
        this.originaltypeid = originaltypeid;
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

    public boolean isSetting() {
        return isSetting;
    }

    public void setSetting(boolean setting) {
        isSetting = setting;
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

    @Override
    public int getItemType() {
        // Must differ from the group type 0 so that a multi-type adapter picks the row layout for
        // this item.
        return 1;
    }
}
