/*
 * Controls one smart plug. The launching intent supplies the ids, name, room, sub-type and on/off
 * value, which set the labels, the plug icon and whether iv_1 shows. Tapping iv_2 flips
 * mFeatureValue between "0" and "1" and sends command "2049" with the new value through the App;
 * RequestSendEvent replies on the main thread either redraw the icon or flip the value back. The
 * device row opens DeviceDetailActivity with request code 200, and the name and room it returns
 * replace the labels. iv_1 opens ManageDetectionActivity with the control id and sub-type.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlario.smarthome.R;
import com.norlario.smarthome.aop.SingleClick;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.data.model.RequestSendEvent;
import com.norlario.smarthome.view.LoadingDialog;
import com.norlario.smarthome.zigbeegate.RequestSend;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 智能插座
 */
public class PlugActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_1)
    ImageView mIvPower;
    @BindView(R.id.iv_2)
    ImageView mIvToggle;
    @BindView(R.id.iv_3)
    ImageView mIvTiming;
    @BindView(R.id.iv_plug)
    ImageView ivPlug;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_room)
    TextView tvRoom;

    private String mDeviceId;
    private String mControlDeviceId;
    /**
     * Holds "0" or "1" and is replaced by the intent extra in getIntent; any other value is
     * neither flipped nor drawn, and a tap sends it unchanged.
     */
    private String mFeatureValue = "0";
    private String mDeviceName;
    private String mRoomName;
    private LoadingDialog mLoadingDialog;
    private App mApp;
    private String mDeviceSubType;

    @SingleClick
    @OnClick({ R.id.iv_back, R.id.iv_1, R.id.iv_2, R.id.iv_3 , R.id.cl_device})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cl_device:
                Bundle bundle1 = new Bundle();
                bundle1.putString("controlDeviceId" , mControlDeviceId);
                // Name and room are read from the labels, not the fields, so values returned by an
                // earlier DeviceDetailActivity visit are the ones passed on.
                bundle1.putString("deviceName" , tvName.getText().toString());
                bundle1.putString("roomName" , tvRoom.getText().toString());
                // Request code 200 is the one onActivityResult checks for.
                startActivityForResult(DeviceDetailActivity.class , bundle1 , 200);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_1:
                Bundle bundle = new Bundle();
                bundle.putString("controlDeviceId", mControlDeviceId);
                bundle.putString("deviceSubType" , mDeviceSubType);
                startActivity(ManageDetectionActivity.class, bundle);
                break;
            case R.id.iv_2:
                mLoadingDialog.show();
                // The state flips before sending. The icon changes only when a "2049" reply with
                // result "0" arrives, and that reply shows whatever mFeatureValue holds at that
                // moment; any other result flips it back.
                if ("0".equals(mFeatureValue)) {
                    mFeatureValue = "1";
                } else if ("1".equals(mFeatureValue)) {
                    mFeatureValue = "0";
                }
                Map<String, String> params = new HashMap<>();
                params.put("deviceId", mDeviceId);
                params.put("controldeviceId", mControlDeviceId);
                // Example: with mFeatureValue "0" before the tap, it becomes "1", and the JSON
                // sent under command "2049" holds "featureValue":"1" along with the fixed
                // featureType and deviceType.
                params.put("featureType", "5");
                params.put("featureValue", mFeatureValue);
                params.put("deviceType", "3");
                params.put("deviceSubType", mDeviceSubType);
                RequestSend req = new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2049", "0", new JSONObject(params).toString());
                mApp.sendRequest(req.getByte());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a null data leaves the labels as they were, and the
        // mDeviceName and mRoomName fields are never updated here.
        if(requestCode == 200 && data != null) {
            String deviceName = data.getStringExtra("deviceName");
            String roomName = data.getStringExtra("roomName");
            tvName.setText(deviceName);
            tvRoom.setText(roomName);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plug;
    }

    @Override
    protected void getIntent(Intent intent) {
        // This method writes to tvName, tvRoom, ivPlug and mIvPower, so the views must already be
        // bound when it runs.
        mDeviceId = intent.getStringExtra("deviceId");
        mDeviceName = intent.getStringExtra("deviceName");
        mRoomName = intent.getStringExtra("roomName");
        mControlDeviceId = intent.getStringExtra("controlDeviceId");
        mFeatureValue = intent.getStringExtra("featureValue");
        mDeviceSubType = intent.getStringExtra("deviceSubType");
        tvName.setText(mDeviceName);
        tvRoom.setText(mRoomName);
        if ("0".equals(mFeatureValue)) {
            ivPlug.setImageResource(R.mipmap.icon_plug_off);
        } else if ("1".equals(mFeatureValue)) {
            ivPlug.setImageResource(R.mipmap.icon_plug_on);
        }

        // Sub-type "1" hides iv_1 and "2" shows it; any other string leaves the visibility the
        // layout gives.
        if (mDeviceSubType.equals("1")) {
            mIvPower.setVisibility(View.GONE);
        } else if (mDeviceSubType.equals("2")) {
            mIvPower.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        mApp = (App) getApplication();
        // Both objects are used by the iv_2 branch and by the reply handler, so they must exist
        // before any tap or reply.
        mLoadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * This runs on the main thread because it updates the dialog and the icon. Replies for other
     * commands are ignored, and the dialog stays up. A failed "2049" reply closes the dialog and
     * flips the state back, so it matches the icon and the plug again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestSendResponse(RequestSendEvent event) {
        String ret = event.getResult();
        if ("0".equals(ret)) {
            String cmd = event.getData().optString("cmd");

            if (!"2049".equals(cmd)) {
                return;
            }
            mLoadingDialog.dismiss();
            // mFeatureValue already holds the value sent, so drawing from it shows the state just
            // confirmed.
            if ("0".equals(mFeatureValue)) {
                ivPlug.setImageResource(R.mipmap.icon_plug_off);
            } else if ("1".equals(mFeatureValue)) {
                ivPlug.setImageResource(R.mipmap.icon_plug_on);
            }
        } else if ("2049".equals(event.getData().optString("cmd"))) {
            mLoadingDialog.dismiss();
            if ("0".equals(mFeatureValue)) {
                mFeatureValue = "1";
            } else if ("1".equals(mFeatureValue)) {
                mFeatureValue = "0";
            }
        }
    }
}
