/*
 * Lists the user's gateways and shows a panel for a gateway found on the local network, from which
 * the user can bind it; listed gateways can be switched to, renamed or unbound. Binding,
 * switching, renaming and unbinding go through the presenter, and each result comes back in one of
 * the ...Data callbacks. A successful bind, a rename or the unbinding of a non-current gateway
 * calls getGateWaysInfo again. That rebuilds mList in place and then starts a UDP discovery.
 * Discovery results arrive in onDiscoverGate and are passed to UiHandle, which shows or hides the
 * local-gateway panel. The binding and isCurrentGate flags carry state from an action to the
 * callback that finishes it.
 */
package com.norlario.smarthome.ui.activity.smartmachine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlario.smarthome.R;
import com.norlario.smarthome.adapter.SmartMachineAdapter;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.mvp.Injection;
import com.norlario.smarthome.baselibs.utils.AppUtils;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.baselibs.utils.ListUtils;
import com.norlario.smarthome.baselibs.utils.ToastUtils;
import com.norlario.smarthome.data.model.GateWayInfo;
import com.norlario.smarthome.data.model.ResponseCancelEvent;
import com.norlario.smarthome.socket.PrepareDomainHelper;
import com.norlario.smarthome.ui.activity.GateManageActivity;
import com.norlario.smarthome.ui.activity.loginout.LoginOutActivity;
import com.norlario.smarthome.view.LoadingDialog;
import com.norlario.smarthome.view.alertview.AlertView;
import com.norlario.smarthome.view.alertview.OnItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主机列表
 */
