/*
 * Shows long toasts from any thread by posting them to the main looper with the application
 * context.
 */
package com.norlario.smarthome.baselibs.utils;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.norlario.smarthome.baselibs.app.BaseApplication;

/**
 * 类描述：长吐司，任何线程可调用
 */
public class ToastUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showLong(String msg) {
        // Posting to the main thread lets callers such as App.onAuth, which runs on other threads,
        // show a toast safely.
        HANDLER.post(() -> Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_LONG).show());
    }

    public static void showLong(@StringRes int resId) {
        showLong(BaseApplication.getContext().getString(resId));
    }
}
