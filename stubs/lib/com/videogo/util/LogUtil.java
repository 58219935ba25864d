// Stand-in for the EZVIZ open SDK (com.videogo), written from this app's callers, not the real library.
package com.videogo.util;

import android.util.Log;

public class LogUtil {
    public static void debugLog(String tag, String message) {
        Log.d(tag, message);
    }
}
