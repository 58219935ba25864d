/*
 * Attaches the views of a KeyConfigurationFourActivity to its fields. It also wires five click
 * targets, the back icon and four rows, to its onViewClicked(View), which must tell them apart by
 * the clicked view. The constructor must run once the activity's layout is in place. unbind
 * reverses every step, clearing the activity's fields and detaching the listeners, and may be
 * called only once.
 */
package com.norlario.smarthome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

public class KeyConfigurationFourActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value afterwards marks the binding as
   * spent.
   */
  private KeyConfigurationFourActivity target;

  /**
   * Own references to the five clickable views, kept so unbind can still remove their listeners
   * after it has nulled the activity's fields.
   */
  private View ivBackView;

  private View re1View;

  private View re2View;

  private View re3View;

  private View re4View;

  /**
   * Searches the whole window from its decor view, so every id below must already be in the
   * activity's content; a missing id makes the lookup throw rather than leave a field null.
   */
  @UiThread
  public KeyConfigurationFourActivity_ViewBinding(KeyConfigurationFourActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KeyConfigurationFourActivity_ViewBinding(final KeyConfigurationFourActivity target,
      View source) {
    this.target = target;

    View view;
    // Fetched untyped first so the same reference can be cast into the field, saved for unbind and
    // given a listener; the description string appears only in the error raised if the lookup or
    // cast fails.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Butter Knife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled, so a double tap reaches onViewClicked once. The listener captures target,
    // which is why unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each row repeats one pattern: an image, three text views, and the row layout that takes the
    // click, e.g. iv1, tv1, tv11, tv111 and re1.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv1'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tv11 = Utils.findRequiredViewAsType(source, R.id.tv_11, "field 'tv11'", TextView.class);
    target.tv111 = Utils.findRequiredViewAsType(source, R.id.tv_111, "field 'tv111'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_1, "field 're1' and method 'onViewClicked'");
    target.re1 = Utils.castView(view, R.id.re_1, "field 're1'", RelativeLayout.class);
    re1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv2'", ImageView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.tv22 = Utils.findRequiredViewAsType(source, R.id.tv_22, "field 'tv22'", TextView.class);
    target.tv222 = Utils.findRequiredViewAsType(source, R.id.tv_222, "field 'tv222'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_2, "field 're2' and method 'onViewClicked'");
    target.re2 = Utils.castView(view, R.id.re_2, "field 're2'", RelativeLayout.class);
    re2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv3'", ImageView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
    target.tv33 = Utils.findRequiredViewAsType(source, R.id.tv_33, "field 'tv33'", TextView.class);
    target.tv333 = Utils.findRequiredViewAsType(source, R.id.tv_333, "field 'tv333'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_3, "field 're3' and method 'onViewClicked'");
    target.re3 = Utils.castView(view, R.id.re_3, "field 're3'", RelativeLayout.class);
    re3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv4 = Utils.findRequiredViewAsType(source, R.id.iv_4, "field 'iv4'", ImageView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tv4'", TextView.class);
    target.tv44 = Utils.findRequiredViewAsType(source, R.id.tv_44, "field 'tv44'", TextView.class);
    target.tv444 = Utils.findRequiredViewAsType(source, R.id.tv_444, "field 'tv444'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_4, "field 're4' and method 'onViewClicked'");
    target.re4 = Utils.castView(view, R.id.re_4, "field 're4'", RelativeLayout.class);
    re4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Tears the bindings down in a fixed order: claim the target, clear its fields, then detach
   * listeners from the saved views.
   */
  @Override
  @CallSuper
  public void unbind() {
    KeyConfigurationFourActivity target = this.target;
    // A second call finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work, so the binding no longer holds the activity even while
    // the local copy is still in use.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.iv1 = null;
    target.tv1 = null;
    target.tv11 = null;
    target.tv111 = null;
    target.re1 = null;
    target.iv2 = null;
    target.tv2 = null;
    target.tv22 = null;
    target.tv222 = null;
    target.re2 = null;
    target.iv3 = null;
    target.tv3 = null;
    target.tv33 = null;
    target.tv333 = null;
    target.re3 = null;
    target.iv4 = null;
    target.tv4 = null;
    target.tv44 = null;
    target.tv444 = null;
    target.re4 = null;

    // Removing each listener drops the activity reference it captured from a view that may outlive
    // the activity; nulling the field then releases the view itself.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    re1View.setOnClickListener(null);
    re1View = null;
    re2View.setOnClickListener(null);
    re2View = null;
    re3View.setOnClickListener(null);
    re3View = null;
    re4View.setOnClickListener(null);
    re4View = null;
  }
}
