package com.norlario.smarthome.data.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Leve1Item implements MultiItemEntity {
    public String title;

    public Leve1Item(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        // This shares type 1 with DeviceSelectSecondItem, so an adapter holding both binds them to
        // one layout.
        return 1;
    }
}
