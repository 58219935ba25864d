/*
 * Describes one automation rule: when the source device reaches a feature value, either a device
 * feature is set or a scene runs. The outer object and all three nested types are Serializable, so
 * a whole linkage can go into a Bundle or Intent extra in one piece.
 */
package com.norlario.smarthome.data.model;

import java.io.Serializable;

/**
 * One linkage of the linkageAll answer: a trigger (linkageSource) and a target device (deviceInfo)
 * or scene (sceneInfo). The trigger's featureValue is a string, or an object for a lock (type 6).
 */
public class Linkage implements Serializable {

    private String linkageId;
    private String linkageName;
    private String enable;
    private LinkageSource linkageSource;
    private DeviceInfo deviceInfo;
    private SceneInfo sceneInfo;

    public String getLinkageId() {
        return linkageId;
    }

    public String getLinkageName() {
        return linkageName;
    }

    public String getEnable() {
        return enable;
    }

    /**
     * This is the only setter, so a list row can flip a rule's enable flag in place while every
     * other field stays as parsed.
     */
    public void setEnable(String enable) {
        this.enable = enable;
    }

    public LinkageSource getLinkageSource() {
        return linkageSource;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public SceneInfo getSceneInfo() {
        return sceneInfo;
    }

    /**
     * This must implement Serializable itself: serialising the outer Linkage writes this field
     * too, and a non-serialisable nested type would throw NotSerializableException.
     */
    public static class LinkageSource implements Serializable {

        private String deviceId;
        private String deviceName;
        private String controlDeviceId;
        private String deviceOriginId;
        private String deviceSubType;
        private String deviceType;
        private String featureType;
        /**
         * Declared as Object so that both shapes of the trigger value parse. Gson gives a String
         * for a JSON string and a map for a JSON object, so readers must check the type before
         * casting.
         */
        private Object featureValue;

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getControlDeviceId() {
            return controlDeviceId;
        }

        public String getDeviceOriginId() {
            return deviceOriginId;
        }

        public String getDeviceSubType() {
            return deviceSubType;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getFeatureType() {
            return featureType;
        }

        public Object getFeatureValue() {
            return featureValue;
        }
    }

    /**
     * Unlike the trigger, the target's featureValue is declared as a String, and the target has no
     * deviceType or deviceId field.
     */
    public static class DeviceInfo implements Serializable {

        private String deviceName;
        private String controlDeviceId;
        private String deviceOriginId;
        private String deviceSubType;
        private String featureType;
        private String featureValue;

        public String getDeviceName() {
            return deviceName;
        }

        public String getControlDeviceId() {
            return controlDeviceId;
        }

        public String getDeviceOriginId() {
            return deviceOriginId;
        }

        public String getDeviceSubType() {
            return deviceSubType;
        }

        public String getFeatureType() {
            return featureType;
        }

        public String getFeatureValue() {
            return featureValue;
        }
    }

    /**
     * Holds only an id and a name: the scene the rule runs when it targets a scene rather than a
     * device.
     */
    public static class SceneInfo implements Serializable {

        private String sceneId;
        private String sceneName;

        public String getSceneId() {
            return sceneId;
        }

        public String getSceneName() {
            return sceneName;
        }
    }
}
