// Stand-in for BaseRecyclerViewAdapterHelper 2.x (MultiItemEntity), written from this app's callers; not the real library.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
