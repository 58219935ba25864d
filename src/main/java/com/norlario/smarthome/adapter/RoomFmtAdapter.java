/*
 * Shows room names as tabs. At most one row, the one whose layout position equals the stored
 * index, is drawn selected with its bottom line visible. Callers move the highlight through
 * setSelectPosition, which redraws every row.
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

public class RoomFmtAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted before any
     * call to setSelectPosition.
     */
    private int position;

    public RoomFmtAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tv = helper.getView(R.id.tv_content);
        ImageView imageView = helper.getView(R.id.bottom_line);
        int layoutPosition = helper.getLayoutPosition();
        // Both branches set selection and visibility because rows are recycled and must not keep a
        // previous row's state.
        if (position == layoutPosition) {
            tv.setSelected(true);
            imageView.setVisibility(View.VISIBLE);
        } else {
            tv.setSelected(false);
            imageView.setVisibility(View.GONE);
        }
        tv.setText(item);
    }

    /**
     * notifyDataSetChanged rebinds all rows, so the old highlight is cleared. A position outside
     * the list highlights nothing.
     */
    public void setSelectPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }
}
