/*
 * Binds the back icon, the light control and the toggle icon of a LightControlActivity to its
 * fields, with no click handling, and clears those three fields again in unbind.
 */
package com.norlario.smarthome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;
import com.norlario.smarthome.view.LightControlView;

public class LightControlActivity_ViewBinding implements Unbinder {
  private LightControlActivity target;

  @UiThread
  public LightControlActivity_ViewBinding(LightControlActivity target) {
    // Looks the ids up under the window's decor view, so the layout must be set first; a missing
    // id or a wrong type throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LightControlActivity_ViewBinding(LightControlActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mLightControlView = Utils.findRequiredViewAsType(source, R.id.light_control, "field 'mLightControlView'", LightControlView.class);
    target.mIvToggle = Utils.findRequiredViewAsType(source, R.id.iv_toggle, "field 'mIvToggle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LightControlActivity target = this.target;
    // Unbinding twice throws, since target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mLightControlView = null;
    target.mIvToggle = null;
  }
}
