/*
 * Stores one device's current value for one feature as a LitePal row. The class has setters only,
 * so rows are written through this object and read back through queries on their columns. Every
 * field is a string, the feature value included.
 */
package com.norlario.smarthome.data.model;

import org.litepal.crud.LitePalSupport;

/**
 * One stored feature state. deviceId holds the control device id, which Sql joins on
 * TableControlDevice.controldeviceid.
 */
public class TableRealData extends LitePalSupport {

    private String deviceId;
    private String deviceType;
    private String deviceOriginalType;
    private String deviceFeatureType;
    private String deviceFeatureValue;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceOriginalType(String deviceOriginalType) {
        this.deviceOriginalType = deviceOriginalType;
    }

    public void setDeviceFeatureType(String deviceFeatureType) {
        this.deviceFeatureType = deviceFeatureType;
    }

    public void setDeviceFeatureValue(String deviceFeatureValue) {
        this.deviceFeatureValue = deviceFeatureValue;
    }
}
