/*
 * Holds one door user entry: the deviceId it belongs to plus the user's id, type and name, all as
 * Strings that stay null until set.
 */
package com.norlario.smarthome.data.model;

public class DoorUser {

    private String deviceId;

    private String doorUserId;

    /**
     * Type stays raw text; no set of allowed values is checked here.
     */
    private String doorUserType;

    private String doorUserName;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDoorUserId() {
        return doorUserId;
    }

    public void setDoorUserId(String doorUserId) {
        this.doorUserId = doorUserId;
    }

    public String getDoorUserType() {
        return doorUserType;
    }

    public void setDoorUserType(String doorUserType) {
        this.doorUserType = doorUserType;
    }

    public String getDoorUserName() {
        return doorUserName;
    }

    public void setDoorUserName(String doorUserName) {
        this.doorUserName = doorUserName;
    }
}
