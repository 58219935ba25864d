/*
 * Carries one device as a serializable bean: its keys, category and type ids and names, room,
 * online and visible state, linkage feature type and value, and third-party ids. Every server
 * field is a String that is never parsed here. Only type, which starts at 2, and isCheck hold
 * screen state.
 */
package com.norlario.smarthome.data.model;

import java.io.Serializable;

public class Device implements Serializable {
    /**
     * Kept as text, not a boolean, so any test must compare strings, and a field never set stays
     * null.
     */
    private String cancontrol;//是否可控，0标识不可控，其他标识可控
    private String controldeviceid;//设备主键
    private String controldevicetypeid;//设备大类ID
    private String controldevicetypename;//设备大类名称
    /**
     * This is the owning card's id, while the device's own key is controldeviceid; DeviceManage
     * uses deviceid for the key, so map the two with care.
     */
    private String deviceid;//所属智能卡ID
    private String devicename;//设备名称
    private String deviceshowtypeid;//产品分类ID
    private String deviceshowtypename;//产品分类名称
    /**
     * Online state is raw text with no format checked here.
     */
    private String online;//设备在线状态
    /**
     * Distinct from deviceoriginaltype below; the two look alike but are separate fields.
     */
    private String originaltypeid;//原始设备ID
    private String roomid;//房间主键
    private String roomname;//房间名称
    /**
     * Same text-flag form as cancontrol: compare with "0", never parse.
     */
    private String visible;//是否可见，0为不可见，其他为可见
    private String devicetypeid;//设备类型ID
    private String devicetypename;//设备类型名称
    /**
     * Type and value are independent strings; setting one does not clear or check the other.
     */
    private String devicefeaturetype;//设备特征类型
    private String devicefeaturevalue;//设备特征值
    private String deviceoriginaltype;//设备原始特征
    /**
     * These two hold the third-party device's real ids apart from the generic controldevicetypeid;
     * nothing here fills them from the generic fields, so they stay null until set.
     */
    private String extcontroldevicetype;//第三方设备真实的controldevicetypeid
    private String exttypeid;//第三方设备真实的extenddevicetypeid
    private String floor;//第三方设备多联机标识

    /**
     * type=1为已添加
     * type=2为添加设备界面
     */
    private int type = 2;
    /**
     * Text, not boolean; compare with "0" or "1" rather than parsing.
     */
    private String isthirddevice;//是否第三方设备（0为否，1为是）
    private String devicesubtype;//设备大类类型名称（DEV001标识客厅设备，DEV002标识卧室设备，DEV011标识灯类设备，DEV017标识背景音乐）
    /**
     * 为true时，标识已经选中
     */
    private boolean isCheck;

    public String getExtcontroldevicetype() {
        return extcontroldevicetype;
    }

    public void setExtcontroldevicetype(String extcontroldevicetype) {
        this.extcontroldevicetype = extcontroldevicetype;
    }

    public String getExttypeid() {
        return exttypeid;
    }

    public void setExttypeid(String exttypeid) {
        this.exttypeid = exttypeid;
    }

    /**
     * 1 means already added, and 2, the default, means shown on the add-device screen.
     */
    public int getType() {
        return type;
    }

    /**
     * Accepts any int; only 1 and 2 have the meanings given above, and a new instance starts at 2.
     */
    public void setType(int type) {
        this.type = type;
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

    /**
     * Selection lives on the bean, so it goes along when the object is serialized and is seen by
     * every list holding the same instance.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getCancontrol() {
        return cancontrol;
    }

    public void setCancontrol(String cancontrol) {
        this.cancontrol = cancontrol;
    }

    /**
     * Returns the device key that Action, DeviceConfig and DeviceScene also store under
     * controlDeviceId or controldeviceid.
     */
    public String getControldeviceid() {
        return controldeviceid;
    }

    public void setControldeviceid(String controldeviceid) {
        this.controldeviceid = controldeviceid;
    }

    public String getControldevicetypeid() {
        return controldevicetypeid;
    }

    public void setControldevicetypeid(String controldevicetypeid) {
        this.controldevicetypeid = controldevicetypeid;
    }

    public String getControldevicetypename() {
        return controldevicetypename;
    }

    public void setControldevicetypename(String controldevicetypename) {
        this.controldevicetypename = controldevicetypename;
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

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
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

    public String getDevicefeaturetype() {
        return devicefeaturetype;
    }

    public void setDevicefeaturetype(String devicefeaturetype) {
        this.devicefeaturetype = devicefeaturetype;
    }

    public String getDevicefeaturevalue() {
        return devicefeaturevalue;
    }

    public void setDevicefeaturevalue(String devicefeaturevalue) {
        this.devicefeaturevalue = devicefeaturevalue;
    }

    public String getDeviceoriginaltype() {
        return deviceoriginaltype;
    }

    public void setDeviceoriginaltype(String deviceoriginaltype) {
        this.deviceoriginaltype = deviceoriginaltype;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }
}
