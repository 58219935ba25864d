/*
 * Logs a user in and chooses the gateway to work with. sureLogin asks the presenter for a token.
 * getTokenData stores the token and requests the account's gateways, and getGateWaysInfoData then
 * starts UDP discovery (none), logs in to the only gateway, or offers a choice (several). A
 * discovered gateway leads to a bind request whose success re-queries the gateway list.
 * App.startLogin's outcome arrives as a ResponseAuthEvent, which posts a "12" MessageEvent that
 * dismisses the loading dialog and either finishes or opens MainActivity. UiHandle shows the
 * gateway alerts, dismissing the loading dialog first.
 */
package com.norlario.smarthome.ui.activity.loginout;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlario.smarthome.R;
import com.norlario.smarthome.aop.SingleClick;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.mvp.Injection;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.baselibs.utils.ToastUtils;
import com.norlario.smarthome.data.model.MessageEvent;
import com.norlario.smarthome.data.model.ResponseAuthEvent;
import com.norlario.smarthome.socket.PrepareDomainHelper;
import com.norlario.smarthome.ui.activity.ModifyPwdActivity;
import com.norlario.smarthome.ui.activity.ShakeActivity;
import com.norlario.smarthome.ui.activity.main.MainActivity;
import com.norlario.smarthome.ui.activity.registerphone.RegisterActivity;
import com.norlario.smarthome.view.LoadingDialog;
import com.norlario.smarthome.view.alertview.AlertView;
import com.norlario.smarthome.view.alertview.OnItemClickListener;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginOutActivity extends BaseActivity implements LoginOutContract.View, PrepareDomainHelper.NetCallBack, OnItemClickListener {

    private LoginOutPresenter mPresenter;
    private App mApp;
    private String mUsername;
    private String mPassword;
    private LoadingDialog mLoadingDialog;
    private UiHandle mHandle;
    private AlertView gateDiscovery;
    private AlertView gateNotFind;
    private AlertView gateSelect;
    /**
     * Last gateway list received. UiHandle builds the action sheet from it and onItemClick indexes
     * into it, so positions stay aligned only while it is unchanged.
     */
    private JSONArray mJsonArray;
    private PrepareDomainHelper mPrepareDomainHelper;
    /**
     * Taken from the "isCheck" extra. After a successful login, true just finishes this screen;
     * false opens MainActivity.
     */
    private boolean isLogin;

    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.btn_sure)
    Button mBtnSure;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_out;
    }

    @Override
    protected void initView() {
        mApp = (App) getApplication();
        mPresenter = new LoginOutPresenter(this, Injection.provideData(getApplicationContext()));
        mLoadingDialog = new LoadingDialog(this);
        mHandle = new UiHandle(this);
        mPrepareDomainHelper = new PrepareDomainHelper(getApplicationContext());
        mPrepareDomainHelper.setCallBackListener(this);
        String username = getSharedPreferences("loginInfo", MODE_PRIVATE).getString("name", "");
        // A saved name equal to the eleven-zero string leaves the field empty; any other stored
        // value, including the "" default, is shown as is.
        if ("00000000000".equals(username)) {
            mEtName.setText("");
        } else {
            mEtName.setText(username);
        }
    }

    /**
     * Runs on a background thread. On result 0 it saves the gateway alias and name, then posts
     * "12" so the main-thread handler below ends the login; any other result ends the wait (App
     * shows the failure).
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void responseAuth(ResponseAuthEvent event) {
        if (event.getResult() == 0) {
            SharedPreferences.Editor editor = getSharedPreferences("loginInfo", MODE_PRIVATE).edit();
            editor.putString("serverAlias", Const.SERVER_ALIAS);
            editor.putString("macName", Const.GATE_MAC_NAME);
            editor.apply();
            MessageEvent messageEvent = new MessageEvent();
            messageEvent.setSend("12");
            EventBus.getDefault().post(messageEvent);
        } else {
            // The dialog belongs to the UI, and this subscriber runs off the main thread, hence
            // runOnUiThread.
            runOnUiThread(mLoadingDialog::dismiss);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Only "12" is handled here; other send values pass through without effect.
        switch (event.getSend()) {
            case "12":
                mLoadingDialog.dismiss();
                if (isLogin) {
                    finish();
                } else {
                    Intent intent = new Intent();
                    // With CLEAR_TOP plus SINGLE_TOP, an existing MainActivity in the task has the
                    // activities above it closed and receives this intent instead of a new
                    // instance being created.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setClass(LoginOutActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void initData() {
        initListener();
    }

    private void initListener() {
        mEtPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    sureLogin();
                }
                // Returning false leaves the action unconsumed, so the keyboard's own handling of
                // the done key still runs.
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The register and forgot-password screens both use request code 200, and either one's
        // returned username and password fill the fields; resultCode is not checked.
        if (requestCode == 200 && data != null) {
            mUsername = data.getStringExtra("username");
            mPassword = data.getStringExtra("password");
            mEtName.setText(mUsername);
            mEtPwd.setText(mPassword);
        }
    }

    @SingleClick
    @OnClick({R.id.btn_back, R.id.btn_sure, R.id.tv_sign_in, R.id.tv_fast_login, R.id.tv_forget_pwd, R.id.tv_treaty})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_sure:
                sureLogin();
                break;
            case R.id.tv_sign_in:
                startActivityForResult(RegisterActivity.class, 200);
                break;
            case R.id.tv_fast_login:
                startActivity(ShakeActivity.class);
                break;
            case R.id.tv_forget_pwd:
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                startActivityForResult(ModifyPwdActivity.class, bundle, 200);
                break;
            default:
                break;
        }
    }

    private void sureLogin() {
        // The name is checked before the password, so with both empty only the name toast appears;
        // the loading dialog is shown only when both are present.
        if (TextUtils.isEmpty(mEtName.getText().toString())) {
            ToastUtils.showLong(R.string.not_yet_input_username);
        } else if (TextUtils.isEmpty(mEtPwd.getText().toString())) {
            ToastUtils.showLong(R.string.not_yet_input_pwd);
        } else {
            mLoadingDialog.show();
            mPresenter.getToken(mEtName.getText().toString(), mEtPwd.getText().toString());
        }
    }

    @Override
    public void getTokenData(String tokenResult) {
        // "1" and "2" are the error replies. Anything else is parsed as a JSON object whose
        // missing token keys become "" through optString. A parse failure is only printed, and the
        // loading dialog stays open.
        if (tokenResult.equals("1")) {
            mLoadingDialog.dismiss();
            ToastUtils.showLong(R.string.account_pwd_error);
        } else if (tokenResult.equals("2")) {
            mLoadingDialog.dismiss();
            ToastUtils.showLong("未注册手机号");
        } else {
            try {
                JSONObject object = new JSONObject(tokenResult);
                Const.ACCESS_TOKEN = object.optString("access_token");
                Const.REFRESH_TOKEN = object.optString("refresh_token");
                SharedPreferences sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
                // Each token is saved through its own editor and apply, so the two writes are
                // applied separately.
                sp.edit().putString("accessToken", Const.ACCESS_TOKEN).apply();
                sp.edit().putString("refreshToken", Const.REFRESH_TOKEN).apply();
                if (!TextUtils.isEmpty(mEtName.getText().toString())) {
                    mPresenter.getGateWaysInfo(mEtName.getText().toString(), Const.ACCESS_TOKEN);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getGateWaysInfoData(String gateWaysResult) {
        try {
            mJsonArray = new JSONArray(gateWaysResult);
            // The branch depends on the gateway count. With 0, discovery runs and reports through
            // onDiscoverGate. With 1, an "inactive" role stops with a toast, and otherwise that
            // gateway is selected and login starts. With 2 or more, message 1000 shows the choice.
            if (mJsonArray.length() == 0) {
                mPrepareDomainHelper.udpDiscoverGate();
            } else if (mJsonArray.length() == 1) {
                if ("inactive".equals(mJsonArray.optJSONObject(0).optString("roleName"))) {
                    mLoadingDialog.dismiss();
                    ToastUtils.showLong("绑定成功，请联系管理员同意请求后重新登陆");
                    return;
                }
                Const.GATE_MAC = mJsonArray.optJSONObject(0).optString("zigbeeId");
                // A gatewayName that is empty or the literal text "null" is replaced by the
                // default alias; onItemClick and UiHandle apply the same rule.
                if (!TextUtils.isEmpty(mJsonArray.optJSONObject(0).optString("gatewayName"))
                        && !mJsonArray.optJSONObject(0).optString("gatewayName").equals("null")) {
                    Const.GATE_MAC_NAME = mJsonArray.optJSONObject(0).optString("gatewayName");
                } else {
                    Const.GATE_MAC_NAME = "未设置别名";
                }
                mApp.startLogin(mEtName.getText().toString(), mEtPwd.getText().toString());
            } else {
                mHandle.sendEmptyMessage(1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void postBindingData(String bindingResult) {
        // Only "1" re-queries the gateways, so the newly bound gateway passes through the count
        // logic in getGateWaysInfoData; any other value ends the wait with a failure toast.
        if (bindingResult.equals("1")) {
            mPresenter.getGateWaysInfo(mEtName.getText().toString(), Const.ACCESS_TOKEN);
            ToastUtils.showLong("绑定成功");
        } else {
            mLoadingDialog.dismiss();
            ToastUtils.showLong("绑定失败");
        }
    }

    @Override
    public void postGateWayStatusData(String message) {
        ToastUtils.showLong(message);
    }

    @Override
    protected void getIntent(Intent intent) {
        if (intent != null) {
            mUsername = intent.getStringExtra("name");
            mPassword = intent.getStringExtra("password");
            // The fields are filled only when both extras are non-empty, but isLogin is read
            // either way.
            if (!TextUtils.isEmpty(mUsername) && !TextUtils.isEmpty(mPassword)) {
                mEtName.setText(mUsername);
                mEtPwd.setText(mPassword);
            }
            isLogin = intent.getBooleanExtra("isCheck", false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.cancelHttp(this);
        }
    }

    @Override
    public void onDiscoverGate(int state, String gate) {
        // State 0 leads to the bind prompt (1001); any other state leads to the not-found notice
        // (1003).
        if (state == 0) {
            mHandle.sendEmptyMessage(1001);
        } else {
            mHandle.sendEmptyMessage(1003);
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // The alerts are told apart by identity. A click on gateNotFind matches neither branch and
        // does nothing.
        if (o == gateSelect) {
            // -1 is not a list index, so it returns before optJSONObject would yield null for that
            // position.
            if (position == -1) {
                return;
            }
            mLoadingDialog.show();
            if ("inactive".equals(mJsonArray.optJSONObject(position).optString("roleName"))) {
                mLoadingDialog.dismiss();
                ToastUtils.showLong("绑定成功，请联系管理员同意请求后重新登陆");
            } else {
                // Unlike the single-gateway path, a chosen gateway also has postGateWayStatus sent
                // before login starts.
                Const.GATE_MAC = mJsonArray.optJSONObject(position).optString("zigbeeId");
                if (!TextUtils.isEmpty(mJsonArray.optJSONObject(position).optString("gatewayName"))
                        && !mJsonArray.optJSONObject(position).optString("gatewayName").equals("null")) {
                    Const.GATE_MAC_NAME = mJsonArray.optJSONObject(position).optString("gatewayName");
                } else {
                    Const.GATE_MAC_NAME = "未设置别名";
                }
                mPresenter.postGateWayStatus("Bearer " + Const.ACCESS_TOKEN, Const.GATE_MAC);
                mApp.startLogin(mEtName.getText().toString(), mEtPwd.getText().toString());
            }
        } else if (o == gateDiscovery) {
            if (position == -1) {
                return;
            }
            mLoadingDialog.show();
            // The bind request uses whatever Const.GATE_MAC currently holds, and its reply comes
            // back through postBindingData.
            mPresenter.postBinding("Bearer " + Const.ACCESS_TOKEN, mEtName.getText().toString(), Const.GATE_MAC);
        }
    }

    private static class UiHandle extends Handler {
        private WeakReference<LoginOutActivity> mWeakReference;

        public UiHandle(LoginOutActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginOutActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            // Every message dismisses the loading dialog first, so any alert appears without it.
            activity.mLoadingDialog.dismiss();
            if (msg.what == 1000) {
                // nameList is parallel to mJsonArray, so the action-sheet item at position i maps
                // back to entry i in onItemClick.
                String[] nameList = new String[activity.mJsonArray.length()];
                for (int i = 0; i < activity.mJsonArray.length(); i++) {
                    if (!TextUtils.isEmpty(activity.mJsonArray.optJSONObject(i).optString("gatewayName"))
                            && !activity.mJsonArray.optJSONObject(i).optString("gatewayName").equals("null")) {
                        nameList[i] = activity.mJsonArray.optJSONObject(i).optString("gatewayName");
                    } else {
                        nameList[i] = "未设置别名";
                    }
                }
                // The activity is passed as the item listener, so the user's choice comes back to
                // onItemClick with this AlertView as its source.
                activity.gateSelect = new AlertView("请选择网关", null, "取消",
                        null, nameList, activity, AlertView.Style.ActionSheet, activity);
                activity.gateSelect.show();
            } else if (msg.what == 1001) {
                activity.gateDiscovery = new AlertView("首次激活", "当前网络下发现可用网关，立即绑定？", "取消",
                        new String[]{"确定"}, null, activity, AlertView.Style.Alert, activity);
                activity.gateDiscovery.show();
            } else if (msg.what == 1003) {
                activity.gateNotFind = new AlertView("首次激活", "当前网络下未发现可用网关，激活失败", null,
                        new String[]{"确定"}, null, activity, AlertView.Style.Alert, activity);
                activity.gateNotFind.show();
            }
        }
    }
}
