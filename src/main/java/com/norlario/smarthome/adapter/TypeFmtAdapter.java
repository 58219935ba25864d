/*
 * Shows a row of text items where at most one is marked selected, by a selected text state and a
 * visible dot beneath it.
 */
package com.norlario.smarthome.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;

import java.util.List;

public class TypeFmtAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Layout position of the selected item; -1, set in the constructor, matches no row.
     */
    private int position;

    public TypeFmtAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        position = -1;
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int layoutPosition = helper.getLayoutPosition();
        TextView tv = helper.getView(R.id.tv);
        ImageView ivPoint = helper.getView(R.id.bottom_point);
        // Both branches run so a recycled row drops an earlier selection.
        if (layoutPosition == position) {
            tv.setSelected(true);
            ivPoint.setVisibility(View.VISIBLE);
        } else {
            tv.setSelected(false);
            ivPoint.setVisibility(View.GONE);
        }
        tv.setText(item);

    }

    public void setSelectPosition(int position) {
        this.position = position;
        // Rebinds every row so both the old and the new selection redraw.
        notifyDataSetChanged();
    }
}
