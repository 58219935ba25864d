/*
 * Static factory that hands out the shared ImpHttpInterface singleton, so only the context from
 * the first call is kept.
 */
package com.norlario.smarthome.baselibs.mvp;

import android.content.Context;

import com.norlario.smarthome.baselibs.mvp.resource.ImpHttpInterface;

/**
 * 要传入的model
 */
public class Injection {

    public static ImpHttpInterface provideData(Context context) {
        return ImpHttpInterface.getInstance(context);
    }
}
