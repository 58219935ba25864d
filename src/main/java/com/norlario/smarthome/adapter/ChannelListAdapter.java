/*
 * Shows a row per string and hides the divider under the last row; the item text itself is not
 * bound.
 */
package com.norlario.smarthome.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;

import java.util.List;

public class ChannelListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * The list passed to the constructor, used only for its size; it must not be null or convert
     * throws.
     */
    private List<String> data;

    public ChannelListAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        // With three items, only position 2 equals size - 1, so only that row loses its divider.
        if (holder.getLayoutPosition() == data.size() - 1) {
            holder.getView(R.id.iv_divide).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.iv_divide).setVisibility(View.VISIBLE);
        }
    }
}
