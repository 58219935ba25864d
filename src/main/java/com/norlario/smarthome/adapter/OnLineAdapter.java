/*
 * Binds DeviceManage items to rows with a type icon, the device name and the room name.
 */
package com.norlario.smarthome.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.data.model.DeviceManage;

import java.util.List;

public class OnLineAdapter extends BaseQuickAdapter<DeviceManage, BaseViewHolder> {


    public OnLineAdapter(int layoutResId, @Nullable List<DeviceManage> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceManage deviceManage) {
        // The icon comes from Const.getDeviceImage keyed by the device type id, so the mapping
        // from type to image lives there.
        helper.setImageResource(R.id.icon, Const.getDeviceImage(deviceManage.getDevicetypeid()));
        helper.setText(R.id.name, deviceManage.getDevicename());
        helper.setText(R.id.room, deviceManage.getRoomname());
    }
}
