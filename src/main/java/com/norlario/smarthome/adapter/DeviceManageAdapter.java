/*
 * Shows devices grouped by type in an expandable list. Each type header carries an image and a
 * name from Const plus a count, and each device row carries its name and room. Tapping a header
 * collapses or expands its group using the position read at tap time, because toggling groups
 * shifts the rows that follow.
 */
package com.norlario.smarthome.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.data.model.DeviceManageFirstItem;
import com.norlario.smarthome.data.model.DeviceManageSecondItem;

import java.util.List;

public class DeviceManageAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    public DeviceManageAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_expandable_device_lv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_expandable_device_lv1);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                DeviceManageFirstItem firstItem = (DeviceManageFirstItem) item;
                //设置图片
                ImageView imageView = helper.getView(R.id.imageView);
                // Const maps the type id held in title to a drawable resource.
                imageView.setImageResource(Const.getDeviceImage(firstItem.title));
                // Appending an empty string turns the count into text; passing the int alone would
                // pick the overload that treats it as a string resource id.
                helper.setText(R.id.tv_version, firstItem.size + "");
                helper.setText(R.id.tv_title, Const.deviceTypeName(firstItem.title));
                helper.setImageResource(R.id.iv_state, firstItem.isExpanded() ? R.mipmap.common_filter_arrow_up : R.mipmap.common_filter_arrow_down);
                helper.itemView.setOnClickListener(v -> {
                    int adapterPosition = helper.getAdapterPosition();
                    if (firstItem.isExpanded()) {
                        collapse(adapterPosition);
                    } else {
                        expand(adapterPosition);
                    }
                });
                // Returning false leaves the long press unconsumed, so it is not treated as
                // handled here.
                helper.itemView.setOnLongClickListener(v -> false);
                break;
            case TYPE_LEVEL_1:
                DeviceManageSecondItem secondItem = (DeviceManageSecondItem) item;
                helper.setText(R.id.tv_title, secondItem.getDevicename());
                helper.setText(R.id.tv_division, secondItem.getRoomname());
                break;
        }
    }

}
