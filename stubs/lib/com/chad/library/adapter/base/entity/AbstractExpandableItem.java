// Stand-in for BaseRecyclerViewAdapterHelper 2.x (AbstractExpandableItem), written from this app's callers; not the real library.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/** A row whose sub items the adapter shows after it while it is expanded (BaseQuickAdapter.expand/collapse). */
public abstract class AbstractExpandableItem<T> {
    private boolean mExpanded;
    private final List<T> mSubItems = new ArrayList<>();

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public List<T> getSubItems() {
        return mSubItems;
    }

    public void addSubItem(T subItem) {
        mSubItems.add(subItem);
    }

    public abstract int getLevel();
}
