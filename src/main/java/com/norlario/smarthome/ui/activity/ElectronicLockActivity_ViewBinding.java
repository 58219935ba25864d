/*
 * Binds the lock activity's views by id and routes clicks on five of them to its single
 * onViewClicked handler. The constructor looks up each view, failing if one is missing, assigns
 * three to the activity's fields and keeps all five clicked views here. Each view gets a
 * DebouncingOnClickListener. unbind clears the activity's fields and detaches every listener, and
 * can succeed only once.
 */
package com.norlario.smarthome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

public class ElectronicLockActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ElectronicLockActivity target;

  /**
   * Each of these fields keeps one clicked view so unbind can remove its listener; this one holds
   * iv_back.
   */
  private View view2131296548;

  private View view2131297146;

  private View view2131296596;

  private View view2131296567;

  private View view2131296573;

  @UiThread
  public ElectronicLockActivity_ViewBinding(ElectronicLockActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElectronicLockActivity_ViewBinding(final ElectronicLockActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The arm image is bound as a field only and gets no click listener.
    target.mIvArm = Utils.findRequiredViewAsType(source, R.id.iv_lock_arm, "field 'mIvArm'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_content, "field 'mTvContent' and method 'onViewClicked'");
    target.mTvContent = Utils.castView(view, R.id.tv_content, "field 'mTvContent'", TextView.class);
    view2131297146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_user, iv_lock and iv_open are bound only for clicks and are not assigned to activity
    // fields.
    view = Utils.findRequiredView(source, R.id.iv_user, "method 'onViewClicked'");
    view2131296596 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lock, "method 'onViewClicked'");
    view2131296567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_open, "method 'onViewClicked'");
    view2131296573 = view;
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
    ElectronicLockActivity target = this.target;
    // A second call throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mIvArm = null;
    target.mTvContent = null;

    view2131296548.setOnClickListener(null);
    view2131296548 = null;
    view2131297146.setOnClickListener(null);
    view2131297146 = null;
    view2131296596.setOnClickListener(null);
    view2131296596 = null;
    view2131296567.setOnClickListener(null);
    view2131296567 = null;
    view2131296573.setOnClickListener(null);
    view2131296573 = null;
  }
}
