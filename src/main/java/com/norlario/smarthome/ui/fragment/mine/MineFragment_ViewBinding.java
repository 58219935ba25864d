/*
 * Connects MineFragment to its views: the constructor fills six view fields from the source
 * hierarchy and hooks seven clickable rows to the fragment's onViewClicked, and unbind undoes all
 * of it. The lay_out view is both a field (mLayout) and a click target; the other six click
 * targets have no field in the fragment. Each click target is kept in its own field here so unbind
 * can detach its listener. unbind works once: it nulls target first, so a second call finds null
 * and throws IllegalStateException.
 */
package com.norlario.smarthome.ui.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binding fills; unbind sets it to null, and that null marks the
   * binding as already cleared.
   */
  private MineFragment target;

  /**
   * Keeps the lay_out view so unbind can remove its click listener; each view field below does the
   * same for one clickable row.
   */
  private View view2131296616;

  private View view2131296605;

  private View view2131296608;

  private View view2131296621;

  private View view2131296607;

  private View view2131296617;

  private View view2131296613;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, and the quoted text names the field in that error, so the layout must contain
    // every id used here.
    target.mBgHead = Utils.findRequiredViewAsType(source, R.id.bg_head, "field 'mBgHead'", ImageView.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.id_header_face, "field 'mIvHead'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvZigBee = Utils.findRequiredViewAsType(source, R.id.tv_zigbee, "field 'mTvZigBee'", TextView.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", FrameLayout.class);
    // lay_out is both the mLayout field and a click target, so it is found once as a plain View,
    // then cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.lay_out, "field 'mLayout' and method 'onViewClicked'");
    target.mLayout = Utils.castView(view, R.id.lay_out, "field 'mLayout'", TextView.class);
    view2131296616 = view;
    // The debouncing listener passes the clicked view to doClick; all seven listeners call the
    // same target.onViewClicked with that view as argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This row and the ones after it are bound only for clicks, so the kept reference is all
    // unbind needs.
    view = Utils.findRequiredView(source, R.id.lay_family_member, "method 'onViewClicked'");
    view2131296605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_link, "method 'onViewClicked'");
    view2131296608 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_timing, "method 'onViewClicked'");
    view2131296621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_help, "method 'onViewClicked'");
    view2131296607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_setting, "method 'onViewClicked'");
    view2131296617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_monitor, "method 'onViewClicked'");
    view2131296613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // Copied to a local before the field is nulled so the fragment's fields can still be cleared
    // below.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBgHead = null;
    target.mIvHead = null;
    target.mTvName = null;
    target.mTvZigBee = null;
    target.mRoot = null;
    target.mLayout = null;

    // Each listener is removed before its reference is dropped, so the view no longer holds an
    // anonymous listener that captures the fragment.
    view2131296616.setOnClickListener(null);
    view2131296616 = null;
    view2131296605.setOnClickListener(null);
    view2131296605 = null;
    view2131296608.setOnClickListener(null);
    view2131296608 = null;
    view2131296621.setOnClickListener(null);
    view2131296621 = null;
    view2131296607.setOnClickListener(null);
    view2131296607 = null;
    view2131296617.setOnClickListener(null);
    view2131296617 = null;
    view2131296613.setOnClickListener(null);
    view2131296613 = null;
  }
}
