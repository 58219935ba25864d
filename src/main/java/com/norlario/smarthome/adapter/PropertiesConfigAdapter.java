/*
 * Shows one switch row per DeviceFeatureConfig, with title and description text looked up in Const
 * by feature type, and the switch checked when the feature value is "1". Taps on the switch are
 * routed as child clicks; convert only mirrors the stored value and never writes it back to the
 * model.
 */
package com.norlario.smarthome.adapter;

import android.support.annotation.Nullable;
import android.widget.Switch;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.data.model.DeviceFeatureConfig;

import java.util.List;

public class PropertiesConfigAdapter extends BaseQuickAdapter<DeviceFeatureConfig, BaseViewHolder> {

    public PropertiesConfigAdapter(int layoutResId, @Nullable List<DeviceFeatureConfig> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceFeatureConfig deviceFeatureConfig) {
        helper.addOnClickListener(R.id.switch_button);
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvDesc = helper.getView(R.id.tv_desc);
        Switch switchButton = helper.getView(R.id.switch_button);
        tvContent.setText(Const.propertiesConfigContent(deviceFeatureConfig.getFeatureType()));
        tvDesc.setText(Const.propertiesConfigDesc(deviceFeatureConfig.getFeatureType()));
        // Any value other than "1", including null, unchecks the switch; both states are set
        // explicitly so recycled rows don't keep an earlier state.
        if ("1".equals(deviceFeatureConfig.getFeatureValue())) {
            switchButton.setChecked(true);
        } else {
            switchButton.setChecked(false);
        }

    }

}
