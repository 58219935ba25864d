/*
 * Holds a list of strings for a row layout given by the caller, but convert binds nothing, so
 * every row appears exactly as its layout is inflated.
 */
package com.norlario.smarthome.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AvBottomAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AvBottomAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {

    }
}
