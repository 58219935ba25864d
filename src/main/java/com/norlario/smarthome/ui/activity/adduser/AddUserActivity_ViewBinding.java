/*
 * Wires AddUserActivity's views and clicks. The constructor looks up et_phone, et_code and
 * btn_code into the activity's fields and fails if a required view is missing. It attaches
 * debounced click listeners to btn_code, btn_back and sure, all forwarding to onViewClicked. The
 * three view fields keep those views so unbind can detach their listeners and null the activity's
 * fields; unbind may run only once per binding.
 */
package com.norlario.smarthome.ui.activity.adduser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

public class AddUserActivity_ViewBinding implements Unbinder {
  private AddUserActivity target;

  private View view2131296336;

  private View view2131296548;

  private View view2131297043;

  @UiThread
  public AddUserActivity_ViewBinding(AddUserActivity target) {
    // The one-argument form searches the activity's whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddUserActivity_ViewBinding(final AddUserActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // btn_code is found once and used both as the bound field and as a click target, so its lookup
    // message names both.
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btnCode' and method 'onViewClicked'");
    target.btnCode = Utils.castView(view, R.id.btn_code, "field 'btnCode'", Button.class);
    view2131296336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    view2131296548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure, "method 'onViewClicked'");
    view2131297043 = view;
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
    AddUserActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etCode = null;
    target.btnCode = null;

    // Detaching the listeners drops the views' references to the activity through the forwarding
    // callbacks.
    view2131296336.setOnClickListener(null);
    view2131296336 = null;
    view2131296548.setOnClickListener(null);
    view2131296548 = null;
    view2131297043.setOnClickListener(null);
    view2131297043 = null;
  }
}
