/*
 * Connects SceneSelectActivity's RecyclerView and sends clicks on button_back and scene_commit to
 * onViewClicked through debouncing listeners. It keeps each clicked view so unbind can detach its
 * listener. The one-argument constructor searches the window's decor view, which needs the layout
 * to be set already. unbind clears the RecyclerView field, removes both listeners and throws if it
 * is called a second time.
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

public class SceneSelectActivity_ViewBinding implements Unbinder {
  private SceneSelectActivity target;

  private View view2131296548;

  private View view2131297150;

  @UiThread
  public SceneSelectActivity_ViewBinding(SceneSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneSelectActivity_ViewBinding(final SceneSelectActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming mRecyclerView if the id is missing or the view is not a
    // RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.scene_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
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
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneSelectActivity target = this.target;
    // target is set to null on the first call, which is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // Removing each listener drops its anonymous class's reference to the activity.
    view2131296548.setOnClickListener(null);
    view2131296548 = null;
    view2131297150.setOnClickListener(null);
    view2131297150 = null;
  }
}
