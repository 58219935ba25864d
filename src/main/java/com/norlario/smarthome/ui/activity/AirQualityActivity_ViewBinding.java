/*
 * Finds AirQualityActivity's back image, stores it in mIvBack and nulls it on unbind; no listener
 * is attached here, because the activity sets its own click handler on the field.
 */
package com.norlario.smarthome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

public class AirQualityActivity_ViewBinding implements Unbinder {
  private AirQualityActivity target;

  @UiThread
  public AirQualityActivity_ViewBinding(AirQualityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AirQualityActivity_ViewBinding(AirQualityActivity target, View source) {
    this.target = target;

    // This throws if the view is missing or is not an ImageView, so the layout must contain it.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AirQualityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
  }
}
