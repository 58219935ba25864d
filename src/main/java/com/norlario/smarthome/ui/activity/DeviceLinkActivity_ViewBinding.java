/*
 * Connects DeviceLinkActivity's title, edit button and list views to its fields and sends clicks
 * on the edit and back buttons to onViewClicked through a DebouncingOnClickListener. The two
 * clickable views are kept in fields so that unbind can remove their listeners and clear every
 * reference.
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

public class DeviceLinkActivity_ViewBinding implements Unbinder {
  private DeviceLinkActivity target;

  private View view2131296555;

  private View view2131296548;

  @UiThread
  public DeviceLinkActivity_ViewBinding(DeviceLinkActivity target) {
    // Binding against the window's decor view only works after the content view is set; otherwise
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceLinkActivity_ViewBinding(final DeviceLinkActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // iv_edit is looked up once and serves both as the mIvEdit field and as a click target.
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'mIvEdit' and method 'onViewClicked'");
    target.mIvEdit = Utils.castView(view, R.id.iv_edit, "field 'mIvEdit'", TextView.class);
    view2131296555 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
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
    DeviceLinkActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvEdit = null;
    target.mRecyclerView = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // back into the activity.
    view2131296555.setOnClickListener(null);
    view2131296555 = null;
    view2131296548.setOnClickListener(null);
    view2131296548 = null;
  }
}
