/*
 * Shows each TableRoomArea as one row whose tv_content text is the room name; the caller picks the
 * row layout through the constructor.
 */
package com.norlario.smarthome.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;
import com.norlario.smarthome.data.model.TableRoomArea;

import java.util.List;

public class AreaDivideAdapter extends BaseQuickAdapter<TableRoomArea, BaseViewHolder> {


    public AreaDivideAdapter(int layoutResId, @Nullable List<TableRoomArea> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TableRoomArea item) {
        holder.setText(R.id.tv_content,item.getRoomName());
    }
}
