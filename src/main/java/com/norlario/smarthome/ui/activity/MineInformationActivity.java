/*
 * Shows the signed-in account name and the current gateway. Both are read once while the view is
 * set up and are not refreshed afterwards.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.utils.Const;

/**
 * 个人信息：登录的账号与当前网关
 */
public class MineInformationActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_information;
    }

    @Override
    protected void initView() {
        // The name comes from the loginInfo preferences and is blank if none was saved. The
        // gateway line is the alias, two spaces, then the MAC: alias Home and MAC AB give "Home
        // AB".
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_name)).setText(getSharedPreferences("loginInfo", MODE_PRIVATE).getString("name", ""));
        ((TextView) findViewById(R.id.tv_gateway)).setText(Const.GATE_MAC_NAME + "  " + Const.GATE_MAC);
    }

    @Override
    protected void getIntent(Intent intent) {

    }

    @Override
    protected void initData() {

    }
}
