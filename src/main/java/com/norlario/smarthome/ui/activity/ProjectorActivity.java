/*
 * Shows a control screen for a projector and turns taps into feature commands for that device.
 * Five source buttons each send code "112" with values "1" to "5", and power is sent as code "111"
 * through a toggle or explicit on and off buttons. sendDone builds the JSON payload, shows the
 * loading dialog and sends it as command "2050" through the App. requestSendResponse closes that
 * dialog only when a reply for "2050" reports result "0". The detail button opens
 * DeviceDetailActivity for result 200, and onActivityResult copies the returned name and room into
 * the header.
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投影仪
 */
public class ProjectorActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_room)
    TextView tvRoom;
    /**
     * mThirdDeviceId addresses the device in every payload; mControlDeviceId is only passed on to
     * the detail screen.
     */
    private String mThirdDeviceId;
    private String mDeviceName;
    private String mRoomName;
    private String mControlDeviceId;

    private App mApp;
    private LoadingDialog mLoadingDialog;

    /**
     * Value the next iv_toggle tap sends; it starts at "1", flips after each send, and is left
     * unchanged by tv_on and tv_off.
     */
    private String toggle = "1"; //开关


    @Override
    protected void getIntent(Intent intent) {
        mThirdDeviceId = intent.getStringExtra("thirdDeviceId");
        mDeviceName = intent.getStringExtra("deviceName");
        mRoomName = intent.getStringExtra("roomName");
        mControlDeviceId = intent.getStringExtra("controlDeviceId");
        // Writes straight into the header views, so tvName and tvRoom must already be bound when
        // this runs.
        tvName.setText(mDeviceName);
        tvRoom.setText(mRoomName);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_projector;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mApp = (App) getApplication();
        mLoadingDialog = new LoadingDialog(this);

    }

    /**
     * Only a reply with result "0" and cmd "2050" closes the dialog; a non-zero result leaves it
     * showing and shows no toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestSendResponse(RequestSendEvent event) {
        if ("0".equals(event.getResult())) {
            if ("2050".equals(event.getData().optString("cmd"))) {
                mLoadingDialog.dismiss();
            }
        }
    }

    @SingleClick
    @OnClick({R.id.iv_back, R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4, R.id.rl_5, R.id.iv_toggle, R.id.tv_on, R.id.tv_off, R.id.tv_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The button index becomes the value, so rl_3 sends fc "112" with fv "3".
            case R.id.rl_1:
                sendDone("112", "1");
                break;
            case R.id.rl_2:
                sendDone("112", "2");
                break;
            case R.id.rl_3:
                sendDone("112", "3");
                break;
            case R.id.rl_4:
                sendDone("112", "4");
                break;
            case R.id.rl_5:
                sendDone("112", "5");
                break;
            case R.id.iv_toggle:
                // Sends before flipping, so successive taps send "1", "0", "1" and so on.
                sendDone("111", toggle);
                if ("1".equals(toggle)) {
                    toggle = "0";
                } else {
                    toggle = "1";
                }
                break;
            case R.id.tv_on:
                sendDone("111", "1");
                break;
            case R.id.tv_off:
                sendDone("111", "0");
                break;
            case R.id.tv_detail:
                Bundle bundle = new Bundle();
                bundle.putString("controlDeviceId", mControlDeviceId);
                bundle.putString("deviceName", tvName.getText().toString());
                bundle.putString("roomName", tvRoom.getText().toString());
                // Request code 200 matches the check in onActivityResult.
                startActivityForResult(DeviceDetailActivity.class, bundle, 200);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored, so any returned data Intent for request 200 replaces both labels.
        if (requestCode == 200 && data != null) {
            String deviceName = data.getStringExtra("deviceName");
            String roomName = data.getStringExtra("roomName");
            tvName.setText(deviceName);
            tvRoom.setText(roomName);
        }
    }

    //    111	开关
//    112	信号源
    private void sendDone(String fc, String fv) {
        // For source 2 the payload is {"thirdDeviceId":…, "featureType":"36",
        // "featureValue":{"fc":"112","fv":"2"}}.
        JSONObject params = new JSONObject();
        try {
            params.put("thirdDeviceId", mThirdDeviceId);
            params.put("featureType", "36");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fc", fc);
            jsonObject.put("fv", fv);
            params.put("featureValue", jsonObject);
            // Shown only after the JSON is built, so a JSONException leaves no dialog open; it
            // stays up until requestSendResponse sees a successful "2050" reply.
            mLoadingDialog.show();
            mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2050", "0", params.toString()).getByte());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
