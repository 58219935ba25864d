/*
 * Child row of the device-selection list, carrying one device's identity, its type fields, a
 * chosen feature setting and three UI flags. It only implements MultiItemEntity, so it has no
 * level or sub-items and cannot be expanded; the room group classes hold it as their children.
 * Every text field is a String left null until its setter runs, so readers must handle null. The
 * feature and origin fields use the same names as DeviceState's.
 */
package com.norlario.smarthome.data.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DeviceSelectSecondItem implements MultiItemEntity {

    /**
     * Identifiers and status are kept verbatim as strings; nothing here parses or validates them,
     * so a numeric or flag value must be compared as text.
     */
    private String deviceid;
    private String devicename;
    private String roomname;
    private String online;

    /**
     * Control-side counterparts to the device fields above, set separately; nothing ties
     * controldeviceid to deviceid.
     */
    private String controldeviceid;
    private String controldevicetypeid;
    private String isthirddevice;
    private String devicesubtype;
    private String originaltypeid;
    private String devicetypeid;
    private String deviceOrigin;
    private String featureType;
    private String featureValue;
    /**
     * Stored as text; no unit or format is enforced in this class.
     */
    private String delayTime;

    /**
     * Three independent flags, all false on construction; setting one never changes the others.
     */
    private boolean isCheck;
    private boolean isSelect;
    private boolean isSetting;

    /**
     * The setters for these flags drop the is prefix: setSetting, setSelect and setCheck write
     * them.
     */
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

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getIsthirddevice() {
        return isthirddevice;
    }

    public void setIsthirddevice(String isthirddevice) {
        this.isthirddevice = isthirddevice;
    }

    public String getDevicesubtype() {
        return devicesubtype;
    }

    public void setDevicesubtype(String devicesubtype) {
        this.devicesubtype = devicesubtype;
    }

    public String getControldevicetypeid() {
        return controldevicetypeid;
    }

    public void setControldevicetypeid(String controldevicetypeid) {
        this.controldevicetypeid = controldevicetypeid;
    }

    public String getDevicetypeid() {
        return devicetypeid;
    }

    public void setDevicetypeid(String devicetypeid) {
        this.devicetypeid = devicetypeid;
    }

    public String getOriginaltypeid() {
        return originaltypeid;
    }

    public void setOriginaltypeid(String originaltypeid) {
        this.originaltypeid = originaltypeid;
    }

    public String getControldeviceid() {
        return controldeviceid;
    }

    public void setControldeviceid(String controldeviceid) {
        this.controldeviceid = controldeviceid;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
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

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    /**
     * Type 1 separates these device rows from the type-0 room group classes.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
