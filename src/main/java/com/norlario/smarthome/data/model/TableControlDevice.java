/*
 * Database row for one control device, persisted through LitePal because the class extends
 * LitePalSupport, which supplies save, update, delete and query support. LitePal maps each
 * declared field to a column, so renaming or retyping a field changes the table schema. Apart from
 * the int id, every field is a String, including flags such as canControl, online, visible and
 * isThirdDevice, so code reading them compares text rather than booleans. Room, device and type
 * fields repeat those in TableDevice, and RequestConfigBean carries a list of these rows.
 */
package com.norlario.smarthome.data.model;

import org.litepal.crud.LitePalSupport;

public class TableControlDevice extends LitePalSupport {
    /**
     * Primitive int, so it reads 0 until assigned or filled from a stored row.
     */
    private int id;

    /**
     * Flag-like values are kept as raw strings; no default or allowed values are enforced, and
     * null means never set.
     */
    private String canControl;
    private String controlDeviceId;
    private String controlDeviceTypeId;
    private String controlDeviceTypeName;
    private String deviceId;
    private String deviceName;
    private String deviceShowTypeId;
    private String deviceShowTypeName;
    private String online;
    private String originalTypeId;
    private String roomId;
    private String roomName;
    private String visible;
    /**
     * Four reference fields stored as unparsed text; this class never reads or combines them.
     */
    private String sceneRefer;
    private String scheduleRefer;
    private String linkageSrcRefer;
    private String linkageDstRefer;
    private String isThirdDevice;
    /**
     * Extension id and type are stored together as text; neither is checked against the other.
     */
    private String extControlDeviceId;
    private String extControlDeviceType;

    /**
     * Accessors are plain pass-throughs with no side effects; a change is written to the database
     * only when the row is saved through LitePal.
     */
    public String getExtControlDeviceType() {
        return extControlDeviceType;
    }

    public void setExtControlDeviceType(String extControlDeviceType) {
        this.extControlDeviceType = extControlDeviceType;
    }

    public String getExtControlDeviceId() {
        return extControlDeviceId;
    }

    public void setExtControlDeviceId(String extControlDeviceId) {
        this.extControlDeviceId = extControlDeviceId;
    }

    public String getIsThirdDevice() {
        return isThirdDevice;
    }

    public void setIsThirdDevice(String isThirdDevice) {
        this.isThirdDevice = isThirdDevice;
    }

    public String getLinkageDstRefer() {
        return linkageDstRefer;
    }

    public void setLinkageDstRefer(String linkageDstRefer) {
        this.linkageDstRefer = linkageDstRefer;
    }

    public String getLinkageSrcRefer() {
        return linkageSrcRefer;
    }

    public void setLinkageSrcRefer(String linkageSrcRefer) {
        this.linkageSrcRefer = linkageSrcRefer;
    }

    public String getSceneRefer() {
        return sceneRefer;
    }

    public void setSceneRefer(String sceneRefer) {
        this.sceneRefer = sceneRefer;
    }

    public String getScheduleRefer() {
        return scheduleRefer;
    }

    public void setScheduleRefer(String scheduleRefer) {
        this.scheduleRefer = scheduleRefer;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCanControl() {
        return canControl;
    }

    public void setCanControl(String canControl) {
        this.canControl = canControl;
    }

    /**
     * controlDeviceId and deviceId are independent fields here; no accessor keeps them consistent.
     */
    public String getControlDeviceId() {
        return controlDeviceId;
    }

    public void setControlDeviceId(String controlDeviceId) {
        this.controlDeviceId = controlDeviceId;
    }

    public String getControlDeviceTypeId() {
        return controlDeviceTypeId;
    }

    public void setControlDeviceTypeId(String controlDeviceTypeId) {
        this.controlDeviceTypeId = controlDeviceTypeId;
    }

    public String getControlDeviceTypeName() {
        return controlDeviceTypeName;
    }

    public void setControlDeviceTypeName(String controlDeviceTypeName) {
        this.controlDeviceTypeName = controlDeviceTypeName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceShowTypeId() {
        return deviceShowTypeId;
    }

    public void setDeviceShowTypeId(String deviceShowTypeId) {
        this.deviceShowTypeId = deviceShowTypeId;
    }

    public String getDeviceShowTypeName() {
        return deviceShowTypeName;
    }

    public void setDeviceShowTypeName(String deviceShowTypeName) {
        this.deviceShowTypeName = deviceShowTypeName;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    /**
     * Original type id is kept beside the show type id and name; none are derived from one another
     * in this class.
     */
    public String getOriginalTypeId() {
        return originalTypeId;
    }

    public void setOriginalTypeId(String originalTypeId) {
        this.originalTypeId = originalTypeId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getVisible() {
        return visible;
    }

    /**
     * Any string is accepted, including null; interpreting the visibility value is left to
     * callers.
     */
    public void setVisible(String visible) {
        this.visible = visible;
    }
}
