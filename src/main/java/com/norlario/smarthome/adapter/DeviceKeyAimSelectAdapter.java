/*
 * Shows an expandable list of rooms and their devices, each device row carrying a select icon.
 * Room rows toggle their group on tap and read the row position at tap time, because expanding or
 * collapsing groups shifts the rows that follow. Device rows compare their control id with the id
 * stored by setSelectionId and also consult the item's own check flag.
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

public class DeviceKeyAimSelectAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    /**
     * Set only through setSelectionId; null until then.
     */
    private String controldeviceid;

    public DeviceKeyAimSelectAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_expandable_device_select_lv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_expandable_device_select_lv1);
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so the icons reflect the new id without the
     * caller refreshing anything.
     */
    public void setSelectionId(String controldeviceid) {
        this.controldeviceid = controldeviceid;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                // Declared final so the anonymous listener can capture it. Each bind installs a
                // new listener tied to the item now in this row.
                final DeviceSelectFirstItem firstItem = (DeviceSelectFirstItem) item;
                helper.setText(R.id.tv_title, firstItem.roomName);
                helper.setImageResource(R.id.iv_state, firstItem.isExpanded() ? R.mipmap.common_filter_arrow_up : R.mipmap.common_filter_arrow_down);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                // The item's id is the receiver of equals, so a null selection id never matches,
                // while a null item id would throw.
                if (secondItem.getControldeviceid().equals(controldeviceid)) {
                    helper.setImageResource(R.id.iv_select, R.mipmap.icon_select);
                } else {
                    helper.setImageResource(R.id.iv_select, R.mipmap.icon_un_select);
                }
                if (secondItem.isCheck()) {
                    helper.setImageResource(R.id.iv_select, R.mipmap.icon_select);
                } else {
                    helper.setImageResource(R.id.iv_select, R.mipmap.icon_un_select);
                }
                break;
        }
    }

}
