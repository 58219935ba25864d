/*
 * Binds gateway records into cards showing the id, an alias, a role icon, and actions for
 * unbinding, changing and renaming. The role decides the icon and whether renaming is offered. The
 * gateway whose id equals Const.GATE_MAC gets the tv_master marker and a disabled change action.
 * Taps on tv_unbind, tv_change and iv_name_edit go to the adapter's item-child click listener.
 */
package com.norlario.smarthome.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.data.model.GateWayInfo;

import java.util.List;

public class SmartMachineAdapter extends BaseQuickAdapter<GateWayInfo, BaseViewHolder> {
    public SmartMachineAdapter(int layoutResId, @Nullable List<GateWayInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GateWayInfo item) {
        helper.addOnClickListener(R.id.tv_unbind);
        helper.addOnClickListener(R.id.tv_change);
        helper.addOnClickListener(R.id.iv_name_edit);
        LinearLayout layout = helper.getView(R.id.layout);
        TextView tv_change = helper.getView(R.id.tv_change);
        ImageView iv_gate = helper.getView(R.id.iv_gate);
        helper.setText(R.id.tv_flag_body, item.getZigbeeId());
        // A gateway name equal to the literal text "null" shows a placeholder alias instead.
        // getGatewayName() itself must be non-null, because equals is called on it.
        if (item.getGatewayName().equals("null")) {
            helper.setText(R.id.tv_name_body, "未设置别名");
        } else {
            helper.setText(R.id.tv_name_body, item.getGatewayName());
        }

        // Guest, null or empty roles get the member icon and no rename button. "admin" gets the
        // manager icon and the rename button, and "inactive" is treated like guest. Any other role
        // string sets neither, so those views keep what they showed before.
        if ("guest".equals(item.getRoleName()) || TextUtils.isEmpty(item.getRoleName())) {
            helper.setImageResource(R.id.iv_manager, R.mipmap.icon_user_mange_member);
            helper.getView(R.id.iv_name_edit).setVisibility(View.GONE);
        } else if ("admin".equals(item.getRoleName())) {
            helper.setImageResource(R.id.iv_manager, R.mipmap.icon_manager);
            helper.getView(R.id.iv_name_edit).setVisibility(View.VISIBLE);
        } else if ("inactive".equals(item.getRoleName())) {
            helper.setImageResource(R.id.iv_manager, R.mipmap.icon_user_mange_member);
            helper.getView(R.id.iv_name_edit).setVisibility(View.GONE);
        }
        // Both branches set enabled state, text color, background, the master marker and iv_gate,
        // so recycled cards match their current gateway. For example, a card reused from the
        // matching gateway for another one gets tv_change enabled again.
        if (Const.GATE_MAC.equals(item.getZigbeeId())) {
            tv_change.setEnabled(false);
            tv_change.setTextColor(Color.parseColor("#8e8e8e"));
            layout.setBackgroundResource(R.drawable.shape_corner_30);
            helper.getView(R.id.tv_master).setVisibility(View.VISIBLE);
            iv_gate.setVisibility(View.VISIBLE);
        } else {
            tv_change.setTextColor(Color.parseColor("#2E7DD7"));
            layout.setBackgroundResource(R.drawable.shape_corner_20);
            tv_change.setEnabled(true);
            helper.getView(R.id.tv_master).setVisibility(View.GONE);
            iv_gate.setVisibility(View.GONE);
        }
    }

}