public class SmartMachineActivity extends BaseActivity implements SmartMachineContract.View,
        PrepareDomainHelper.NetCallBack {
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_local_gate)
    LinearLayout mLinearLayout;
    @BindView(R.id.tv_gateway_content)
    TextView tvGatewayContent;
    @BindView(R.id.tv_binding)
    TextView tvBinding;
    @BindView(R.id.tv_wifi_content)
    TextView tvWifiContent;
    @BindView(R.id.tv_gateway_place_content)
    TextView tvGatewayPlaceContent;
    private SmartMachinePresenter mPresenter;
    private SmartMachineAdapter mAdapter;
    /**
     * The adapter is built over this same list object, so the list is cleared and refilled in
     * place and then notifyDataSetChanged is called; assigning a new list would leave the adapter
     * showing the old one.
     */
    private List<GateWayInfo> mList = new ArrayList<>();
    private PrepareDomainHelper mPrepareDomainHelper;
    private UiHandle mHandle;
    /**
     * Colon-separated discovery result; index 2 is used as the gateway id. With this default,
     * split(":")[2] gives "0" until a discovery succeeds.
     */
    private String mDiscoveryGate = "0:0:0:0";
    private App mApp;
    private LoadingDialog mLoadingDialog;
    /**
     * binding is set after a successful bind so the next list reload checks whether the new
     * gateway is still inactive. isCurrentGate records whether the gateway being unbound is
     * Const.GATE_MAC, so that deleteUserData knows to log out.
     */
    private boolean binding, isCurrentGate;
    private AlertView mChangeGateView, mUnBindView;
    private JSONArray mJsonArray;
    /**
     * Id of the last discovered gateway (third colon part), compared against zigbeeId after a
     * bind.
     */
    private String gate = "";
    private String mPassword, mLoginName;
    AlertView mAlertGateNameView;
    EditText mEtGateName;
    /**
     * zigbeeId of the gateway whose name dialog is open; the rename request is sent with this id
     * when the dialog is confirmed.
     */
    String mNameGate;
    InputMethodManager mInputMethodManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smart_machine;
    }

    @Override
    protected void initView() {
        // The Handler is created on the thread that runs initView, so UiHandle delivers its
        // messages on that thread's looper even when onDiscoverGate is called from elsewhere.
        mLoadingDialog = new LoadingDialog(this);
        mApp = (App) getApplication();
        mInputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        mPresenter = new SmartMachinePresenter(this, Injection.provideData(getApplicationContext()));
        mHandle = new UiHandle(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new SmartMachineAdapter(R.layout.item_smart_machine, mList);
        mAdapter.setEmptyView(AppUtils.getEmptyView(this, mRecyclerView));
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(mAdapter);
        mPrepareDomainHelper = new PrepareDomainHelper(getApplicationContext());
        mPrepareDomainHelper.setCallBackListener(this);
        mAdapter.setOnItemChildClickListener(onItemChildClickListener);
        mAdapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Only the row for the current gateway (Const.GATE_MAC) opens the management screen; taps on
     * other rows do nothing.
     */
    BaseQuickAdapter.OnItemClickListener onItemClickListener = (adapter, view, position) -> {
        GateWayInfo info = (GateWayInfo) adapter.getItem(position);
        if(Const.GATE_MAC.equals(info.getZigbeeId())){
            startActivity(GateManageActivity.class);
        }
    };

    BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = (adapter, view, position) -> {
        GateWayInfo info = (GateWayInfo) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.tv_change:
                changeGate(info);
                break;
            case R.id.tv_unbind:
                unBindGate(info);
                break;
            case R.id.iv_name_edit:
                mNameGate = info.getZigbeeId();
                mAlertGateNameView = new AlertView(getString(R.string.gate_name), null, getString(R.string.cancel), null,
                        new String[]{getString(R.string.sure)}, SmartMachineActivity.this, AlertView.Style.Alert, SmartMachineActivity.this.onGateNameClickListener);
                ViewGroup gateGroup = (ViewGroup) LayoutInflater.from(SmartMachineActivity.this).inflate(R.layout.alertext_form, null);
                mEtGateName = gateGroup.findViewById(R.id.etName);
                mEtGateName.setHint(R.string.input_gate_name);
                // When the soft keyboard is active and the field has focus, the dialog gets a 120
                // bottom margin so it sits above the keyboard; otherwise the margin is 0.
                mEtGateName.setOnFocusChangeListener((v, hasFocus) -> {
                    boolean isOpen = mInputMethodManager.isActive();
                    mAlertGateNameView.setMarginBottom(isOpen && hasFocus ? 120 : 0);
                });
                mAlertGateNameView.addExtView(gateGroup);
                mAlertGateNameView.show();
                break;
        }
    };
    /**
     * Position -1 is handled as the cancel button and any other position as confirm. An empty name
     * only shows a toast, and no request is sent.
     */
    OnItemClickListener onGateNameClickListener = (o, position) -> {
        if (o == mAlertGateNameView && position == -1) {
            mAlertGateNameView.dismiss();
        } else if (o == mAlertGateNameView && position != -1) {
            if (mEtGateName.getText().toString().isEmpty()) {
                ToastUtils.showLong(R.string.not_yet_add_gate_name);
            } else {
                mPresenter.putGateWayName("Bearer " + Const.ACCESS_TOKEN, mNameGate,
                        mEtGateName.getText().toString());
            }
        }
    };

    /**
     * 切换网关
     *
     * @param info item信息
     */
    final void changeGate(GateWayInfo info) {
        mChangeGateView = new AlertView("切换主机", "是否切换主机", getString(R.string.cancel), null,
                new String[]{getString(R.string.sure)}, this, AlertView.Style.Alert,
                (o, position) -> {
                    if (o == mChangeGateView && position == -1) {
                        mChangeGateView.dismiss();
                    } else if (o == mChangeGateView) {
                        // A gateway whose role is "inactive" cannot be switched to; the method
                        // returns before any local data is cleared.
                        if ("inactive".equals(info.getRoleName())) {
                            ToastUtils.showLong("已申请加入该网关,请联系管理员接受申请");
                            return;
                        }
                        // Local data is cleared and the session is logged out before
                        // Const.GATE_MAC is replaced. The status request then goes out for the new
                        // gateway id.
                        AppUtils.clearDataBase();
                        SharedPreferences.Editor editor = getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit();
                        // gatewayName is filled by optString, which gives the text "null" for a
                        // JSON null, so that text is replaced by a default alias.
                        editor.putString("macName", info.getGatewayName().equals("null") ? "未设置别名" : info.getGatewayName());
                        editor.apply();
                        mApp.logOut();
                        Const.GATE_MAC = info.getZigbeeId();
                        mPresenter.postGateWayStatus("Bearer " + Const.ACCESS_TOKEN, Const.GATE_MAC);
                    }
                });
        mChangeGateView.show();
    }

    /**
     * 删除绑定
     */
    final void unBindGate(GateWayInfo info) {
        mUnBindView = new AlertView("解除绑定", "是否解除绑定", getString(R.string.cancel), null,
                new String[]{getString(R.string.sure)}, this, AlertView.Style.Alert,
                (o, position) -> {
                    if (o == mUnBindView && position == -1) {
                        mUnBindView.dismiss();
                    } else if (o == mUnBindView) {
                        // Both branches send the same request; the only difference is
                        // isCurrentGate, which deleteUserData reads later to choose between
                        // logging out and reloading the list.
                        if (info.getZigbeeId().equals(Const.GATE_MAC)) {
                            isCurrentGate = true;
                            mPresenter.deleteUser("Bearer " + Const.ACCESS_TOKEN,
                                    Const.GATE_MAC, mLoginName);
                        } else {
                            isCurrentGate = false;
                            mPresenter.deleteUser("Bearer " + Const.ACCESS_TOKEN,
                                    info.getZigbeeId(), mLoginName);
                        }
                    }
                });
        mUnBindView.show();
    }

    /**
     * Called on the main thread when a ResponseCancelEvent is posted while this activity is
     * registered. A result of 0 logs in again with the stored credentials.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void responseCancel(ResponseCancelEvent event) {
        if (event.getResult() == 0) {
            mApp.startLogin(mLoginName, mPassword);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        // The dialog cannot be cancelled, so it stays up until getGateWaysInfoData or UiHandle
        // dismisses it.
        mLoadingDialog.show();
        mLoadingDialog.setCancelable(false);
        SharedPreferences sharedPreferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // Credentials come from the "loginInfo" preferences and default to "" when missing; these
        // values are reused for every later request and re-login.
        mLoginName = sharedPreferences.getString("name", "");
        mPassword = sharedPreferences.getString("password", "");
        mPresenter.getGateWaysInfo(mLoginName, Const.ACCESS_TOKEN);
    }

    @Override
    protected void getIntent(Intent intent) {

    }

    @OnClick({R.id.iv_back, R.id.tv_binding})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_binding:
                // Sends the third colon part of the last discovery; with the default "0:0:0:0"
                // this is "0". The string needs at least three parts, otherwise split(":")[2]
                // throws.
                mPresenter.postBinding("Bearer " + Const.ACCESS_TOKEN, mLoginName,
                        mDiscoveryGate.split(":")[2]);
                break;
            default:
                break;
        }
    }

    @Override
    public void getGateWaysInfoData(String result) {
        try {
            mJsonArray = new JSONArray(result);
            // After a bind, if the newly bound gateway (gate) is listed with role "inactive", the
            // user is logged out and sent to the login screen. In that case the list is not
            // refreshed and discovery is not restarted.
            if (binding && mJsonArray.length() > 0) {
                for (int i = 0; i < mJsonArray.length(); i++) {
                    if ("inactive".equals(mJsonArray.optJSONObject(i).optString("roleName")) &&
                            gate.equals(mJsonArray.optJSONObject(i).optString("zigbeeId"))) {
                        ToastUtils.showLong("绑定成功，请联系管理员同意请求后重新登陆");
                        if (EventBus.getDefault().isRegistered(SmartMachineActivity.this)) {
                            EventBus.getDefault().unregister(SmartMachineActivity.this);
                        }
                        AppUtils.clearDataBase();
                        mApp.logOut();
                        Intent intent = new Intent();
                        // CLEAR_TOP with SINGLE_TOP brings an existing LoginOutActivity to the
                        // front and removes the activities above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.setClass(this, LoginOutActivity.class);
                        startActivity(intent);
                        return;
                    }
                }
            }
            // An empty array keeps the previous entries in mList; only a non-empty array replaces
            // them.
            if (mJsonArray.length() > 0) {
                mList.clear();
                for (int i = 0; i < mJsonArray.length(); i++) {
                    JSONObject object = mJsonArray.optJSONObject(i);
                    GateWayInfo info = new GateWayInfo();
                    info.setGatewayName(object.optString("gatewayName"));
                    info.setRoleName(object.optString("roleName"));
                    info.setZigbeeId(object.optString("zigbeeId"));
                    mList.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after a parse error as well, so the dialog is dismissed and discovery still
        // starts. Each list load therefore ends with a new UDP discovery, whose result arrives in
        // onDiscoverGate.
        mLoadingDialog.dismiss();
        mAdapter.notifyDataSetChanged();
        mPrepareDomainHelper.udpDiscoverGate(false);
    }

    @Override
    public void postBindingData(String result) {
        // Only the exact reply "1" counts as success. On success the list is reloaded and the bind
        // button is disabled; binding is set so the reload can detect a pending approval.
        if (result.equals("1")) {
            mPresenter.getGateWaysInfo(mLoginName, Const.ACCESS_TOKEN);
            tvBinding.setText("已绑定");
            tvBinding.setEnabled(false);
            binding = true;
            ToastUtils.showLong("绑定成功");
        } else {
            ToastUtils.showLong("绑定失败");
        }
    }

    @Override
    public void putGateWayNameData(String result) {
        if ("1".equals(result)) {
            mPresenter.getGateWaysInfo(mLoginName, Const.ACCESS_TOKEN);
            ToastUtils.showLong("修改成功");
        } else {
            ToastUtils.showLong("修改失败");
        }
    }

    @Override
    public void deleteUserData(String result) {
        if ("1".equals(result)) {
            // Unbinding the current gateway ends the session: it unregisters from EventBus, clears
            // local data, broadcasts "receiver_smart_machine_finish", opens the login screen and
            // finishes this activity. Unbinding any other gateway only reloads the list.
            if (isCurrentGate) {
                if (EventBus.getDefault().isRegistered(SmartMachineActivity.this)) {
                    EventBus.getDefault().unregister(SmartMachineActivity.this);
                }
                AppUtils.clearDataBase();
                mApp.logOut();
                sendBroadcast(new Intent("receiver_smart_machine_finish"));
                Intent intent = new Intent();
                intent.setClass(SmartMachineActivity.this, LoginOutActivity.class);
                startActivity(intent);
                finish();
            } else {
                mPresenter.getGateWaysInfo(mLoginName, Const.ACCESS_TOKEN);
            }
        } else {
            ToastUtils.showLong("解除绑定失败");
        }
    }

    @Override
    public void postGateWayStatusData(String result) {
        ToastUtils.showLong(result);
    }

    @Override
    public void onDiscoverGate(int resCode, String discoveryGate) {
        Log.w("gz", "resCode = " + resCode + "------description = " + discoveryGate);
        if (resCode == 0) {
            mDiscoveryGate = discoveryGate;
            gate = mDiscoveryGate.split(":")[2];
            mHandle.sendEmptyMessage(0);
        } else {
            mHandle.sendEmptyMessage(1);
        }
    }

    /**
     * Static, holding only a weak reference, so pending messages do not keep a destroyed activity
     * alive; a collected activity makes the message a no-op.
     */
    private static class UiHandle extends Handler {
        private WeakReference<SmartMachineActivity> mWeakReference;

        public UiHandle(SmartMachineActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SmartMachineActivity activity = mWeakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // A 90 dp bottom margin leaves room below the list for the local-gateway
                        // panel that becomes visible further down.
                        params1.bottomMargin = AppUtils.dpToPx(activity, 90);
                        activity.mRecyclerView.setLayoutParams(params1);
                        activity.tvGatewayContent.setText(AppUtils.stringFormat(activity.mDiscoveryGate.split(":")[2], 4));
                        String[] wifiInfo = AppUtils.getWifiInfo(activity);
                        // Removes every double-quote character from the first wifiInfo entry
                        // before showing it.
                        activity.tvWifiContent.setText(wifiInfo[0].replaceAll(("\\\""), ""));
                        activity.tvGatewayPlaceContent.setText(AppUtils.stringFormat(wifiInfo[1], 5));
                        // If the discovered id is already in mList (checked by ListUtils), the
                        // button is shown in the bound, disabled style; otherwise it is enabled so
                        // onViewClicked can bind it.
                        if (ListUtils.INSTANCE.anyGateWayInfo(activity.mDiscoveryGate.split(":")[2], activity.mList)) {
                            activity.tvBinding.setText("已绑定");
                            activity.tvBinding.setTextColor(activity.getResources().getColor(R.color.gray_text));
                            activity.tvBinding.setBackgroundResource(R.drawable.shape_gateway_on_binding);
                            activity.tvBinding.setEnabled(false);
                        } else {
                            activity.tvBinding.setText("立即绑定");
                            activity.tvBinding.setTextColor(activity.getResources().getColor(R.color.white_text));
                            activity.tvBinding.setBackgroundResource(R.drawable.shape_gateway_binding);
                            activity.tvBinding.setEnabled(true);
                        }
                        activity.mAdapter.notifyDataSetChanged();
                        activity.mLoadingDialog.dismiss();
                        activity.mLinearLayout.setVisibility(View.VISIBLE);
                        // Slides the panel from one full own height below its position up to rest,
                        // over 500 ms.
                        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                        translateAnimation.setDuration(500);
                        activity.mLinearLayout.startAnimation(translateAnimation);
                        break;
                    case 1:
                        // The null checks let this case do nothing if the view fields have already
                        // been cleared.
                        if (activity.mLinearLayout != null && activity.mRecyclerView != null) {
                            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params2.bottomMargin = AppUtils.dpToPx(activity, 0);
                            activity.mRecyclerView.setLayoutParams(params2);
                            activity.mLinearLayout.setVisibility(View.GONE);
                            activity.mLoadingDialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pending discovery messages are removed before super.onDestroy, so UiHandle does not run
        // against a destroyed activity; pending HTTP calls are then cancelled through the
        // presenter.
        mHandle.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.cancelHttp(this);
        }
    }
}
