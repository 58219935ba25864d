/*
 * Looks up OffLineFragment's RecyclerView by the id rlv_recyclerview in the given root and sets
 * the field back to null on unbind; findRequiredViewAsType throws if the view is missing or has
 * another type.
 */
package com.norlario.smarthome.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

public class OffLineFragment_ViewBinding implements Unbinder {
  private OffLineFragment target;

  @UiThread
  public OffLineFragment_ViewBinding(OffLineFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OffLineFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
