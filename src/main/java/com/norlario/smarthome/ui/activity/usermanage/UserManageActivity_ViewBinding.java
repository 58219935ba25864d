/*
 * Binds the UserManageActivity views by id, wires three click targets to onViewClicked, and undoes
 * all of it in unbind. The two-argument constructor looks up each required view in source, casts
 * it to the field's type and stores it on the target. The one-argument form uses the activity's
 * decor view as the source. The clickable views are kept in fields so unbind can detach their
 * listeners after it clears the target's fields.
 */
package com.norlario.smarthome.ui.activity.usermanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlario.smarthome.R;

public class UserManageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private UserManageActivity target;

  /**
   * These three fields hold the clickable views tv_manage, iv_add and iv_back, in that order, so
   * that unbind can remove their listeners.
   */
  private View view2131297164;

  private View view2131296555;

  private View view2131296548;

  @UiThread
  public UserManageActivity_ViewBinding(UserManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserManageActivity_ViewBinding(final UserManageActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is missing from the layout or the view has another type.
    // The quoted text names the field in that error.
    target.mRecyclerViewApply = Utils.findRequiredViewAsType(source, R.id.recycleView_1, "field 'mRecyclerViewApply'", RecyclerView.class);
    target.mRecyclerViewUser = Utils.findRequiredViewAsType(source, R.id.recycleView_2, "field 'mRecyclerViewUser'", RecyclerView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_manage, "field 'mTvManage' and method 'onViewClicked'");
    target.mTvManage = Utils.castView(view, R.id.tv_manage, "field 'mTvManage'", TextView.class);
    view2131297164 = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a fast double
    // tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mReChoose = Utils.findRequiredViewAsType(source, R.id.re_choose, "field 'mReChoose'", RelativeLayout.class);
    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'mIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onViewClicked'");
    target.mIvAdd = Utils.castView(view, R.id.iv_add, "field 'mIvAdd'", ImageView.class);
    view2131296555 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    // iv_back has no field on the activity, so only its click is bound.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131296548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserManageActivity target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewApply = null;
    target.mRecyclerViewUser = null;
    target.tvUsername = null;
    target.mTvManage = null;
    target.mReChoose = null;
    target.mIv = null;
    target.mIvAdd = null;
    target.mSwipeLayout = null;

    // Listeners are removed after the target's fields are cleared, so the views no longer point
    // back to the activity.
    view2131297164.setOnClickListener(null);
    view2131297164 = null;
    view2131296555.setOnClickListener(null);
    view2131296555 = null;
    view2131296548.setOnClickListener(null);
    view2131296548 = null;
  }
}
