/*
 * Builds SQL SELECT text for device lists: each public method starts from a fixed column and join
 * body and, unless its filters are at their "show everything" values, appends a WHERE clause. Room
 * names and gateway values go in as single-quoted literals after escapeSql doubles any quote,
 * while type IDs go in unquoted after sqlNumber reduces them to a parsed integer. Nothing here
 * runs a query, and a non-numeric type ID surfaces as a NumberFormatException while the string is
 * being built.
 */
package com.norlario.smarthome.data.sql

/**
 * Keeps no mutable state; both body strings end with a newline and indentation, which is what
 * separates their last FROM or JOIN line from the appended "where".
 */
class Sql {
    /**
     * 查询设备的主体
     */
    val DEVICE_SELECT_BODY = """
        SELECT
              TableControlDevice.cancontrol,
              TableControlDevice.controldevicetypeid,
              TableControlDevice.controldevicetypename,
              TableControlDevice.deviceid,
              TableControlDevice.devicename,
              TableControlDevice.deviceshowtypeid,
              TableControlDevice.deviceshowtypename,
              TableControlDevice.originaltypeid,
              TableControlDevice.roomid,
              TableRoomArea.roomname,
              TableControlDevice.visible,
              TableControlDevice.scenerefer,
              TableControlDevice.schedulerefer,
              TableControlDevice.linkagesrcrefer,
              TableControlDevice.linkagedstrefer,
              TableControlDevice.isthirddevice,
              TableRoomArea.floor,
              TableRoomArea.room_area_description,
              TableDevice.devicetypeid,
              TableDevice.devicetypename,
              TableDevice.devicesubtype,
              TableDevice.online,
              TableDevice.exttypeid,
              TableRealData.devicefeaturetype,
              TableRealData.devicefeaturevalue,
              TableRealData.deviceoriginaltype,
              TableRealData.devicetype,
              TableControlDevice.controldeviceid,
              TableControlDevice.extcontroldevicetype
        FROM
              TableControlDevice
              INNER JOIN TableDevice ON TableControlDevice.deviceid = TableDevice.deviceid
              LEFT JOIN TableRoomArea ON TableRoomArea.roomid = TableControlDevice.roomid
              LEFT JOIN TableRealData ON TableRealData.deviceid = TableControlDevice.controldeviceid
    """

    /**
     * 管理页面设备请求
     */
    val DEVICE_MANAGE_BODY = """
        SELECT
	          TableDevice.cancontrol,
	          TableDevice.deviceid,
	          TableDevice.devicename,
              TableDevice.devicesubtype,
	          TableDevice.deviceshowtypeid,
	          TableDevice.deviceshowtypename,
	          TableDevice.devicetypeid,
	          TableDevice.devicetypename,
	          TableDevice.online,
	          TableDevice.originaltypeid,
	          TableDevice.roomid,
	          TableDevice.roomname,
	          TableDevice.visible
        FROM
	          TableDevice
    """

    /**
     * 转义单引号字符串中的单引号
     */
    private fun escapeSql(value: String): String {
        // Doubles each single quote so the value stays inside its quoted literal, e.g. O'Neil
        // becomes O''Neil and the clause reads roomname = 'O''Neil'.
        return value.replace("'", "''")
    }

    /**
     * 将类型 ID 转为数字字面量
     */
    private fun sqlNumber(value: String): String {
        // Trims, parses and re-prints, so " 12 " gives 12 and "007" gives 7; text such as "2a"
        // throws NumberFormatException instead of reaching the SQL.
        return value.trim().toLong().toString()
    }


