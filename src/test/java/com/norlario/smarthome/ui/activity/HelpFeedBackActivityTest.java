/*
 * Opens the help and feedback screen under Robolectric and checks its version label. It then taps
 * the phone number and checks that a dial intent for the hotline was started. A dial intent leaves
 * the number for the user to call rather than calling it.
 */
package com.norlario.smarthome.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norlario.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpFeedBackActivityTest {
    @Test
    public void showsVersionAndDialsTheHotline() {
        HelpFeedBackActivity activity = Robolectric.buildActivity(HelpFeedBackActivity.class).setup().get();
        assertEquals("v1.0.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        activity.findViewById(R.id.tv_phone).performClick();
        // Robolectric records started intents instead of launching them; this takes the next
        // recorded one.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-555-0123", dial.getDataString());
    }
}
