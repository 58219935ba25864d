/*
 * Database row for one physical device, stored through LitePal via LitePalSupport, which maps each
 * declared field to a column. Besides identity, name, type and room fields, it holds hardware
 * details: ZigBee id, short address, gateway id, software version and date, and extension ids. All
 * of these except id are Strings, so flags like online, visible and canControl are compared as
 * text. RequestConfigBean carries a list of these rows next to the control-device list.
 */
package com.norlario.smarthome.data.model;

import org.litepal.crud.LitePalSupport;

public class TableDevice extends LitePalSupport {
    /**
     * Primitive int, 0 until assigned or filled from a stored row.
     */
    private int id;

    private String canControl;
    /**
     * deviceId is a separate column from the int id; no code here links the two.
     */
    private String deviceId;
    private String deviceName;
    private String deviceShowTypeId;
    private String deviceShowTypeName;
    private String deviceTypeId;
    private String deviceTypeName;
    private String online;
    private String originalTypeId;
    private String roomId;
    private String roomName;
    private String visible;
    /**
     * Subtype is kept apart from deviceTypeId and originalTypeId; no accessor derives one from
     * another.
     */
    private String deviceSubType;
    /**
     * Network addressing fields are kept as text exactly as received, with no format or length
     * check.
     */
    private String zigbeeId;
    private String softVersion;
    /**
     * Version and date stay text; ordering releases requires parsing, since as strings "10" sorts
     * before "9".
     */
    private String softDate;
    private String shortAddress;
    private String gateWayId;
    /**
     * Extension type and device id are stored as a pair with no cross-check.
     */
    private String extTypeId;
    private String extDeviceId;

    /**
     * Accessors are plain pass-throughs; changes reach the database only when the row is saved
     * through LitePal.
     */
    public String getExtDeviceId() {
        return extDeviceId;
    }

    public void setExtDeviceId(String extDeviceId) {
        this.extDeviceId = extDeviceId;
    }

    public String getExtTypeId() {
        return extTypeId;
    }

    public void setExtTypeId(String extTypeId) {
        this.extTypeId = extTypeId;
    }

    public String getGateWayId() {
        return gateWayId;
    }

    public void setGateWayId(String gateWayId) {
        this.gateWayId = gateWayId;
    }

    public String getShortAddress() {
        return shortAddress;
    }

    public void setShortAddress(String shortAddress) {
        this.shortAddress = shortAddress;
    }

    public String getSoftDate() {
        return softDate;
    }

    public void setSoftDate(String softDate) {
        this.softDate = softDate;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public String getZigbeeId() {
        return zigbeeId;
    }

    public void setZigbeeId(String zigbeeId) {
        this.zigbeeId = zigbeeId;
    }

    public String getDeviceSubType() {
        return deviceSubType;
    }

    public void setDeviceSubType(String deviceSubType) {
        this.deviceSubType = deviceSubType;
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

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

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
     * Accepts any string or null; the meaning of the visibility value is decided by callers.
     */
    public void setVisible(String visible) {
        this.visible = visible;
    }
}
