/*
 * Lists door lock operation records, showing the user id, user name, time and an icon for the user
 * type.
 */
package com.norlario.smarthome.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;
import com.norlario.smarthome.data.model.DoorRecord;

import java.util.List;

public class OperateRecordAdapter extends BaseQuickAdapter<DoorRecord, BaseViewHolder> {

    public OperateRecordAdapter(int layoutResId, @Nullable List<DoorRecord> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoorRecord doorRecord) {
        helper.setText(R.id.tv_num, doorRecord.getDoorUserId());
        helper.setText(R.id.tv_name, doorRecord.getDoorUserName());
        // Each "|" in the time string becomes a space, so "a|b" is shown as "a b".
        helper.setText(R.id.tv_time, doorRecord.getTime().replace("|", " "));
        ImageView ivRecord = helper.getView(R.id.iv_record);
        // Uses the same type codes as the lock user list, "1", "2" and "3" for finger, pwd and ka;
        // other values set no image, so a recycled row keeps its previous icon.
        switch (doorRecord.getDoorUserType()) {
            case "1":
                ivRecord.setImageResource(R.mipmap.icon_lock_finger);
                break;
            case "2":
                ivRecord.setImageResource(R.mipmap.icon_lock_pwd);
                break;
            case "3":
                ivRecord.setImageResource(R.mipmap.icon_lock_ka);
                break;
            default:
                break;
        }
    }

}
