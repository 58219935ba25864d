/*
 * Base class for the app's activities. onCreate inflates the layout from getLayoutId, binds views
 * with ButterKnife, registers with EventBus and then calls the subclass hooks; onDestroy undoes
 * the registration and the binding. The startActivity helpers build an explicit Intent and add a
 * Bundle's extras only when one is given.
 */
package com.norlario.smarthome.baselibs.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 类描述：Activity 基类。布局、ButterKnife 绑定、EventBus 注册，依次调用 initView、getIntent、initData
 */
public abstract class BaseActivity extends AppCompatActivity {
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        try {
            // EventBus throws EventBusException for a class with no @Subscribe methods, so such
            // activities simply stay unregistered.
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // 没有 @Subscribe 方法的页面不接收事件
        }
        // Views are bound before getIntent reads the extras, and initData runs last so it can rely
        // on both.
        initView();
        getIntent(getIntent());
        initData();
    }

    @Override
    protected void onDestroy() {
        // The check skips activities whose registration failed in onCreate.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        unbinder.unbind();
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void getIntent(Intent intent);

    protected abstract void initData();

    protected void slideBackSuccess() {
        finish();
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        startActivity(intentOf(clz, bundle));
    }

    public void startActivityForResult(Class<?> clz, int requestCode) {
        startActivityForResult(clz, null, requestCode);
    }

    public void startActivityForResult(Class<?> clz, Bundle bundle, int requestCode) {
        startActivityForResult(intentOf(clz, bundle), requestCode);
    }

    private Intent intentOf(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) intent.putExtras(bundle);
        return intent;
    }
}
