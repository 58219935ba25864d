/*
 * Connects a ProjectorActivity to its views. Three fields are filled by id, and one shared
 * debouncing listener on ten views sends every click to onViewClicked. unbind clears the fields,
 * detaches the listeners, and throws if the binding was already cleared.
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

/**
 * Binds the three fields of ProjectorActivity and sends the ten click targets of its @OnClick to
 * onViewClicked(View).
 */
public class ProjectorActivity_ViewBinding implements Unbinder {
  private ProjectorActivity target;

  private View[] clickViews;

  @UiThread
  public ProjectorActivity_ViewBinding(ProjectorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectorActivity_ViewBinding(final ProjectorActivity target, View source) {
    this.target = target;

    // iv_back is both the mIvBack field and the first click target; the loop below looks it up
    // again and gives it the same listener.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'tvRoom'", TextView.class);
    // onViewClicked receives only the clicked view, so it has to branch on these ids. Making
    // another view clickable means adding its id here.
    int[] ids = {R.id.iv_back, R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4, R.id.rl_5, R.id.iv_toggle, R.id.tv_on, R.id.tv_off, R.id.tv_detail};
    clickViews = new View[ids.length];
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
      clickViews[i].setOnClickListener(listener);
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectorActivity target = this.target;
    // target doubles as the cleared flag: once it is null, every further unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.tvName = null;
    target.tvRoom = null;

    // clickViews is non-null here because target was non-null, and only this method clears them
    // both.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
