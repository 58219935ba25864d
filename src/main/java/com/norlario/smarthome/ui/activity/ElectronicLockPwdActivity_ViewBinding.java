/*
 * Connects ElectronicLockPwdActivity to its layout. Four fields (the title, two password inputs
 * and the confirm text) are filled from the root view. Clicks on the back icon and the
 * confirm-modify layout go to the activity's onViewClicked through debouncing listeners. The two
 * clickable views are kept so that unbind can detach their listeners and clear the fields; unbind
 * works once and throws if called again.
 */
package com.norlario.smarthome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

public class ElectronicLockPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks the bindings as already cleared.
   */
  private ElectronicLockPwdActivity target;

  private View viewIvBack;

  private View viewLaySureModify;

  @UiThread
  public ElectronicLockPwdActivity_ViewBinding(ElectronicLockPwdActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElectronicLockPwdActivity_ViewBinding(final ElectronicLockPwdActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws; the quoted text names the field in that
    // error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'mEtNewPwd'", EditText.class);
    target.mEtAgainSure = Utils.findRequiredViewAsType(source, R.id.et_again_sure, "field 'mEtAgainSure'", EditText.class);
    target.mTvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'mTvSure'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_sure_modify, "method 'onViewClicked'");
    viewLaySureModify = view;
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
    ElectronicLockPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mEtNewPwd = null;
    target.mEtAgainSure = null;
    target.mTvSure = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLaySureModify.setOnClickListener(null);
    viewLaySureModify = null;
  }
}
