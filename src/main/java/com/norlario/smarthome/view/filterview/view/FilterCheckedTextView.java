package com.norlario.smarthome.view.filterview.view;

import android.content.Context;
import android.widget.CheckedTextView;

import com.norlario.smarthome.R;

/**
 * A filter list row; its text takes the accent colour while it is the checked row.
 */
public class FilterCheckedTextView extends CheckedTextView {
    public FilterCheckedTextView(Context context) {
        super(context);
        setTextColor(getResources().getColorStateList(R.color.filter_text));
    }
}
