/*
 * Binds a list of Week items to rows that show a day label and a select icon. Days that are not
 * enabled are greyed out and their icon is made non-clickable. The caller supplies the row layout
 * and list, and BaseQuickAdapter calls convert for each row it binds.
 */
package com.norlario.smarthome.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;
import com.norlario.smarthome.data.model.Week;

import java.util.List;

public class ActionTimeAdapter extends BaseQuickAdapter<Week, BaseViewHolder> {


    public ActionTimeAdapter(int layoutResId, @Nullable List<Week> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Week item) {
        // Both branches set the colour and the clickability because a recycled row keeps whatever
        // the previous item left on it.
        if (item.isEnable()) {
            holder.setTextColor(R.id.tv_content, mContext.getResources().getColor(R.color.white_text));
            holder.getView(R.id.iv_select).setClickable(true);
        } else {
            holder.getView(R.id.iv_select).setClickable(false);
            holder.setTextColor(R.id.tv_content, mContext.getResources().getColor(R.color.gray_text));
        }
        holder.setText(R.id.tv_content, item.getDay());
        ImageView select = holder.getView(R.id.iv_select);
        if (item.isSelect()) {
            select.setImageResource(R.mipmap.icon_select);
        } else {
            select.setImageResource(R.mipmap.icon_un_select);
        }

    }
}
