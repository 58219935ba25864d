package com.norlario.smarthome.baselibs.utils;

/**
 * Mainland China mobile number check: 11 digits starting with 13 to 19.
 */
public class PhoneFormatCheckUtils {

    public static boolean isPhoneLegal(String str) {
        return str.matches("1[3-9]\\d{9}");
    }
}
