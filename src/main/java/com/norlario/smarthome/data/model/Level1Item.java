/*
 * Non-expandable list row holding only a title, reporting item type 1 like DeviceSelectSecondItem.
 */
package com.norlario.smarthome.data.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Level1Item implements MultiItemEntity {
    public String title;

    public Level1Item(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
