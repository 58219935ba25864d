/*
 * Binds each Schedule to a timer-task row: time and name go into two text views, and taps on the
 * switch or image reach the adapter's item-child click listener.
 */
package com.norlario.smarthome.adapter;

import android.support.annotation.Nullable;
import android.widget.Switch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;
import com.norlario.smarthome.data.model.Schedule;

import java.util.List;

public class TimingTaskAdapter extends BaseQuickAdapter<Schedule, BaseViewHolder> {

    public TimingTaskAdapter(int layoutResId, @Nullable List<Schedule> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Schedule item) {
        helper.setText(R.id.tv_term, item.getTime());
        helper.setText(R.id.tv_content, item.getScheduleName());
        helper.addOnClickListener(R.id.sw);
        helper.addOnClickListener(R.id.item_task_img);
        Switch sw = helper.getView(R.id.sw);
        // Both branches set the switch so a recycled row never keeps the last item's state; any
        // value but "1", null included, shows it off.
        if ("1".equals(item.getEnable())) {
            sw.setChecked(true);
        } else {
            sw.setChecked(false);
        }
    }
}
