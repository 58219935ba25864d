// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud), written from this app's callers, not the real library.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    /** params is "appid=..."; nothing is sent anywhere. */
    public static SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility();
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }
}
