/*
 * Looks up the fragment's RecyclerView and DropDownMenu by their ids in the given root view and
 * assigns them to its fields, then sets them back to null on unbind. findRequiredViewAsType throws
 * if either view is missing or has another type.
 */
package com.norlario.smarthome.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;
import com.norlario.smarthome.view.filterview.DropDownMenu;

public class DeviceSelectFragment_ViewBinding implements Unbinder {
  private DeviceSelectFragment target;

  @UiThread
  public DeviceSelectFragment_ViewBinding(DeviceSelectFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rlv_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDownMenu'", DropDownMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSelectFragment target = this.target;
    // Unbinding is allowed only once; target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mDownMenu = null;
  }
}
