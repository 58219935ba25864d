/*
 * Binds each DeviceConfig to a settings row, choosing which controls show from the feature type
 * and writing what the user changes back into that same item. convert first sets the switch from
 * the stored real value and then, per feature type, shows a value text, a switch or a seek bar and
 * fills them from the feature value and the JSON real value. Listeners attached at the end write
 * seek bar moves into the item, as JSON for types 19 and 37, a plain number for 34, and
 * milliseconds for the delay bar. Clicks on the select icon, switch, seek bar and value text go to
 * the host through the base adapter's child-click callback.
 */
package com.norlario.smarthome.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.baselibs.utils.ThirdConst;
import com.norlario.smarthome.baselibs.utils.ToastUtils;
import com.norlario.smarthome.data.model.DeviceConfig;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceSettingOneAdapter extends BaseQuickAdapter<DeviceConfig, BaseViewHolder> {


    public DeviceSettingOneAdapter(int layoutResId, @Nullable List<DeviceConfig> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DeviceConfig item) {
        // Registered child views report their clicks to the adapter's item-child-click listener,
        // so the host, not this class, handles toggling and selection.
        helper.addOnClickListener(R.id.iv_select);
        helper.addOnClickListener(R.id.sw);
        helper.addOnClickListener(R.id.seekbar);
        helper.addOnClickListener(R.id.tv_value);

        TextView tv_content = helper.getView(R.id.tv_content);
        TextView tv_value = helper.getView(R.id.tv_value);

        TextView tv_value_content = helper.getView(R.id.tv_value_content);
        TextView tv_desc = helper.getView(R.id.tv_desc);
        final TextView tvTime = helper.getView(R.id.tv_time);
        Switch sw = helper.getView(R.id.sw);
        SeekBar seekBar = helper.getView(R.id.seekbar);
        ImageView ivSelect = helper.getView(R.id.iv_select);
        // Title and description both come from Const, keyed by the feature type string.
        tv_content.setText(Const.propertiesConfigContent(item.getFeatureType()));
        tv_desc.setText(Const.propertiesConfigDesc(item.getFeatureType()));
        // The delay is stored in milliseconds and shown in seconds, for example "5000" shows as
        // "5"; the integer division drops any remainder, and a non-numeric value makes parseInt
        // throw.
        if (!TextUtils.isEmpty(item.getDelayTime())) {
            tvTime.setText(Integer.parseInt(item.getDelayTime()) / 1000 + "");
        }
        // Type "8" uses "2" for on and "3" for off. An empty, null or "0" real value is shown as
        // off and stored back as "3".
        if ("8".equals(item.getFeatureType())) {
            if ("2".equals(item.getFeatureRealValue())) {
                sw.setChecked(true);
            } else if ("3".equals(item.getFeatureRealValue())
                    || "".equals(item.getFeatureRealValue())
                    || item.getFeatureRealValue() == null) {
                sw.setChecked(false);
                item.setFeatureRealValue("3");
            } else if ("0".equals(item.getFeatureRealValue())) {
                item.setFeatureRealValue("3");
                sw.setChecked(false);
            }
        } else {
            // Types other than 8 use "1" for on and "0" for off; any other value leaves the switch
            // as it was.
            if ("1".equals(item.getFeatureRealValue())) {
                sw.setChecked(true);
            } else if ("0".equals(item.getFeatureRealValue())) {
                sw.setChecked(false);
            }
        }
        // The previous bind's listener is removed first, so setProgress below does not write into
        // the item that this recycled row showed before.
        seekBar.setOnSeekBarChangeListener(null);
        // Each case below sets its own visibility for the switch and the bar, because the row may
        // have been bound to another type before.
        switch (item.getFeatureType()) {
            case "19":
                sw.setVisibility(View.GONE);
                // The feature value has the form key=..., and only the part before the first "="
                // is used as the key; with no "=", the whole string is the key.
                String[] split = item.getFeatureValue().split("=");
                if ("114".equals(split[0])) {
                    tv_value.setVisibility(View.GONE);
                    tv_value_content.setVisibility(View.GONE);
                    seekBar.setVisibility(View.VISIBLE);
                    // Range 0..14 covers stored values 16..30, because the bind subtracts 16 and
                    // the listener adds it back.
                    seekBar.setMax(14);
                } else {
                    tv_value.setVisibility(View.VISIBLE);
                    tv_value_content.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.GONE);
                }
                tv_content.setText(ThirdConst.INSTANCE.airFvToContent(split[0]));
                if (!TextUtils.isEmpty(item.getFeatureRealValue())) {//如果有realValue值显示在value后面
                    HashMap<String, String> map = new HashMap<>();
                    Gson gson = new Gson();
                    // The real value is read as a JSON object that maps feature keys to values,
                    // for example {"114":"22"}.
                    map = gson.fromJson(item.getFeatureRealValue(), map.getClass());
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        // Only the entry whose key matches this row's key is turned into the shown
                        // value text.
                        if (entry.getKey().equals(split[0])) {
                            tv_value_content.setText(ThirdConst.INSTANCE.fcToContent("19", entry.getKey(), entry.getValue()));
                        }
                        if (entry.getKey().equals("114")) {
                            // For example, a stored "22" puts the bar at 22 - 16 = 6.
                            seekBar.setProgress(Integer.parseInt(entry.getValue()) - 16);
                        }
                    }
                }
                break;
            case "34":
                seekBar.setVisibility(View.VISIBLE);
                // Type 34 keeps its bar position in the feature value itself, so the listener
                // writes it back there and not into the real value.
                seekBar.setProgress(Integer.parseInt(item.getFeatureValue()));
                sw.setVisibility(View.GONE);
                break;
            case "36":
                sw.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                tv_value.setVisibility(View.VISIBLE);
                tv_value_content.setVisibility(View.VISIBLE);
                // Same key-and-lookup steps as type 19, using the projector table and without a
                // seek bar.
                String[] split1 = item.getFeatureValue().split("=");
                tv_content.setText(ThirdConst.INSTANCE.projectorFvToContent(split1[0]));
                if (!TextUtils.isEmpty(item.getFeatureRealValue())) {//如果有realValue值显示在value后面
                    HashMap<String, String> map = new HashMap<>();
                    Gson gson = new Gson();
                    map = gson.fromJson(item.getFeatureRealValue(), map.getClass());
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        if (entry.getKey().equals(split1[0])) {
                            tv_value_content.setText(ThirdConst.INSTANCE.fcToContent("36", entry.getKey(), entry.getValue()));
                        }
                    }
                }
                break;
            case "37":
                sw.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                tv_value.setVisibility(View.VISIBLE);
                tv_value_content.setVisibility(View.VISIBLE);
                // Same steps again, using the power amplifier table; key 118 then adds the bar
                // below.
                String[] split2 = item.getFeatureValue().split("=");
                tv_content.setText(ThirdConst.INSTANCE.powerAmplifierFvToContent(split2[0]));
                if (!TextUtils.isEmpty(item.getFeatureRealValue())) {//如果有realValue值显示在value后面
                    HashMap<String, String> map = new HashMap<>();
                    Gson gson = new Gson();
                    map = gson.fromJson(item.getFeatureRealValue(), map.getClass());
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        if (entry.getKey().equals(split2[0])) {
                            tv_value_content.setText(ThirdConst.INSTANCE.fcToContent("37", entry.getKey(), entry.getValue()));
                        }
                    }
                }
                // For key 118, the bar replaces the text value and the switch; other keys keep it
                // hidden.
                switch (split2[0]) {
                    case "118":
                        seekBar.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(item.getFeatureRealValue())) {
                            HashMap<String, String> map = new HashMap<>();
                            Gson gson = new Gson();
                            map = gson.fromJson(item.getFeatureRealValue(), map.getClass());
                            for (Map.Entry<String, String> entry : map.entrySet()) {
                                // Inside case 118 this test always holds, so every map entry sets
                                // the progress; with the single-key object the listener writes,
                                // that is its one value.
                                if ("118".equals(split2[0])) {
                                    seekBar.setProgress(Integer.parseInt(entry.getValue()));
                                }
                            }
                        } else {
                            // With no real value the bar goes back to 0, so it does not keep the
                            // progress of the row shown before.
                            seekBar.setProgress(0);
                        }
                        sw.setVisibility(View.GONE);
                        tv_value.setVisibility(View.GONE);
                        tv_value_content.setVisibility(View.GONE);
                        break;
                }
                break;
            default:
                seekBar.setVisibility(View.GONE);
                sw.setVisibility(View.VISIBLE);
                break;
        }
        // A new listener replaces the previous one on every bind, so writes go to the item bound
        // now. It is attached after the bind's own setProgress, and then runs for later
        // programmatic changes as well as drags, because fromUser is not checked.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                switch (item.getFeatureType()) {
                    case "19":
                        // Adds back the offset of 16, so progress 6 is stored as {"114":"22"} and
                        // 22 is shown in a toast.
                        int p = progress + 16;
                        item.setFeatureRealValue("{\"114\":\"" + String.valueOf(p) + "\"}");
                        ToastUtils.showLong(p + "");
                        break;
                    case "34":
                        item.setFeatureValue(String.valueOf(progress));
                        break;
                    case "37":
                        // Stores the raw progress under key 118, which the bind reads back
                        // unchanged.
                        item.setFeatureRealValue("{\"118\":\"" + String.valueOf(progress) + "\"}");
                        break;
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The icon only mirrors isSelect; the host changes the flag through the iv_select child
        // click.
        if (item.isSelect()) {
            ivSelect.setImageResource(R.mipmap.icon_select);
        } else {
            ivSelect.setImageResource(R.mipmap.icon_un_select);
        }
        // Only the row at layout position 0 shows view_third and re_third; every other row hides
        // them.
        if (helper.getLayoutPosition() == 0) {
            helper.getView(R.id.view_third).setVisibility(View.VISIBLE);
            helper.getView(R.id.re_third).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.view_third).setVisibility(View.GONE);
            helper.getView(R.id.re_third).setVisibility(View.GONE);
        }
        final SeekBar timeSeekBar = helper.getView(R.id.time_bar);
        // As above, the previous bind's listener must not receive this setProgress.
        timeSeekBar.setOnSeekBarChangeListener(null);
        if (!TextUtils.isEmpty(item.getDelayTime())) {
            // The time bar works in seconds, so "5000" puts it at 5.
            timeSeekBar.setProgress(Integer.parseInt(item.getDelayTime()) / 1000);
        }
        timeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 5 shows "5" and stores "5000", the same millisecond form that the bind
                // reads.
                tvTime.setText(progress + "");
                item.setDelayTime(progress * 1000 + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
}
