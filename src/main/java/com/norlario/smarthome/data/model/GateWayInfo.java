/*
 * Describes one gateway by its BSSID, name, ZigBee id, current version, role name and two
 * timestamps. Every field is a String with a plain getter and setter, so nothing is parsed,
 * compared or validated here.
 */
package com.norlario.smarthome.data.model;

public class GateWayInfo {

    private String bssId;
    private String gatewayName;
    private String zigbeeId;
    /**
     * Version is plain text; comparing two versions needs numeric parsing, since as strings "10"
     * sorts before "9".
     */
    private String curGatewayVer;
    private String roleName;
    /**
     * Both times are kept as the text received; turning them into dates or ordering them is up to
     * the caller.
     */
    private String gmtRegister;
    private String gmtLastUpdate;

    public String getGatewayName() {
        return gatewayName;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }

    public String getZigbeeId() {
        return zigbeeId;
    }

    public void setZigbeeId(String zigbeeId) {
        this.zigbeeId = zigbeeId;
    }

    public String getBssId() {
        return bssId;
    }

    public void setBssId(String bssId) {
        this.bssId = bssId;
    }

    public String getCurGatewayVer() {
        return curGatewayVer;
    }

    public void setCurGatewayVer(String curGatewayVer) {
        this.curGatewayVer = curGatewayVer;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getGmtRegister() {
        return gmtRegister;
    }

    public void setGmtRegister(String gmtRegister) {
        this.gmtRegister = gmtRegister;
    }

    public String getGmtLastUpdate() {
        return gmtLastUpdate;
    }

    public void setGmtLastUpdate(String gmtLastUpdate) {
        this.gmtLastUpdate = gmtLastUpdate;
    }
}
