/*
 * Lists AcCustom entries by name, one text view per row, through the base adapter's single-layout
 * binding.
 */
package com.norlario.smarthome.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;
import com.norlario.smarthome.data.model.AcCustom;

import java.util.List;

public class InfraredCustomAdapter extends BaseQuickAdapter<AcCustom, BaseViewHolder> {

    private List<AcCustom> data;

    public InfraredCustomAdapter(int layoutResId, @Nullable List<AcCustom> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, AcCustom acCustom) {
        // Only the name is bound; no child views are registered for clicks.
        helper.setText(R.id.tv_name, acCustom.getName());
    }

}
