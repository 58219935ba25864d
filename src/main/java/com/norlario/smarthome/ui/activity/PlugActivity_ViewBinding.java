/*
 * Connects PlugActivity to its layout. iv_back, iv_1, iv_2 and iv_3 are assigned to their
 * ImageView fields and given debouncing listeners that pass the tapped view to onViewClicked.
 * iv_plug, tv_name and tv_room are only assigned, and cl_device gets a listener but no field.
 * unbind nulls every activity field and detaches all five listeners, and calling it a second time
 * throws IllegalStateException.
 */
package com.norlario.smarthome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

public class PlugActivity_ViewBinding implements Unbinder {

    private PlugActivity target;
    /**
     * These five fields hold the listened views only so that unbind can detach their listeners.
     */
    private View view2131296548;
    private View view2131296535;
    private View view2131296536;
    private View view2131296537;
    private View view2131296803;

    @UiThread
    public PlugActivity_ViewBinding(PlugActivity target) {
        // Given only the activity, every view is looked up from its window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlugActivity_ViewBinding(final PlugActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and castView then checks that the view is
        // an ImageView; the string names the field and method for those errors.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        this.view2131296548 = view;
        // Butter Knife's DebouncingOnClickListener drops further clicks until a reset it posts to
        // the main thread has run, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                // The clicked view is passed on so that onViewClicked can switch on its id.
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_1, "field 'mIvPower' and method 'onViewClicked'");
        target.mIvPower = Utils.castView(view, R.id.iv_1, "field 'mIvPower'", ImageView.class);
        this.view2131296535 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_2, "field 'mIvToggle' and method 'onViewClicked'");
        target.mIvToggle = Utils.castView(view, R.id.iv_2, "field 'mIvToggle'", ImageView.class);
        this.view2131296536 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_3, "field 'mIvTiming' and method 'onViewClicked'");
        target.mIvTiming = Utils.castView(view, R.id.iv_3, "field 'mIvTiming'", ImageView.class);
        this.view2131296537 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.ivPlug = Utils.findRequiredViewAsType(source, R.id.iv_plug, "field 'ivPlug'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'tvRoom'", TextView.class);

        // cl_device has no field in the activity; it is found only to attach the listener, so the
        // message names just the method.
        view = Utils.findRequiredView(source, R.id.cl_device, "method 'onViewClicked'");
        this.view2131296803 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PlugActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields makes a repeated unbind fail at the check above instead
        // of touching the views again.
        this.target = null;

        target.mIvBack = null;
        target.mIvPower = null;
        target.mIvToggle = null;
        target.mIvTiming = null;
        target.ivPlug = null;
        target.tvName = null;
        target.tvRoom = null;

        this.view2131296548.setOnClickListener(null);
        this.view2131296548 = null;
        this.view2131296535.setOnClickListener(null);
        this.view2131296535 = null;
        this.view2131296536.setOnClickListener(null);
        this.view2131296536 = null;
        this.view2131296537.setOnClickListener(null);
        this.view2131296537 = null;

        this.view2131296803.setOnClickListener(null);
        this.view2131296803 = null;
    }
}
