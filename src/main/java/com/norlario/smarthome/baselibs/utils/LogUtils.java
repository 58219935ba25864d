/*
 * Wraps the Logger library and android.util.Log behind a single static debug switch. init stores
 * the switch, registers a pretty-format adapter whose isLoggable returns that switch, and sets the
 * tag. Most wrappers return early when debug is false. debug(String) instead always hands its
 * chunks to Logger.e and leaves filtering to the registered adapters.
 */
package com.norlario.smarthome.baselibs.utils;

import android.util.Log;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

/**
 * 类描述：控制台打印日志
 */
public class LogUtils {
    /**
     * Read by every wrapper and by the adapter that init registers; false until init is called.
     */
    private static boolean debug = false;
    private LogUtils() {

    }
    public static void init(String tag, boolean isDebug) {
        LogUtils.debug = isDebug;
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder().tag(tag).build();
        // Each init call adds another adapter; all of them consult the same static flag.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return debug;
            }
        });

        t(tag);
    }

    /**
     * Sets a tag for the next Logger call only when debugging.
     */
    public static void t(String tag) {
        if (debug) Logger.t(tag);
    }

    public static void log(int priority, String tag, String message, Throwable throwable) {
        if (debug) Logger.log(priority, tag, message, throwable);
    }

    public static void d(String message, Object... args) {
        if (debug) Logger.d(message, args);
    }

    public static void d(Object object) {
        if (debug) Logger.d(object);
    }

    /**
     * Splits long text into 3072-character pieces, e.g. 7000 characters print as 3072, 3072 and
     * 856. Null or empty input prints nothing.
     */
    public static void debug(String content) {
        if (content == null || content.length() == 0) {
            return;
        }
        long length = content.length();
        long max = 1024 * 3;//每段分段处理
        if (length <= max) {   //不再分段处理，直接打印
            Logger.e(content);
        } else {
            while (content.length() > max) {
                String logContent = content.substring(0, (int) max);
                //去除logContent，继续下次储存
                content = content.substring((int) max);
                Logger.e(logContent);
            }
            Logger.e(content);
        }
    }
    public static void e(String message, Object... args) {
        if (debug) Logger.e(message, args);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        if (debug) Logger.e(throwable, message, args);
    }

    public static void i(String message, Object... args) {
        if (debug) Logger.i(message, args);
    }

    public static void v(String message, Object... args) {
        if (debug) Logger.v(message, args);
    }

    public static void w(String message, Object... args) {
        if (debug) Logger.w(message, args);
    }

    public static void wtf(String message, Object... args) {
        if (debug) Logger.wtf(message, args);
    }

    public static void json(String json) {
        if (debug) Logger.json(json);
    }

    public static void xml(String xml) {
        if (debug) Logger.xml(xml);
    }

    /**
     * These tag-based overloads go straight to android.util.Log and bypass Logger's formatting.
     */
    public static void d(String tag, String message) {
        if (debug) Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        if (debug) Log.i(tag, message);
    }
    public static void v(String tag, String message) {
        if (debug) Log.v(tag, message);
    }

}
