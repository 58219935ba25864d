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

/**
 * Binds LoginOutActivity's fields and click handlers. Every view looked up here must exist under
 * the source view, or construction throws. Each clicked view is kept so that unbind can detach its
 * listener.
 */
public class LoginOutActivity_ViewBinding implements Unbinder {
  private LoginOutActivity target;

  private View bt,b2,b3,b4,b5,b6;

  @UiThread
  public LoginOutActivity_ViewBinding(LoginOutActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginOutActivity_ViewBinding(final LoginOutActivity target, View source) {
    this.target = target;

    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    // One lookup serves both the mBtnSure field and its click listener, so the error description
    // names both uses.
    View view = Utils.findRequiredView(source, R.id.btn_sure, "field 'mBtnSure' and method 'onViewClicked'");
    target.mBtnSure = Utils.castView(view, R.id.btn_sure, "field 'mBtnSure'", Button.class);
    bt = view;
    // All six views route to the same onViewClicked, which has to tell them apart by the clicked
    // view's id. The debouncing listener drops further clicks until the current one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looked up by a raw resource id. It only matches while that integer equals the id the
    // layout's view receives.
    view = Utils.findRequiredView(source, 2131296548, "method 'onViewClicked'");
    b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onViewClicked'");
    b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_in, "method 'onViewClicked'");
    b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fast_login, "method 'onViewClicked'");
    b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_treaty, "method 'onViewClicked'");
    b6 = view;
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
    // A second unbind throws. Clearing target before anything else makes that check hold.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtName = null;
    target.mEtPwd = null;
    target.mBtnSure = null;

    // Detaching the listeners stops the anonymous classes, which hold target, from keeping the
    // activity reachable through these views.
    bt.setOnClickListener(null);
    bt = null;
    b2.setOnClickListener(null);
    b2 = null;
    b3.setOnClickListener(null);
    b3 = null;
    b4.setOnClickListener(null);
    b4 = null;
    b5.setOnClickListener(null);
    b5 = null;
    b6.setOnClickListener(null);
    b6 = null;
  }
}
