/*
 * Finds the registration screen's four input fields and its code, finish and confirm buttons in a
 * source view and stores them on the activity. All three button clicks go to onViewClicked through
 * debouncing listeners. Every id is required, so it must be built after the layout is set;
 * unbind() clears the fields and detaches the listeners.
 */
package com.norlario.smarthome.ui.activity.registerphone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * The clickable views are held here only so unbind() can remove their listeners.
   */
  private View view2131296548;

  private View view2131296336;

  private View view2131296341;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etPwdAgain = Utils.findRequiredViewAsType(source, R.id.et_pwd_again, "field 'etPwdAgain'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // btn_code is looked up once and serves both as the btCode field and as a click target.
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btCode' and method 'onViewClicked'");
    target.btCode = Utils.castView(view, R.id.btn_code, "field 'btCode'", Button.class);
    view2131296336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish, "method 'onViewClicked'");
    view2131296548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onViewClicked'");
    view2131296341 = view;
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
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind() throw, so the listeners are detached only
    // once.
    this.target = null;

    target.etPhone = null;
    target.etPwd = null;
    target.etPwdAgain = null;
    target.etCode = null;
    target.btCode = null;

    // Removing the listeners drops their hold on the activity, which each anonymous listener
    // captures.
    view2131296336.setOnClickListener(null);
    view2131296336 = null;
    view2131296548.setOnClickListener(null);
    view2131296548 = null;
    view2131296341.setOnClickListener(null);
    view2131296341 = null;
  }
}
