/*
 * Connects the activity's annotated fields and click handler to its layout. The constructor finds
 * the required recycler view and drop-down menu, and attaches debouncing listeners to both title
 * buttons that forward to onViewClicked. It also loads the titleList string array. unbind reverses
 * this: it nulls the view fields and detaches the listeners, and a second call throws.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;
import com.norlario.smarthome.view.filterview.DropDownMenu;

public class DeviceSingleSelectActivity_ViewBinding implements Unbinder {
  private DeviceSingleSelectActivity target;

  private View view2131296548;

  private View view2131297150;

  @UiThread
  public DeviceSingleSelectActivity_ViewBinding(DeviceSingleSelectActivity target) {
    // With no source view given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSingleSelectActivity_ViewBinding(final DeviceSingleSelectActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mDownMenu = Utils.findRequiredViewAsType(source, R.id.mDownMenu, "field 'mDownMenu'", DropDownMenu.class);
    view = Utils.findRequiredView(source, R.id.mTvLeft, "method 'onViewClicked'");
    // The button views are kept so that unbind can remove their listeners.
    view2131296548 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvRight, "method 'onViewClicked'");
    view2131297150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    Context context = source.getContext();
    target.titleList = context.getResources().getStringArray(R.array.titleList);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSingleSelectActivity target = this.target;
    // target is cleared on the first unbind, so an IllegalStateException marks a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mDownMenu = null;

    view2131296548.setOnClickListener(null);
    view2131296548 = null;
    view2131297150.setOnClickListener(null);
    view2131297150 = null;
  }
}
