/*
 * Binds a LinkConfigActivity's views. Five text views, a seek bar and two row layouts go into its
 * fields, and seven views send their clicks to onViewClicked(View), which must branch on the
 * clicked view. Only the task-action row is both a field and a click target; the seek bar and the
 * curtain-action row get no listener here. unbind clears the eight fields, then detaches all seven
 * listeners.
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

public class LinkConfigActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses it to detect a repeat call.
   */
  private LinkConfigActivity target;

  /**
   * Duplicates target.mReTaskAction so its listener can still be removed after the activity field
   * is nulled.
   */
  private View reTaskActionView;

  private View cancelView;

  private View tvEnrollView;

  private View reTaskNameView;

  private View reSensingDeviceView;

  private View reSensingTypeView;

  private View reActionAimView;

  @UiThread
  public LinkConfigActivity_ViewBinding(LinkConfigActivity target) {
    // Uses the window's decor view as the search root, so it must be called after the activity's
    // content is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LinkConfigActivity_ViewBinding(final LinkConfigActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up and casts in one step, and throws if the id is absent or the
    // view has the wrong type. A layout change that drops one of these ids therefore fails at bind
    // time rather than later.
    target.tvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'tvTaskName'", TextView.class);
    target.tvSelectDevice = Utils.findRequiredViewAsType(source, R.id.tv_select_device, "field 'tvSelectDevice'", TextView.class);
    target.tvSensingType = Utils.findRequiredViewAsType(source, R.id.tv_sensing_type, "field 'tvSensingType'", TextView.class);
    target.tvActionAim = Utils.findRequiredViewAsType(source, R.id.tv_action_aim, "field 'tvActionAim'", TextView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    // This row needs both a typed field and a listener, so it is fetched untyped, cast, then
    // stored and wired separately.
    view = Utils.findRequiredView(source, R.id.re_task_action, "field 'mReTaskAction' and method 'onViewClicked'");
    target.mReTaskAction = Utils.castView(view, R.id.re_task_action, "field 'mReTaskAction'", RelativeLayout.class);
    reTaskActionView = view;
    // Each debouncing listener forwards the clicked view, so all seven clicks share one handler
    // and a quick double tap reaches it once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    // Field only: this binding routes no clicks from this layout to onViewClicked.
    target.mReCurtainAction = Utils.findRequiredViewAsType(source, R.id.re_curtain_action, "field 'mReCurtainAction'", RelativeLayout.class);
    // cancel and the next four views are bound only for clicks and have no target field. The
    // private fields here are the only references unbind can use to detach them.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_enroll, "method 'onViewClicked'");
    tvEnrollView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_task_name, "method 'onViewClicked'");
    reTaskNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_sensing_device, "method 'onViewClicked'");
    reSensingDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_sensing_type, "method 'onViewClicked'");
    reSensingTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_action_aim, "method 'onViewClicked'");
    reActionAimView = view;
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
    LinkConfigActivity target = this.target;
    // Repeat calls throw because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eight activity fields are cleared, including seekbar and mReCurtainAction, which had no
    // listener to remove.
    target.tvTaskName = null;
    target.tvSelectDevice = null;
    target.tvSensingType = null;
    target.tvActionAim = null;
    target.tvAction = null;
    target.mReTaskAction = null;
    target.seekbar = null;
    target.mReCurtainAction = null;

    // Listeners are removed through the private references because the activity fields are already
    // null, and five of these views never had a field at all.
    reTaskActionView.setOnClickListener(null);
    reTaskActionView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    tvEnrollView.setOnClickListener(null);
    tvEnrollView = null;
    reTaskNameView.setOnClickListener(null);
    reTaskNameView = null;
    reSensingDeviceView.setOnClickListener(null);
    reSensingDeviceView = null;
    reSensingTypeView.setOnClickListener(null);
    reSensingTypeView = null;
    reActionAimView.setOnClickListener(null);
    reActionAimView = null;
  }
}
