package com.norlario.smarthome.data.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A device-type group at level 0, type 0. title holds the device type id; config is the all
 * on/off label shown on the group.
 */
public class DeviceConfigFirstItem extends AbstractExpandableItem<DeviceConfigSecondItem> implements MultiItemEntity {

    public String title;

    private String config = "设备全关";

    public DeviceConfigFirstItem(String devicetypeid) {
        this.title = devicetypeid;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
