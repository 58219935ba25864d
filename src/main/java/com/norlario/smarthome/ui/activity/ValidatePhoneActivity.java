/*
 * Screen that reads a phone number and a verification code, with clicks routed to onViewClicked by
 * the generated binding class. The next-step click checks its inputs in order: the number must not
 * be empty, its format must pass PhoneFormatCheckUtils, and the code must not be empty. It stops
 * with a toast at the first failure. UIHandler holds the countdown state for the code button; it
 * is created in initView and its queued messages are cleared in onDestroy.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.utils.PhoneFormatCheckUtils;
import com.norlario.smarthome.baselibs.utils.ToastUtils;

import java.lang.ref.WeakReference;

public class ValidatePhoneActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_code)
    Button btnCode;
    /**
     * Set from the trimmed phone field each time the code button is clicked.
     */
    private String mPhone;

    private UIHandler uiHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_validate_phone;
    }

    @Override
    protected void getIntent(Intent intent) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        uiHandler = new UIHandler(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and callback, so no countdown tick runs
        // against the views after the screen is destroyed.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.btn_code, R.id.iv_back, R.id.lay_next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_code:
                // Trimming means a number made only of spaces counts as empty.
                mPhone = etPhone.getText().toString().trim();
                //电话号码不能为空!
                if (TextUtils.isEmpty(mPhone)) {
                    ToastUtils.showLong("电话号码不能为空");
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.lay_next_step:
                String tel = etPhone.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(tel)) {
                    ToastUtils.showLong("电话号码不能为空");
                    // Each check returns early, so only the first failing rule produces a toast.
                    return;
                }
                if (!PhoneFormatCheckUtils.isPhoneLegal(tel)) {
                    ToastUtils.showLong("手机号格式不正确");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showLong("验证码不能为空");
                    return;
                }
                break;
        }
    }


    /**
     * Static, and holding the activity only through a WeakReference, so queued delayed messages do
     * not keep a destroyed activity reachable.
     */
    static class UIHandler extends Handler {
        ValidatePhoneActivity activity;
        WeakReference<ValidatePhoneActivity> mActivity;
        /**
         * Countdown value shared by all ticks; 60 marks an idle button, so the first tick of a run
         * disables it.
         */
        int time = 60;

        public UIHandler(ValidatePhoneActivity activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, the message is dropped and no further tick is
            // scheduled.
            activity = mActivity.get();
            if (activity != null) {
                if (msg.what == 0) {
                    if (time == 60) {
                        activity.btnCode.setEnabled(false);
                    }
                    // Post-decrement shows the current value and then lowers it, so the first tick
                    // shows 60s and leaves 59.
                    activity.btnCode.setText("验证码(" + (time--) + "s)");
                    // After the tick that shows 0s, time is -1, so the button is re-enabled and
                    // time reset to 60 for the next run; a full run is 61 ticks one second apart.
                    if (time < 0) {
                        activity.btnCode.setEnabled(true);
                        activity.btnCode.setText("获取验证码");
                        time = 60;
                    } else {
                        sendEmptyMessageDelayed(0, 1000);
                    }
                }
            }
        }
    }

}
