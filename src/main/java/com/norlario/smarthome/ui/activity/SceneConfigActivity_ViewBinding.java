/*
 * Connects SceneConfigActivity's view fields to the views found under a root view and sends clicks
 * on six views to target.onViewClicked through debouncing listeners. The one-argument constructor
 * uses the window's decor view as that root. Each clickable view is also kept in a private field
 * so unbind can remove its listener later. unbind clears the activity's view fields and these
 * references, and it can run only once.
 */
package com.norlario.smarthome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

public class SceneConfigActivity_ViewBinding implements Unbinder {
  private SceneConfigActivity target;

  private View view2131296799;

  private View view2131296797;

  private View view2131296548;

  private View view2131297150;

  private View view2131296800;

  private View view2131296798;

  @UiThread
  public SceneConfigActivity_ViewBinding(SceneConfigActivity target) {
    // findRequiredView fails when an id is missing under the root, so the activity's layout must
    // already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneConfigActivity_ViewBinding(final SceneConfigActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the view and checks that it is an ImageView; the quoted text
    // names the field in the error if either step fails.
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'ivThumb'", ImageView.class);
    // re_scene_image is both a bound field and a click source, so it is looked up once, then cast
    // for the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.re_scene_image, "field 'reSceneImage' and method 'onViewClicked'");
    target.reSceneImage = Utils.castView(view, R.id.re_scene_image, "field 'reSceneImage'", RelativeLayout.class);
    view2131296799 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick, which
    // forwards the clicked view unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvActionNum = Utils.findRequiredViewAsType(source, R.id.tv_action_num, "field 'tvActionNum'", TextView.class);
    target.mSceneName = Utils.findRequiredViewAsType(source, R.id.tv_scene_name, "field 'mSceneName'", TextView.class);
    target.mSceneDesc = Utils.findRequiredViewAsType(source, R.id.tv_scene_desc, "field 'mSceneDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_scene_action, "field 'mReSceneAction' and method 'onViewClicked'");
    target.mReSceneAction = Utils.castView(view, R.id.re_scene_action, "field 'mReSceneAction'", RelativeLayout.class);
    view2131296797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // button_back, scene_commit, re_scene_name and re_scene_desc have no field in the activity, so
    // only the listener and the local reference are kept.
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onViewClicked'");
    view2131296548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scene_commit, "method 'onViewClicked'");
    view2131297150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_scene_name, "method 'onViewClicked'");
    view2131296800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_scene_desc, "method 'onViewClicked'");
    view2131296798 = view;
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
    SceneConfigActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThumb = null;
    target.reSceneImage = null;
    target.tvActionNum = null;
    target.mSceneName = null;
    target.mSceneDesc = null;
    target.mReSceneAction = null;

    // Removing each listener drops the anonymous class and with it the reference to the activity.
    view2131296799.setOnClickListener(null);
    view2131296799 = null;
    view2131296797.setOnClickListener(null);
    view2131296797 = null;
    view2131296548.setOnClickListener(null);
    view2131296548 = null;
    view2131297150.setOnClickListener(null);
    view2131297150 = null;
    view2131296800.setOnClickListener(null);
    view2131296800 = null;
    view2131296798.setOnClickListener(null);
    view2131296798 = null;
  }
}
