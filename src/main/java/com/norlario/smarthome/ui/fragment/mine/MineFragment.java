/*
 * Drives the account page: it shows the login state, restores a saved login and sends menu taps to
 * other screens. initData reads the loginInfo preferences; when a stored account with a password
 * exists, it loads the saved port, gateway MAC and tokens into Const and starts the login through
 * App. The header is redrawn in onResume and again when a ResponseAuthEvent or ResponseCancelEvent
 * arrives on the main thread. The monitor entry sends a userInfo table query. Its reply either
 * opens account creation or passes the stored account to startYs, which opens the camera list and
 * sets the EZOpenSDK access token on a background thread.
 */
package com.norlario.smarthome.ui.fragment.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlario.smarthome.R;
import com.norlario.smarthome.aop.CheckLogin;
import com.norlario.smarthome.aop.SingleClick;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.base.BaseFragment;
import com.norlario.smarthome.baselibs.utils.AppUtils;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.baselibs.utils.ToastUtils;
import com.norlario.smarthome.data.model.RequestTableEvent;
import com.norlario.smarthome.data.model.ResponseAuthEvent;
import com.norlario.smarthome.data.model.ResponseCancelEvent;
import com.norlario.smarthome.ui.activity.DeviceLinkActivity;
import com.norlario.smarthome.ui.activity.HelpFeedBackActivity;
import com.norlario.smarthome.ui.activity.MineInformationActivity;
import com.norlario.smarthome.ui.activity.MineSettingActivity;
import com.norlario.smarthome.ui.activity.TodayTimingTaskActivity;
import com.norlario.smarthome.ui.activity.YSAccountCreateActivity;
import com.norlario.smarthome.ui.activity.loginout.LoginOutActivity;
import com.norlario.smarthome.ui.activity.usermanage.UserManageActivity;
import com.norlario.smarthome.videogo.hikvision.TokenControllerTest;
import com.norlario.smarthome.videogo.ui.cameralist.EZCameraListActivity;
import com.norlario.smarthome.zigbeegate.RequestTable;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZAccessToken;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 *
 */
public class MineFragment extends BaseFragment {

    /**
     * Set in initView; the login checks, event handlers and requests below all go through it.
     */
    private App mApp;

