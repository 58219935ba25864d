/*
 * Adapts a replaceable list to rows of FilterCheckedTextView whose text comes from the subclass's
 * provideText. Rows are reused through convertView. initCheckedTextView therefore runs only for
 * newly created rows, while the text is set on every bind.
 */
package com.norlario.smarthome.view.filterview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norlario.smarthome.view.filterview.view.FilterCheckedTextView;

import java.util.List;

/**
 * List adapter showing each item as one checkable line of text.
 */
public abstract class SimpleTextAdapter<T> extends BaseAdapter {
    private final Context context;
    /**
     * May be null; getCount then reports no rows.
     */
    private List<T> list;

    public SimpleTextAdapter(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public abstract String provideText(T t);

    /** Called once for each new row view, before its text is set. */
    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
    }

    public void setList(List<T> list) {
        this.list = list;
        // Makes attached lists query the count again and rebind their rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds as long as recycled views come from this adapter, which creates only
        // FilterCheckedTextView rows.
        FilterCheckedTextView checkedTextView = (FilterCheckedTextView) convertView;
        if (checkedTextView == null) {
            checkedTextView = new FilterCheckedTextView(context);
            initCheckedTextView(checkedTextView);
        }
        checkedTextView.setText(provideText(getItem(position)));
        return checkedTextView;
    }
}
