/*
 * Connects DeviceSelectAnotherActivity's tab layout and divider view to its fields and sends
 * clicks on the back and confirm buttons to onViewClicked through a DebouncingOnClickListener. The
 * activity must be bound before its getIntent hook runs, because that hook uses tabLayout. unbind
 * drops the view references and removes both click listeners.
 */
package com.norlario.smarthome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;
import com.flyco.tablayout.CommonTabLayout;

public class DeviceSelectAnotherActivity_ViewBinding implements Unbinder {
  private DeviceSelectAnotherActivity target;

  private View view2131296548;

  private View view2131297150;

  @UiThread
  public DeviceSelectAnotherActivity_ViewBinding(DeviceSelectAnotherActivity target) {
    // The lookups search the window's decor view, so the content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSelectAnotherActivity_ViewBinding(final DeviceSelectAnotherActivity target,
      View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CommonTabLayout.class);
    // The divider is kept as a plain View because the activity only toggles its visibility.
    target.viewDivide = Utils.findRequiredView(source, R.id.view_divide, "field 'viewDivide'");
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131296548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    view2131297150 = view;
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
    DeviceSelectAnotherActivity target = this.target;
    // Calling unbind a second time throws, because the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewDivide = null;

    // Each click listener is removed before its stored view is released, so the views no longer
    // call back into the activity.
    view2131296548.setOnClickListener(null);
    view2131296548 = null;
    view2131297150.setOnClickListener(null);
    view2131297150 = null;
  }
}
