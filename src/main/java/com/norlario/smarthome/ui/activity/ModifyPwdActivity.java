/*
 * Password reset by SMS code. sendCode asks the server for an update-password code for the phone
 * number and locks the code button for a 60-second countdown. sure validates the form and sends
 * the phone, new password and code in one putPassword call. A result of "0" ends the page with
 * result code 200 and the credentials as extras; any other result is reported as a wrong code.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.mvp.Injection;
import com.norlario.smarthome.baselibs.mvp.resource.HttpInterface;
import com.norlario.smarthome.baselibs.utils.ToastUtils;

/**
 * 找回密码：向手机号发送 update-password 验证码，再以验证码设置新密码。成功后以 200 返回 username 与 password，
 * 与 RegisterActivity 相同
 */
public class ModifyPwdActivity extends BaseActivity {
    private EditText etPhone;
    private EditText etCode;
    private EditText etPwd;
    private EditText etPwdAgain;
    private Button btnCode;
    private HttpInterface httpInterface;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void initView() {
        httpInterface = Injection.provideData(getApplicationContext());
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPwd = findViewById(R.id.et_pwd);
        etPwdAgain = findViewById(R.id.et_pwd_again);
        btnCode = findViewById(R.id.btn_code);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        btnCode.setOnClickListener(v -> sendCode());
        findViewById(R.id.btn_sure).setOnClickListener(v -> sure());
    }

    @Override
    protected void getIntent(Intent intent) {

    }

    @Override
    protected void initData() {

    }

    private void sendCode() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong("手机号码不能为空");
            return;
        }
        // The callback locks the button whatever result holds, and no new request can be made
        // until the timer's onFinish re-enables it.
        httpInterface.postPhoneCode(phone, "update-password", result -> {
            ToastUtils.showLong("发送成功");
            btnCode.setEnabled(false);
            new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the fraction: 45300 ms left shows "45s".
                    btnCode.setText("验证码(" + millisUntilFinished / 1000 + "s)");
                }

                @Override
                public void onFinish() {
                    btnCode.setEnabled(true);
                    btnCode.setText("获取验证码");
                }
            }.start();
        });
    }

    private void sure() {
        String phone = etPhone.getText().toString().trim();
        String pwd = etPwd.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong("手机号码不能为空");
        } else if (pwd.length() <= 5) {
            ToastUtils.showLong("请输入符合长度的密码");
        } else if (!pwd.equals(etPwdAgain.getText().toString())) {
            ToastUtils.showLong("两次输入的密码不相同");
        } else {
            // The code is sent trimmed, with no local check that it is non-empty; the server's
            // result decides.
            httpInterface.putPassword(phone, pwd, etCode.getText().toString().trim(), result -> {
                if ("0".equals(result)) {
                    // Leaving by back keeps the default RESULT_CANCELED, so a caller knows a reset
                    // succeeded only when it gets code 200.
                    setResult(200, new Intent().putExtra("username", phone).putExtra("password", pwd));
                    finish();
                } else {
                    ToastUtils.showLong("验证码错误");
                }
            });
        }
    }
}
