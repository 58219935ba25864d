/*
 * Attaches TodayTimingTaskActivity's recycler, title and settings views found under a root view,
 * and sends clicks on the settings and back views to onViewClicked. Every view is looked up as
 * required, so the constructor must run after the layout is set. unbind clears the fields and
 * removes both click listeners.
 */
package com.norlario.smarthome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

public class TodayTimingTaskActivity_ViewBinding implements Unbinder {
  private TodayTimingTaskActivity target;

  /**
   * Kept so that unbind can remove the click listener on the settings view.
   */
  private View view7f080102;

  private View view7f080078;

  @UiThread
  public TodayTimingTaskActivity_ViewBinding(TodayTimingTaskActivity target) {
    // Uses the window's decor view as the root for finding the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TodayTimingTaskActivity_ViewBinding(final TodayTimingTaskActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'mIvEdit' and method 'onViewClicked'");
    target.mIvEdit = Utils.castView(view, R.id.iv_edit, "field 'mIvEdit'", TextView.class);
    view7f080102 = view;
    // Repeated clicks that come right after a handled one are dropped before they reach
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f080078 = view;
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
    TodayTimingTaskActivity target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvTitle = null;
    target.mIvEdit = null;

    view7f080102.setOnClickListener(null);
    view7f080102 = null;
    view7f080078.setOnClickListener(null);
    view7f080078 = null;
  }
}
