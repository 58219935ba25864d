// Stand-in for the EZVIZ open SDK (com.videogo), written from this app's callers, not the real library.
package com.videogo.openapi.bean;

/** One camera: serial, name and status (1 online, 2 offline). */
public class EZDeviceInfo {
    private final String deviceSerial;
    private final String deviceName;
    private final int status;

    public EZDeviceInfo(String deviceSerial, String deviceName, int status) {
        this.deviceSerial = deviceSerial;
        this.deviceName = deviceName;
        this.status = status;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getStatus() {
        return status;
    }
}
