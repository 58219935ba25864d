package com.norlario.smarthome.data.model;

/**
 * One feature switch of a device; featureValue "1" means on.
 */
public class DeviceFeatureConfig {

    private String featureType;
    private String featureValue;

    public String getFeatureType() {
        return featureType;
    }

    public String getFeatureValue() {
        return featureValue;
    }
}
