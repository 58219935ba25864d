/*
 * Finds AreaDivideActivity's title, add button and list fields. It sends clicks on the add button
 * and on the back image to the activity's onViewClicked through debounced listeners. Both
 * clickable views are kept so unbind can detach their listeners; unbind clears the fields and
 * throws if called twice.
 */
package com.norlario.smarthome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

public class AreaDivideActivity_ViewBinding implements Unbinder {
  private AreaDivideActivity target;

  private View view2131296555;

  private View view2131296548;

  @UiThread
  public AreaDivideActivity_ViewBinding(AreaDivideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AreaDivideActivity_ViewBinding(final AreaDivideActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The add button is both a field and a click target, so it is found once, cast for the field,
    // and given the listener on the same view.
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'mIvEdit' and method 'onViewClicked'");
    target.mIvEdit = Utils.castView(view, R.id.iv_edit, "field 'mIvEdit'", TextView.class);
    view2131296555 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    // The back image has no field here; it is found only so the click listener can be attached.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131296548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaDivideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvEdit = null;
    target.mRecyclerView = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the activity.
    view2131296555.setOnClickListener(null);
    view2131296555 = null;
    view2131296548.setOnClickListener(null);
    view2131296548 = null;
  }
}
