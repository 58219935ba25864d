/*
 * Registers separate layouts for the two row levels of an expandable multi-type list, but convert
 * binds no data for either level, so rows show their layouts exactly as inflated.
 */
package com.norlario.smarthome.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norlario.smarthome.R;

import java.util.List;

public class DeviceSelectAnotherAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    public DeviceSelectAnotherAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_expandable_device_select_another_lv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_expandable_device_select_another_lv1);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The view type is each item's getItemType value, matched against the levels registered in
        // the constructor.
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                break;
            case TYPE_LEVEL_1:
                break;
        }
    }

}
