/*
 * Finds the four image views BgMusicActivity uses, stores them in its fields and nulls them on
 * unbind. No listeners are attached here, because the activity sets up its own clicks and
 * animations.
 */
package com.norlario.smarthome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

public class BgMusicActivity_ViewBinding implements Unbinder {
  private BgMusicActivity target;

  @UiThread
  public BgMusicActivity_ViewBinding(BgMusicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BgMusicActivity_ViewBinding(BgMusicActivity target, View source) {
    this.target = target;

    // Each lookup throws if its view is missing or is not an ImageView, so the layout must provide
    // all four ids.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mIvFilm = Utils.findRequiredViewAsType(source, R.id.iv_film, "field 'mIvFilm'", ImageView.class);
    target.mIvArm = Utils.findRequiredViewAsType(source, R.id.iv_arm, "field 'mIvArm'", ImageView.class);
    target.mIvToggle = Utils.findRequiredViewAsType(source, R.id.iv_toggle, "field 'mIvToggle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BgMusicActivity target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mIvFilm = null;
    target.mIvArm = null;
    target.mIvToggle = null;
  }
}
