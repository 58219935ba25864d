/*
 * Lists Brand items by name and shows a first-letter header where a letter first occurs. It finds
 * that spot by scanning the data list, so items sharing a letter form one labelled group only when
 * they sit next to each other.
 */
package com.norlario.smarthome.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;
import com.norlario.smarthome.data.model.Brand;

import java.util.List;

public class BrandSelectAdapter extends BaseQuickAdapter<Brand, BaseViewHolder> {

    public BrandSelectAdapter(int layoutResId, @Nullable List<Brand> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Brand item) {

        int layoutPosition = holder.getLayoutPosition();

        // The letter header is shown only on the first item of each letter group
        int section = getPositionForSection(getData().get(layoutPosition).getFirstLetter());
        if (layoutPosition == section) {
            holder.getView(R.id.catalog).setVisibility(View.VISIBLE);
            holder.setText(R.id.catalog, item.getFirstLetter().toUpperCase());
        } else {
            holder.getView(R.id.catalog).setVisibility(View.GONE);
        }

        holder.setText(R.id.name, item.getName());

    }

    /**
     * Returns the index of the first item whose first letter matches, ignoring case, or -1 when
     * none does; letter must be non-null. Example: for letters a, a, b it returns 0 for "A" and 2
     * for "b", so rows 0 and 2 show headers.
     */
    public int getPositionForSection(String letter) {
        for (int i = 0; i < getItemCount(); i++) {
            if (letter.equalsIgnoreCase(getData().get(i).getFirstLetter())) {
                return i;
            }
        }
        return -1;
    }
}
