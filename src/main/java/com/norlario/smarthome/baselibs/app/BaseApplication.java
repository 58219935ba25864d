/*
 * Keeps a static Context for code that has none. It is set to the base context in
 * attachBaseContext, so it exists before onCreate, and is then replaced by the application
 * context.
 */
package com.norlario.smarthome.baselibs.app;

import android.app.Application;
import android.content.Context;

/**
 * 类描述：持有全局 Context，在任何类读取 Const 之前设置
 */
public class BaseApplication extends Application {
    private static Context context;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context = base;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
