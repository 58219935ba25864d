/*
 * Binds a LockUserManageActivity's list view to its field and routes back-icon clicks to its
 * no-argument onViewClicked. unbind reverses both and may run only once.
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

public class LockUserManageActivity_ViewBinding implements Unbinder {
  private LockUserManageActivity target;

  /**
   * Kept only for detaching the listener, since the back icon has no activity field.
   */
  private View backView;

  @UiThread
  public LockUserManageActivity_ViewBinding(LockUserManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockUserManageActivity_ViewBinding(final LockUserManageActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because the handler takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LockUserManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // Removing the listener drops the reference to the activity that it captured.
    backView.setOnClickListener(null);
    backView = null;
  }
}
