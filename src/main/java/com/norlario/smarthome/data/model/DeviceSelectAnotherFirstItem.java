/*
 * Room-named top group in an expandable device list; its DeviceSelectSecondItem children live in
 * the inherited sub-item list.
 */
package com.norlario.smarthome.data.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DeviceSelectAnotherFirstItem extends AbstractExpandableItem<DeviceSelectSecondItem> implements MultiItemEntity {
    public String roomName;

    public DeviceSelectAnotherFirstItem( String roomName ) {
        this.roomName = roomName;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * Item type 0 sets it apart from child device rows, which report 1.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
