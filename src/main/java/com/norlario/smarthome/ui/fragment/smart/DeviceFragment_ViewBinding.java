/*
 * Connects a DeviceFragment to its inflated layout. Seven fields are filled from views under
 * source. Three of those views, the list icon, the grid icon and the edit text, also get a
 * debouncing listener that sends clicks to onViewClicked. There is no one-argument constructor, so
 * the caller must pass the fragment's root view as source. unbind nulls the fields, removes the
 * three listeners, and throws if called twice.
 */
package com.norlario.smarthome.ui.fragment.smart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

/**
 * Binds DeviceFragment's fields and click handlers to views under source. Every id is required.
 */
public class DeviceFragment_ViewBinding implements Unbinder {
  private DeviceFragment target;

  /**
   * viewEdit, viewList and viewGrid keep the clickable views so unbind can detach their listeners
   * after the matching fields have been cleared.
   */
  private View viewEdit;

  private View viewList;

  private View viewGrid;

  @UiThread
  public DeviceFragment_ViewBinding(final DeviceFragment target, View source) {
    this.target = target;

    View view;
    target.roomView = Utils.findRequiredViewAsType(source, R.id.roomView, "field 'roomView'", RecyclerView.class);
    target.typeView = Utils.findRequiredViewAsType(source, R.id.typeView, "field 'typeView'", RecyclerView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    // Found once as a plain View and then cast to the field type, so the same instance serves both
    // the field and the listener. A wrong type fails in castView, with the field name in the
    // message.
    view = Utils.findRequiredView(source, R.id.iv_list, "field 'mIvList' and method 'onViewClicked'");
    target.mIvList = Utils.castView(view, R.id.iv_list, "field 'mIvList'", ImageView.class);
    viewList = view;
    // Each of the three views gets its own listener, but all forward to the same onViewClicked,
    // which has to branch on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_grid, "field 'mIvGrid' and method 'onViewClicked'");
    target.mIvGrid = Utils.castView(view, R.id.iv_grid, "field 'mIvGrid'", ImageView.class);
    viewGrid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    viewEdit = view;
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
    DeviceFragment target = this.target;
    // A second call throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomView = null;
    target.typeView = null;
    target.recycleView = null;
    target.mIvList = null;
    target.mIvGrid = null;
    target.mSwipeLayout = null;
    target.tvEdit = null;

    // The saved views are used here because the matching target fields were nulled above.
    viewList.setOnClickListener(null);
    viewList = null;
    viewGrid.setOnClickListener(null);
    viewGrid = null;
    viewEdit.setOnClickListener(null);
    viewEdit = null;
  }
}
