/*
 * Binds SmartMachineActivity's view fields and click handlers by resource id and clears them again
 * in unbind. Every required view must exist in the source view, or Utils throws. Both click
 * handlers call target.onViewClicked, which switches on the view id.
 */
package com.norlario.smarthome.ui.activity.smartmachine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

public class SmartMachineActivity_ViewBinding implements Unbinder {
  private SmartMachineActivity target;

  private View tvBindingView;
  private View backView;

  @UiThread
  public SmartMachineActivity_ViewBinding(SmartMachineActivity target) {
    // Uses the window's decor view as the search root, so views are looked up in the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartMachineActivity_ViewBinding(final SmartMachineActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.tvGatewayContent = Utils.findRequiredViewAsType(source, R.id.tv_gateway_content, "field 'tvGatewayContent'", TextView.class);
    // tv_binding is both a field and a click target, so the raw view is kept in tvBindingView for
    // detaching its listener later.
    view = Utils.findRequiredView(source, R.id.tv_binding, "field 'tvBinding' and method 'onViewClicked'");
    target.tvBinding = Utils.castView(view, R.id.tv_binding, "field 'tvBinding'", TextView.class);
    tvBindingView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap sends one bind request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWifiContent = Utils.findRequiredViewAsType(source, R.id.tv_wifi_content, "field 'tvWifiContent'", TextView.class);
    target.tvGatewayPlaceContent = Utils.findRequiredViewAsType(source, R.id.tv_gateway_place_content, "field 'tvGatewayPlaceContent'", TextView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_local_gate, "field 'mLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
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
    SmartMachineActivity target = this.target;
    // unbind may be called only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvGatewayContent = null;
    target.tvBinding = null;
    target.tvWifiContent = null;
    target.tvGatewayPlaceContent = null;
    target.mLinearLayout = null;

    // Detaches both click listeners so they stop referring to the activity.
    tvBindingView.setOnClickListener(null);
    tvBindingView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
