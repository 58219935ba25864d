/*
 * Binds Device items to rows by writing getDevicename into tv_name, leaving any click handling to
 * listeners set on the base adapter.
 */
package com.norlario.smarthome.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;
import com.norlario.smarthome.data.model.Device;

import java.util.List;

/**
 * Shows only each Device's name.
 */
public class InfraredAcDetailAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {


    /**
     * data may be null; the base adapter keeps it as the backing list.
     */
    public InfraredAcDetailAdapter(int layoutResId, @Nullable List<Device> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Device devicesBean) {
        helper.setText(R.id.tv_name, devicesBean.getDevicename());
    }

}
