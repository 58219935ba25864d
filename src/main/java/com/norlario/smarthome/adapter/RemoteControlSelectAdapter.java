/*
 * Renders a list of remote-control type keys as rows, putting one text label into tv_content per
 * key; BaseQuickAdapter calls convert for each bound row.
 */
package com.norlario.smarthome.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;

import java.util.List;

public class RemoteControlSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RemoteControlSelectAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Known keys (tv, stb, ac, acl, fan, box, dvd, custom) map to fixed labels. Matching is
        // exact and case-sensitive, so "TV" falls to the default case. A null item throws
        // NullPointerException, as any String switch does.
        switch (item) {
            case "tv":
                helper.setText(R.id.tv_content, "电视遥控器");
                break;
            case "stb":
                helper.setText(R.id.tv_content, "机顶盒遥控器");
                break;
            case "ac":
                helper.setText(R.id.tv_content, "空调遥控器");
                break;
            case "acl":
                helper.setText(R.id.tv_content, "加湿器遥控器");
                break;
            case "fan":
                helper.setText(R.id.tv_content, "电风扇遥控器");
                break;
            case "box":
                helper.setText(R.id.tv_content, "盒子遥控器");
                break;
            case "dvd":
                helper.setText(R.id.tv_content, "DVD遥控器");
                break;
            case "custom":
                helper.setText(R.id.tv_content, "自定义遥控器");
                break;
            default:
                // An unknown key is shown as its raw text; for example, the key "projector"
                // displays as "projector".
                helper.setText(R.id.tv_content, item);
                break;
        }
    }

}
