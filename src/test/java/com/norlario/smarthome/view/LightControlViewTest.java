/*
 * Lays a LightControlView out 400 by 200 and drags one touch a quarter turn about its centre, then
 * expects the listener to report 33. 33 is a third of 100, matching 90 of 270 degrees.
 */
package com.norlario.smarthome.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LightControlViewTest {
    /**
     * -1 means no report, so a listener that never fires fails the assertion.
     */
    private int reported = -1;

    @Test
    public void aWideDialTurnsAroundItsOwnCentre() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LightControlView dial = new LightControlView(activity);
        dial.setOnLightChangeListener(temp -> reported = temp);
        dial.layout(0, 0, 400, 200); // wider than high: the centre is (200, 100)
        touch(dial, MotionEvent.ACTION_DOWN, 300, 100); // right of the centre
        // Offsets from the centre go from (100, 0) to (0, 80): a 90° turn, clockwise on screen
        // since y grows downward, with a shorter radius than at the start.
        touch(dial, MotionEvent.ACTION_MOVE, 200, 180); // below it: a quarter turn
        touch(dial, MotionEvent.ACTION_UP, 200, 180);
        assertEquals(33, reported); // 90 of 270 degrees
    }

    private static void touch(LightControlView dial, int action, float x, float y) {
        // Down time, event time and meta state are all 0. The event is recycled right after
        // dispatch, so the view must not keep it.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        dial.dispatchTouchEvent(event);
        event.recycle();
    }
}