    @BindView(R.id.root)
    FrameLayout mRoot;
    @BindView(R.id.id_header_face)
    ImageView mIvHead;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_zigbee)
    TextView mTvZigBee;
    @BindView(R.id.lay_out)
    TextView mLayout;
    @BindView(R.id.bg_head)
    ImageView mBgHead;

    public static MineFragment getInstance() {
        MineFragment fragment = new MineFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        this.mApp = (App) getActivity().getApplication();
    }

    @Override
    protected void initListener() {
        mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mApp.isLogin()) {
                    startActivity(MineInformationActivity.class);
                } else {
                    startActivity(LoginOutActivity.class);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The loginInfo preferences hold the name, password, port, mac, tokens and host names read
        // in this class; responseCancel blanks the password here.
        SharedPreferences sp = getBaseActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String account = sp.getString("name", "");
        String password = sp.getString("password", "");
        // The all-zeros account, which onResume labels as the internal-network user, is never
        // logged in automatically. Neither is any account with an empty password, the state
        // responseCancel leaves behind.
        if (!account.equals("00000000000") && !TextUtils.isEmpty(password)) {
            // Const is filled before startLogin is called; a missing key gives 0 for the port and
            // an empty string for the others.
            Const.PORT = sp.getInt("port", 0);
            Const.GATE_MAC = sp.getString("mac", "");
            Const.ACCESS_TOKEN = sp.getString("accessToken", "");
            Const.REFRESH_TOKEN = sp.getString("refreshToken", "");
            mApp.startLogin(account, password);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        super.onResume();
        // The internal-network account shows the serverAlias preference as its host. Every other
        // account shows its formatted login name and the macName preference. Either way, the
        // logout entry becomes visible.
        if (mApp.isLogin()) {
            if (mApp.loginName().equalsIgnoreCase("00000000000")) {
                mTvName.setText("内网用户");
                mTvZigBee.setText("当前主机：" + getBaseActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("serverAlias", ""));
                mIvHead.setImageResource(R.mipmap.ic_header_login);

            } else {
                mTvName.setText(AppUtils.stringFormat(mApp.loginName(), 3));
                mTvZigBee.setText("当前主机：" + getBaseActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("macName", ""));
                mIvHead.setImageResource(R.mipmap.ic_header_login);

            }
            mLayout.setVisibility(View.VISIBLE);
        } else {
            mTvName.setText("请登录");
            mTvZigBee.setText("");
            mIvHead.setImageResource(R.mipmap.ic_header_logout);
            mLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void responseAuth(ResponseAuthEvent event) {
        // Only a result of 0 redraws the header, the same way onResume does; any other result
        // leaves it unchanged.
        if (event.getResult() == 0) {
            if (mApp.loginName().equalsIgnoreCase("00000000000")) {
                mTvName.setText("内网用户");
                mTvZigBee.setText("当前主机：" + getBaseActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("serverAlias", ""));
                mIvHead.setImageResource(R.mipmap.ic_header_login);

            } else {
                mTvName.setText(AppUtils.stringFormat(mApp.loginName(), 3));
                mTvZigBee.setText("当前主机：" + getBaseActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("macName", ""));
                mIvHead.setImageResource(R.mipmap.ic_header_login);

            }
            mLayout.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void responseCancel(ResponseCancelEvent event) {
        // On a result of 0 the saved password is blanked, so the next initData skips the automatic
        // login, and the header returns to its signed-out state.
        if (event.getResult() == 0) {
            SharedPreferences.Editor edit = getBaseActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit();
            edit.putString("password", "");
            edit.apply();
            mTvName.setText("请登录");
            mTvZigBee.setText("");
            mIvHead.setImageResource(R.mipmap.ic_header_logout);
            mLayout.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestTableResponse(RequestTableEvent event) {
        // Failed replies and other query types are ignored here; SceneSelectFragment subscribes to
        // the same event type and acts only on sceneAll.
        if (!"0".equals(event.getResult())) {
            return;
        }
        if (!"userInfo".equals(event.getData().optString("queryInfo"))) {
            return;
        }
        final JSONArray jsonArray = event.getData().optJSONArray("value");
        // With no value array, or an empty one, the account-creation screen opens. Otherwise the
        // account of the first entry goes to startYs.
        if (jsonArray == null || jsonArray.length() == 0) {
            startActivity(YSAccountCreateActivity.class);
        } else {
            startYs((jsonArray.optJSONObject(0).optString("account")));
        }
    }


    @CheckLogin
    @SingleClick
    @OnClick({R.id.lay_family_member, R.id.lay_link, R.id.lay_timing, R.id.lay_help, R.id.lay_out, R.id.lay_setting, R.id.lay_monitor})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_link:
                startActivity(DeviceLinkActivity.class);
                break;
            case R.id.lay_timing:
                startActivity(TodayTimingTaskActivity.class);
                break;
            case R.id.lay_help:
                startActivity(HelpFeedBackActivity.class);
                break;
            case R.id.lay_out:
                // Logging out clears the database and the App login before the login screen opens;
                // when already logged out, only a toast is shown.
                if (mApp.isLogin()) {
                    AppUtils.clearDataBase();
                    mApp.logOut();
                    startActivity(LoginOutActivity.class);
                } else {
                    ToastUtils.showLong("还未登陆");
                }
                break;
            case R.id.lay_setting:
                startActivity(MineSettingActivity.class);
                break;

            case R.id.lay_family_member:
                // Internal-network logins get a toast instead of the user management screen.
                if (mApp.isInternalNet()) {
                    ToastUtils.showLong("内网登陆无法查看");
                } else {
                    startActivity(UserManageActivity.class);
                }
                break;
            case R.id.lay_monitor:
                // The reply to this userInfo query is handled in requestTableResponse, which
                // decides between account creation and startYs.
                JSONObject object = new JSONObject();
                try {
                    object.put("type", "4");
                    mApp.sendRequest(new RequestTable(Const.CLIENT_SESSION, Const.CLIENT_ID, "userInfo", object.toString()).getByte());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Opens the camera list at once, then works out the SDK access token for the given account on
     * a new thread, off the main thread.
     */
    private void startYs(String phone) {
        startActivity(EZCameraListActivity.class);
        new Thread(() -> {
            EZOpenSDK instance = EZOpenSDK.getInstance();
            if (instance == null) {
                ToastUtils.showLong("参数出错，请重试");
                return;
            }

            TokenControllerTest t = new TokenControllerTest();
            // Three cases follow. With no cached token, a fetched token is set. With a cached
            // token that differs from the fetched one, the fetched token is set. With the same
            // token, its expiry is checked and the token is refetched only if it has expired.
            EZAccessToken ezAccessToken = instance.getEZAccessToken();
            if (ezAccessToken != null) {
                // Each token reply is read as result, then data, then accessToken; a missing key
                // throws and lands in the catch below.
                String token = t.getAccessToken(phone);
                try {
                    JSONObject jsonObject = new JSONObject(token);
                    JSONObject responseObject = jsonObject.getJSONObject("result");
                    JSONObject tokenObject = responseObject.getJSONObject("data");
                    String accessToken = tokenObject.getString("accessToken");
                    if (accessToken.equals(ezAccessToken.getAccessToken())) {
                        // 同一令牌时检查是否过期，过期则重新获取
                        String s = t.getAccessTokenInfo(instance.getEZAccessToken().getAccessToken());
                        JSONObject jsonObject1 = new JSONObject(s);
                        JSONObject resultObject = jsonObject1.getJSONObject("result");
                        JSONObject tokenObject1 = resultObject.getJSONObject("data");
                        long time = tokenObject1.getLong("expireTime");
                        // Milliseconds become whole seconds to match expireTime: a clock of 90500
                        // ms gives 90, so an expireTime of 89 triggers a refresh and 90 does not.
                        long l = System.currentTimeMillis() / 1000 ;
                        if (l > time) {
                            String tk = t.getAccessToken(phone);
                            JSONObject object = new JSONObject(tk);
                            JSONObject resultObj = object.getJSONObject("result");
                            JSONObject tokenObj = resultObj.getJSONObject("data");
                            String accessToken1 = tokenObj.getString("accessToken");
                            instance.setAccessToken(accessToken1);
                        }
                    } else {
                        instance.setAccessToken(accessToken);
                    }
                } catch (Exception e) {
                    // Any failure to fetch or parse is printed and leaves the SDK token unchanged.
                    e.printStackTrace();
                }
            } else {
                String token = t.getAccessToken(phone);
                try {
                    JSONObject jsonObject = new JSONObject(token);
                    JSONObject responseObject = jsonObject.getJSONObject("result");
                    JSONObject tokenObject = responseObject.getJSONObject("data");
                    String accessToken = tokenObject.getString("accessToken");
                    instance.setAccessToken(accessToken);
                } catch (Exception e) {
                    // In the no-cached-token path, a failure returns without setting any token.
                    return;
                }

            }

        }).start();

    }

}
