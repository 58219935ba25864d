/*
 * Connects a ManualConfigurationActivity to its layout. The constructor looks up eighteen views by
 * id and stores them in the activity's fields. It hangs one shared debouncing click listener on
 * ten views, and that listener forwards each click to onViewClicked. It also loads the device type
 * names from a string array resource. unbind reverses this by nulling the fields and removing the
 * listeners, and it may run only once per binding. Any id missing from the searched hierarchy
 * makes the constructor throw, so the layout must be in place before binding.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

/**
 * Binds ManualConfigurationActivity's fields, its device type names and the ten click targets of
 * onViewClicked. Every id is required.
 */
public class ManualConfigurationActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null here is what marks the binding as already
   * cleared.
   */
  private ManualConfigurationActivity target;

  /**
   * The ten views given the click listener, kept so unbind can detach exactly those.
   */
  private View[] clickViews;

  @UiThread
  public ManualConfigurationActivity_ViewBinding(ManualConfigurationActivity target) {
    // Searches the whole window from the decor view, which finds the views only after the
    // activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManualConfigurationActivity_ViewBinding(final ManualConfigurationActivity target, View source) {
    this.target = target;

    target.reDeviceType = Utils.findRequiredViewAsType(source, R.id.re_device_type, "field 'reDeviceType'", RelativeLayout.class);
    target.tvDeviceType = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tvDeviceType'", TextView.class);
    target.reSubDeviceType = Utils.findRequiredViewAsType(source, R.id.re_sub_device_type, "field 'reSubDeviceType'", RelativeLayout.class);
    target.tvSubDeviceType = Utils.findRequiredViewAsType(source, R.id.tv_sub_device_type, "field 'tvSubDeviceType'", TextView.class);
    target.reDeviceName = Utils.findRequiredViewAsType(source, R.id.re_device_name, "field 'reDeviceName'", RelativeLayout.class);
    // The EditText field etName is found under R.id.tv_name; etGateway, etPort and etIdentify are
    // likewise EditTexts behind tv_ ids.
    target.etName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'etName'", EditText.class);
    target.reFactory = Utils.findRequiredViewAsType(source, R.id.re_factory, "field 'reFactory'", RelativeLayout.class);
    target.tvFactory = Utils.findRequiredViewAsType(source, R.id.tv_factory, "field 'tvFactory'", TextView.class);
    target.etGateway = Utils.findRequiredViewAsType(source, R.id.tv_gateway, "field 'etGateway'", EditText.class);
    target.etPort = Utils.findRequiredViewAsType(source, R.id.tv_port, "field 'etPort'", EditText.class);
    target.etIdentify = Utils.findRequiredViewAsType(source, R.id.tv_identify, "field 'etIdentify'", EditText.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tvDone'", TextView.class);
    target.tvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'tvRoom'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.reGateway = Utils.findRequiredViewAsType(source, R.id.re_gateway, "field 'reGateway'", RelativeLayout.class);
    target.rePort = Utils.findRequiredViewAsType(source, R.id.re_port, "field 'rePort'", RelativeLayout.class);
    target.reIdentify = Utils.findRequiredViewAsType(source, R.id.re_identify, "field 'reIdentify'", RelativeLayout.class);
    target.reRoom = Utils.findRequiredViewAsType(source, R.id.re_room, "field 'reRoom'", RelativeLayout.class);
    // One listener instance serves all ten views, so onViewClicked must tell them apart by the
    // clicked view's id.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    // tv_done and all eight re_ ids also feed fields above; back is the only click target with no
    // field. Each is looked up again here and returns the same view.
    int[] ids = {R.id.back, R.id.tv_done, R.id.re_device_type, R.id.re_factory, R.id.re_room, R.id.re_sub_device_type, R.id.re_gateway, R.id.re_port, R.id.re_identify, R.id.re_device_name};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // The description string only shapes the exception message when the id is absent.
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
      clickViews[i].setOnClickListener(listener);
    }

    Context context = source.getContext();
    // Read through the resources of source's context; the array is set once and is not cleared by
    // unbind.
    target.deviceTypeArray = context.getResources().getStringArray(R.array.addDeviceTypeArray);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManualConfigurationActivity target = this.target;
    // A second unbind throws here before touching anything, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reDeviceType = null;
    target.tvDeviceType = null;
    target.reSubDeviceType = null;
    target.tvSubDeviceType = null;
    target.reDeviceName = null;
    target.etName = null;
    target.reFactory = null;
    target.tvFactory = null;
    target.etGateway = null;
    target.etPort = null;
    target.etIdentify = null;
    target.tvDone = null;
    target.tvRoom = null;
    target.tvTitle = null;
    target.reGateway = null;
    target.rePort = null;
    target.reIdentify = null;
    target.reRoom = null;

    // clickViews cannot be null here, because it is cleared only after this loop, in the same call
    // that cleared target.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
