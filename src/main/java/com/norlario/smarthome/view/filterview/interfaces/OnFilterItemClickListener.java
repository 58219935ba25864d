package com.norlario.smarthome.view.filterview.interfaces;

/**
 * Receives the item tapped in a SingleListView.
 */
public interface OnFilterItemClickListener<T> {
    void onItemClick(T item);
}
