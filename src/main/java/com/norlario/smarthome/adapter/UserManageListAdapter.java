/*
 * Lists users with an icon for their role and a remove action. The remove action appears only when
 * the viewer is an admin and the row is not the logged-in user, so an admin cannot remove themself
 * here.
 */
package com.norlario.smarthome.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;
import com.norlario.smarthome.data.model.GateUser;

import java.util.List;

public class UserManageListAdapter extends BaseQuickAdapter<GateUser, BaseViewHolder> {

    private boolean isAdmin;
    private String loginName;

    public UserManageListAdapter(int layoutResId, @Nullable List<GateUser> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GateUser item) {
        helper.addOnClickListener(R.id.tv_remove);
        // Only the exact role name "admin" gets the manager icon; any other value, null included,
        // gets the member icon.
        if ("admin".equals(item.getRoleName())) {
            helper.setImageResource(R.id.iv_pic, R.mipmap.icon_manager);
        } else {
            helper.setImageResource(R.id.iv_pic, R.mipmap.icon_user_mange_member);
        }
        helper.setText(R.id.tv_content, item.getUsername());
        if (isAdmin) {
            // TextUtils.equals treats two nulls as equal, so with no login name set, a row with a
            // null username also hides the action.
            if (TextUtils.equals(loginName, item.getUsername())) {
                helper.getView(R.id.tv_remove).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tv_remove).setVisibility(View.VISIBLE);
            }

        } else
            helper.getView(R.id.tv_remove).setVisibility(View.GONE);
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
