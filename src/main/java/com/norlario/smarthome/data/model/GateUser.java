package com.norlario.smarthome.data.model;

/**
 * One user of the gateway as listed by the cloud; roleName "admin" marks the administrator.
 */
public class GateUser {

    private String username;
    private String roleName;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
