/*
 * Runs the app's main screen: a bottom tab bar whose selection swaps fragments inside one
 * container, plus the handling of pushed server messages. A RequestSendEvent is handled on a
 * background thread, and parse() dispatches on its "cmd" field into LitePal table writes. It then
 * posts either a MessageEvent (send "1" for live state, "7" for device configuration) or an
 * AlertEvent. AlertEvents return to onEvent on the main thread, which raises a notification and/or
 * queues speech according to saved preferences. The field sb carries partial device-data chunks
 * from one event to the next, and start-up writes a client id to Const and to preferences.
 */
package com.norlario.smarthome.ui.activity.main;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.utils.AppUtils;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.baselibs.utils.NotificationUtil;
import com.norlario.smarthome.baselibs.utils.SpeechSynthesizerUtil;
import com.norlario.smarthome.baselibs.utils.ToastUtils;
import com.norlario.smarthome.data.model.AlertEvent;
import com.norlario.smarthome.data.model.DeviceState;
import com.norlario.smarthome.data.model.MessageEvent;
import com.norlario.smarthome.data.model.RequestConfigBean;
import com.norlario.smarthome.data.model.RequestSendEvent;
import com.norlario.smarthome.data.model.TableControlDevice;
import com.norlario.smarthome.data.model.TableDevice;
import com.norlario.smarthome.data.model.TableRealData;
import com.norlario.smarthome.data.repository.TabEntity;
import com.norlario.smarthome.ui.activity.SelectServerActivity;
import com.norlario.smarthome.ui.fragment.home.HomeFragment;
import com.norlario.smarthome.ui.fragment.mine.MineFragment;
import com.norlario.smarthome.ui.fragment.scene.SceneFragment;
import com.norlario.smarthome.ui.fragment.smart.DeviceFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class MainActivity extends BaseActivity {
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;
    @BindView(R.id.iv_speech)
    ImageView mIvSpeech;
    /**
     * Icon ids are read by tab position alongside the titles from R.array.tab, so each array needs
     * at least as many entries as there are titles; position 2 holds 0 because switchFragment
     * gives that tab no fragment.
     */
    private int[] mIconUnSelectIds = {
            R.mipmap.tab_ic_home_no_select, R.mipmap.tab_ic_smart_no_select,
            0, R.mipmap.tab_ic_shop_no_select, R.mipmap.tab_ic_mine_no_select
    };
    private int[] mIconSelectIds = {
            R.mipmap.tab_ic_home_select, R.mipmap.tab_ic_smart_select,
            0, R.mipmap.tab_ic_shop_select, R.mipmap.tab_ic_mine_select
    };
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private HomeFragment mHomeFragment;
    private DeviceFragment mSmartFragment;
    private SceneFragment mSceneFragment;
    private MineFragment mMineFragment;
    private String[] mTitles;
    /**
     * Index of the visible tab; starting at 4 means onCreate opens the last tab, the MineFragment,
     * rather than the home tab.
     */
    private int mCurrIndex = 4;
    private long pressTime = 0L;
    /**
     * Holds "2405" chunks until the last one arrives, and is reset to empty after each complete
     * payload.
     */
    private String sb = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tabLayout must already be bound when super.onCreate returns, since it is used right
        // away; switchFragment then commits the first fragment.
        tabLayout.setCurrentTab(mCurrIndex);
        switchFragment(mCurrIndex);
        initGetUuId();
    }

    /**
     * Builds the client id as "Android|" + app version name + "|" + the telephony device id, and
     * stores it both in Const.CLIENT_ID and under "clientId" in the "loginInfo" preferences.
     */
    private void initGetUuId() {
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        Const.CLIENT_ID = "Android|" + pi.versionName + "|" + tm.getDeviceId();
        getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("clientId", Const.CLIENT_ID).apply();
    }

    @Override
    protected void initView() {
        mTitles = getResources().getStringArray(R.array.tab);
        initTab();
        // Opens the server selection screen after COUNTS taps on the speech icon within DURATION
        // milliseconds.
        mIvSpeech.setOnClickListener(v -> {
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
            //实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间小于DURATION，即连续5次点击
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();
            // Example with COUNTS 5 and DURATION 1000: taps at uptime 10000, 10200, 10400, 10600
            // and 10800 leave mHits[0] at 10000, which is at least 10800 - 1000, so the screen
            // opens; a first tap at 9700 would not.
            if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
                // Clearing the history means a sixth quick tap cannot fire again; five fresh taps
                // are needed.
                mHits = new long[COUNTS];//重新初始化数组
                startActivity(SelectServerActivity.class);
            }
        });
    }

    private void initTab() {
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnSelectIds[i]));
        }
        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switchFragment(position);
            }

            // Tapping the tab that is already selected does nothing.
            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * Hides every fragment created so far, then either creates the target fragment on its first
     * visit, adding it to fl_container under a tag, or shows the existing instance. Each fragment
     * is therefore built once and keeps its state while hidden.
     */
    public void switchFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (mHomeFragment == null) {
                    mHomeFragment = HomeFragment.getInstance();
                    transaction.add(R.id.fl_container, mHomeFragment, "home");
                } else {
                    transaction.show(mHomeFragment);
                }
                break;
            case 1:
                if (mSmartFragment == null) {
                    mSmartFragment = DeviceFragment.getInstance();
                    transaction.add(R.id.fl_container, mSmartFragment, "smart");
                } else {
                    transaction.show(mSmartFragment);
                }
                break;
            case 3:
                if (mSceneFragment == null) {
                    mSceneFragment = SceneFragment.getInstance();
                    transaction.add(R.id.fl_container, mSceneFragment, "scene");
                } else {
                    transaction.show(mSceneFragment);
                }
                break;
            case 4:
                if (mMineFragment == null) {
                    mMineFragment = MineFragment.getInstance();
                    transaction.add(R.id.fl_container, mMineFragment, "mine");
                } else {
                    transaction.show(mMineFragment);
                }
                break;
            default:
                break;
        }
        // Position 2 has no fragment: returning here leaves the transaction uncommitted, so the
        // hide calls above never take effect and mCurrIndex keeps the previous tab.
        if (index == 2) {
            return;
        }
        mCurrIndex = index;
        // Selecting the tab here keeps the bar in step when this method is called from code, as
        // onCreate does.
        tabLayout.setCurrentTab(mCurrIndex);
        // commitAllowingStateLoss lets the switch go through even after state has been saved,
        // where commit would throw; this activity saves no state anyway.
        transaction.commitAllowingStateLoss();
    }


    /**
     * Only fragments created by earlier switches exist to hide; the rest are still null.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment);
        }
        if (mSmartFragment != null) {
            transaction.hide(mSmartFragment);
        }
        if (mSceneFragment != null) {
            transaction.hide(mSceneFragment);
        }
        if (mMineFragment != null) {
            transaction.hide(mMineFragment);
        }
    }

    /**
     * Routes one pushed message by its "cmd" string, and unknown cmds have no effect. Branches
     * that change device tables end by posting a MessageEvent so other screens can reload: send
     * "1" after live state changes and "7" after configuration changes.
     */
    private void parse(JSONObject json) {
        switch (json.optString("cmd")) {
            case "259"://告警信息
                JSONObject data = json.optJSONObject("value");
                EventBus.getDefault().post(new AlertEvent(data));
                break;
            case "258"://设备状态下发
            case "257":
                JSONArray array = json.optJSONArray("value");
                // The "value" array is mapped to a list of DeviceState with Gson.
                List<DeviceState> list = new Gson().fromJson(array.toString(), new TypeToken<List<DeviceState>>() {
                }.getType());
                // When TableRealData is empty, one new row is inserted per device. Otherwise only
                // each device's feature value is updated by deviceid, and a device with no
                // existing row gets none on this path.
                if (LitePal.findAll(TableRealData.class).size() > 0) {
                    // One instance serves every update because each pass sets the same single
                    // field before updateAll.
                    TableRealData realData = new TableRealData();
                    for (final DeviceState deviceState : list) {
                        realData.setDeviceFeatureValue(deviceState.getFeatureValue());
                        realData.updateAll("deviceid = ?", deviceState.getControldeviceId());
                    }
                } else {
                    List<TableRealData> realData = new ArrayList<>();
                    for (DeviceState deviceState : list) {
                        TableRealData realDatum = new TableRealData();
                        realDatum.setDeviceId(deviceState.getControldeviceId());
                        realDatum.setDeviceType(deviceState.getDeviceType());
                        realDatum.setDeviceOriginalType(deviceState.getDeviceOrigin());
                        realDatum.setDeviceFeatureType(deviceState.getFeatureType());
                        realDatum.setDeviceFeatureValue(deviceState.getFeatureValue());
                        realData.add(realDatum);
                    }
                    LitePal.saveAll(realData);
                }
                MessageEvent event0 = new MessageEvent();
                event0.setSend("1");
                EventBus.getDefault().post(event0);
                break;
            case "560"://设备上下线
                JSONObject obj2 = json.optJSONObject("value");
                String devId = obj2.optString("deviceId");
                String devStatus = obj2.optString("deviceState");
                // Only the online value is set on the model before updateAll, which applies it to
                // each TableDevice row whose deviceid matches.
                TableDevice device = new TableDevice();
                device.setOnline(devStatus);
                device.updateAll("deviceid = ?", devId);
                MessageEvent event2 = new MessageEvent();
                event2.setSend("1");
                EventBus.getDefault().post(event2);
                break;
            case "2490"://设备变化
                // The "type" of the change picks how the device tables are edited; an unknown type
                // changes nothing and posts no event.
                String type = json.optJSONObject("value").optString("type");
                switch (type) {
                    case "1"://设备/子设备添加
                        JSONObject source = json.optJSONObject("value");
                        String configData = source.toString();
                        // The whole value object is parsed as a configuration bean, and its
                        // devices and control devices are inserted as new rows.
                        RequestConfigBean requestConfigBean = new Gson().fromJson(configData, RequestConfigBean.class);
                        List<TableDevice> devices = requestConfigBean.getDevice();
                        List<TableControlDevice> datas = requestConfigBean.getControlDevice();
                        LitePal.saveAll(devices);
                        LitePal.saveAll(datas);
                        MessageEvent event36 = new MessageEvent();
                        event36.setSend("7");
                        EventBus.getDefault().post(event36);
                        break;
                    case "2"://设备/子设备删除
                        JSONObject json1 = json.optJSONObject("value");
                        JSONObject json2 = json1.optJSONObject("device");
                        String id = json2.optString("deviceId");
                        // The id is removed from both the device and the control-device tables, so
                        // no control entries remain under that deviceid.
                        LitePal.deleteAll(TableDevice.class, "deviceid = ?", id);
                        LitePal.deleteAll(TableControlDevice.class, "deviceid = ?", id);

                        MessageEvent event3 = new MessageEvent();
                        event3.setSend("7");
                        EventBus.getDefault().post(event3);
                        break;
                    case "3"://设备/子设备修改
                        JSONObject json3 = json.optJSONObject("value");
                        JSONObject json4 = json3.optJSONObject("device");
                        TableDevice device2 = new TableDevice();
                        device2.setDeviceName(json4.optString("deviceName"));
                        device2.setRoomId(json4.optString("roomId"));
                        // Only name and room are set, matched by deviceId from the nested "device"
                        // object.
                        device2.updateAll("deviceid = ?", json4.optString("deviceId"));
                        MessageEvent event1 = new MessageEvent();
                        event1.setSend("7");
                        EventBus.getDefault().post(event1);
                        break;
                    case "4"://设备名称修改
                        JSONObject value1 = json.optJSONObject("value");
                        JSONObject value2 = value1.optJSONObject("controlDevice");

                        ContentValues values = new ContentValues();
                        values.put("devicename", value2.optString("controlDeviceName"));
                        values.put("roomid", value2.optString("roomId"));
                        // Missing fields come back from optString as "", so an absent name or room
                        // is written as an empty string, while an absent or empty "visible"
                        // becomes "1". Example: {"visible":""} stores "1", {"visible":"0"} stores
                        // "0".
                        values.put("visible", TextUtils.isEmpty(value2.optString("visible")) ? "1" : value2.optString("visible"));
                        LitePal.updateAll(TableControlDevice.class, values,
                                "controldeviceid = ?", value2.optString("controlDeviceId"));

                        MessageEvent event1_1 = new MessageEvent();
                        event1_1.setSend("7");
                        EventBus.getDefault().post(event1_1);
                        break;
                    // Only control devices are replaced here.
                    case "7"://设备/子设备全量刷新
                        JSONObject json5 = json.optJSONObject("value");
                        String config = json5.toString();
                        RequestConfigBean requestConfigBean1 = new Gson().fromJson(config, RequestConfigBean.class);
                        List<TableControlDevice> devices1 = requestConfigBean1.getControlDevice();
                        // Clearing the table before saving makes the new list the full set, so
                        // control devices missing from the message are dropped.
                        LitePal.deleteAll(TableControlDevice.class);
                        LitePal.saveAll(devices1);
                        MessageEvent event32 = new MessageEvent();
                        event32.setSend("7");
                        EventBus.getDefault().post(event32);
                        break;
                    default:
                        break;
                }
                break;
            case "2405"://设备数据
                // Device data arrives in chunks. Each value is appended to sb until flag "1" marks
                // the last one. Then the real-data table is emptied, the whole string goes to
                // protobufState, and sb is reset. Example: "ab" and "cd" without the flag, then
                // "ef" with flag "1", gives "abcdef".
                String flag = json.optString("flag");
                // optString returns "" for a missing flag, so a chunk without the field counts as
                // a middle chunk rather than the last one.
                if (flag.equals("1")) {//最后一包
                    String str = json.optString("value");
                    sb += str;
                    LitePal.deleteAll(TableRealData.class);
                    AppUtils.protobufState(sb);
                    sb = "";
                } else {
                    String str = json.optString("value");
                    sb += str;
                }
                break;
        }
    }

    /**
     * BACKGROUND mode keeps parsing and database writes off the main thread when the event is
     * posted from it.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void requestSendResponse(RequestSendEvent event) {
        parse(event.getData());
    }

    /**
     * MAIN mode is needed because this handler starts an activity and shows toasts. "notify"
     * defaults to on and "speech" to off, so with no saved choice an alert only becomes a
     * notification.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlertEvent event) {
        try {
            SharedPreferences sp = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            boolean flag = sp.getBoolean("notify", true);
            boolean isSpeech = sp.getBoolean("speech", false);
            if (flag || isSpeech) {
                final JSONArray array = event.getData().optJSONArray("alarmInfo");
                // Only the first alarm entry is used; an empty array makes getJSONObject throw,
                // which is caught below, so nothing is shown or spoken.
                JSONObject object = array.getJSONObject(0);
                final String value = object.optString("alarmString");
                final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // From Android O, if the "notify" channel has been switched off, the user is sent
                // to that channel's settings with a toast, and the notify call below still runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = manager.getNotificationChannel("notify");
                    if (notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                        Intent intent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                        intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                        intent.putExtra("android.provider.extra.CHANNEL_ID", notificationChannel.getId());
                        startActivity(intent);
                        ToastUtils.showLong(R.string.please_notify_open);
                    }
                }
                if (flag) {
                    NotificationUtil.notify(getApplicationContext(), value, value);
                }
                if (isSpeech) {
                    // The text joins a static queue in SpeechSynthesizerUtil before play is
                    // called.
                    SpeechSynthesizerUtil.lists.add(value);
                    SpeechSynthesizerUtil.play();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void getIntent(Intent intent) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void slideBackSuccess() {
        // A slide-back gesture goes through the same double-press exit rule as the back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Two back presses within 2000 ms exit. Example: a press at 10000 shows the toast and a
        // press at 11500 exits, while a press at 12500 would show the toast again and restart the
        // window. pressTime starts at 0, so the first press always shows the toast.
        long nowTime = System.currentTimeMillis();
        if (nowTime - pressTime > 2000) {
            ToastUtils.showLong(R.string.app_exit);
            pressTime = nowTime;
        } else {
            super.onBackPressed();
        }
    }

    // 不保存状态
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Uptime stamps of the last COUNTS taps on the speech icon, oldest first; all zero until
     * enough taps arrive.
     */
    long[] mHits = new long[COUNTS];
    /**
     * 连续点击5次的时间间隔为1s
     */
    final static long DURATION = 1000;
    /**
     * 规定5次
     */
    final static int COUNTS = 5;
}
