/*
 * Shows custom remote keys as tiles, and the last entry of the list is drawn as an add tile with
 * no delete or action icons and with the add background. Every other tile shows delete and action
 * icons as child-click targets and a background chosen by isAddNew. The last-row test compares the
 * layout position with the size of the held list, so whichever entry sits last becomes the add
 * tile.
 */
package com.norlario.smarthome.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;
import com.norlario.smarthome.data.model.AcCustom;

import java.util.List;

public class RcSelectCustomTypeAddAdapter extends BaseQuickAdapter<AcCustom, BaseViewHolder> {

    /**
     * The same list reference given to the base adapter, used only to find the last position.
     */
    private List<AcCustom> data;

    public RcSelectCustomTypeAddAdapter(int layoutResId, @Nullable List<AcCustom> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, AcCustom acCustom) {
        TextView tvCustom = helper.getView(R.id.tv_name);
        ImageView ivDelete = helper.getView(R.id.iv_delete);
        ImageView ivAction = helper.getView(R.id.action);
        helper.addOnClickListener(R.id.iv_delete);
        helper.addOnClickListener(R.id.action);
        // With four entries, position 3 becomes the add tile and positions 0 to 2 become normal
        // tiles.
        if (helper.getLayoutPosition() == data.size() - 1) {
            ivDelete.setVisibility(View.GONE);
            ivAction.setVisibility(View.GONE);
            helper.setText(R.id.tv_name, acCustom.getName());
            tvCustom.setBackgroundResource(R.mipmap.icon_rc_custom_add);
        } else {
            helper.setText(R.id.tv_name, acCustom.getName());
            ivDelete.setVisibility(View.VISIBLE);
            ivAction.setVisibility(View.VISIBLE);
            // Entries flagged as new get the new-bottom background and the rest get the plain
            // bottom background.
            if (acCustom.isAddNew()) {
                tvCustom.setBackgroundResource(R.mipmap.icon_rc_custom_new_bottom);
            } else {
                tvCustom.setBackgroundResource(R.mipmap.icon_rc_custom_bottom);
            }
        }
    }

}
