/*
 * Activation screen for a camera account. The user enters a phone number and an SMS code, and
 * SmsCodeUtils requests and checks the code on worker threads. A successful check sends a gateway
 * request with cmd 2497 through App. Its reply comes back as a RequestSendEvent on EventBus; an
 * access token is then fetched for the number, handed to EZOpenSDK, and the camera list opens.
 * UIHandle drives the code button countdown and carries worker results back to the main thread;
 * onDestroy undoes the EventBus registration and clears pending messages.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norlario.smarthome.R;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.data.model.RequestSendEvent;
import com.norlario.smarthome.videogo.hikvision.SmsCodeUtils;
import com.norlario.smarthome.videogo.hikvision.TokenControllerTest;
import com.norlario.smarthome.videogo.ui.cameralist.EZCameraListActivity;
import com.norlario.smarthome.view.LoadingDialog;
import com.norlario.smarthome.zigbeegate.RequestSend;
import com.videogo.openapi.EZOpenSDK;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class YSAccountCreateActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Assigned at the end of onCreate and used in requestSendResponse to install the fetched
     * access token.
     */
    EZOpenSDK openSdk;
    EditText etPhone, etValidate;
    Button btValidate, btConfirm;
    //验证码倒计时
    Handler mHandler;
    private Toolbar mToolbar;
    private App mApp;
    /**
     * Shown when the check returns code 10012 and dismissed when the reply to cmd 2497 arrives.
     */
    LoadingDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ysaccount_activation);
        // Paired with the unregister call in onDestroy; requestSendResponse receives events only
        // while registered.
        EventBus.getDefault().register(this);
        mApp = (App) getApplication();
        dialog = new LoadingDialog(this);
        mHandler = new UIHandle(this);
        mToolbar = findViewById(R.id.id_toolbar);
        //隐藏toolbar的title
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        etPhone = findViewById(R.id.et_phone);
        // The field is prefilled only when the login name starts with "1"; otherwise it is emptied
        // and left editable.
        if (mApp.loginName().indexOf("1") == 0) {
            etPhone.setText(mApp.loginName());
        } else {
            etPhone.setText("");
            etPhone.setEnabled(true);
        }
        btValidate = findViewById(R.id.bt_get_validate);
        btValidate.setOnClickListener(this);
        btConfirm = findViewById(R.id.bt_confirm);
        btConfirm.setOnClickListener(this);
        etValidate = findViewById(R.id.et_validate);
        openSdk = EZOpenSDK.getInstance();
    }

    /**
     * BACKGROUND mode runs this off the main thread: on EventBus's background thread when posted
     * from the main thread, otherwise on the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void requestSendResponse(RequestSendEvent event) {
        // Only a successful result ("0") for cmd "2497" is acted on; any other event is ignored.
        if ("0".equals(event.getResult())) {
            if ("2497".equals(event.getData().optString("cmd"))) {
                dialog.dismiss();
                TokenControllerTest tokenControllerTest = new TokenControllerTest();
                String accessToken = tokenControllerTest.getAccessToken(etPhone.getText().toString().trim());
                try {
                    JSONObject json = new JSONObject(accessToken);
                    // The token is read from result.data.accessToken. A parse failure is only
                    // printed, and the camera list still opens.
                    openSdk.setAccessToken(json.getJSONObject("result").getJSONObject("data").getString("accessToken"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setClass(YSAccountCreateActivity.this, EZCameraListActivity.class);
                startActivity(intent);
                // Finishing removes this screen, so going back from the camera list does not
                // return here.
                this.finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow behaves like the back button.
            case android.R.id.home:
                this.onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                // The check is run on a new thread. The UI work it needs is posted through
                // mHandler, which was created on the main thread in onCreate and so runs there.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SmsCodeUtils sms = new SmsCodeUtils();
                        String result = sms.openYSService(etPhone.getText().toString().trim(), etValidate.getText().toString());
                        try {
                            JSONObject respond = new JSONObject(result);
                            String code = respond.getJSONObject("result").getString("code");
                            final String msg = respond.getJSONObject("result").getString("msg");
                            // The result code picks the branch: 10012 shows the dialog and message
                            // and then falls through into 200, 200 sends the activation request,
                            // and any other code, 1011 included, only toasts msg.
                            switch (Integer.valueOf(code)) {
                                case 10012:
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.show();
                                            Toast.makeText(mApp, msg, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                // Because case 10012 has no break, it also reaches this code and
                                // sends the same request.
                                case 200:
                                    //赋值，发送RequestSend
                                    Map map = new HashMap<>();
                                    map.put("name", "");
                                    map.put("account", etPhone.getText().toString().trim());
                                    map.put("type", "4");
                                    RequestSend r = new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2497", "0", new JSONObject(map).toString());
                                    // The reply to this request returns as a RequestSendEvent
                                    // handled by requestSendResponse.
                                    mApp.sendRequest(r.getByte());
                                    break;
                                case 1011:
                                default:
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(mApp, msg, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            case R.id.bt_get_validate:
                // An empty number does nothing: no countdown and no SMS request.
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    return;
                }
                // The countdown starts at once on the main thread, whatever the outcome of the SMS
                // request made below.
                mHandler.sendEmptyMessage(0);
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            SmsCodeUtils sms = new SmsCodeUtils();
                            sms.getSmsCode(etPhone.getText().toString().trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                break;
        }
    }

    /**
     * Countdown handler for the code button. It holds the activity weakly so queued ticks do not
     * keep a destroyed screen reachable, and it drops messages once the activity is gone.
     */
    private static class UIHandle extends Handler {
        //弱引用
        private final WeakReference<YSAccountCreateActivity> mWeakReference;
        int time = 60;

        UIHandle(YSAccountCreateActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            YSAccountCreateActivity activity = mWeakReference.get();
            if (activity != null) {
                if (msg.what == 0) {
                    if (time == 60) {
                        activity.btValidate.setEnabled(false);
                    }
                    // The first tick shows 60s and leaves 59. After the tick that shows 0s, time
                    // is -1, so the button is re-enabled and the count reset to 60.
                    activity.btValidate.setText("验证码(" + (time--) + "s)");
                    if (time < 0) {
                        activity.btValidate.setEnabled(true);
                        activity.btValidate.setText("获取验证码");
                        time = 60;
                    } else {
                        // Sent through activity.mHandler, which is this same handler instance, so
                        // ticks continue one second apart.
                        activity.mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending countdown ticks and any posted toast or dialog runnables, so none of them
        // run after destruction.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

}
