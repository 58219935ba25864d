/*
 * Groups three lists of the persisted table types: rooms, devices and control devices.
 */
package com.norlario.smarthome.data.model;

import java.util.List;

public class RequestConfigBean {

    private List<TableRoomArea> roomInfo;
    private List<TableDevice> device;
    private List<TableControlDevice> controlDevice;

    /**
     * Lists are stored and returned by reference with no copy, so edits through a getter change
     * this bean; each is null until set.
     */
    public List<TableRoomArea> getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(List<TableRoomArea> roomInfo) {
        this.roomInfo = roomInfo;
    }

    public List<TableDevice> getDevice() {
        return device;
    }

    public void setDevice(List<TableDevice> device) {
        this.device = device;
    }

    public List<TableControlDevice> getControlDevice() {
        return controlDevice;
    }

    public void setControlDevice(List<TableControlDevice> controlDevice) {
        this.controlDevice = controlDevice;
    }
}
