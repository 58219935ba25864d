/*
 * Holds one timed task and lets a list of tasks be sorted by clock time alone, ignoring weekDay,
 * enable and oneshot. compareTo works from minutes(), which parses time again on every call.
 */
package com.norlario.smarthome.data.model;

import java.io.Serializable;

/**
 * One schedule of the scheduleAll / scheduleToday answers. time is "H:mm"; weekDay is a decimal bit
 * mask (0 = once). It targets either a device (deviceInfo) or a scene (sceneInfo). Schedules sort
 * by time of day.
 */
public class Schedule implements Serializable, Comparable<Schedule> {

    private String scheduleId;
    private String scheduleName;
    private String time;
    private String weekDay;
    private String enable;
    private String oneshot;
    private DeviceInfo deviceInfo;
    private SceneInfo sceneInfo;

    public String getScheduleId() {
        return scheduleId;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public String getTime() {
        return time;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public String getEnable() {
        return enable;
    }

    public String getOneshot() {
        return oneshot;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public SceneInfo getSceneInfo() {
        return sceneInfo;
    }

    /**
     * Turns "H:mm" into minutes since midnight; for example, "7:05" gives 7 * 60 + 5 = 425. trim()
     * lets spaces around either part through. A time without a colon throws
     * ArrayIndexOutOfBoundsException, and a part that is not a number throws
     * NumberFormatException.
     */
    private int minutes() {
        String[] hourMinute = time.split(":");
        return Integer.parseInt(hourMinute[0].trim()) * 60 + Integer.parseInt(hourMinute[1].trim());
    }

    @Override
    public int compareTo(Schedule another) {
        // For times within one day the difference lies between -1439 and 1439, so the subtraction
        // cannot overflow. For example, "7:05" against "18:30" gives 425 - 1110 = -685, which puts
        // the morning task first. Equal times compare as 0 whatever their names.
        return minutes() - another.minutes();
    }

    public static class DeviceInfo implements Serializable {

        private String controlDeviceId;
        private String controlDeviceName;
        private String featureType;
        private String featureValue;

        public String getControlDeviceId() {
            return controlDeviceId;
        }

        public String getControlDeviceName() {
            return controlDeviceName;
        }

        public String getFeatureType() {
            return featureType;
        }

        public String getFeatureValue() {
            return featureValue;
        }
    }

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
