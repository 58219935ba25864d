package com.norlario.smarthome.data.model;

import org.litepal.crud.LitePalSupport;

/**
 * One stored room. LitePal maps each field to its lower-cased column (roomid, roomname, floor,
 * room_area_description); Gson fills it from the config answer's roomInfo list.
 */
public class TableRoomArea extends LitePalSupport {

    private String roomId;
    private String roomName;
    private String floor;
    private String room_area_description;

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
}
