/*
 * Shows home scenes as tiles, with the large image chosen from each scene's numeric image id and
 * the scene name in tv_1.
 */
package com.norlario.smarthome.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.data.model.HomeScene;

import java.util.List;

public class SceneModeAdapter extends BaseQuickAdapter<HomeScene, BaseViewHolder> {
    public SceneModeAdapter(int layoutResId, @Nullable List<HomeScene> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeScene item) {
        ImageView imageView = helper.getView(R.id.iv_1);
        // The image id string is parsed as an int and passed to Const.getSceneBigImage to get a
        // drawable id. A null or non-numeric id throws NumberFormatException, so a row like this
        // cannot bind.
        int imageId = Integer.parseInt(item.getImageId());
        int sceneBigImage = Const.getSceneBigImage(imageId);
        imageView.setImageResource(sceneBigImage);
        helper.setText(R.id.tv_1, item.getSceneName());
    }

}
