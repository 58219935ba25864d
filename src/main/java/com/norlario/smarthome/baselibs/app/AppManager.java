/*
 * Keeps one process-wide list of activities so that finishAllActivity can close them all together.
 */
package com.norlario.smarthome.baselibs.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：登记的 Activity 栈，finishAllActivity 一次关闭
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishAllActivity() {
        // Activities that are already finishing are skipped, and the list is emptied afterwards.
        for (Activity activity : activities) {
            if (!activity.isFinishing()) activity.finish();
        }
        activities.clear();
    }
}
