/*
 * Checks under Robolectric that an action-sheet AlertView reports the chosen button's position,
 * and then the cancel button, to its listener. The listener appends each view and position it
 * receives to reports, so two presses leave four entries in call order. press finds a button by
 * its label in the latest dialog's loAlertButtons container and clicks it.
 */
package com.norlario.smarthome.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlario.smarthome.R;
import com.norlario.smarthome.view.alertview.AlertView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlertViewTest {
    private final List<Object> reports = new ArrayList<>();

    @Test
    public void sheetReportsChosenPositionAndCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertView sheet = new AlertView(null, null, "取消", new String[]{"删除"}, new String[]{"编辑", "复制"},
                activity, AlertView.Style.ActionSheet, (o, position) -> reports.addAll(Arrays.asList(o, position)));
        sheet.show();
        press("复制");
        // Shown again before the second press, because press only searches the dialog Robolectric
        // recorded last.
        sheet.show();
        press("取消");
        assertEquals(Arrays.asList(sheet, 2, sheet, AlertView.CANCELPOSITION), reports);
    }

    private void press(String text) {
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.loAlertButtons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Each child is cast to TextView, so any other kind of child in the container throws
            // ClassCastException.
            if (((TextView) buttons.getChildAt(i)).getText().toString().equals(text)) {
                // Clicks every child whose text matches, not just the first. A label that matches
                // none clicks nothing and shows up only as a failed assertion.
                buttons.getChildAt(i).performClick();
            }
        }
    }
}
