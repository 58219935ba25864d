package com.norlario.smarthome.data.model;

/**
 * One entry of the doorRecord answer. time is "date|time"; doorUserType is "1" finger, "2"
 * password or "3" card.
 */
public class DoorRecord {

    private String doorUserId;
    private String doorUserName;
    private String doorUserType;
    private String time;

    public String getDoorUserId() {
        return doorUserId;
    }

    public String getDoorUserName() {
        return doorUserName;
    }

    public String getDoorUserType() {
        return doorUserType;
    }

    public String getTime() {
        return time;
    }
}
