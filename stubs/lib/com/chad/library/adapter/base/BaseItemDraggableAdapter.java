// Stand-in for BaseRecyclerViewAdapterHelper 2.x (BaseItemDraggableAdapter), written from this app's callers; not the real library.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Rows reorder by dragging while enabled: with no toggle view a long press on the row starts the drag
 * (see ItemDragAndSwipeCallback); with one, a long press on it or, if dragOnLongPress is false, a touch.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private ItemTouchHelper mItemTouchHelper;
    private boolean mItemDraggable;
    private int mToggleViewId;
    private boolean mDragOnLongPress = true;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public void enableDragItem(ItemTouchHelper itemTouchHelper) {
        enableDragItem(itemTouchHelper, 0, true);
    }

    public void enableDragItem(ItemTouchHelper itemTouchHelper, int toggleViewId, boolean dragOnLongPress) {
        mItemDraggable = true;
        mItemTouchHelper = itemTouchHelper;
        mToggleViewId = toggleViewId;
        mDragOnLongPress = dragOnLongPress;
    }

    public void disableDragItem() {
        mItemDraggable = false;
        mItemTouchHelper = null;
    }

    public void setToggleDragOnLongPress(boolean longPress) {
        mDragOnLongPress = longPress;
    }

    public boolean isItemDraggable() {
        return mItemDraggable;
    }

    public boolean hasToggleView() {
        return mToggleViewId != 0;
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        super.onBindViewHolder(holder, position);
        View toggle = mToggleViewId == 0 ? null : holder.getView(mToggleViewId);
        if (toggle == null) return;
        if (mItemDraggable && mDragOnLongPress) toggle.setOnLongClickListener(v -> {
            mItemTouchHelper.startDrag(holder);
            return true;
        });
        toggle.setOnTouchListener((v, event) -> {
            if (!mItemDraggable || mDragOnLongPress || event.getActionMasked() != MotionEvent.ACTION_DOWN) return false;
            mItemTouchHelper.startDrag(holder);
            return true;
        });
    }

    /** Moves the dragged item to the target's place in the data. */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition(), to = target.getAdapterPosition();
        mData.add(to - getHeaderLayoutCount(), mData.remove(from - getHeaderLayoutCount()));
        notifyItemMoved(from, to);
    }
}
