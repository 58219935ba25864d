/*
 * Plain holder for one device's feature state: the device and control device ids, its origin, its
 * type, and a feature type paired with a value. All six fields are Strings, null until set, with
 * no validation or conversion in the accessors.
 */
package com.norlario.smarthome.data.model;

public class DeviceState {

    private String deviceId;

    private String controldeviceId;

    private String deviceOrigin;

    private String featureType;

    /**
     * Paired with featureType and stored as text, so a numeric level must be parsed by the reader.
     */
    private String featureValue;

    private String deviceType;

    public String getControldeviceId() {
        return controldeviceId;
    }

    public void setControldeviceId(String controldeviceId) {
        this.controldeviceId = controldeviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceOrigin() {
        return deviceOrigin;
    }

    public void setDeviceOrigin(String deviceOrigin) {
        this.deviceOrigin = deviceOrigin;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getFeatureType() {
        return featureType;
    }

    public void setFeatureType(String featureType) {
        this.featureType = featureType;
    }

    public String getFeatureValue() {
        return featureValue;
    }

    public void setFeatureValue(String featureValue) {
        this.featureValue = featureValue;
    }
}
