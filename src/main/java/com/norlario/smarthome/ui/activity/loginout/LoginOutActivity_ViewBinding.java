/*
 * Binds the login activity's two text fields and confirm button to views in a layout, and routes
 * clicks on six views to the activity's single onViewClicked handler through debouncing listeners.
 * The constructor does every lookup and all wiring, and unbind undoes it. unbind clears the
 * activity's bound fields, detaches each listener and drops the views held here. Each click-only
 * view is kept in a field just so its listener can be removed later.
 */
package com.norlario.smarthome.ui.activity.loginout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

public class LoginOutActivity_ViewBinding implements Unbinder {
  private LoginOutActivity target;

  private View sureView, backView, forgetPwdView, signInView, fastLoginView, treatyView;

  @UiThread
  public LoginOutActivity_ViewBinding(LoginOutActivity target) {
    // Views are looked up under the window's decor view, so the activity's layout must already be
    // set when this runs; each required lookup throws if its id is missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginOutActivity_ViewBinding(final LoginOutActivity target, View source) {
    this.target = target;

    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    // One lookup both fills mBtnSure and receives the click listener; the quoted text names the
    // field and method in the error raised if btn_sure is absent.
    View view = Utils.findRequiredView(source, R.id.btn_sure, "field 'mBtnSure' and method 'onViewClicked'");
    target.mBtnSure = Utils.castView(view, R.id.btn_sure, "field 'mBtnSure'", Button.class);
    sureView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // pending, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view only takes clicks, so no activity field is set; it is stored here only so unbind
    // can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onViewClicked'");
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_in, "method 'onViewClicked'");
    signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fast_login, "method 'onViewClicked'");
    fastLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_treaty, "method 'onViewClicked'");
    treatyView = view;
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
    LoginOutActivity target = this.target;
    // Clearing target before anything else makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtName = null;
    target.mEtPwd = null;
    target.mBtnSure = null;

    // Removing each listener stops these views from holding the anonymous classes, which reference
    // the activity.
    sureView.setOnClickListener(null);
    sureView = null;
    backView.setOnClickListener(null);
    backView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    signInView.setOnClickListener(null);
    signInView = null;
    fastLoginView.setOnClickListener(null);
    fastLoginView = null;
    treatyView.setOnClickListener(null);
    treatyView = null;
  }
}
