/*
 * Sets up the app's libraries, notification channel and event wiring at startup, then owns the one
 * gateway connection the rest of the app uses. startLogin, sendRequest and logOut queue their work
 * on a single I/O thread. That thread opens either a direct socket or an MQTT relay in connect and
 * writes JSON messages through write. Incoming frames come from the socket reader thread or the
 * MQTT callback and reach onFrame, which turns them into EventBus events, stores configuration
 * through saveConfig, or finishes login in onAuth. Login state and saved credentials are set only
 * by onAuth, and the session in Const.CLIENT_SESSION is cleared by startLogin and logOut.
 */
package com.norlario.smarthome.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.lzy.okgo.OkGo;
import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.app.BaseApplication;
import com.norlario.smarthome.baselibs.net.NetworkChangeReceiver;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.baselibs.utils.Density;
import com.norlario.smarthome.baselibs.utils.LogUtils;
import com.norlario.smarthome.baselibs.utils.ToastUtils;
import com.norlario.smarthome.data.model.MessageEvent;
import com.norlario.smarthome.data.model.NetworkChangeEvent;
import com.norlario.smarthome.data.model.RequestConfigBean;
import com.norlario.smarthome.data.model.RequestSendEvent;
import com.norlario.smarthome.data.model.RequestTableEvent;
import com.norlario.smarthome.data.model.ResponseAuthEvent;
import com.norlario.smarthome.data.model.ResponseCancelEvent;
import com.norlario.smarthome.data.model.TableControlDevice;
import com.norlario.smarthome.data.model.TableDevice;
import com.norlario.smarthome.data.model.TableRoomArea;
import com.norlario.smarthome.socket.FrameReader;
import com.norlario.smarthome.socket.PrepareDomainHelper;
import com.norlario.smarthome.zigbeegate.RequestConfig;
import com.videogo.openapi.EZOpenSDK;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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
        // The second argument turns logging on only when the installed build is debuggable.
        LogUtils.init("smarthome", (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        Density.setDensity(this);
        SpeechUtility.createUtility(this, "appid=YOUR_APPID");
        SpeechSynthesizer.createSynthesizer(this, null);
        EZOpenSDK.initLib(this, "YOUR_APP_KEY");
        // NotificationChannel exists only from API 26, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(new NotificationChannel("notify", getString(R.string.notify_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        // An absent clientId leaves an empty string, which message then sends as uuid in every
        // request.
        Const.CLIENT_ID = getSharedPreferences("loginInfo", MODE_PRIVATE).getString("clientId", "");
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Registration lets onNetworkChange receive events; the Application lives as long as the
        // process, so it is never unregistered.
        EventBus.getDefault().register(this);
    }

    // ---- 网关连接 ----
    // 两条路、同样的字节：局域网内由 UDP 发现后 TCP 直连 Const.SERVER:PORT；否则经中继，即 Const.MQTT_HOST
    // 的 MQTT broker：请求发布到 gateway/<GATE_MAC>/in，应答与推送从 gateway/<GATE_MAC>/out 读取。
    // 应答与推送是首尾相接的 JSON 对象（其前的 HTTP 头被跳过）：key 为 requestSend / requestTable 时发
    // RequestSendEvent / RequestTableEvent(result, data)，requestConfig 写入 LitePal 并发 "8"，
    // responseAuth 设会话并发 ResponseAuthEvent。
    private final ExecutorService mGatewayIo = Executors.newSingleThreadExecutor();
    /**
     * At most one of mSocket and mRelay is set after connect; write uses whichever exists, and
     * disconnect clears both.
     */
    private Socket mSocket;
    private MqttClient mRelay;
    private String mRelayTopic = "";
    private boolean mLogin, mInternalNet;
    /**
     * Credentials of the login in progress, kept until onAuth saves them on success.
     */
    private String mLoginName = "", mPendingName = "", mPendingPassword = "";

    /**
     * 在 I/O 线程把已组帧的请求写到当前网关连接
     */
    public void sendRequest(byte[] bytes) {
        // The single-thread executor runs connects, writes and disconnects one at a time in call
        // order, so a request sent right after startLogin goes out only after that login's connect
        // has finished.
        mGatewayIo.execute(() -> write(bytes));
    }

    /**
     * 连接（发现到 Const.GATE_MAC 时走局域网，否则走中继）并发送登录消息
     */
    public void startLogin(String name, String password) {
        mGatewayIo.execute(() -> {
            // Dropping any earlier connection first stops a repeated login from leaving a second
            // socket or relay open.
            disconnect();
            // Cleared before message builds requestAuth, so the auth request carries an empty
            // sessionId.
            Const.CLIENT_SESSION = "";
            mPendingName = name;
            mPendingPassword = password;
            try {
                connect();
                JSONObject data = new JSONObject().put("userName", name).put("password", password)
                        .put("gatewayId", Const.GATE_MAC).put("accessToken", Const.ACCESS_TOKEN);
                // The answer arrives later as a responseAuth frame, handled by onFrame and then
                // onAuth.
                write(message("requestAuth", data));
            } catch (Exception e) {
                // Any failure here, in discovery, connecting or building the message, is reported
                // like a refused login: a toast and ResponseAuthEvent(-1).
                onAuth(-1, "");
            }
        });
    }

    /**
     * 通知网关、断开、清除会话与登录状态，然后发 ResponseCancelEvent(0)
     */
    public void logOut() {
        mGatewayIo.execute(() -> {
            // The cancel message is built before the session is cleared, so the gateway receives
            // the current sessionId.
            write(message("requestCancel", new JSONObject()));
            disconnect();
            Const.CLIENT_SESSION = "";
            mLogin = false;
            getSharedPreferences(Const.LOGINSTATE, MODE_PRIVATE).edit().putBoolean(Const.LOGIN, false).apply();
            EventBus.getDefault().post(new ResponseCancelEvent(0));
        });
    }

    public boolean isLogin() {
        return mLogin;
    }

    public String loginName() {
        return mLoginName;
    }

    public boolean isInternalNet() {
        return mInternalNet;
    }

    /**
     * 为 NetworkChangeReceiver 记下网络状态；网络恢复时用保存的账号重新登录
     */
    @Subscribe
    public void onNetworkChange(NetworkChangeEvent event) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(Const.HAS_NETWORK_KEY, event.isConnected()).apply();
        // mLogin stays true through a network loss because only logOut clears it, so reconnecting
        // logs in again with the name and password that onAuth stored.
        if (event.isConnected() && mLogin) {
            SharedPreferences info = getSharedPreferences(Const.LOGININFO, MODE_PRIVATE);
            startLogin(info.getString("name", ""), info.getString("password", ""));
        }
    }

    private void connect() throws Exception {
        String gate = PrepareDomainHelper.discover();
        // The direct connection is used when discovery found a gateway and either no gateway MAC
        // is known yet or the third colon-separated field of the reply equals it. A reply with
        // fewer than three fields throws and ends in onAuth(-1) through startLogin.
        mInternalNet = gate != null && (Const.GATE_MAC.isEmpty() || gate.split(":")[2].equals(Const.GATE_MAC));
        if (mInternalNet) {
            PrepareDomainHelper.use(gate);
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(Const.SERVER, Const.PORT), Const.HTTP_CONNECT_TIMEOUT);
            mSocket = socket;
            // The reader runs on its own thread so the I/O thread stays free; an IOException, such
            // as one caused by disconnect closing the socket, ends the thread quietly.
            new Thread(() -> {
                try {
                    FrameReader.read(new BufferedInputStream(socket.getInputStream()), this::onFrame);
                } catch (IOException ignored) {
                }
            }).start();
        } else {
            MqttClient relay = new MqttClient(Const.MQTT_HOST, MqttClient.generateClientId(), new MemoryPersistence());
            MqttConnectOptions options = new MqttConnectOptions();
            // Socket.connect takes milliseconds but this option takes seconds, so a timeout of
            // 10000 becomes 10.
            options.setConnectionTimeout(Const.HTTP_CONNECT_TIMEOUT / 1000);
            relay.connect(options);
            // Subscribing happens before mRelay is set, so the reply topic is already listened to
            // when write can first publish. Each MQTT payload is read as its own frame stream.
            relay.subscribe("gateway/" + Const.GATE_MAC + "/out", (topic, payload) ->
                    FrameReader.read(new ByteArrayInputStream(payload.getPayload()), this::onFrame));
            mRelayTopic = "gateway/" + Const.GATE_MAC + "/in";
            mRelay = relay;
        }
    }

    private void disconnect() {
        try {
            // Close errors are swallowed so both fields are still reset afterwards.
            if (mSocket != null) {
                mSocket.close();
            }
            if (mRelay != null) {
                mRelay.disconnect();
                mRelay.close();
            }
        } catch (Exception ignored) {
        }
        mSocket = null;
        mRelay = null;
    }

    /**
     * 只在网关 I/O 线程调用
     */
    private void write(byte[] bytes) {
        try {
            // With neither connection the bytes are dropped silently, and a failed write is only
            // logged, so callers never see an error.
            if (mSocket != null) {
                mSocket.getOutputStream().write(bytes);
            } else if (mRelay != null) {
                mRelay.publish(mRelayTopic, bytes, 0, false);
            }
        } catch (Exception e) {
            Log.w("gateway", "write failed", e);
        }
    }

    private byte[] message(String key, JSONObject data) {
        try {
            // Every request uses this envelope. For example, requestCancel gives key
            // requestCancel, the current sessionId, uuid from Const.CLIENT_ID, data {} and
            // system.type from Const.HOST_IDENTITY.
            return new JSONObject().put("key", key).put("sessionId", Const.CLIENT_SESSION).put("uuid", Const.CLIENT_ID)
                    .put("data", data).put("system", new JSONObject().put("type", Const.HOST_IDENTITY))
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 网关的一条应答或推送（读线程或中继线程）
     */
    private void onFrame(String json) {
        try {
            JSONObject message = new JSONObject(json);
            // Missing or non-object data becomes an empty object, so posted events never carry
            // null data.
            JSONObject data = message.optJSONObject("data") != null ? message.optJSONObject("data") : new JSONObject();
            // A missing key reads as an empty string and, like any other unlisted key, is ignored.
            switch (message.optString("key")) {
                case "requestSend":
                    EventBus.getDefault().post(new RequestSendEvent(message.optString("result"), data));
                    break;
                case "requestTable":
                    EventBus.getDefault().post(new RequestTableEvent(message.optString("result"), data));
                    break;
                case "requestConfig":
                    // The configuration arrives as a JSON string in data.value and is parsed a
                    // second time, with Gson.
                    saveConfig(new Gson().fromJson(data.optString("value"), RequestConfigBean.class));
                    break;
                case "responseAuth":
                    // A frame without a numeric result counts as -1, a failed login.
                    onAuth(message.optInt("result", -1), message.optString("sessionId"));
                    break;
            }
        } catch (JSONException e) {
            Log.w("gateway", "bad frame " + json, e);
        }
    }

    private void onAuth(int result, String session) {
        // This may run on the reader thread, the MQTT callback thread or the I/O thread, depending
        // on where the answer or failure came from.
        if (result == 0) {
            Const.CLIENT_SESSION = session;
            mLoginName = mPendingName;
            mLogin = true;
            getSharedPreferences(Const.LOGININFO, MODE_PRIVATE).edit().putString("name", mPendingName)
                    .putString("password", mPendingPassword).putInt("port", Const.PORT).putString("mac", Const.GATE_MAC).apply();
            getSharedPreferences(Const.LOGINSTATE, MODE_PRIVATE).edit().putBoolean(Const.LOGIN, true).apply();
            // Asks for the gateway configuration at once; its requestConfig answer goes through
            // onFrame to saveConfig.
            sendRequest(new RequestConfig(session, Const.CLIENT_ID).getByte());
        } else {
            ToastUtils.showLong("网关登录失败");
            // Queued rather than called directly, so the close happens on the I/O thread after any
            // work already queued there.
            mGatewayIo.execute(this::disconnect);
        }
        // Posted after the state above is set, so a subscriber that calls isLogin on success sees
        // true.
        EventBus.getDefault().post(new ResponseAuthEvent(result));
    }

    /**
     * 用网关配置替换房间、设备与控制设备表
     */
    private void saveConfig(RequestConfigBean config) {
        // Deleting all three tables before saving replaces the stored configuration rather than
        // merging it.
        LitePal.deleteAll(TableRoomArea.class);
        LitePal.deleteAll(TableDevice.class);
        LitePal.deleteAll(TableControlDevice.class);
        LitePal.saveAll(config.getRoomInfo());
        LitePal.saveAll(config.getDevice());
        LitePal.saveAll(config.getControlDevice());
        // Two MessageEvents are posted after the tables are saved, with send 8 first and then 6.
        for (String send : new String[]{"8", "6"}) {
            MessageEvent event = new MessageEvent();
            event.setSend(send);
            EventBus.getDefault().post(event);
        }
    }
}
