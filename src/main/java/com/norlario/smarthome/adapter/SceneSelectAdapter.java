/*
 * Lists scenes for choosing. Each row has a small icon from its numeric image id, the scene name,
 * and a toggle that ends up showing the selected icon when the item's isSelect() is true. The row
 * layout's up arrow and divider are hidden on every bind. setSelectPosition stores an index and
 * rebinds all rows.
 */
package com.norlario.smarthome.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.data.model.SceneAll;

import java.util.List;

public class SceneSelectAdapter extends BaseQuickAdapter<SceneAll, BaseViewHolder> {

    /**
     * -1 matches no adapter position, so no row equals the stored index until setSelectPosition is
     * called.
     */
    private int position = -1;

    public SceneSelectAdapter(int layoutResId, @Nullable List<SceneAll> data) {
        super(layoutResId, data);
    }

    //更新数据
    public void setSelectPosition(int position) {
        // notifyDataSetChanged rebinds every row, so each one re-runs its comparison against the
        // new index.
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneAll item) {
        int adapterPosition = helper.getAdapterPosition();
        ImageView imageView = helper.getView(R.id.iv_1);
        View iv_up = helper.getView(R.id.iv_up);
        // The up arrow and divider are hidden on every bind, so no row in this list shows them,
        // recycled or not.
        iv_up.setVisibility(View.GONE);
        View iv_line = helper.getView(R.id.view_divide);
        iv_line.setVisibility(View.GONE);
        TextView textView = helper.getView(R.id.tv_content);
        ImageView ivToggle = helper.getView(R.id.iv_toggle);
        ivToggle.setVisibility(View.VISIBLE);
        if (adapterPosition == position) {
            ivToggle.setImageResource(R.mipmap.icon_select);
        } else {
            ivToggle.setImageResource(R.mipmap.icon_un_select);
        }
        textView.setText(item.getSceneName());
        // getImageId() must be a decimal integer string; null or other text makes Integer.parseInt
        // throw NumberFormatException.
        int imageId = Integer.parseInt(item.getImageId());
        int sceneSmallImage = Const.getSceneSmallImage(imageId);
        imageView.setImageResource(sceneSmallImage);
        if (item.isSelect()) {
            ivToggle.setImageResource(R.mipmap.icon_select);
        } else {
            ivToggle.setImageResource(R.mipmap.icon_un_select);
        }
    }
}
