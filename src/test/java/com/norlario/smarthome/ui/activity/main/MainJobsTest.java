/*
 * Robolectric tests that drive the main screen, the login screen and the door-lock screens, then
 * check what the gateway and cloud recorded, what the app holds, and what reached the LitePal
 * tables, toasts and notifications. Each test begins with prepare(). Tests that need a cloud build
 * their screen through loginScreen(), which keeps the started cloud in a field so stopCloud() can
 * stop it after the test. Login tests follow one order: loginScreen, then pressLogin to reach an
 * AlertView, then press on one of its entries. started() empties the app's queue of started
 * screens, so each call sees only screens started since the call before it.
 */
package com.norlario.smarthome.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.iflytek.cloud.SpeechSynthesizer;
import com.norlario.smarthome.GatewayTestBase;
import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.data.model.TableControlDevice;
import com.norlario.smarthome.ui.activity.ElectronicLockActivity;
import com.norlario.smarthome.ui.activity.ElectronicLockPwdActivity;
import com.norlario.smarthome.ui.activity.SelectServerActivity;
import com.norlario.smarthome.ui.activity.loginout.LoginOutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.cloud.CloudStandIn;
import standin.gateway.GatewayStandIn;

/** Jobs of the main screen, login and the door lock, against the gateway (and cloud) stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest extends GatewayTestBase {
    /**
     * Set only by loginScreen(); it stays null in tests that never start a cloud, which
     * stopCloud() checks before stopping it.
     */
    private CloudStandIn cloud;

    @Before
    public void prepare() {
        // Granted before any screen starts, so every test runs with this permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Moves the Robolectric system clock 10 s forward before each test, so checks that measure
        // an interval on that clock start well past its zero.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
    }

    @Test
    public void mineTabLogsInAgainWithTheSavedAccount() throws Exception {
        // commit() writes the preferences synchronously, so the saved account is in place when
        // MainActivity starts and reads it; port carries this test's gateway port.
        app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("name", "13800000001")
                .putString("password", "secret").putString("mac", "").putInt("port", gateway.port()).commit();
        MainActivity main = start(MainActivity.class);
        // Waiting on loginName() first makes sure the automatic login has finished before the
        // requestAuth it sent is inspected.
        until(() -> "13800000001".equals(app.loginName()));
        assertEquals("13800000001", gateway.last("requestAuth").getAsJsonObject("data").get("userName").getAsString());
        // tv_name shows 请登录 while no one is logged in, so leaving that text means the Mine tab
        // picked up the new login.
        until(() -> !"请登录".equals(((TextView) main.findViewById(R.id.tv_name)).getText().toString()));
    }

    @After
    public void stopCloud() {
        if (cloud != null) cloud.stop();
    }

    /** The login screen, with the account 13800000001 of a fresh cloud stand-in typed in. */
    private LoginOutActivity loginScreen() throws Exception {
        // Started with 0 rather than a fixed port; the app learns the address only through
        // cloud.url() copied into Const.BASE_URL.
        cloud = CloudStandIn.start(0);
        Const.BASE_URL = cloud.url();
        // The account has no gateways yet; tests that want the gateway picker add them before
        // pressing login.
        cloud.addUser("13800000001", "secret");
        LoginOutActivity login = start(LoginOutActivity.class);
        ((TextView) login.findViewById(R.id.et_name)).setText("13800000001");
        ((TextView) login.findViewById(R.id.et_pwd)).setText("secret");
        return login;
    }

    /** Presses 登录 and waits for the AlertView it leads to. */
    private static void pressLogin(LoginOutActivity login) throws Exception {
        click(login.findViewById(R.id.btn_sure));
        // Checking for loAlertButtons tells the AlertView apart from other dialogs, such as the
        // loading dialog, that may be the latest one when the click returns.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.loAlertButtons) != null);
    }

    @Test
    public void logsInWithPhoneAndPicksOneOfTwoGateways() throws Exception {
        LoginOutActivity login = loginScreen();
        // Two bound gateways make login show a picker; 家 is ZBTEST and 别墅 is ZBFAR.
        cloud.addGateway("ZBFAR", "别墅", "13800000001", "admin");
        cloud.addGateway("ZBTEST", "家", "13800000001", "admin");
        pressLogin(login);
        press("家");
        until(() -> "13800000001".equals(app.loginName()) && started(MainActivity.class));
        assertEquals("ZBTEST", Const.GATE_MAC);
        assertTrue(app.isInternalNet());
    }

    @Test
    public void offersToBindTheFoundGatewayAtEachLogin() throws Exception {
        // No gateway is bound to this account, so login offers to bind the gateway that was found
        // instead of showing a picker.
        LoginOutActivity login = loginScreen();
        pressLogin(login);
        // Declining must not stop the offer; the second pressLogin below returns only once the
        // same kind of AlertView shows again, which is this test's whole check.
        press("取消");
        Thread.sleep(1000); // @SingleClick drops a second tap within 1 s (System.currentTimeMillis)
        pressLogin(login);
    }

    @Test
    public void aFailedBindOrGatewayLoginEndsTheWait() throws Exception {
        LoginOutActivity login = loginScreen();
        pressLogin(login);
        Const.BASE_URL = "http://127.0.0.1:1/"; // the cloud can't be reached
        // Accepting sends the bind to a cloud that cannot be reached; the failure must show 绑定失败
        // and close the loading dialog.
        press("确定");
        until(() -> "绑定失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dismissed(login, "mLoadingDialog"));

        Const.BASE_URL = cloud.url();
        cloud.addGateway("ZBFAR", "别墅", "13800000001", "admin");
        cloud.addGateway("ZBTEST", "家", "13800000001", "admin");
        // The gateway now expects a password other than the cloud's secret for this account, so
        // the gateway login after picking 家 is refused.
        gateway.users.put("13800000001", "other");
        // The second attempt starts from a logged-out app rather than the state the failed bind
        // left.
        app.logOut();
        Thread.sleep(1000); // @SingleClick
        pressLogin(login);
        press("家");
        until(() -> "网关登录失败".equals(ShadowToast.getTextOfLatestToast()));
        until(() -> dismissed(login, "mLoadingDialog"));
    }

    @Test
    public void logsOutFromTheMineTab() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.lay_out));
        until(() -> !app.isLogin() && gateway.last("requestCancel") != null);
        until(() -> "请登录".equals(((TextView) main.findViewById(R.id.tv_name)).getText().toString()));
        // getString's default is null, so reading "" shows the password was overwritten with an
        // empty string, not removed.
        assertEquals("", app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("password", null));
        assertTrue(started(LoginOutActivity.class));
    }

    @Test
    public void fiveTapsOnTheCentreIconOpenTheServerSwitch() {
        MainActivity main = start(MainActivity.class);
        // started() below drains whatever these four taps started, so the check after the fifth
        // tap sees only its own start.
        for (int i = 0; i < 4; i++) click(main.findViewById(R.id.iv_speech));
        assertFalse(started(SelectServerActivity.class));
        click(main.findViewById(R.id.iv_speech));
        assertTrue(started(SelectServerActivity.class));
    }

    @Test
    public void opensTheLockDirectlyOnTheLan() throws Exception {
        // deviceId 15 and controlDeviceId 151 identify the lock; with this test's gateway reached
        // directly, opening sends 2049 straight to it.
        ElectronicLockActivity lock = start(ElectronicLockActivity.class, "deviceId", "15", "controlDeviceId", "151");
        click(lock.findViewById(R.id.iv_open));
        until(() -> gateway.last("2049") != null);
        assertEquals("17", gateway.last("2049").get("featureType").getAsString());
    }

    @Test
    public void setsThePasswordThenOpensTheLockByPasswordThroughTheCloud() throws Exception {
        // 1883 is the standard MQTT port; the broker holds it until stopServer() in the finally
        // block.
        io.moquette.broker.Server broker = GatewayStandIn.startBroker(1883);
        // ZBCLOUD is reachable only through the broker, so with GATE_MAC set to it the login must
        // go the cloud way, which the wait below checks through isInternalNet().
        GatewayStandIn relay = new GatewayStandIn("ZBCLOUD", "云端网关").start(0, 0, "tcp://127.0.0.1:1883");
        try {
            Const.GATE_MAC = "ZBCLOUD";
            app.startLogin("13800000001", "secret");
            until(() -> relay.last("requestConfig") != null && !app.isInternalNet());
            ElectronicLockActivity lock = start(ElectronicLockActivity.class, "deviceId", "15", "controlDeviceId", "151");
            // With no password stored, the lock screen shows set_pwd, and that dialog button
            // starts ElectronicLockPwdActivity.
            until(() -> lock.getString(R.string.set_pwd).equals(((TextView) lock.findViewById(R.id.tv_content)).getText().toString()));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.set_pwd));
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(ElectronicLockPwdActivity.class.getName(), next.getComponent().getClassName());
            // Started from the recorded intent so it gets the extras the lock screen put on it.
            Activity setPwd = start(ElectronicLockPwdActivity.class, next);
            ((TextView) setPwd.findViewById(R.id.et_new_pwd)).setText("123456");
            ((TextView) setPwd.findViewById(R.id.et_again_sure)).setText("123456");
            click(setPwd.findViewById(R.id.lay_sure_modify));
            until(setPwd::isFinishing);

            ElectronicLockActivity again = start(ElectronicLockActivity.class, "deviceId", "15", "controlDeviceId", "151");
            // A fresh lock screen showing modify_pwd proves the new password was stored and read
            // back.
            until(() -> again.getString(R.string.modify_pwd).equals(((TextView) again.findViewById(R.id.tv_content)).getText().toString()));
            // Once a password exists, iv_open asks for it in a dialog instead of opening at once.
            click(again.findViewById(R.id.iv_open));
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.etName)).setText("123456");
            press(again.getString(R.string.sure));
            until(() -> relay.last("2049") != null);
            assertEquals("15", relay.last("2049").get("deviceId").getAsString());
        } finally {
            // Runs even when an assertion fails; the app is logged out and waited on before the
            // relay and broker stop, freeing the fixed broker port for later tests.
            app.logOut();
            until(() -> !app.isLogin());
            relay.stop();
            broker.stopServer();
        }
    }

    @Test
    public void lockTellsAPhoneWithoutAFingerprintServiceThatItIsNotSupported() {
        ShadowServiceManager.setServiceAvailability(Context.FINGERPRINT_SERVICE, false);
        ElectronicLockActivity lock = start(ElectronicLockActivity.class, "deviceId", "15", "controlDeviceId", "151");
        assertFalse(lock.supportFingerprint());
        // The toast is read only after idling the main looper, which runs what the screen posted
        // while starting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(lock.getString(R.string.phone_not_support_finger), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alarmPushIsNotifiedAndSpoken() throws Exception {
        app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putBoolean("notify", true).putBoolean("speech", true).commit();
        // SPOKEN is static and outlives a test, so it is emptied before the push this test looks
        // for.
        SpeechSynthesizer.SPOKEN.clear();
        start(MainActivity.class);
        gateway.alarm("门磁报警");
        until(() -> SpeechSynthesizer.SPOKEN.contains("门磁报警"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // android.title is the key of Notification.EXTRA_TITLE, so the first notification's title
        // must be the alarm text.
        assertEquals("门磁报警", shadowOf(manager).getAllNotifications().get(0).extras.getString("android.title"));
    }

    @Test
    public void statePushReachesTheStore() throws Exception {
        start(MainActivity.class);
        gateway.setState("101", "0");
        until(() -> {
            // try-with-resources closes each cursor, since the condition may be checked more than
            // once.
            try (Cursor row = LitePal.findBySQL("select devicefeaturevalue from TableRealData where deviceid = ?", "101")) {
                return row.moveToFirst() && "0".equals(row.getString(0));
            }
        });
    }

    @Test
    public void fullRefreshPushReplacesTheControlDevices() throws Exception {
        start(MainActivity.class);
        JsonArray controlDevices = new JsonArray();
        controlDevices.add(GatewayStandIn.obj("controlDeviceId", "101", "deviceId", "10", "deviceName", "吊灯"));
        gateway.push("2490", GatewayStandIn.obj("type", "7", "controlDevice", controlDevices));
        // A count of exactly 1 is what a replacement of the stored list leaves; adding would keep
        // any rows stored before.
        until(() -> LitePal.findAll(TableControlDevice.class).size() == 1);
    }

    /** Whether a screen of this type was started (drains the started intents). */
    private boolean started(Class<? extends Activity> type) {
        // found is or-ed rather than returned at the first match, so the loop empties the queue
        // and a later call sees only newer starts.
        boolean found = false;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            found |= type.getName().equals(next.getComponent().getClassName());
        }
        return found;
    }
}
