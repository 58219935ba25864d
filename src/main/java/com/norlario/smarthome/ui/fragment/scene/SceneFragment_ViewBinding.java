/*
 * Connects SceneFragment to its views: the constructor fills seven fields from the source view and
 * hooks five click targets to onViewClicked, and unbind undoes it. The recycler, swipe layout and
 * reTip are plain lookups; add, done, iv_grid and iv_list are both fields and click targets;
 * tip_del gets only a listener. Each click target keeps its view in a field here so unbind can
 * remove the listener. unbind nulls target first, so a second call throws IllegalStateException.
 */
package com.norlario.smarthome.ui.fragment.scene;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

public class SceneFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what makes a repeated unbind fail.
   */
  private SceneFragment target;

  private View view2131297139;

  private View view2131297150;

  private View view2131296559;

  private View view2131296566;

  private View view2131297088;

  @UiThread
  public SceneFragment_ViewBinding(final SceneFragment target, View source) {
    this.target = target;

    View view;
    // These lookups throw if the id is missing or the view has another type, so the fragment's
    // layout must contain every id here.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    // Found once as a View for the listener, then cast for the mAdd field.
    view = Utils.findRequiredView(source, R.id.add, "field 'mAdd' and method 'onViewClicked'");
    target.mAdd = Utils.castView(view, R.id.add, "field 'mAdd'", TextView.class);
    view2131297139 = view;
    // Each debouncing listener forwards the clicked view to the single onViewClicked, which
    // switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "field 'mDone' and method 'onViewClicked'");
    target.mDone = Utils.castView(view, R.id.done, "field 'mDone'", TextView.class);
    view2131297150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_grid, "field 'mIvGrid' and method 'onViewClicked'");
    target.mIvGrid = Utils.castView(view, R.id.iv_grid, "field 'mIvGrid'", ImageView.class);
    view2131296559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_list, "field 'mIvList' and method 'onViewClicked'");
    target.mIvList = Utils.castView(view, R.id.iv_list, "field 'mIvList'", ImageView.class);
    view2131296566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.reTip = Utils.findRequiredViewAsType(source, R.id.re_tip, "field 'reTip'", RelativeLayout.class);
    // tip_del has no field in SceneFragment; only the listener and this reference are kept.
    view = Utils.findRequiredView(source, R.id.tip_del, "method 'onViewClicked'");
    view2131297088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    SceneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's bound fields are null, so fragment code running after unbind must
    // not use them.
    target.mRecyclerView = null;
    target.mSwipeLayout = null;
    target.mAdd = null;
    target.mDone = null;
    target.mIvGrid = null;
    target.mIvList = null;
    target.reTip = null;

    // Each kept click view drops its listener before its reference is cleared.
    view2131297139.setOnClickListener(null);
    view2131297139 = null;
    view2131297150.setOnClickListener(null);
    view2131297150 = null;
    view2131296559.setOnClickListener(null);
    view2131296559 = null;
    view2131296566.setOnClickListener(null);
    view2131296566 = null;
    view2131297088.setOnClickListener(null);
    view2131297088 = null;
  }
}
