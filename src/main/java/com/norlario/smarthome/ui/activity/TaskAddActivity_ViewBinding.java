/*
 * Binds TaskAddActivity's annotated fields to views found in a source view and routes clicks on
 * six views to onViewClicked, then undoes both in unbind. Each clickable view is kept in its own
 * field so unbind can remove its listener. The two constructors differ only in which view is
 * searched.
 */
package com.norlario.smarthome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

public class TaskAddActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private TaskAddActivity target;

  /**
   * Each of these view fields keeps one clickable view, as assigned in the constructor, so unbind
   * can detach its listener.
   */
  private View view2131296805;

  private View view2131296548;

  private View view2131297150;

  private View view2131296807;

  private View view2131296806;

  private View view2131296808;

  @UiThread
  public TaskAddActivity_ViewBinding(TaskAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskAddActivity_ViewBinding(final TaskAddActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is not found in source, and the description string names
    // the field or method in that error.
    target.tvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'tvTaskName'", TextView.class);
    target.tvTaskAim = Utils.findRequiredViewAsType(source, R.id.tv_task_aim, "field 'tvTaskAim'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    // re_task_action is both a field and a click target, so it is found once, cast to
    // RelativeLayout and given a listener.
    view = Utils.findRequiredView(source, R.id.re_task_action, "field 'mReTaskAction' and method 'onViewClicked'");
    target.mReTaskAction = Utils.castView(view, R.id.re_task_action, "field 'mReTaskAction'", RelativeLayout.class);
    view2131296805 = view;
    // DebouncingOnClickListener drops clicks that arrive too close together and passes the view
    // on, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.mReCurtainAction = Utils.findRequiredViewAsType(source, R.id.re_curtain_action, "field 'mReCurtainAction'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    view2131296548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    view2131297150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_task_name, "method 'onViewClicked'");
    view2131296807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_task_aim, "method 'onViewClicked'");
    view2131296806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_task_time, "method 'onViewClicked'");
    view2131296808 = view;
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
    TaskAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and then the listeners drops the references between the views and the
    // activity.
    target.tvTaskName = null;
    target.tvTaskAim = null;
    target.tvTime = null;
    target.tvAction = null;
    target.mReTaskAction = null;
    target.seekbar = null;
    target.mReCurtainAction = null;

    view2131296805.setOnClickListener(null);
    view2131296805 = null;
    view2131296548.setOnClickListener(null);
    view2131296548 = null;
    view2131297150.setOnClickListener(null);
    view2131297150 = null;
    view2131296807.setOnClickListener(null);
    view2131296807 = null;
    view2131296806.setOnClickListener(null);
    view2131296806 = null;
    view2131296808.setOnClickListener(null);
    view2131296808 = null;
  }
}
