/*
 * Wraps ListView in single choice mode and forwards each tapped position, as the adapter's item,
 * to a listener set through the chainable adapter and onItemClick methods. Both must be set before
 * the first tap, and adapter before setList.
 */
package com.norlario.smarthome.view.filterview.typeview;

import android.content.Context;
import android.widget.ListView;

import com.norlario.smarthome.view.filterview.adapter.SimpleTextAdapter;
import com.norlario.smarthome.view.filterview.interfaces.OnFilterItemClickListener;

import java.util.List;

/**
 * A single-choice list: the tapped row becomes the checked one and its item goes to the listener.
 */
public class SingleListView<T> extends ListView {
    private SimpleTextAdapter<T> adapter;
    private OnFilterItemClickListener<T> onItemClickListener;

    public SingleListView(Context context) {
        super(context);
        setChoiceMode(CHOICE_MODE_SINGLE);
        // The list itself records the checked row in single choice mode; this only maps the
        // position to its item.
        setOnItemClickListener((parent, view, position, id) -> onItemClickListener.onItemClick(adapter.getItem(position)));
    }

    public SingleListView<T> adapter(SimpleTextAdapter<T> adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
        return this;
    }

    public SingleListView<T> onItemClick(OnFilterItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public void setList(List<T> list, int checkedPosition) {
        adapter.setList(list);
        // Checking after the data is replaced marks checkedPosition on the new list.
        setItemChecked(checkedPosition, true);
    }
}
