/*
 * Holds one device tile parsed from the home page answer: the device, its control device, its room
 * and a third-party id, all kept as strings.
 */
package com.norlario.smarthome.data.model;

/**
 * One device tile of the homePage answer. onLine and status are "1" or "0".
 */
public class HomeDevice {

    private String ctrlDevId;
    private String ctrlDevName;
    private String devId;
    private String devType;
    private String devSubType;
    private String onLine;
    private String status;
    private String roomName;
    private String thirdDevId;

    public String getCtrlDevId() {
        return ctrlDevId;
    }

    public String getCtrlDevName() {
        return ctrlDevName;
    }

    public String getDevId() {
        return devId;
    }

    public String getDevType() {
        return devType;
    }

    public String getDevSubType() {
        return devSubType;
    }

    public String getOnLine() {
        return onLine;
    }

    public String getStatus() {
        return status;
    }

    /**
     * status is the only field with a setter, so a tile can show a new on/off value without
     * rebuilding the object; every other field keeps what parsing put there.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getThirdDevId() {
        return thirdDevId;
    }
}
