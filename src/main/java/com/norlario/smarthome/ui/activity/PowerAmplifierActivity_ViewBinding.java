/*
 * Connects PowerAmplifierActivity's layout to the activity. Four views are stored in its fields,
 * and clicks on six views are routed to onViewClicked through debouncing listeners. The
 * constructor does all lookups at once and fails if a required id is absent. unbind reverses this:
 * it clears the fields and listeners, and it may run only once.
 */
package com.norlario.smarthome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

public class PowerAmplifierActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private PowerAmplifierActivity target;

  /**
   * Click views are kept only so unbind can detach their listeners later.
   */
  private View ivBackView;
  private View ivToggleView;
  private View llThreeView;
  private View onView;
  private View offView;
  private View detailView;

  @UiThread
  public PowerAmplifierActivity_ViewBinding(PowerAmplifierActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PowerAmplifierActivity_ViewBinding(final PowerAmplifierActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if source has no view with this id; the view is both stored
    // in a field and given a click handler.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // Suppresses rapid repeat clicks before forwarding to onViewClicked, on top of the activity's
    // own @SingleClick handling.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekBar'", SeekBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'tvRoom'", TextView.class);
    // iv_toggle, ll_3, tv_on, tv_off and tv_detail get click handlers only and are not stored in
    // activity fields.
    view = Utils.findRequiredView(source, R.id.iv_toggle, "method 'onViewClicked'");
    ivToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_3, "method 'onViewClicked'");
    llThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_on, "method 'onViewClicked'");
    onView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_off, "method 'onViewClicked'");
    offView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_detail, "method 'onViewClicked'");
    detailView = view;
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
    PowerAmplifierActivity target = this.target;
    // A second unbind call throws instead of failing later on already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mSeekBar = null;
    target.tvName = null;
    target.tvRoom = null;

    // Removing each listener drops the anonymous class's reference to target, so the views no
    // longer keep the activity reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivToggleView.setOnClickListener(null);
    ivToggleView = null;
    llThreeView.setOnClickListener(null);
    llThreeView = null;
    onView.setOnClickListener(null);
    onView = null;
    offView.setOnClickListener(null);
    offView = null;
    detailView.setOnClickListener(null);
    detailView = null;
  }
}
