/*
 * Shows each string after a fixed event label and hides the divider line under the last row only.
 */
package com.norlario.smarthome.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;

import java.util.List;

public class MessageListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * The same list object given to the base adapter, read only to find the last position.
     */
    private List<String> data;

    public MessageListAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, String s) {
        helper.setText(R.id.tv_content, "人体感应事件" + s);
        // With five items, position 4 hides iv_line and positions 0 to 3 show it; both branches
        // set visibility because rows are recycled.
        if (helper.getAdapterPosition() == data.size() - 1) {
            helper.getView(R.id.iv_line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_line).setVisibility(View.VISIBLE);
        }
    }

}
