/*
 * Binds scenes into a draggable grid using the large scene image, and shows the up and delete
 * buttons only for items flagged as in edit mode. Clicks on the image, up and delete buttons, and
 * long-clicks on the image, are routed to the adapter's child listeners. The host tells them apart
 * by view id.
 */
package com.norlario.smarthome.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.data.model.SceneAll;

import java.util.List;

public class SceneAdapter2 extends BaseItemDraggableAdapter<SceneAll, BaseViewHolder> {
    public SceneAdapter2(int layoutResId, @Nullable List<SceneAll> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneAll item) {
        ImageView imageView = helper.getView(R.id.iv_1);
        ImageView ivUp = helper.getView(R.id.iv_up);
        ImageView ivDelete = helper.getView(R.id.iv_delete);
        TextView textView = helper.getView(R.id.tv_content);
        helper.addOnClickListener(R.id.iv_1);
        helper.addOnLongClickListener(R.id.iv_1);
        helper.addOnClickListener(R.id.iv_up);
        helper.addOnClickListener(R.id.iv_delete);
        textView.setText(item.getSceneName());
        // The image id string is parsed to an int for Const.getSceneBigImage. A null or
        // non-numeric id makes Integer.parseInt throw NumberFormatException.
        int imageId = Integer.parseInt(item.getImageId());
        int sceneBigImage = Const.getSceneBigImage(imageId);
        imageView.setImageResource(sceneBigImage);
        boolean edit = item.isEdit();
        // Both branches set visibility explicitly, so a recycled row does not keep the buttons of
        // an item that was in edit mode.
        if (edit) {
            ivUp.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            ivUp.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
        }
    }
}
