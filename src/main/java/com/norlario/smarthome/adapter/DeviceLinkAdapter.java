/*
 * Lists linkages by name, each with a Switch that shows whether it is enabled. Taps on the switch
 * and taps on the row container both go to the adapter's item-child click listener, so the host
 * can tell a toggle from opening the row.
 */
package com.norlario.smarthome.adapter;

import android.support.annotation.Nullable;
import android.widget.Switch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;
import com.norlario.smarthome.data.model.Linkage;

import java.util.List;

public class DeviceLinkAdapter extends BaseQuickAdapter<Linkage, BaseViewHolder> {


    public DeviceLinkAdapter(int layoutResId, @Nullable List<Linkage> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Linkage item) {
        holder.addOnClickListener(R.id.iv_delete);
        holder.addOnClickListener(R.id.container);
        Switch select = holder.getView(R.id.iv_delete);
        // A null enable value, or any value other than "1", leaves the switch off.
        if ("1".equals(item.getEnable())) {
            select.setChecked(true);
        } else {
            select.setChecked(false);
        }
        holder.setText(R.id.tv_content, item.getLinkageName());
    }
}
