/*
 * Lists one property per row for the device named by the deviceId, deviceType and deviceSubType
 * extras, and lets the user toggle each one. initData sends a requestFeaOrAttr query with type
 * "1", and requestTableResponse replaces the rows with the returned value array. Tapping a row's
 * switch sends cmd 2049 with the feature type and its new state. requestSendResponse answers each
 * successful 2049 acknowledgement by querying again, so the rows are redrawn from what the gateway
 * reports.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlario.smarthome.R;
import com.norlario.smarthome.adapter.PropertiesConfigAdapter;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.data.model.DeviceFeatureConfig;
import com.norlario.smarthome.data.model.RequestSendEvent;
import com.norlario.smarthome.data.model.RequestTableEvent;
import com.norlario.smarthome.zigbeegate.RequestSend;
import com.norlario.smarthome.zigbeegate.RequestTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 属性配置: one switch per property of the device "deviceId", read with requestFeaOrAttr type "1";
 * a switch writes its feature with cmd 2049, and the list is read again when the gateway acknowledges.
 */
public class PropertiesConfigActivity extends BaseActivity {
    private App mApp;
    private String mDeviceId;
    private String mDeviceType;
    private String mDeviceSubType;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place. Assigning a
     * new list would leave the adapter showing the old one.
     */
    private List<DeviceFeatureConfig> mList = new ArrayList<>();
    private PropertiesConfigAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_properties_config;
    }

    @Override
    protected void initView() {
        mApp = (App) getApplication();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PropertiesConfigAdapter(R.layout.item_properties_config, mList);
        recyclerView.setAdapter(mAdapter);
        // The clicked child is cast to Switch, so only switch children may be registered as
        // clickable in the adapter. Its checked state is read after the toggle, so turning a
        // switch on sends featureValue "1".
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Map<String, String> map = new HashMap<>();
            map.put("deviceId", mDeviceId);
            map.put("deviceType", mDeviceType);
            map.put("deviceSubType", mDeviceSubType);
            map.put("featureType", mList.get(position).getFeatureType());
            map.put("featureValue", ((Switch) view).isChecked() ? "1" : "0");
            // mList is not changed here; the switch keeps its new state until the reread after the
            // gateway's 2049 acknowledgement redraws the row.
            mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2049", "0", new JSONObject(map).toString()).getByte());
        });
    }

    @Override
    protected void getIntent(Intent intent) {
        mDeviceId = intent.getStringExtra("deviceId");
        mDeviceType = intent.getStringExtra("deviceType");
        mDeviceSubType = intent.getStringExtra("deviceSubType");
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", mDeviceId);
        // Type "1" asks for the property list. The answer arrives later as a RequestTableEvent,
        // not from this call.
        map.put("type", "1");
        mApp.sendRequest(new RequestTable(Const.CLIENT_SESSION, Const.CLIENT_ID, "requestFeaOrAttr", new JSONObject(map).toString()).getByte());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestTableResponse(RequestTableEvent event) {
        // queryInfo filters out the answers to other table queries, and a failed query leaves the
        // current rows untouched.
        if ("0".equals(event.getResult()) && "requestFeaOrAttr".equals(event.getData().optString("queryInfo"))) {
            JSONArray value = event.getData().optJSONArray("value");
            mList.clear();
            // A missing value array still clears the list, so the page then shows no rows.
            if (value != null) {
                mList.addAll(new Gson().fromJson(value.toString(), new TypeToken<List<DeviceFeatureConfig>>() {
                }.getType()));
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestSendResponse(RequestSendEvent event) {
        // Any successful 2049 acknowledgement triggers a reread, whichever device it was for.
        if ("0".equals(event.getResult()) && "2049".equals(event.getData().optString("cmd"))) {
            initData();
        }
    }
}
