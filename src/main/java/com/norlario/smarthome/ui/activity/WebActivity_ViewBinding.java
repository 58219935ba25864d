/*
 * Binds WebActivity's title, progress bar, WebView and back icon by id from a source view. unbind
 * clears those four fields once and throws if called again. No listeners are set here; WebActivity
 * attaches its own in initView.
 */
package com.norlario.smarthome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    // Defaults the lookup root to the window's decor view, covering the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is missing or the view is of
    // another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    target.wvAd = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'wvAd'", WebView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so a repeated unbind is caught by the check above.
    this.target = null;

    target.tvTitle = null;
    target.mPb = null;
    target.wvAd = null;
    target.mIvBack = null;
  }
}
