/*
 * Lists the cameras of the account, each with its name and online state. load runs on every resume
 * and polls once a second on the main thread until the SDK has an access token. It then fetches
 * the list on a worker thread and swaps it into the adapter on the UI thread. onPause cancels any
 * pending poll.
 */
package com.norlario.smarthome.videogo.ui.cameralist;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.utils.ToastUtils;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.List;

/**
 * 摄像头列表：萤石账号下的摄像头。令牌由打开本页的页面设置到 SDK（可能在本页打开之后），
 * 所以每次 onResume 时读取列表，SDK 还没有令牌时每秒再看一次。
 */
public class EZCameraListActivity extends BaseActivity {
    /**
     * Created on the main thread with the activity, so the delayed polls run on the main thread.
     */
    private final Handler handler = new Handler();
    /**
     * A single stored Runnable, so removeCallbacks in onPause matches what postDelayed queued.
     */
    private final Runnable load = this::load;
    private BaseQuickAdapter<EZDeviceInfo, BaseViewHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ez_camera_list;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<EZDeviceInfo, BaseViewHolder>(R.layout.item_camera) {
            @Override
            protected void convert(BaseViewHolder helper, EZDeviceInfo item) {
                // Status 1 shows 在线 (online); any other value shows 离线 (offline).
                helper.setText(R.id.tv_name, item.getDeviceName()).setText(R.id.tv_status, item.getStatus() == 1 ? "在线" : "离线");
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void getIntent(Intent intent) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    @Override
    protected void onPause() {
        // Stops the token poll while the page is hidden. A fetch already running on its thread
        // continues and still updates the adapter.
        handler.removeCallbacks(load);
        super.onPause();
    }

    private void load() {
        if (EZOpenSDK.getInstance().getEZAccessToken() == null) {
            handler.postDelayed(load, 1000);
            return;
        }
        new Thread(() -> {
            try {
                // Page 0 with a page size of 50, so at most the first 50 cameras are shown.
                List<EZDeviceInfo> cameras = EZOpenSDK.getInstance().getDeviceList(0, 50);
                // The adapter is changed only on the UI thread, and its data is replaced rather
                // than appended to.
                runOnUiThread(() -> {
                    adapter.getData().clear();
                    adapter.getData().addAll(cameras);
                    adapter.notifyDataSetChanged();
                });
            } catch (Exception e) {
                // On failure the list keeps its previous content.
                ToastUtils.showLong("获取摄像头列表失败");
            }
        }).start();
    }
}
