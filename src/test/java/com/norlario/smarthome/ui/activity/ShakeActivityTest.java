/*
 * Checks that the shake screen logs in on the LAN by itself once a GatewayStandIn gateway is
 * running. The screen must finish with the app logged in and the gateway's MAC kept in
 * Const.GATE_MAC. The auth request must also have carried the default username.
 */
package com.norlario.smarthome.ui.activity;

import com.norlario.smarthome.TestBus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.utils.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.gateway.GatewayStandIn;

@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {
    @Test
    public void logsInOnTheLanWithTheDefaultAccount() throws Exception {
        TestBus.reset();
        GatewayStandIn gateway = new GatewayStandIn("ZBLAN", "本地网关").start(Const.UDP_PORT, 0, null);
        try {
            ShakeActivity activity = Robolectric.buildActivity(ShakeActivity.class).setup().get();
            // Polls up to 200 times, 25 ms apart, running the main looper each time: about 5 s in
            // all.
            for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
                Thread.sleep(25);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(activity.isFinishing());
            assertTrue(((App) activity.getApplication()).isLogin());
            assertEquals("ZBLAN", Const.GATE_MAC);
            // Reads the user name from the data object of the last requestAuth message the gateway
            // received.
            assertEquals(Const.DEFAULT_BIND_USERNAME, gateway.last("requestAuth").getAsJsonObject("data").get("userName").getAsString());
        } finally {
            // Stopped even when an assertion fails.
            gateway.stop();
        }
    }
}
