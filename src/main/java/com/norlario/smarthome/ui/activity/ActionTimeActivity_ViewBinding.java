/*
 * Wires ActionTimeActivity's views to its fields and its click handler. The constructor finds a
 * time label and a list, gives three views debounced click listeners that all call onViewClicked,
 * and loads the weekday string array into the activity. The three clickable views are kept in
 * fields so that unbind can detach their listeners. After unbind the target and the bound fields
 * are cleared.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

public class ActionTimeActivity_ViewBinding implements Unbinder {
  private ActionTimeActivity target;

  private View view2131296548;

  private View view2131297150;

  private View view2131296777;

  @UiThread
  public ActionTimeActivity_ViewBinding(ActionTimeActivity target) {
    // This form searches from the window's decor view, so the activity's content view must already
    // be set when it runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActionTimeActivity_ViewBinding(final ActionTimeActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_action_time, "field 'mRecyclerView'", RecyclerView.class);
    // All three click targets share one handler, so onViewClicked has to tell them apart by the id
    // of the clicked view.
    view = Utils.findRequiredView(source, R.id.btn_cancle, "method 'onViewClicked'");
    view2131296548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onViewClicked'");
    view2131297150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_action_time, "method 'onViewClicked'");
    view2131296777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    Context context = source.getContext();
    // weekDayArray is read through the source view's context, and unlike the view fields it is not
    // cleared in unbind.
    target.weekDayArray = context.getResources().getStringArray(R.array.weekday);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionTimeActivity target = this.target;
    // A second unbind throws here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTime = null;
    target.mRecyclerView = null;

    view2131296548.setOnClickListener(null);
    view2131296548 = null;
    view2131297150.setOnClickListener(null);
    view2131297150 = null;
    view2131296777.setOnClickListener(null);
    view2131296777 = null;
  }
}
