/*
 * Settings menu with three entries, each opening its own screen, plus a back button. It also
 * listens for the receiver_smart_machine_finish broadcast and closes itself when the broadcast
 * arrives. The receiver is registered while the views are set up and stays registered until
 * onDestroy.
 */
package com.norlario.smarthome.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.ui.activity.smartmachine.SmartMachineActivity;

/**
 * 设置：我的网关、设备管理、系统设置。解绑当前网关后 SmartMachineActivity 广播
 * receiver_smart_machine_finish，本页随之关闭。
 */
public class MineSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Any intent matching the filter closes the page; the intent's contents are ignored.
     */
    private final BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_setting;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.lay_smart_machine).setOnClickListener(this);
        findViewById(R.id.lay_device_manage).setOnClickListener(this);
        findViewById(R.id.lay_system_manage).setOnClickListener(this);
        // Registered here and removed in onDestroy. The two calls must stay paired, since
        // unregistering a receiver that was never registered throws.
        registerReceiver(mFinishReceiver, new IntentFilter("receiver_smart_machine_finish"));
    }

    @Override
    protected void getIntent(Intent intent) {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_smart_machine:
                startActivity(SmartMachineActivity.class);
                break;
            case R.id.lay_device_manage:
                startActivity(DeviceManageActivity.class);
                break;
            case R.id.lay_system_manage:
                startActivity(SystemManageActivity.class);
                break;
            // Of the four views given this listener, only iv_back reaches this case, so the
            // default case is the back action.
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mFinishReceiver);
        super.onDestroy();
    }
}
