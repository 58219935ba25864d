/*
 * Displays each string unchanged in tv_name, one row per entry, without registering any child
 * click targets.
 */
package com.norlario.smarthome.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;

import java.util.List;

public class QuickDoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public QuickDoAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String s) {

        helper.setText(R.id.tv_name, s);
    }

}
