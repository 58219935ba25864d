/*
 * Attaches TimingTaskActivity's view fields to views found under a root view, and sends clicks on
 * the back and add views to onViewClicked. The constructor must run after the activity's layout is
 * set, because it looks up every view as required. unbind reverses the constructor: it clears the
 * fields and click listeners and can run only once.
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

public class TimingTaskActivity_ViewBinding implements Unbinder {
  private TimingTaskActivity target;

  /**
   * The back and add views are kept here so that unbind can remove their click listeners.
   */
  private View view7f080078;

  private View view7f080102;

  @UiThread
  public TimingTaskActivity_ViewBinding(TimingTaskActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimingTaskActivity_ViewBinding(final TimingTaskActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'mIvEdit' and method 'onViewClicked'");
    target.mIvEdit = Utils.castView(view, R.id.iv_edit, "field 'mIvEdit'", TextView.class);
    view7f080102 = view;
    // The debouncing listener drops further clicks that come right after one it has handled,
    // before onViewClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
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
    TimingTaskActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvEdit = null;
    target.mRecyclerView = null;

    view7f080102.setOnClickListener(null);
    view7f080102 = null;
    view7f080078.setOnClickListener(null);
    view7f080078 = null;
  }
}
