/*
 * Phone registration screen that checks input and then drives three presenter steps: check that
 * the number is free, request a verification code, and submit number, password and code. Each
 * presenter result comes back in a matching callback, which shows a toast or starts the next step.
 * A successful code send starts a countdown on the code button through UiHandler. A successful
 * registration returns the credentials to the caller.
 */
package com.norlario.smarthome.ui.activity.registerphone;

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
import com.norlario.smarthome.baselibs.mvp.Injection;
import com.norlario.smarthome.baselibs.utils.AppUtils;
import com.norlario.smarthome.baselibs.utils.ToastUtils;

import java.lang.ref.WeakReference;

public class RegisterActivity extends BaseActivity implements RegisterActivityContract.View {

    private UiHandler mUiHandler;
    private RegisterActivityPresenter mPresenter;

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_pwd_again)
    EditText etPwdAgain;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_code)
    Button btCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void getIntent(Intent intent) {

    }

    @Override
    protected void initData() {

    }

    /**
     * "0" means the number is already registered, so the chain stops; "1" means it is free, so the
     * code request follows; any other value does nothing.
     */
    @Override
    public void getPhoneExistData(String result) {
        if (result.equals("0")) {
            ToastUtils.showLong("手机号已注册");
        } else if (result.equals("1")) {
            mPresenter.postPhoneCode(etPhone.getText().toString().trim());
        }
    }

    @Override
    public void postPhoneCodeData(String result) {
        if ("0".equals(result)) {
            ToastUtils.showLong("发送成功");
            mUiHandler.sendEmptyMessage(0);
        }
    }

    /**
     * On "0", returns the trimmed phone and the untrimmed password to the caller with result code
     * 200 and closes; "1" reports a wrong code.
     */
    @Override
    public void postPhoneData(String result) {
        if (result.equals("0")) {
            Intent intent = new Intent();
            intent.putExtra("username", etPhone.getText().toString().trim());
            intent.putExtra("password", etPwd.getText().toString());
            setResult(200, intent);
            finish();
        } else if (result.equals("1")) {
            ToastUtils.showLong("验证码错误");
        }
    }


    @OnClick({R.id.finish, R.id.btn_code, R.id.btn_sure})
    public void onViewClicked(View view) {
        String phone;
        String pwd;
        String pwdAgain;
        String code;
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            //获取验证码
            case R.id.btn_code:
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    ToastUtils.showLong("手机号码不能为空");
                } else if (AppUtils.isPhone(etPhone.getText().toString().trim())) {
                    mPresenter.getPhoneExist(etPhone.getText().toString().trim());
                } else {
                    ToastUtils.showLong("请填入正确的手机号");
                }
                break;
            case R.id.btn_sure:
                // Checks run in order and only the first failing one shows a toast; the presenter
                // is called only when all of them pass.
                phone = etPhone.getText().toString().trim();
                pwd = etPwd.getText().toString();
                pwdAgain = etPwdAgain.getText().toString();
                code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showLong("手机号码不能为空");
                } else if (TextUtils.isEmpty(pwd) || pwd.length() <= 5) {
                    ToastUtils.showLong("请输入符合长度的密码");
                } else if (!pwd.equals(pwdAgain)) {
                    ToastUtils.showLong("两次输入的密码不相同");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.showLong("验证码不能为空");
                } else {
                    mPresenter.postPhone(phone, pwd, code);
                }
                break;
        }
    }

    @Override
    protected void initView() {
        // Both must exist before any click or callback, since those paths dereference them without
        // null checks.
        mUiHandler = new UiHandler(this);
        mPresenter = new RegisterActivityPresenter(this, Injection.provideData(getApplicationContext()));
    }


    /**
     * Keeps only a weak reference to the activity so a pending delayed message doesn't hold it,
     * and drops the tick if the activity is gone.
     */
    private static class UiHandler extends Handler {
        RegisterActivity activity;
        int time = 60;
        WeakReference<RegisterActivity> mActivity;
        public UiHandler(RegisterActivity activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Trace: the first tick disables the button and shows 60s, and each tick one
                    // second later shows one less. The tick that shows 0s drops time to -1, which
                    // re-enables the button, restores its label and resets time to 60.
                    if(time == 60) {
                        activity.btCode.setEnabled(false);
                    }
                    activity.btCode.setText("验证码(" + time-- + "s)");
                    if (time < 0) {
                        activity.btCode.setEnabled(true);
                        activity.btCode.setText("获取验证码");
                        time = 60;
                    } else {
                        sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removing all pending messages ends the countdown chain before the activity is destroyed;
        // the activity itself is the tag given to cancelHttp.
        mUiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.cancelHttp(this);
        }
    }


}
