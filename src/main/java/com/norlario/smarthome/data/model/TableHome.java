/*
 * LitePal-backed row holding a gateway MAC and version, a configuration text and a last-time
 * value, all Strings besides the int id.
 */
package com.norlario.smarthome.data.model;

import org.litepal.crud.LitePalSupport;

public class TableHome extends LitePalSupport {
    private int id;

    /**
     * Underscored names become the column names, so queries must use gate_mac, last_time and
     * gate_version as written.
     */
    private String gate_mac;
    /**
     * The configuration is stored as one opaque string; this class never parses it.
     */
    private String configuration;
    private String last_time;
    private String gate_version;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGate_mac() {
        return gate_mac;
    }

    public void setGate_mac(String gate_mac) {
        this.gate_mac = gate_mac;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getConfiguration() {
        return configuration;
    }

    public void setConfiguration(String configuration) {
        this.configuration = configuration;
    }

    public String getGate_version() {
        return gate_version;
    }

    public void setGate_version(String gate_version) {
        this.gate_version = gate_version;
    }
}
