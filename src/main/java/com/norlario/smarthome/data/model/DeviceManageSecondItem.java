/*
 * Child row of the device-management list, holding a device's key, type id, name, room, category
 * name and online state as a serializable bean. It shares field names with DeviceManage but keeps
 * its own values.
 */
package com.norlario.smarthome.data.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class DeviceManageSecondItem implements MultiItemEntity, Serializable {

    private String deviceid;//设备主键
    private String devicetypeid;//设备类型ID
    private String devicename;//设备名称
    private String roomname;//房间名称
    private String devicesubtype;//设备大类名称（DEV001标识客厅设备，DEV002标识卧室设备，DEV011标识灯类设备，DEV017标识背景音乐）
    /**
     * Online state as raw text, as in DeviceManage.
     */
    private String online;//设备在线状态

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getDevicesubtype() {
        return devicesubtype;
    }

    public void setDevicesubtype(String devicesubtype) {
        this.devicesubtype = devicesubtype;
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
     * Every instance returns 1, against 0 for DeviceManageFirstItem; it implements no getLevel
     * because it is a leaf, not an expandable item.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
