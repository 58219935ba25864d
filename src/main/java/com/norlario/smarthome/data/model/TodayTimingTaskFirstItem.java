/*
 * Serves as the expandable hour header of today's schedule list. Level 0 and item type 0 set it
 * apart from its type-1 children, while AbstractExpandableItem keeps the child list and the
 * expanded state.
 */
package com.norlario.smarthome.data.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * An hour header ("H:00") at level 0, type 0, holding that hour's schedules.
 */
public class TodayTimingTaskFirstItem extends AbstractExpandableItem<TodayTimingTaskSecondItem> implements MultiItemEntity {

    public String title;

    public TodayTimingTaskFirstItem(String title) {
        this.title = title;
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
