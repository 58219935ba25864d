/*
 * Binds OnLineFragment's mRecyclerView to the RecyclerView with id rlv_recyclerview inside the
 * given root view, and sets the field back to null in unbind. The binding keeps a reference to the
 * fragment until unbind runs, and unbind may run only once.
 */
package com.norlario.smarthome.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

public class OnLineFragment_ViewBinding implements Unbinder {
    private OnLineFragment target;

    @UiThread
    public OnLineFragment_ViewBinding(OnLineFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OnLineFragment target = this.target;
        // A second unbind finds target already null and throws, instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
