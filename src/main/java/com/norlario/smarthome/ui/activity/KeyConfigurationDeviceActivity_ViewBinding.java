/*
 * Wires KeyConfigurationDeviceActivity to its layout. The room-tab list and the device list views
 * are filled from the root view, and the back icon and the confirm text both call onViewClicked
 * through debouncing listeners, which drop quick repeat taps. unbind clears these fields and
 * listeners once; a second call throws IllegalStateException.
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

public class KeyConfigurationDeviceActivity_ViewBinding implements Unbinder {
  private KeyConfigurationDeviceActivity target;

  private View viewIvBack;

  private View viewTvConfirm;

  @UiThread
  public KeyConfigurationDeviceActivity_ViewBinding(KeyConfigurationDeviceActivity target) {
    // Defaults the root to the window's decor view, which needs the content view already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KeyConfigurationDeviceActivity_ViewBinding(final KeyConfigurationDeviceActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if recycleView_area is missing or not a RecyclerView, naming the field in the
    // message.
    target.recycleViewArea = Utils.findRequiredViewAsType(source, R.id.recycleView_area, "field 'recycleViewArea'", RecyclerView.class);
    target.recycleViewDevice = Utils.findRequiredViewAsType(source, R.id.recycleView_device, "field 'recycleViewDevice'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    // Kept so unbind can remove this listener.
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KeyConfigurationDeviceActivity target = this.target;
    // target doubles as the once-only guard: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleViewArea = null;
    target.recycleViewDevice = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
  }
}
