/*
 * Rescales each activity's display metrics so that dp values map onto a fixed design frame, 375
 * wide or 667 tall. setDensity must run once from the Application before any other call, because
 * it captures the app metrics, the status bar height and the original density values that
 * setAppOrientation divides by. It also registers a callback that refreshes the scaled density
 * when the font scale changes. setDefault and setOrientation then overwrite density, scaledDensity
 * and densityDpi on the given activity's metrics.
 */
package com.norlario.smarthome.baselibs.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

public class Density {
    /**
     * System density from the first setDensity call; zero means setDensity has not run yet.
     */
    private static float appDensity;
    /**
     * Font-scaled density; the configuration callback keeps it current so the ratio to appDensity
     * tracks the user's font size.
     */
    private static float appScaledDensity;
    private static DisplayMetrics appDisplayMetrics;
    private static int barHeight;

    /**
     * 在Application中调用 ，进行初始化
     * @param application application
     */
    public static void setDensity( @NonNull final Application application) {
        appDisplayMetrics = application.getResources().getDisplayMetrics();
        barHeight = AppUtils.getStatusBarHeight(application);

        // Capture the original values and register the callback only on the first call; later
        // calls refresh just the metrics and the bar height.
        if (appDensity == 0) {
            appDensity = appDisplayMetrics.density;
            appScaledDensity = appDisplayMetrics.scaledDensity;

            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // Only the scaled density is re-read, so a changed font scale reaches later
                    // activities while the base density stays at its first value.
                    if (newConfig != null && newConfig.fontScale > 0) {
                        appScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
        }
    }

    /**
     * 设置默认计算屏幕方向
     * @param activity activity
     */
    public static void setDefault( Activity activity) {
        // The default scale is based on the screen width.
        setAppOrientation(activity, "width");
    }

    /**
     * 设置屏幕计算方向
     * @param activity activity
     * @param orientation orientation
     */
    public static void setOrientation( Activity activity, String orientation) {
        setAppOrientation(activity, orientation);
    }

    /**
     * 设置屏幕方向
     * 根据值的不同，选取不同的基准来进行屏幕的缩放
     * @param activity activity
     */
    private static void setAppOrientation(@Nullable Activity activity, String orientation) {
        //参数设置
        float targetDensity;
        // orientation must be non-null; any value other than "height" falls through to the
        // width-based scale.
        if (orientation.equals("height")) {
            // The status bar is excluded from the usable height, e.g. (1920 - 72) / 667 ≈ 2.77.
            targetDensity = (appDisplayMetrics.heightPixels-barHeight) / 667f;
        } else {
            // e.g. 1080 px wide gives 1080 / 375 = 2.88.
            targetDensity = appDisplayMetrics.widthPixels / 375f;
        }
        // Keeps the user's font scale, e.g. density 3 and scaledDensity 3.3 give a ratio of 1.1,
        // so 2.88 becomes 3.168.
        float targetScaledDensity = targetDensity * (appScaledDensity / appDensity);

        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        // 160 is the baseline dpi, so 2.88 gives (int) 460.8 = 460.
        activityDisplayMetrics.densityDpi = (int) (160 * targetDensity);
    }
}
