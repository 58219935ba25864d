/*
 * Shows rooms and their devices in an expandable list for picking devices. Each device's select
 * icon follows only its own select flag. No selection id is kept here, so several devices can show
 * as selected at once, and an icon changes only when the item's flag changes and its row is
 * rebound.
 */
package com.norlario.smarthome.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norlario.smarthome.R;
import com.norlario.smarthome.data.model.DeviceSelectFirstItem;
import com.norlario.smarthome.data.model.DeviceSelectSecondItem;

import java.util.List;

public class DeviceSceneSelectAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    public DeviceSceneSelectAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_expandable_device_select_lv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_expandable_device_select_lv1);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                DeviceSelectFirstItem firstItem = (DeviceSelectFirstItem) item;
                // roomName is read as a field of the header item and used as the group title.
                helper.setText(R.id.tv_title, firstItem.roomName);
                helper.setImageResource(R.id.iv_state, firstItem.isExpanded() ? R.mipmap.common_filter_arrow_up : R.mipmap.common_filter_arrow_down);
                helper.itemView.setOnClickListener(v -> {
                    // Read when tapped rather than at bind, because expanding or collapsing the
                    // groups above shifts this row.
                    int adapterPosition = helper.getAdapterPosition();
                    if (firstItem.isExpanded()) {
                        collapse(adapterPosition);
                    } else {
                        expand(adapterPosition);
                    }
                });
                break;
            case TYPE_LEVEL_1:
                DeviceSelectSecondItem secondItem = (DeviceSelectSecondItem) item;
                helper.setText(R.id.tv_title, secondItem.getDevicename());
                // Both branches set the icon so a recycled row never keeps another device's mark.
                if (secondItem.isSelect()) {
                    helper.setImageResource(R.id.iv_select, R.mipmap.icon_select);
                } else {
                    helper.setImageResource(R.id.iv_select, R.mipmap.icon_un_select);
                }
                break;
        }
    }

}