    /**
     * 智能主界面请求
     *
     * @param roomName 根据房间查询
     * @param typeID 根据类型查询
     */
    fun smartfragment(roomName: String, typeID: String): String {
        // Compares the raw arguments with "全部" and "0" before any parsing, e.g. ("Kitchen", "2")
        // reaches the last branch and yields roomname = 'Kitchen' and devicetypeid = 2, while a
        // typeID of " 0" is not equal to "0" and becomes devicetypeid = 0.
        return if ("全部" == roomName && "0" == typeID) {
            // No filter: the INNER join keeps only control devices with a TableDevice row, and
            // each matching TableRealData row adds its own result row.
            DEVICE_SELECT_BODY
        } else if ("全部" == roomName && "0" != typeID) {
            "${DEVICE_SELECT_BODY}where TableDevice.devicetypeid = ${sqlNumber(typeID)}"
        } else if ("全部" != roomName && "0" == typeID) {
            "${DEVICE_SELECT_BODY}where TableRoomArea.roomname = '${escapeSql(roomName)}'"
        } else {
            "${DEVICE_SELECT_BODY}where TableRoomArea.roomname = '${escapeSql(roomName)}' and TableDevice.devicetypeid = ${sqlNumber(typeID)}"
        }
    }


    /**
     * 按房间查询类型为 1 或 3 的设备
     *
     * @param roomName 房间
     */
    fun keyDevice(roomName: String): String {
        // The parentheses matter because AND binds tighter than OR, so without them a type-3
        // device from any room would match; the sentinel here is "全部", not "全部区域".
        return if ("全部" == roomName) {
            "${DEVICE_SELECT_BODY}where TableDevice.devicetypeid = 1 or TableDevice.devicetypeid = 3"
        } else {
            "${DEVICE_SELECT_BODY}where TableRoomArea.roomname = '${escapeSql(roomName)}' and (TableDevice.devicetypeid = 1 or TableDevice.devicetypeid = 3)"
        }
    }

    /**
     * 智能主界面请求：场景联动
     *
     * @param roomName 根据房间查询
     * @param typeID 根据类型查询
     */
    fun smartfragmentscenerefer(roomName: String, typeID: String): String {
        // Same four-way choice as smartfragment, but the sentinel is "全部区域" and scenerefer = 1 is
        // in every branch, so even the unfiltered case drops other devices; a room filter also
        // drops rows whose LEFT-joined room is missing, since NULL never equals a literal.
        return if ("全部区域" == roomName && "0" == typeID) {
            "${DEVICE_SELECT_BODY}where TableControlDevice.scenerefer = 1"
        } else if ("全部区域" == roomName && "0" != typeID) {
            "${DEVICE_SELECT_BODY}where TableDevice.devicetypeid = ${sqlNumber(typeID)} and  TableControlDevice.scenerefer = 1"
        } else if ("全部区域" != roomName && "0" == typeID) {
            "${DEVICE_SELECT_BODY}where TableRoomArea.roomname = '${escapeSql(roomName)}' and  TableControlDevice.scenerefer = 1"
        } else {
            "${DEVICE_SELECT_BODY}where TableRoomArea.roomname = '${escapeSql(roomName)}' and TableDevice.devicetypeid = ${sqlNumber(typeID)} and  TableControlDevice.scenerefer = 1"
        }
    }

    /**
     * Mirrors smartfragmentscenerefer with schedulerefer = 1 as the fixed condition; "全部" here
     * counts as a real room name and yields roomname = '全部'.
     */
    fun smartfragmentschedulerefer(roomName: String, typeID: String): String {
        return if ("全部区域" == roomName && "0" == typeID) {
            "${DEVICE_SELECT_BODY}where TableControlDevice.schedulerefer = 1"
        } else if ("全部区域" == roomName && "0" != typeID) {
            "${DEVICE_SELECT_BODY}where TableDevice.devicetypeid = ${sqlNumber(typeID)} and TableControlDevice.schedulerefer = 1"
        } else if ("全部区域" != roomName && "0" == typeID) {
            "${DEVICE_SELECT_BODY}where TableRoomArea.roomname = '${escapeSql(roomName)}' and TableControlDevice.schedulerefer = 1"
        } else {
            "${DEVICE_SELECT_BODY}where TableRoomArea.roomname = '${escapeSql(roomName)}' and TableDevice.devicetypeid = ${sqlNumber(typeID)} and TableControlDevice.schedulerefer = 1"
        }
    }

