/*
 * Base for Robolectric screen tests. Before each test it clears the default EventBus, starts
 * CloudStandIn with port 0 and points Const.BASE_URL at its url; after each test it stops it.
 * Helpers set text, click views by id and pump the main looper so answers posted there get
 * handled.
 */
package com.norlario.smarthome;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.norlario.smarthome.baselibs.utils.Const;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.cloud.CloudStandIn;

/** Screens against the cloud stand-in: Const.BASE_URL points at it for each test. */
public abstract class CloudTestBase {
    protected CloudStandIn cloud;

    @Before
    public void startCloud() throws IOException, ReflectiveOperationException {
        TestBus.reset();
        cloud = CloudStandIn.start(0);
        Const.BASE_URL = cloud.url();
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    /** Runs the main looper (where answers are delivered) until done holds, at most 5 s. */
    protected static void until(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 25 ms give the 5 s limit; the condition is checked once more afterwards,
        // so a timeout fails the test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted to the main looper before the test checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
