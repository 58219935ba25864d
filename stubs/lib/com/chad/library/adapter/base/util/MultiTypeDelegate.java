// Stand-in for BaseRecyclerViewAdapterHelper 2.x (MultiTypeDelegate), written from this app's callers; not the real library.
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import java.util.List;

/** Gives each item a view type (getItemType) and each view type a layout (registerItemType). */
public abstract class MultiTypeDelegate<T> {
    private final SparseIntArray layouts = new SparseIntArray();

    protected abstract int getItemType(T item);

    public final int getDefItemViewType(List<T> data, int position) {
        return getItemType(data.get(position));
    }

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }

    public final int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }
}
