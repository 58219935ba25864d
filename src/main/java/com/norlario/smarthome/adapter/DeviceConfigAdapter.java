/*
 * Shows devices grouped by device type in an expandable list and reports whether each device has
 * been configured. Type header rows show the type name from Const and toggle their group on tap.
 * For types "1" and "3" they also show a tappable config label whose clicks go to the adapter's
 * item-child click listener. Device rows show the device name, the room name and a configured
 * state, with an on or off suffix for types "1" and "3".
 */
package com.norlario.smarthome.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.data.model.DeviceConfigFirstItem;
import com.norlario.smarthome.data.model.DeviceConfigSecondItem;

import java.util.List;

public class DeviceConfigAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    public DeviceConfigAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_expandable_device_select_lv0);

        addItemType(TYPE_LEVEL_1, R.layout.item_expandable_device_config_lv1);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                DeviceConfigFirstItem firstItem = (DeviceConfigFirstItem) item;
                // title is passed to Const.deviceTypeName and compared with the type ids "1" and
                // "3", the same way devicetypeid is compared below.
                helper.setText(R.id.tv_title, Const.deviceTypeName(firstItem.title));
                TextView open = helper.getView(R.id.open);
                open.setText(firstItem.getConfig());
                // Registered even when the label is hidden; a GONE view gets no touches, so the
                // host sees these clicks only while the label is visible.
                helper.addOnClickListener(R.id.open);
                // Both branches set visibility so that a recycled header from another type does
                // not keep the label.
                if ("1".equals(firstItem.title) || "3".equals(firstItem.title)) {
                    open.setVisibility(View.VISIBLE);
                } else {
                    open.setVisibility(View.GONE);
                }
                helper.setImageResource(R.id.iv_state, firstItem.isExpanded() ? R.mipmap.common_filter_arrow_up : R.mipmap.common_filter_arrow_down);
                helper.itemView.setOnClickListener(v -> {
                    // Read at tap time, since toggling other groups shifts this row's position.
                    int adapterPosition = helper.getAdapterPosition();
                    if (firstItem.isExpanded()) {
                        collapse(adapterPosition);
                    } else {
                        expand(adapterPosition);
                    }
                });
                break;
            case TYPE_LEVEL_1:
                DeviceConfigSecondItem secondItem = (DeviceConfigSecondItem) item;
                helper.setText(R.id.tv_title, secondItem.getDevicename());
                helper.setText(R.id.tv_division, secondItem.getRoomname());
                // Example: with setting true, type "3" and feature value "0", the row gets the
                // configured text with the off suffix. With setting false it gets the
                // not-configured text whatever the type.
                if (secondItem.isSetting()) {
                    if ("1".equals(secondItem.getDevicetypeid()) || "3".equals(secondItem.getDevicetypeid())) {
                        // Feature value "0" shows off and "1" shows on. Any other value shows
                        // only "已配置", so a recycled row does not keep the previous device's
                        // text.
                        if ("0".equals(secondItem.getFeatureValue())) {
                            helper.setText(R.id.tv_state, "已配置  关");
                        } else if ("1".equals(secondItem.getFeatureValue())) {
                            helper.setText(R.id.tv_state, "已配置  开");
                        } else {
                            helper.setText(R.id.tv_state, "已配置");
                        }
                    } else {
                        helper.setText(R.id.tv_state, "已配置");
                    }
                } else {
                    helper.setText(R.id.tv_state, "未配置");
                }
                break;
        }
    }
}
