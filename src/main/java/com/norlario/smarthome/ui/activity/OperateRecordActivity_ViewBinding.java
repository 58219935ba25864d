/*
 * Connects OperateRecordActivity to its layout: the rv view goes into mRecyclerView, and iv_back
 * gets a debouncing click listener that calls onViewClicked. unbind drops those references and the
 * listener.
 */
package com.norlario.smarthome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

public class OperateRecordActivity_ViewBinding implements Unbinder {

    private OperateRecordActivity target;
    /**
     * The back view is kept only so that unbind can remove its listener.
     */
    private View view2131296548;

    @UiThread
    public OperateRecordActivity_ViewBinding(OperateRecordActivity target) {
        // Given only the activity, the views are looked up from its window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OperateRecordActivity_ViewBinding(final OperateRecordActivity target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
        // findRequiredView throws if the layout has no iv_back, and the string names what needed
        // it in that error.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        this.view2131296548 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OperateRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes a second unbind fail at the null check above.
        this.target = null;

        target.mRecyclerView = null;

        this.view2131296548.setOnClickListener(null);
        this.view2131296548 = null;
    }
}
