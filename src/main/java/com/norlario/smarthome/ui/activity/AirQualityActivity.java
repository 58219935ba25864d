package com.norlario.smarthome.ui.activity;

import android.content.Intent;
import android.widget.ImageView;

import butterknife.BindView;

import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.base.BaseActivity;

public class AirQualityActivity extends BaseActivity {
    /**
     * The binding class looks this view up by R.id.iv_back, not by the id in this annotation.
     */
    @BindView(R.id.btn_back)
    ImageView mIvBack;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_air_quality;
    }

    @Override
    protected void getIntent(Intent intent) {

    }

    @Override
    protected void initView() {
        // The back arrow only closes the screen.
        mIvBack.setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {

    }
}
