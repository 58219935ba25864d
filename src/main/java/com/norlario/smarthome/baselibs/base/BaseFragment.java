/*
 * Base class for the app's fragments. Views are inflated and bound in onCreateView. EventBus
 * registration happens in onViewCreated, and only for subclasses whose useEventBus returns true;
 * the subclass hooks run after it. Binding ends with the view in onDestroyView, while EventBus
 * registration lasts until onDestroy.
 */
package com.norlario.smarthome.baselibs.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 类描述：Fragment 基类。布局、ButterKnife 绑定，useEventBus 为 true 时注册 EventBus，依次调用 initView、initData、initListener
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment's view can be created again for the same instance, for example on return from
        // the back stack. isRegistered prevents a second register, which EventBus rejects.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();
    }

    @Override
    public void onDestroyView() {
        // The bound views belong to the view being destroyed, so unbinding here releases them
        // while the fragment itself lives on.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected boolean useEventBus() {
        return false;
    }

    public BaseActivity getBaseActivity() {
        // Throws ClassCastException when the host activity does not extend BaseActivity.
        return (BaseActivity) getActivity();
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        startActivity(intentOf(clz, bundle));
    }

    public void startActivityForResult(Class<?> clz, Bundle bundle, int requestCode) {
        startActivityForResult(intentOf(clz, bundle), requestCode);
    }

    private Intent intentOf(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clz);
        if (bundle != null) intent.putExtras(bundle);
        return intent;
    }
}
