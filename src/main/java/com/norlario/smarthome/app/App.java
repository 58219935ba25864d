package com.norlario.smarthome.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.os.Build;

import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.lzy.okgo.OkGo;
import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.app.BaseApplication;
import com.norlario.smarthome.baselibs.net.NetworkChangeReceiver;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.baselibs.utils.Density;
import com.norlario.smarthome.baselibs.utils.LogUtils;
import com.videogo.openapi.EZOpenSDK;

import org.litepal.LitePal;

/**
 * 类描述：应用入口。初始化各库与通知渠道，并负责与网关的连接
 */
public class App extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // 设置 smarthome.host 时，云端、中继与局域网发现都指向该主机
        String host = System.getProperty("smarthome.host");
        if (host != null) {
            Const.BASE_URL = "http://" + host + ":8088/";
            Const.MQTT_HOST = "tcp://" + host + ":1883";
        }
        LitePal.initialize(this);
        OkGo.getInstance().init(this);
        LogUtils.init("smarthome", (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        Density.setDensity(this);
        SpeechUtility.createUtility(this, "appid=YOUR_APPID");
        SpeechSynthesizer.createSynthesizer(this, null);
        EZOpenSDK.initLib(this, "YOUR_APP_KEY");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(new NotificationChannel("notify", getString(R.string.notify_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        Const.CLIENT_ID = getSharedPreferences("loginInfo", MODE_PRIVATE).getString("clientId", "");
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 发送已组帧的请求到当前网关连接
     */
    public void sendRequest(byte[] bytes) {
    }

    public void startLogin(String name, String password) {
    }

    public void logOut() {
    }

    public boolean isLogin() {
        return false;
    }

    public String loginName() {
        return "";
    }

    public boolean isInternalNet() {
        return false;
    }
}
