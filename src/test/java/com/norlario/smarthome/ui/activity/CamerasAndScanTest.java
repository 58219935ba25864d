/*
 * Exercises the camera-account screens and the QR scanner under Robolectric against a CloudStandIn
 * server on port 8088, which is started before each test and stopped after it. After clicking
 * views, the tests call until(), which alternates real sleeps with advancing the main looper so
 * that network work on other threads and posted UI work both get to run. The first test also logs
 * in to a GatewayStandIn over the LAN, because the camera account is stored there. Activities
 * started by a screen are taken from its shadow and built with that intent, following the app's
 * own flow.
 */
package com.norlario.smarthome.ui.activity;

import com.norlario.smarthome.TestBus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norlario.smarthome.R;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.ui.activity.adduser.AddUserActivity;
import com.norlario.smarthome.videogo.hikvision.TokenControllerTest;
import com.norlario.smarthome.videogo.ui.cameralist.EZCameraListActivity;
import com.videogo.openapi.EZOpenSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import com.google.common.collect.ImmutableMap;
import java.util.function.BooleanSupplier;

import standin.cloud.CloudStandIn;
import standin.gateway.GatewayStandIn;

/** Camera account, camera list and QR scanner against the cloud stand-in (8088, where the camera open API is) and the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CamerasAndScanTest {
    static final String PHONE = "13800000001";
    CloudStandIn cloud;

    @Before
    public void startCloud() throws Exception {
        TestBus.reset();
        cloud = CloudStandIn.start(8088);
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    @Test
    public void activatesCameraAccountWithSmsCodeThenListsItsCameras() throws Exception {
        // Listening on the discovery port lets the LAN login below find this gateway.
        GatewayStandIn gateway = new GatewayStandIn("ZBCAM", "家").start(Const.UDP_PORT, 0, null);
        App app = (App) RuntimeEnvironment.getApplication();
        try {
            // Cleared so the login searches the LAN rather than reusing a MAC left by another
            // test.
            Const.GATE_MAC = "";
            app.startLogin(Const.DEFAULT_BIND_USERNAME, Const.DEFAULT_BIND_PASSWORD);
            until(app::isLogin);
            Activity screen = Robolectric.setupActivity(YSAccountCreateActivity.class);
            type(screen, R.id.et_phone, PHONE);
            screen.findViewById(R.id.bt_get_validate).performClick();
            // The SMS code is read from the cloud server once requested, so the confirm step sends
            // the code the cloud actually issued.
            until(() -> cloud.lastSmsCode(PHONE) != null);
            type(screen, R.id.et_validate, cloud.lastSmsCode(PHONE));
            screen.findViewById(R.id.bt_confirm).performClick();
            until(screen::isFinishing);
            // Confirming stores the phone as the first camera account on the gateway.
            assertEquals(PHONE, GatewayStandIn.str(gateway.accounts.get(0), "account"));
            // Cameras are registered only after activation, so the list opened next has to fetch
            // them.
            cloud.setCameras(PHONE, Arrays.asList(ImmutableMap.of("deviceSerial", "C1", "deviceName", "门口", "status", 1)));
            // getNextStartedActivity returns the intent the account screen launched, so the list
            // is built with that screen's extras.
            Activity list = Robolectric.buildActivity(EZCameraListActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
            until(() -> cameras(list) == 1);
        } finally {
            // Logging out and stopping the gateway in finally frees the discovery port for later
            // tests, even if an assertion failed.
            app.logOut();
            gateway.stop();
        }
    }

    @Test
    public void listReadsTheTokenSetAfterItOpened() throws Exception {
        cloud.setCameras(PHONE, Arrays.asList(ImmutableMap.of("deviceSerial", "C1", "deviceName", "门口", "status", 1),
                ImmutableMap.of("deviceSerial", "C2", "deviceName", "客厅", "status", 2)));
        // The list opens before any token is set; the token is fetched and set only afterwards,
        // and the list must still reach two cameras.
        Activity list = Robolectric.setupActivity(EZCameraListActivity.class);
        // The token sits at result.data.accessToken in the JSON answer.
        EZOpenSDK.getInstance().setAccessToken(JsonParser.parseString(new TokenControllerTest().getAccessToken(PHONE))
                .getAsJsonObject().getAsJsonObject("result").getAsJsonObject("data").get("accessToken").getAsString());
        until(() -> cameras(list) == 2);
    }

    @Test
    public void scannedPhoneNumberOpensTheInviteWithIt() throws Exception {
        CaptureUserActivity scanner = Robolectric.setupActivity(CaptureUserActivity.class);
        // Called directly so that the scanner sets up its camera before a frame is fed in.
        scanner.surfaceCreated(((SurfaceView) scanner.findViewById(R.id.preview_view)).getHolder());
        BitMatrix image = new QRCodeWriter().encode("13700000002", BarcodeFormat.QR_CODE, 640, 480);
        // Sized as a YUV 4:2:0 frame: 640×480 luma bytes followed by half as many chroma bytes,
        // 460800 in all; only the luma plane is filled below.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // i % 640 is x and i / 640 is y, row by row; dark modules become 0 and light ones 255.
        for (int i = 0; i < 640 * 480; i++) frame[i] = (byte) (image.get(i % 640, i / 640) ? 0 : 255);
        // The camera is taken from the manager's private "camera" field by reflection, and
        // invokePreviewCallback hands it the frame as a preview.
        shadowOf((Camera) ReflectionHelpers.getField(scanner.getCameraManager(), "camera")).invokePreviewCallback(frame);
        until(scanner::isFinishing);
        Activity invite = Robolectric.buildActivity(AddUserActivity.class, shadowOf(scanner).getNextStartedActivity()).setup().get();
        // The decoded number reaches the invite screen and fills its phone field.
        assertEquals("13700000002", ((TextView) invite.findViewById(R.id.et_phone)).getText().toString());
    }

    static int cameras(Activity list) {
        // Counts the adapter's items rather than laid-out rows.
        return ((RecyclerView) list.findViewById(R.id.rv)).getAdapter().getItemCount();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Runs the main looper (clock included) until done holds, at most 5 s. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 25 ms sleep plus 25 ms of looper time make about 5 s; the sleep lets other
        // threads progress, and idleFor runs main-thread messages that have come due.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        // The final check turns a timeout into an assertion failure.
        assertTrue(done.getAsBoolean());
    }
}
