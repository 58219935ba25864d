/*
 * Binds nine views to one click handler when the screen is built, keeping the target and the found
 * views so that unbind can later detach the same listeners.
 */
package com.norlario.smarthome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

/**
 * Sends clicks on button_back and on the scene images iv_0 to iv_7 to SceneThumbActivity's
 * onViewClicked. unbind clears them and throws if called twice.
 */
public class SceneThumbActivity_ViewBinding implements Unbinder {
  private SceneThumbActivity target;

  private View[] views;

  @UiThread
  public SceneThumbActivity_ViewBinding(SceneThumbActivity target) {
    // The window's decor view is the search root, so each id is found anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneThumbActivity_ViewBinding(final SceneThumbActivity target, View source) {
    this.target = target;

    int[] ids = {R.id.button_back, R.id.iv_0, R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6, R.id.iv_7};
    views = new View[ids.length];
    // The views array follows the order of ids, so the listeners that unbind clears are exactly
    // those set here.
    for (int i = 0; i < ids.length; i++) {
      views[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
      // Butter Knife's debouncing listener ignores further taps until the main thread posts again,
      // so a quick double tap calls onViewClicked once.
      views[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneThumbActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    for (View view : views) {
      view.setOnClickListener(null);
    }
    views = null;
  }
}
