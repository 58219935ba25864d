/*
 * Fills HomeFragment's swipe-refresh layout and recycler view from views under source, and clears
 * both on unbind; there are no click bindings.
 */
package com.norlario.smarthome.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

/**
 * Binds HomeFragment's fields to views under source. Every id is required.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    // target doubles as the cleared flag: unbind nulls it, and a second unbind throws.
    this.target = target;

    // Throws if either id is missing or has another view type, so source must be the fragment's
    // inflated layout.
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeLayout = null;
    target.mRecycleView = null;
  }
}