    /**
     * Same pattern with linkagesrcrefer = 1 always required; typeID "0" leaves out only the type
     * condition.
     */
    fun smartfragmentlinkagesrcrefer(roomName: String, typeID: String): String {
        return if ("全部区域" == roomName && "0" == typeID) {
            "${DEVICE_SELECT_BODY}where TableControlDevice.linkagesrcrefer = 1"
        } else if ("全部区域" == roomName && "0" != typeID) {
            "${DEVICE_SELECT_BODY}where TableDevice.devicetypeid = ${sqlNumber(typeID)} and  TableControlDevice.linkagesrcrefer = 1"
        } else if ("全部区域" != roomName && "0" == typeID) {
            "${DEVICE_SELECT_BODY}where TableRoomArea.roomname = '${escapeSql(roomName)}' and TableControlDevice.linkagesrcrefer = 1"
        } else {
            "${DEVICE_SELECT_BODY}where TableRoomArea.roomname = '${escapeSql(roomName)}' and TableDevice.devicetypeid = ${sqlNumber(typeID)} and TableControlDevice.linkagesrcrefer = 1"
        }
    }

    /**
     * Same pattern with linkagedstrefer = 1 always required; any other roomName is escaped and
     * matched exactly.
     */
    fun smartfragmentlinkagedstrefer(roomName: String, typeID: String): String {
        return if ("全部区域" == roomName && "0" == typeID) {
            "${DEVICE_SELECT_BODY}where TableControlDevice.linkagedstrefer = 1"
        } else if ("全部区域" == roomName && "0" != typeID) {
            "${DEVICE_SELECT_BODY}where TableDevice.devicetypeid = ${sqlNumber(typeID)} and  TableControlDevice.linkagedstrefer = 1"
        } else if ("全部区域" != roomName && "0" == typeID) {
            "${DEVICE_SELECT_BODY}where TableRoomArea.roomname = '${escapeSql(roomName)}' and  TableControlDevice.linkagedstrefer = 1"
        } else {
            "${DEVICE_SELECT_BODY}where TableRoomArea.roomname = '${escapeSql(roomName)}' and TableDevice.devicetypeid = ${sqlNumber(typeID)} and TableControlDevice.linkagedstrefer = 1"
        }
    }


    /**
     * 管理界面请求设备
     * @param  roomName 房间
     * @param  typeID 设备类型
     */
    fun deviceManageActivity(roomName: String, typeID: String): String {
        // Matches the room name stored on TableDevice itself rather than a joined room table, with
        // "全部区域" and "0" as the sentinels.
        return if ("全部区域" == roomName && "0" == typeID) {
            // Returned unchanged, so every TableDevice row is listed.
            DEVICE_MANAGE_BODY
        } else if ("全部区域" == roomName && "0" != typeID) {
            "${DEVICE_MANAGE_BODY}where TableDevice.devicetypeid = ${sqlNumber(typeID)}"
        } else if ("全部区域" != roomName && "0" == typeID) {
            "${DEVICE_MANAGE_BODY}where TableDevice.roomname = '${escapeSql(roomName)}'"
        } else {
            "${DEVICE_MANAGE_BODY}where TableDevice.roomname = '${escapeSql(roomName)}' and TableDevice.devicetypeid = ${sqlNumber(typeID)}"
        }
    }

    /**
     * Has no sentinel values: both arguments always filter, and onLine is compared as a quoted
     * string instead of being parsed.
     */
    fun gateWayDevice(gateWayId: String, onLine: String): String {
        // Repeats the TableDevice column list of DEVICE_MANAGE_BODY and adds address, software and
        // gateway columns, so editing one list does not change the other.
        return """
        SELECT
	          TableDevice.cancontrol,
	          TableDevice.deviceid,
	          TableDevice.devicename,
              TableDevice.devicesubtype,
	          TableDevice.deviceshowtypeid,
	          TableDevice.deviceshowtypename,
	          TableDevice.devicetypeid,
	          TableDevice.devicetypename,
	          TableDevice.online,
	          TableDevice.originaltypeid,
	          TableDevice.roomid,
	          TableDevice.roomname,
	          TableDevice.visible,
	          TableDevice.shortaddress,
	          TableDevice.softdate,
	          TableDevice.softversion,
	          TableDevice.zigbeeid,
	          TableDevice.gatewayid
        FROM
	          TableDevice
        where TableDevice.gatewayid = '${escapeSql(gateWayId)}' and TableDevice.online = '${escapeSql(onLine)}'
    """
    }
}
