/*
 * Sets or changes a lock password. The "type" extra, "0" or "1", picks the title text, and both
 * types send the same request. On confirm, the two entries are checked for length and equality,
 * then command 2484 is sent. A success reply closes the screen, while a failure reply hides the
 * loading dialog and shows an error toast.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlario.smarthome.R;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.baselibs.utils.ToastUtils;
import com.norlario.smarthome.data.model.RequestSendEvent;
import com.norlario.smarthome.view.LoadingDialog;
import com.norlario.smarthome.zigbeegate.RequestSend;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class ElectronicLockPwdActivity extends BaseActivity {

    @BindView(R.id.et_new_pwd)
    EditText mEtNewPwd;
    @BindView(R.id.et_again_sure)
    EditText mEtAgainSure;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_sure)
    TextView mTvSure;
    private App mApp;
    private String mDeviceId;
    private LoadingDialog mLoadingDialog;
    private String mType;

    @Override
    protected void getIntent(@NotNull Intent intent) {
        // This writes to mTvTitle and mTvSure, so the views must already be bound when getIntent
        // runs. Any other type leaves the layout's default texts.
        mType = intent.getStringExtra("type");
        mDeviceId = intent.getStringExtra("deviceId");
        if ("0".equals(mType)) {
            mTvTitle.setText(R.string.set_pwd);
            mTvSure.setText(R.string.sure);
        } else if ("1".equals(mType)) {
            mTvTitle.setText(R.string.modify_pwd);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_electronic_lock_pwd;
    }

    @Override
    protected void initView() {
        mApp = (App) getApplication();
        mLoadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void initData() {
    }

    /**
     * Only 2484 replies are acted on; success hides the loading dialog and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestSendResponse(RequestSendEvent requestSendEvent) {
        if ("0".equals(requestSendEvent.getResult())) {
            String cmd = requestSendEvent.getData().optString("cmd");
            if ("2484".equals(cmd)) {
                mLoadingDialog.dismiss();
                finish();
            }
        } else if ("2484".equals(requestSendEvent.getData().optString("cmd"))) {
            mLoadingDialog.dismiss();
            ToastUtils.showLong("设置失败");
        }
    }

    @OnClick({R.id.iv_back, R.id.lay_sure_modify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.lay_sure_modify:
                String newPwd = mEtNewPwd.getText().toString();
                String againSurePwd = mEtAgainSure.getText().toString();
                // Passwords of five characters or fewer are rejected, so "abcde" fails and
                // "abcdef" passes; equality with the confirmation is checked only after that.
                if (TextUtils.isEmpty(newPwd) || newPwd.length() <= 5) {
                    ToastUtils.showLong("请输入符合长度的密码");
                } else {
                    if (!newPwd.equals(againSurePwd)) {
                        ToastUtils.showLong("两次输入的密码不相同");
                    } else {
                        changePassword();
                    }
                }
                break;
        }
    }

    /**
     * Sends the confirmation field untrimmed, which at this point equals the new password. The
     * loading dialog stays up until a 2484 reply arrives.
     */
    public void changePassword() {
        mLoadingDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", mDeviceId);
        map.put("deviceType", "6");
        map.put("password", mEtAgainSure.getText().toString());
        mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2484", "0",
                new JSONObject(map).toString()).getByte());
    }
}
