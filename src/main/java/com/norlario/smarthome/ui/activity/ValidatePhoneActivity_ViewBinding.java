/*
 * Binds ValidatePhoneActivity's views and clicks. The constructor looks up the two text fields and
 * the code button in the source view and keeps the three clickable views in fields. It gives each
 * of them a debouncing listener that forwards to onViewClicked. unbind reverses this once by
 * nulling the activity's view fields and detaching the listeners; a second call throws.
 */
package com.norlario.smarthome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

public class ValidatePhoneActivity_ViewBinding implements Unbinder {
  private ValidatePhoneActivity target;

  /**
   * Kept so unbind can detach the click listener from the btn_code view; the next two fields do
   * the same for iv_back and lay_next_step.
   */
  private View view2131296336;

  private View view2131296548;

  private View view2131296615;

  @UiThread
  public ValidatePhoneActivity_ViewBinding(ValidatePhoneActivity target) {
    // The window's decor view is the default root, so the ids are searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ValidatePhoneActivity_ViewBinding(final ValidatePhoneActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has another type, and the quoted
    // text names the field in that error.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // btn_code is both a field and a click target, so it is found once as a plain view and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btnCode' and method 'onViewClicked'");
    target.btnCode = Utils.castView(view, R.id.btn_code, "field 'btnCode'", Button.class);
    view2131296336 = view;
    // The debouncing listener suppresses rapid repeated clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131296548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_next_step, "method 'onViewClicked'");
    view2131296615 = view;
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
    ValidatePhoneActivity target = this.target;
    // target is nulled right after this check, so calling unbind a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etCode = null;
    target.btnCode = null;

    view2131296336.setOnClickListener(null);
    view2131296336 = null;
    view2131296548.setOnClickListener(null);
    view2131296548 = null;
    view2131296615.setOnClickListener(null);
    view2131296615 = null;
  }
}
