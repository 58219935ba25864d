/*
 * Renders Key rows with the key name, a bracketed room label and a picture, plus a separate
 * configuration view used only for scene keys that have no name yet. Scene keys hide the picture
 * and show the fixed area label in place of the room.
 */
package com.norlario.smarthome.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;
import com.norlario.smarthome.data.model.Key;

import java.util.List;

public class KeyConfigurationAdpater extends BaseQuickAdapter<Key, BaseViewHolder> {

    public KeyConfigurationAdpater(int layoutResId, @Nullable List<Key> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Key key) {
        ImageView ivPic = helper.getView(R.id.iv_pic);
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvRoom = helper.getView(R.id.tv_room);
        TextView tvConfig = helper.getView(R.id.tv_config);

        tvContent.setText(key.getKeyName());
        // A null or empty room name falls back to the fixed area label in brackets; room "Kitchen"
        // would show "[Kitchen]".
        if (!TextUtils.isEmpty(key.getRoomName())) {
            tvRoom.setText("[" + key.getRoomName() + "]");
        } else {
            tvRoom.setText("[" + "区域" + "]");
        }

        // isScene returns a string, and only "1" marks a scene key; for scene keys the room label
        // set above is overwritten with the fixed label.
        if ("1".equals(key.isScene())) {
            ivPic.setVisibility(View.GONE);
            tvRoom.setText("[区域]");
            // A scene key with no name shows only the configuration view, hiding the name and
            // room; once it has a name the name and room show and the configuration view hides.
            if (TextUtils.isEmpty(key.getKeyName())) {
                tvConfig.setVisibility(View.VISIBLE);
                tvContent.setVisibility(View.GONE);
                tvRoom.setVisibility(View.GONE);
            } else {
                tvConfig.setVisibility(View.GONE);
                tvContent.setVisibility(View.VISIBLE);
                tvRoom.setVisibility(View.VISIBLE);
            }
        } else {
            // Non-scene rows show the name, room and picture again, because rows are recycled.
            tvConfig.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
            tvRoom.setVisibility(View.VISIBLE);
            ivPic.setVisibility(View.VISIBLE);
        }
    }

}
