package com.norlario.smarthome.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.norlario.smarthome.GatewayTestBase;
import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.ui.activity.smartmachine.SmartMachineActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import standin.cloud.CloudStandIn;

/** More jobs of the main screen's tabs and settings, against the gateway and cloud stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainMoreJobsTest extends GatewayTestBase {
    private CloudStandIn cloud;
    private final String baseUrl = Const.BASE_URL;

    @Before
    public void prepare() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
    }

    @After
    public void stopCloud() {
        if (cloud != null) cloud.stop();
        Const.BASE_URL = baseUrl;
    }

    /** My gateways of a cloud account bound to two gateways, "别墅" (ZBFAR) and "家" (ZBTEST), the current one being current. */
    private Activity myGateways(String current) throws Exception {
        cloud = CloudStandIn.start(0);
        Const.BASE_URL = cloud.url();
        cloud.addGateway("ZBFAR", "别墅", "13800000000", "admin");
        cloud.addGateway("ZBTEST", "家", "13800000000", "admin");
        Const.ACCESS_TOKEN = cloud.issueToken("13800000000");
        app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("name", "13800000000").putString("password", "secret").commit();
        Const.GATE_MAC = current;
        Activity screen = start(SmartMachineActivity.class);
        until(() -> row(screen, R.id.rv, "家") != null && row(screen, R.id.rv, "别墅") != null);
        return screen;
    }

    @Test
    public void switchesToTheOtherGateway() throws Exception {
        Activity screen = myGateways("ZBFAR");
        click(row(screen, R.id.rv, "家").findViewById(R.id.tv_change));
        press("确定");
        until(() -> gateway.last("requestCancel") != null && gateway.last("requestAuth") != null
                && "13800000000".equals(gateway.last("requestAuth").getAsJsonObject("data").get("userName").getAsString()));
        assertEquals("ZBTEST", Const.GATE_MAC);
    }

    @Test
    public void unbindsAnotherGateway() throws Exception {
        Activity screen = myGateways("ZBTEST");
        click(row(screen, R.id.rv, "别墅").findViewById(R.id.tv_unbind));
        press("确定");
        until(() -> row(screen, R.id.rv, "别墅") == null);
        assertNull(cloud.roleOf("ZBFAR", "13800000000"));
    }
}
