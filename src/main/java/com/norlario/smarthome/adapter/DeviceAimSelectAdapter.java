/*
 * Shows an expandable two-level list. Level 0 rows carry a room name and open or shut their group
 * when tapped. Level 1 rows carry a device name with a select icon. A device shows as selected
 * when its control id equals the id handed to setSelectionId, which rebinds every row so the mark
 * moves at once.
 */
package com.norlario.smarthome.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norlario.smarthome.R;
import com.norlario.smarthome.data.model.DeviceSelectFirstItem;
import com.norlario.smarthome.data.model.DeviceSelectSecondItem;

import java.util.List;

public class DeviceAimSelectAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    /**
     * Control id of the selected device; null until setSelectionId is called, and then no device
     * row matches, since String.equals(null) is false.
     */
    private String controldeviceid;

    public DeviceAimSelectAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_expandable_device_select_lv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_expandable_device_select_lv1);
    }

    public void setSelectionId(String controldeviceid) {
        this.controldeviceid = controldeviceid;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                final DeviceSelectFirstItem firstItem = (DeviceSelectFirstItem) item;
                helper.setText(R.id.tv_title, firstItem.roomName);
                helper.setImageResource(R.id.iv_state, firstItem.isExpanded() ? R.mipmap.common_filter_arrow_up : R.mipmap.common_filter_arrow_down);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time because expanding or collapsing earlier
                        // groups shifts the rows after they were bound.
                        int adapterPosition = helper.getAdapterPosition();
                        if (firstItem.isExpanded()) {
                            collapse(adapterPosition);
                        } else {
                            expand(adapterPosition);
                        }
                    }
                });
                break;
            case TYPE_LEVEL_1:
                DeviceSelectSecondItem secondItem = (DeviceSelectSecondItem) item;
                helper.setText(R.id.tv_title, secondItem.getDevicename());
                // The item's id is the receiver of equals, so it must not be null for a device
                // row.
                if (secondItem.getControldeviceid().equals(controldeviceid)) {
                    helper.setImageResource(R.id.iv_select, R.mipmap.icon_select);
                } else {
                    helper.setImageResource(R.id.iv_select, R.mipmap.icon_un_select);
                }
                break;
        }
    }

}
