/*
 * Binds string items to a row layout without setting any content, because convert is empty; each
 * row shows the layout as inflated. The constructor passes only the layout id, so the adapter
 * starts with no data.
 */
package com.norlario.smarthome.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class HomeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HomeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
    }
}
