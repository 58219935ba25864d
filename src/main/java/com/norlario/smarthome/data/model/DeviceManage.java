/*
 * Holds one device row for device management: identity, names, room, online and visible state, and
 * network details such as subnet address, short address, software version, report time and owning
 * gateway. It is a plain mutable bean of String fields with no checks. Unlike Device it is not
 * Serializable and carries no selection or screen state, so Java serialization of it fails with
 * NotSerializableException.
 */
package com.norlario.smarthome.data.model;

public class DeviceManage {
    /**
     * 是否可控，0标识不可控，其他标识可控
     */
    private String cancontrol;
    /**
     * 设备主键
     */
    private String deviceid;
    /**
     * 设备名称
     */
    private String devicename;
    /**
     * 产品分类ID
     */
    private String deviceshowtypeid;
    /**
     * 产品分类名称
     */
    private String deviceshowtypename;
    /**
     * 设备大类名称
     * （DEV001标识客厅设备，DEV002标识卧室设备，DEV011标识灯类设备，DEV017标识背景音乐）
     */
    private String devicesubtype;
    /**
     * 设备类型ID
     */
    private String devicetypeid;
    /**
     * 设备类型名称
     */
    private String devicetypename;
    /**
     * 设备在线状态
     */
    private String online;
    /**
     * 原始设备ID
     */
    private String originaltypeid;
    /**
     * 房间主键
     */
    private String roomid;
    /**
     * 房间名称
     */
    private String roomname;
    /**
     * 是否可见 0为不可见 其他为可见
     */
    private String visible;
    /**
     * 子网地址
     */
    private String zigbeeId;
    /**
     * 软件版本
     */
    private String softVersion;
    /**
     * 上报时间
     */
    private String softDate;
    /**
     * 短地址
     */
    private String shortAddress;

    /**
     * 所属网关id
     */
    private String gateWayId;


    /**
     * Short address and zigbeeId are separate text fields; nothing here keeps them consistent or
     * checks their format.
     */
    public String getShortAddress() {
        return shortAddress;
    }

    public void setShortAddress(String shortAddress) {
        this.shortAddress = shortAddress;
    }

    /**
     * Report time is raw text; nothing here parses it or fixes its format or zone.
     */
    public String getSoftDate() {
        return softDate;
    }

    public void setSoftDate(String softDate) {
        this.softDate = softDate;
    }

    /**
     * Version is text, so String.compareTo orders "1.10" before "1.9"; parse the parts before
     * comparing versions.
     */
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

    /**
     * Owning gateway id as text; null until set.
     */
    public String getGateWayId() {
        return gateWayId;
    }

    public void setGateWayId(String gateWayId) {
        this.gateWayId = gateWayId;
    }

    public String getDevicesubtype() {
        return devicesubtype;
    }

    public void setDevicesubtype(String devicesubtype) {
        this.devicesubtype = devicesubtype;
    }

    /**
     * Flag kept as text; tests compare against "0" rather than parsing.
     */
    public String getCancontrol() {
        return cancontrol;
    }

    public void setCancontrol(String cancontrol) {
        this.cancontrol = cancontrol;
    }

    /**
     * Here deviceid is the device key, whereas Device keeps the key in controldeviceid and uses
     * deviceid for the owning card, so map the two with care.
     */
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

    public String getDeviceshowtypeid() {
        return deviceshowtypeid;
    }

    public void setDeviceshowtypeid(String deviceshowtypeid) {
        this.deviceshowtypeid = deviceshowtypeid;
    }

    public String getDeviceshowtypename() {
        return deviceshowtypename;
    }

    public void setDeviceshowtypename(String deviceshowtypename) {
        this.deviceshowtypename = deviceshowtypename;
    }

    public String getDevicetypeid() {
        return devicetypeid;
    }

    public void setDevicetypeid(String devicetypeid) {
        this.devicetypeid = devicetypeid;
    }

    public String getDevicetypename() {
        return devicetypename;
    }

    public void setDevicetypename(String devicetypename) {
        this.devicetypename = devicetypename;
    }

    /**
     * Online state as raw text; no set of values is enforced here.
     */
    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getOriginaltypeid() {
        return originaltypeid;
    }

    public void setOriginaltypeid(String originaltypeid) {
        this.originaltypeid = originaltypeid;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    /**
     * Same text-flag form as cancontrol.
     */
    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }
}
