/*
 * Lists users by name and shows the apply action on each row only when the viewer is an admin;
 * taps on it reach the adapter's item-child click listener.
 */
package com.norlario.smarthome.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;
import com.norlario.smarthome.data.model.GateUser;

import java.util.List;

public class UserManageApplyAdapter extends BaseQuickAdapter<GateUser, BaseViewHolder> {

    /**
     * Defaults to false, so apply actions stay hidden until setIsAdmin(true).
     */
    private boolean isAdmin;

    public UserManageApplyAdapter(int layoutResId, @Nullable List<GateUser> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GateUser item) {
        helper.addOnClickListener(R.id.tv_apply);
        helper.setText(R.id.tv_content, item.getUsername());
        if (isAdmin)
            helper.getView(R.id.tv_apply).setVisibility(View.VISIBLE);
        else
            helper.getView(R.id.tv_apply).setVisibility(View.GONE);
    }

    public void setIsAdmin(boolean isAdmin) {
        // Does not refresh the list; rows already bound change only on their next bind.
        this.isAdmin = isAdmin;
    }
}
