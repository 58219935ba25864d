/*
 * Shows rooms and their devices in an expandable list with a select icon on each device row,
 * working in one of two modes. When setSelectionId has given a non-empty control id, only the
 * device whose id matches shows as selected. Otherwise each device shows its own check flag, so
 * several can be marked. Room rows toggle their group on tap.
 */
package com.norlario.smarthome.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norlario.smarthome.R;
import com.norlario.smarthome.data.model.DeviceSelectFirstItem;
import com.norlario.smarthome.data.model.DeviceSelectSecondItem;

import java.util.List;

public class DeviceSelectAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    /**
     * Null or empty means the per-item check mode; TextUtils.isEmpty treats both alike.
     */
    private String controldeviceid;

    public DeviceSelectAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_expandable_device_select_lv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_expandable_device_select_lv1);
    }

    /**
     * Rebinds every row, so switching between an id and an empty value also switches the mode for
     * all rows.
     */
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
                        // Read at tap time, since expanding or collapsing groups shifts the rows.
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
                // Example: with id "7", only a device whose id is "7" gets the selected icon,
                // whatever its check flag; with id "" the flag alone decides.
                if (!TextUtils.isEmpty(controldeviceid)) {
                    if (secondItem.getControldeviceid().equals(controldeviceid)) {
                        helper.setImageResource(R.id.iv_select, R.mipmap.icon_select);
                    } else {
                        helper.setImageResource(R.id.iv_select, R.mipmap.icon_un_select);
                    }
                } else {
                    if (secondItem.isCheck()) {
                        helper.setImageResource(R.id.iv_select, R.mipmap.icon_select);
                    } else {
                        helper.setImageResource(R.id.iv_select, R.mipmap.icon_un_select);
                    }
                }

                break;
        }
    }

}
