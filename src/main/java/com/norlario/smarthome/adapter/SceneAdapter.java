/*
 * Binds scene entries into a draggable list, showing each scene's name, a small icon picked by its
 * numeric image id, and a toggle icon that reflects whether the scene is enabled. Taps on iv_up
 * are forwarded to the adapter's item-child click listener, which tells them apart by view id.
 */
package com.norlario.smarthome.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.data.model.SceneAll;

import java.util.List;

public class SceneAdapter extends BaseItemDraggableAdapter<SceneAll, BaseViewHolder> {
    public SceneAdapter(int layoutResId, @Nullable List<SceneAll> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneAll item) {
        helper.addOnClickListener(R.id.iv_up);
        int adapterPosition = helper.getAdapterPosition();
        ImageView imageView = helper.getView(R.id.iv_1);
        ImageView ivToggle = helper.getView(R.id.iv_toggle);
        ImageView ivUp = helper.getView(R.id.iv_up);
        TextView textView = helper.getView(R.id.tv_content);
        textView.setText(item.getSceneName());
        // getImageId() must be a decimal integer string. Integer.parseInt throws
        // NumberFormatException on null or non-numeric text; for example, "3" works but "" fails.
        int imageId = Integer.parseInt(item.getImageId());
        int sceneSmallImage = Const.getSceneSmallImage(imageId);
        imageView.setImageResource(sceneSmallImage);
        // Only the exact string "1" counts as enabled. "0", null or any other value shows the
        // unselected icon.
        if ("1".equals(item.getEnable())) {
            ivToggle.setImageResource(R.mipmap.icon_select);
        } else {
            ivToggle.setImageResource(R.mipmap.icon_un_select);
        }
    }
}
