/*
 * Group header row for a two-level expandable list, with DeviceManageSecondItem rows as children;
 * size is whatever the constructor got and is not kept in step with the children.
 */
package com.norlario.smarthome.data.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DeviceManageFirstItem extends AbstractExpandableItem<DeviceManageSecondItem> implements MultiItemEntity {

    public String title;

    public int size;

    public DeviceManageFirstItem(String title, int size) {
        this.title = title;
        this.size = size;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * Type 0 sets headers apart from child rows, which return 1.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
