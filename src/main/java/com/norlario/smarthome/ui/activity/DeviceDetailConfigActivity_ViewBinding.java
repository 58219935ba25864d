/*
 * Connects the activity's annotated fields and its click handler to views in its layout, and later
 * releases them. The constructor looks up each required view by id, fails if one is missing,
 * assigns the fields and gives four clickable views a debouncing listener that forwards to
 * onViewClicked. Those four views are kept so unbind can detach their listeners. unbind nulls
 * every field and listener and may run only once.
 */
package com.norlario.smarthome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

public class DeviceDetailConfigActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second unbind call finds it null and throws.
   */
  private DeviceDetailConfigActivity target;

  private View ivBackClick;
  private View tvConfigClick;
  private View reAddAreaClick;
  private View reDoneClick;

  @UiThread
  public DeviceDetailConfigActivity_ViewBinding(DeviceDetailConfigActivity target) {
    // Searches the whole window's decor view, so this must run after the activity's content view
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceDetailConfigActivity_ViewBinding(final DeviceDetailConfigActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackClick = view;
    // DebouncingOnClickListener drops further clicks on any bound view until a reset posted to the
    // main thread has run, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_config, "field 'mTvConfig' and method 'onViewClicked'");
    target.mTvConfig = Utils.castView(view, R.id.tv_config, "field 'mTvConfig'", TextView.class);
    tvConfigClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_add_area, "field 'mReAddArea' and method 'onViewClicked'");
    target.mReAddArea = Utils.castView(view, R.id.re_add_area, "field 'mReAddArea'", RelativeLayout.class);
    reAddAreaClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'tvRoom'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    // re_done has no field in the activity, so only the view is kept, for unbinding its listener.
    view = Utils.findRequiredView(source, R.id.re_done, "method 'onViewClicked'");
    reDoneClick = view;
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
    DeviceDetailConfigActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvConfig = null;
    target.mReAddArea = null;
    target.etName = null;
    target.tvRoom = null;
    target.mImageView = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listener classes.
    ivBackClick.setOnClickListener(null);
    ivBackClick = null;
    tvConfigClick.setOnClickListener(null);
    tvConfigClick = null;
    reAddAreaClick.setOnClickListener(null);
    reAddAreaClick = null;
    reDoneClick.setOnClickListener(null);
    reDoneClick = null;
  }
}
