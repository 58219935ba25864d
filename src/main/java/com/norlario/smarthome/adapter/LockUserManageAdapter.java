/*
 * Binds door-lock users to rows showing their id, their name or a grey prompt when unnamed, and an
 * icon for the user type. The name view is registered as a child-click target, so taps on it reach
 * the screen's child-click listener.
 */
package com.norlario.smarthome.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;
import com.norlario.smarthome.data.model.DoorUser;

import java.util.List;

public class LockUserManageAdapter extends BaseQuickAdapter<DoorUser, BaseViewHolder> {

    public LockUserManageAdapter(int layoutResId, @Nullable List<DoorUser> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoorUser doorUser) {
        helper.setText(R.id.tv_num, doorUser.getDoorUserId());
        // tv_time holds the user name, not a time, and is the row's clickable target.
        helper.addOnClickListener(R.id.tv_time);
        // Null or empty names show prompt text in gray_text and named users use white_text; the
        // colour is set in both branches so a recycled row never keeps the wrong one.
        if (TextUtils.isEmpty(doorUser.getDoorUserName())) {
            helper.setText(R.id.tv_time, "请输入用户名");
            helper.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.gray_text));
        } else {
            helper.setText(R.id.tv_time, doorUser.getDoorUserName());
            helper.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.white_text));
        }
        ImageView ivPic = helper.getView(R.id.iv_pic);
        // Types "1", "2" and "3" pick the finger, pwd and ka icons; other values leave the image
        // as the view had it.
        switch (doorUser.getDoorUserType()) {
            case "1":
                ivPic.setImageResource(R.mipmap.icon_lock_finger);
                break;
            case "2":
                ivPic.setImageResource(R.mipmap.icon_lock_pwd);
                break;
            case "3":
                ivPic.setImageResource(R.mipmap.icon_lock_ka);
                break;
            default:
                break;
        }

    }

}
