package com.norlario.smarthome.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norlario.smarthome.R;
import com.norlario.smarthome.data.model.DeviceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Timers, linkages and the scene-action editor, driven through their screens. */
@RunWith(RobolectricTestRunner.class)
public class TimersLinkagesTest {

    @Test
    public void weekDaysMakeABitMaskFromSundayOne() {
        Intent intent = new Intent().putExtra("time", "7:05").putStringArrayListExtra("dayList", new ArrayList<>());
        Activity time = Robolectric.buildActivity(ActionTimeActivity.class, intent).setup().get();
        row(time, R.id.rv_action_time, 1).performClick(); // 周一
        row(time, R.id.rv_action_time, 7).performClick(); // 周日
        time.findViewById(R.id.btn_sure).performClick();
        assertEquals(222, shadowOf(time).getResultCode());
        assertEquals(2 | 1, shadowOf(time).getResultIntent().getIntExtra("week", -1));
    }

    @Test
    public void sceneActionTakesSwitchValueAndDelay() {
        DeviceConfig light = config("5", "0");
        Activity one = settingOne("0", light);
        row(one, R.id.recycleView, 0).findViewById(R.id.sw).performClick();
        ((SeekBar) row(one, R.id.recycleView, 0).findViewById(R.id.time_bar)).setProgress(5);
        one.findViewById(R.id.tv_done).performClick();
        DeviceConfig saved = (DeviceConfig) shadowOf(one).getResultIntent().getSerializableExtra("deviceConfig");
        assertEquals("1 5000", saved.getFeatureRealValue() + " " + saved.getDelayTime());

        Activity air = settingOne("1", config("19", "{\"112\":\"0,1,2,3,4\"}"));
        row(air, R.id.recycleView, 0).findViewById(R.id.tv_value).performClick();
        press("制冷");
        air.findViewById(R.id.tv_done).performClick();
        saved = (DeviceConfig) shadowOf(air).getResultIntent().getSerializableExtra("deviceConfig");
        assertEquals("{\"112\":\"1\"}", saved.getFeatureRealValue());
    }

    static DeviceConfig config(String featureType, String value) {
        DeviceConfig config = new DeviceConfig();
        config.setControlDeviceId("101");
        config.setFeatureType(featureType);
        config.setFeatureValue(value);
        config.setFeatureRealValue("5".equals(featureType) ? value : null);
        return config;
    }

    static Activity settingOne(String third, DeviceConfig config) {
        Intent intent = new Intent().putExtra("deviceName", "吊灯").putExtra("deviceOrigin", "1")
                .putExtra("isThirdDevice", third).putExtra("deviceConfigList", config);
        return Robolectric.buildActivity(DeviceSettingOneActivity.class, intent).setup().get();
    }

    static View row(Activity activity, int list, int position) {
        RecyclerView recyclerView = activity.findViewById(list);
        recyclerView.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static void press(String text) {
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.loAlertButtons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (((TextView) buttons.getChildAt(i)).getText().toString().equals(text)) {
                buttons.getChildAt(i).performClick();
            }
        }
    }
}
