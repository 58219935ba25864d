/*
 * Quick login: searches for a gateway on the local network and, once one answers, logs in with the
 * default bind account. The search runs on entry and again from the retry button. Its result comes
 * back through onDiscoverGate, and the login outcome through the ResponseAuthEvent subscriber. The
 * subscriber closes the page on success and shows a failure message otherwise.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.norlario.smarthome.R;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.data.model.ResponseAuthEvent;
import com.norlario.smarthome.socket.PrepareDomainHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 快速登录：在局域网内发现网关后，以默认账号 Const.DEFAULT_BIND_USERNAME/DEFAULT_BIND_PASSWORD 经 App.startLogin 登录。
 * 登录成功后关闭；其下的 LoginOutActivity 同样收到 ResponseAuthEvent 并进入主界面
 */
public class ShakeActivity extends BaseActivity implements PrepareDomainHelper.NetCallBack {
    private TextView tvState;
    private PrepareDomainHelper mPrepareDomainHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shake;
    }

    @Override
    protected void initView() {
        tvState = findViewById(R.id.tv_state);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_retry).setOnClickListener(v -> discover());
        mPrepareDomainHelper = new PrepareDomainHelper(getApplicationContext());
        // The activity itself receives the search results, through onDiscoverGate.
        mPrepareDomainHelper.setCallBackListener(this);
    }

    @Override
    protected void getIntent(Intent intent) {

    }

    @Override
    protected void initData() {
        discover();
    }

    private void discover() {
        tvState.setText("正在搜索网关…");
        // Returns without waiting; the outcome arrives later in onDiscoverGate.
        mPrepareDomainHelper.udpDiscoverGate();
    }

    @Override
    public void onDiscoverGate(int state, String gate) {
        // Posted to the main thread so the views and the login call run there, whatever thread the
        // helper calls back on.
        runOnUiThread(() -> {
            // State 0 means a gateway was found; every other value is shown as no gateway on this
            // network.
            if (state == 0) {
                tvState.setText("发现网关，正在登录…");
                // Sets the gateway name that other screens display, falling back to 未设置别名 when no
                // alias is known. This happens before the login starts.
                Const.GATE_MAC_NAME = TextUtils.isEmpty(Const.SERVER_ALIAS) ? "未设置别名" : Const.SERVER_ALIAS;
                ((App) getApplication()).startLogin(Const.DEFAULT_BIND_USERNAME, Const.DEFAULT_BIND_PASSWORD);
            } else {
                tvState.setText("当前网络下未发现可用网关");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void responseAuth(ResponseAuthEvent event) {
        // Result 0 is success. On failure the page stays open, and retry starts a new search.
        if (event.getResult() == 0) {
            finish();
        } else {
            tvState.setText("登录失败");
        }
    }
}
