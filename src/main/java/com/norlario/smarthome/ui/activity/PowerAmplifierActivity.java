/*
 * Shows a control screen for an amplifier and turns user actions into feature commands for that
 * device. Each action goes through sendDone, which builds the request and shows the loading
 * dialog. These actions are the toggle, the explicit on and off buttons, and releasing the volume
 * slider. requestSendResponse gets EventBus replies on the main thread and closes the dialog when
 * a reply to command "2050" arrives. The detail button opens DeviceDetailActivity for result 200,
 * and onActivityResult copies any edited name and room back into the header. getIntent writes to
 * tvName and tvRoom, so those views must already be bound when it runs.
 */
package com.norlario.smarthome.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlario.smarthome.R;
import com.norlario.smarthome.adapter.AvBottomAdapter;
import com.norlario.smarthome.aop.SingleClick;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.baselibs.utils.ToastUtils;
import com.norlario.smarthome.data.model.RequestSendEvent;
import com.norlario.smarthome.view.LoadingDialog;
import com.norlario.smarthome.zigbeegate.RequestSend;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功放
 * <p>
 * <p>
 * //        111	开关
 * //        112  音源
 * //        115  音量调节
 */

public class PowerAmplifierActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.seekbar)
    SeekBar mSeekBar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_room)
    TextView tvRoom;

    /**
     * Goes into every request payload to address the device; mControlDeviceId is only forwarded to
     * the detail screen.
     */
    private String mThirdDeviceId;
    private String mDeviceName;
    private String mRoomName;
    private String mControlDeviceId;

    private App mApp;
    private LoadingDialog mLoadingDialog;

    /**
     * Latest slider position as text, kept so the release handler can send it; progress 35 is
     * stored as "35".
     */
    private String mSeekBarProgress;

    /**
     * Value the next iv_toggle tap sends; it starts at "1" and flips after each send, and tv_on
     * and tv_off do not change it.
     */
    private String toggle = "1"; //开关

    @Override
    protected void getIntent(Intent intent) {
        mThirdDeviceId = intent.getStringExtra("thirdDeviceId");
        mDeviceName = intent.getStringExtra("deviceName");
        mRoomName = intent.getStringExtra("roomName");
        mControlDeviceId = intent.getStringExtra("controlDeviceId");
        tvName.setText(mDeviceName);
        tvRoom.setText(mRoomName);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_power_amplifier;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mApp = (App) getApplication();
        mLoadingDialog = new LoadingDialog(this);

        // Only onStopTrackingTouch sends anything, so one drag produces a single volume request
        // rather than one per step.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so changes made from code also update the value that is
                // sent on release.
                mSeekBarProgress = String.valueOf(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendDone("115", mSeekBarProgress);
            }
        });
    }

    /**
     * A reply with cmd "2050" closes the loading dialog, and only result "0" shows a toast. "2050"
     * is the command sendDone sends. An unrelated reply leaves the dialog showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestSendResponse(RequestSendEvent event) {
        if ("0".equals(event.getResult())) {
            if ("2050".equals(event.getData().optString("cmd"))) {
                mLoadingDialog.dismiss();
                ToastUtils.showLong("执行成功");
            }
        } else if ("2050".equals(event.getData().optString("cmd"))) {
            mLoadingDialog.dismiss();
        }
    }

    @SingleClick
    @OnClick({R.id.iv_back, R.id.iv_toggle, R.id.ll_3, R.id.tv_on, R.id.tv_off, R.id.tv_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_toggle:
                // The current value is sent before the flip, so the first tap sends "1", the
                // second "0", the third "1" again.
                sendDone("111", toggle);
                if ("1".equals(toggle)) {
                    toggle = "0";
                } else {
                    toggle = "1";
                }
                break;
            case R.id.ll_3:
                showBottomDialog();
                break;
            case R.id.tv_on:
                //开
                sendDone("111", "1");
                break;
            case R.id.tv_off:
                //关
                sendDone("111", "0");
                break;
            case R.id.tv_detail:
                Bundle bundle = new Bundle();
                bundle.putString("controlDeviceId", mControlDeviceId);
                bundle.putString("deviceName", tvName.getText().toString());
                bundle.putString("roomName", tvRoom.getText().toString());
                // Request code 200 is the value onActivityResult checks for to pick up the edited
                // name and room.
                startActivityForResult(DeviceDetailActivity.class, bundle, 200);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned data Intent for request 200 overwrites both
        // labels with its extras.
        if (requestCode == 200 && data != null) {
            String deviceName = data.getStringExtra("deviceName");
            String roomName = data.getStringExtra("roomName");
            tvName.setText(deviceName);
            tvRoom.setText(roomName);
        }
    }

    //        111	开关
//        112  音源
//        115  音量调节
    private void sendDone(String fc, String fv) {
        // For a volume of 35 the payload is {"thirdDeviceId":…, "featureType":"37",
        // "featureValue":{"fc":"115","fv":"35"}}.
        JSONObject params = new JSONObject();
        try {
            params.put("thirdDeviceId", mThirdDeviceId);
            params.put("featureType", "37");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fc", fc);
            jsonObject.put("fv", fv);
            params.put("featureValue", jsonObject);
            // Stays up until requestSendResponse sees a matching reply.
            mLoadingDialog.show();
            // The JSON text is sent as command "2050" with the client session and id constants,
            // and RequestSend turns it into bytes for App.sendRequest.
            mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2050", "0", params.toString()).getByte());
        } catch (JSONException e) {
            // Any JSONException is thrown before show, so a failed build leaves no dialog open and
            // sends nothing.
            e.printStackTrace();
        }
    }

    /**
     * Builds a bottom sheet listing "0" to "9" in a five-column grid, which gives two rows.
     * Tapping an entry only shows it as a toast and closes the sheet; no command is sent.
     */
    private void showBottomDialog() {
        Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_av, null);
        RecyclerView recyclerView = view.findViewById(R.id.dialog_av_ry);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(i + "");
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        AvBottomAdapter adapter = new AvBottomAdapter(R.layout.item_av_bottom, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            ToastUtils.showLong(adapter1.getItem(position).toString());
            dialog.dismiss();
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // 显示在底部
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        // 宽度铺满屏幕
        wl.width = this.getResources().getDisplayMetrics().widthPixels;

        // 高度按内容测量
        view.measure(0, 0);
        wl.height = view.getMeasuredHeight();
        wl.alpha = 9f;
        window.setAttributes(wl);
        // Being cancelable lets the back key dismiss the sheet without picking an entry.
        dialog.setCancelable(true);
        dialog.show();
    }
}
