/*
 * Binds gateway rows: the main flag picks the master label and the background, and the name and
 * device counts fill the text fields. The edit icon's clicks go to the host through the base
 * adapter's child-click callback.
 */
package com.norlario.smarthome.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;
import com.norlario.smarthome.data.model.GateManage;

import java.util.List;

public class GateManageAdapter extends BaseQuickAdapter<GateManage, BaseViewHolder> {


    public GateManageAdapter(int layoutResId, @Nullable List<GateManage> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, GateManage item) {
        RelativeLayout reRoot = helper.getView(R.id.re_root);
        // The main flag is compared with the string "1"; any other value, null included, takes the
        // non-main style.
        if ("1".equals(item.isMain())) {
            helper.getView(R.id.tv_master).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_sub_master).setVisibility(View.GONE);
            reRoot.setBackgroundResource(R.drawable.layer_list_gate_way);
        } else {
            helper.getView(R.id.tv_master).setVisibility(View.GONE);
            helper.getView(R.id.tv_sub_master).setVisibility(View.VISIBLE);
            reRoot.setBackgroundResource(R.drawable.shape_corner_20);
        }
        // This overrides the sub-master visibility set above: only adapter position 1 shows it,
        // whatever the main flag says.
        if (1 == helper.getAdapterPosition()) {
            helper.getView(R.id.tv_sub_master).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_sub_master).setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.iv_edit);
        helper.setText(R.id.tv_device_name, item.getGatewayName());
        // Both labels are filled from getDeviceCount, so they always show the same number.
        helper.setText(R.id.tv_all_device_num, "设备总数：" + item.getDeviceCount());
        helper.setText(R.id.tv_online_device_number, "在线设备：" + item.getDeviceCount());
    }
}
