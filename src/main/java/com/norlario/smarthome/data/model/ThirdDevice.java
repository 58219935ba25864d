package com.norlario.smarthome.data.model;

/**
 * One entry of the thirdDeviceType answer: a device type, its subtype and a control (factory)
 * type, each with its name.
 */
public class ThirdDevice {

    private String deviceType;
    private String deviceSubType;
    private String deviceSubTypeName;
    private String controlDeviceType;
    private String controlDeviceTypeName;

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceSubType() {
        return deviceSubType;
    }

    public String getDeviceSubTypeName() {
        return deviceSubTypeName;
    }

    public String getControlDeviceType() {
        return controlDeviceType;
    }

    public String getControlDeviceTypeName() {
        return controlDeviceTypeName;
    }
}
