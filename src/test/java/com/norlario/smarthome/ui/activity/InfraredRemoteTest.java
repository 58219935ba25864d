/*
 * Drives the infrared remote screens under Robolectric against a GatewayStandIn gateway reached
 * over the LAN, logging in before each test. Each test checks what the screens show and what the
 * gateway received or stored. The helpers at the end run the main looper around every click, so
 * replies are handled and rows laid out before the next step. Replies arrive on other threads, so
 * most waits go through until(), which polls a condition while moving the looper clock on. Screens
 * started by a screen are rebuilt from the recorded intent by next(), so extras carry across the
 * steps of a flow.
 */
package com.norlario.smarthome.ui.activity;

import com.norlario.smarthome.TestBus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norlario.smarthome.GatewayTestBase;
import com.norlario.smarthome.R;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.data.model.AcCustom;
import com.norlario.smarthome.data.model.Device;
import com.norlario.smarthome.data.model.TableControlDevice;
import com.norlario.smarthome.ui.activity.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.BindException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.gateway.GatewayStandIn;

/** The IR screens against the gateway stand-in's IR hub (device 19: AC remote 192, custom remote 193 with keys 1 开, 2 关). */
@RunWith(RobolectricTestRunner.class)
public class InfraredRemoteTest {
    /**
     * Started fresh in login() and stopped in stop(); tests read what it received through last()
     * and read its stored lists and maps.
     */
    GatewayStandIn gateway;
    App app;

    /**
     * Starts the gateway and logs in with the default bound account. It returns only once the
     * login has copied every control device of the gateway into the local LitePal table.
     */
    @Before
    public void login() throws Exception {
        TestBus.reset();
        gateway = new GatewayStandIn("ZBIR", "红外网关");
        // Up to 301 attempts 100 ms apart, about 30 s, before the BindException is rethrown.
        for (int tries = 0; ; tries++) { // another run on this machine may hold the discovery port a while
            try {
                gateway.start(Const.UDP_PORT, 0, null);
                break;
            } catch (BindException busy) {
                // Stopped after a failed bind so each new attempt begins from a stopped gateway.
                gateway.stop();
                if (tries == 300) throw busy;
                Thread.sleep(100);
            }
        }
        app = (App) RuntimeEnvironment.getApplication();
        // GATE_MAC is static and may still hold a value set by another test, so it is emptied
        // before the login runs.
        Const.GATE_MAC = "";
        app.startLogin(Const.DEFAULT_BIND_USERNAME, Const.DEFAULT_BIND_PASSWORD);
        until(() -> LitePal.findAll(TableControlDevice.class).size() == gateway.controlDevices.size());
    }

    @After
    public void stop() throws InterruptedException {
        gateway.stop();
        // Gives late traffic from the stopped gateway a moment before the looper is drained.
        Thread.sleep(200);
        run(); // EventBus waits for its main-thread message: let it run before Robolectric clears the looper
    }

    @Test
    public void addsAnAcRemoteFromTheLibraryInThreeSteps() throws Exception {
        build(MainActivity.class, new Intent()); // stores the gateway's 2490 push of the new remote
        // Category list of the hub; its first row leads to the brand list.
        RemoteControlSelectActivity categories = build(RemoteControlSelectActivity.class, hub());
        until(() -> items(categories).size() == 2);
        clickItem(categories, 0);
        BrandSelectActivity brands = next(categories, BrandSelectActivity.class);
        until(() -> items(brands).size() == 4);
        clickItem(brands, 1);
        RemoteControlSelectTypeActivity codes = next(brands, RemoteControlSelectTypeActivity.class);
        // tv_plan shows the code set position and the count of sets; 1/3 means the first of three.
        until(() -> "1/3".equals(text(codes, R.id.tv_plan)));
        // One send and one answer per pass: no for the first code tried, then yes three times,
        // after which the screen starts InfraredAcActivity.
        for (int answer : new int[]{R.id.btn_no, R.id.btn_yes, R.id.btn_yes, R.id.btn_yes}) {
            click(codes, R.id.btn_send);
            // Waits for the answer button to be enabled before clicking it, since a click on a
            // disabled view does nothing.
            until(() -> codes.findViewById(answer).isEnabled());
            click(codes, answer);
        }
        InfraredAcActivity ac = next(codes, InfraredAcActivity.class);
        // The new remote's id travels in the intent extra and is looked up among the gateway's
        // control devices.
        String id = ac.getIntent().getStringExtra("controlDeviceId");
        JsonObject remote = GatewayStandIn.find(gateway.controlDevices, "controlDeviceId", id);
        // Three fields are joined into one string, so a failure shows brand, idx and name
        // together.
        assertEquals("格力 2 格力ac", remote.get("brand").getAsString() + " " + remote.get("idx").getAsString() + " " + remote.get("deviceName").getAsString());

        // The list screen reads LitePal, so this waits for the new remote to be stored locally
        // first.
        until(() -> LitePal.findAll(TableControlDevice.class).size() == gateway.controlDevices.size());
        InfraredAcDetailActivity list = build(InfraredAcDetailActivity.class, hub());
        int row = 0;
        while (!"格力ac".equals(((Device) items(list).get(row)).getDevicename())) row++;
        clickItem(list, row);
        assertEquals(id, next(list, InfraredAcActivity.class).getIntent().getStringExtra("controlDeviceId"));
    }

    @Test
    public void sendDoesNothingWhenTheBrandHasNoCodeSets() throws Exception {
        // The gateway answers the code set query 2504 with an empty array, so the brand has no
        // code sets.
        gateway.on("2504", v -> new JsonArray());
        RemoteControlSelectTypeActivity codes = build(RemoteControlSelectTypeActivity.class,
                hub().putExtra("category", "ac").putExtra("brand", "格力").putExtra("deviceName", "ac"));
        // With zero sets the plan reads 1/0.
        until(() -> "1/0".equals(text(codes, R.id.tv_plan)));
        click(codes, R.id.btn_send);
        // last() gives null when no 2507 message has reached the gateway, so this shows Send sent
        // nothing.
        assertEquals(null, gateway.last("2507"));
    }

    @Test
    public void sendsPowerModeAndTemperatureFromTheAcScreen() throws Exception {
        InfraredAcActivity ac = build(InfraredAcActivity.class, new Intent().putExtra("controlDeviceId", "192"));
        // The screen settles with mode disabled; switching power on enables it.
        until(() -> !ac.findViewById(R.id.tv_set_mode).isEnabled());
        click(ac, R.id.tv_switch);
        until(() -> ac.findViewById(R.id.tv_set_mode).isEnabled());
        click(ac, R.id.tv_set_mode);
        until(() -> "制冷".equals(text(ac, R.id.tv_mode)));
        click(ac, R.id.tv_add);
        // One tap of tv_add after cooling mode must give 27 in the gateway's IR state for remote
        // 192.
        until(() -> "27".equals(GatewayStandIn.str(gateway.irState.get("192"), "temp")));
        // Compares the whole stored state as a string, so key order matters as well: temp, mode,
        // power.
        assertEquals("{\"temp\":\"27\",\"mode\":\"1\",\"power\":\"1\"}", gateway.irState.get("192").toString());
    }

    @Test
    public void refusedCommandAndStateQueryCloseTheLoadingDialog() throws Exception {
        InfraredAcActivity ac = build(InfraredAcActivity.class, new Intent().putExtra("controlDeviceId", "192"));
        until(() -> !ac.findViewById(R.id.tv_set_mode).isEnabled());
        // A handler set with on() replaces the gateway's normal reply; throwing Refused makes it
        // answer command 2051 with refusal code 1.
        gateway.on("2051", v -> { throw new GatewayStandIn.Refused("1"); });
        click(ac, R.id.tv_switch);
        until(() -> GatewayTestBase.dismissed(ac, "loadingDialog"));
        // Refuses the state query 2506, so the second screen's query on opening gets a refusal.
        gateway.on("2506", v -> { throw new GatewayStandIn.Refused("1"); });
        InfraredAcActivity refused = build(InfraredAcActivity.class, new Intent().putExtra("controlDeviceId", "192"));
        until(() -> GatewayTestBase.dismissed(refused, "loadingDialog"));
        assertEquals(null, ShadowToast.getTextOfLatestToast()); // dismissed by the reply, not by its 10 s timeout
    }

    @Test
    public void learnsTwoKeysNamesThemAndSaves() throws Exception {
        RcSelectCustomTypeAddActivity add = build(RcSelectCustomTypeAddActivity.class, hub());
        until(() -> items(add).size() == 1);
        clickItem(add, 0);
        clickItem(add, 1);
        learn(add, 0, "电源");
        learn(add, 1, "风速");
        click(add, R.id.tv_over);
        InfraredCustomAcActivity remote = next(add, InfraredCustomAcActivity.class);
        until(() -> items(remote).size() == 2);
        // Keys keep the order they were learned in: position 0, then 1.
        assertEquals("电源", ((AcCustom) items(remote).get(0)).getName());
        assertEquals("风速", ((AcCustom) items(remote).get(1)).getName());
    }

    @Test
    public void aKeyLearnedAfterAnotherIsTestedFromSchemeOne() throws Exception {
        RcSelectCustomTypeAddActivity add = build(RcSelectCustomTypeAddActivity.class, hub());
        until(() -> items(add).size() == 1);
        clickItem(add, 0);
        clickItem(add, 1);
        // Back to the first key, learned step by step like learn() but trying two schemes.
        clickItem(add, 0);
        dialogClick(R.id.start);
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.send) != null);
        dialogClick(R.id.send);
        dialogClick(R.id.btn_cancel); // no reaction: scheme 2 is tried, and reacts
        dialogClick(R.id.send);
        // Presses btn_sure on each poll while the naming field is absent and stops once it
        // appears.
        until(() -> {
            if (ShadowDialog.getLatestDialog().findViewById(R.id.et_content) == null) dialogClick(R.id.btn_sure);
            return ShadowDialog.getLatestDialog().findViewById(R.id.et_content) != null;
        });
        name("电源");
        learn(add, 1, "风速");
        // The last 2510 message belongs to the second key; its modesn must be 1 although the first
        // key ended on scheme 2.
        until(() -> "1".equals(GatewayStandIn.str(gateway.last("2510"), "modesn")));
    }

    @Test
    public void pressingALearnedKeySendsItsKeyId() throws Exception {
        InfraredCustomAcActivity remote = build(InfraredCustomAcActivity.class, hub().putExtra("controlDeviceId", "193"));
        until(() -> items(remote).size() == 2);
        // Row 1 is the second key, keyId 2.
        clickItem(remote, 1);
        until(() -> gateway.last("2051") != null);
        // featureType 42 is what this screen sends for a learned key press, and featureValue
        // carries the keyId, here 2.
        assertEquals("42", GatewayStandIn.str(gateway.last("2051"), "featureType"));
        assertEquals("2", GatewayStandIn.str(gateway.last("2051"), "featureValue"));
    }

    @Test
    public void renamesAndDeletesKeysInTheEditor() throws Exception {
        RcSelectCustomTypeEditActivity edit = build(RcSelectCustomTypeEditActivity.class, hub().putExtra("controlDeviceId", "193"));
        until(() -> items(edit).size() == 3);
        // Row 0 is renamed through the name dialog and row 1 deleted, which leaves key 1 alone.
        childClick(edit, 0, R.id.action);
        name("电源");
        childClick(edit, 1, R.id.iv_delete);
        click(edit, R.id.tv_ac_save);
        until(edit::isFinishing);
        // The editor reports success with result code 200, not RESULT_OK.
        assertEquals(200, shadowOf(edit).getResultCode());
        // After saving, the gateway's key list for 193 holds only keyId 1, under its new name.
        assertEquals("[{\"keyId\":\"1\",\"name\":\"电源\"}]", gateway.irKeys.get("193").toString());
    }

    @Test
    public void aKeyLearnedThenRenamedInTheEditorIsSentOnceAsLearned() throws Exception {
        RcSelectCustomTypeEditActivity edit = build(RcSelectCustomTypeEditActivity.class, hub().putExtra("controlDeviceId", "193"));
        until(() -> items(edit).size() == 3);
        // Learns key 0 as 开机, then renames it to 电源 before saving.
        learn(edit, 0, "开机");
        childClick(edit, 0, R.id.action);
        name("电源");
        click(edit, R.id.tv_ac_save);
        until(edit::isFinishing);
        JsonArray keys = gateway.last("2513").getAsJsonArray("keys");
        // One entry only, carrying the later name and type 1.
        assertEquals("1 电源 1", keys.size() + " " + GatewayStandIn.str(keys.get(0), "name") + " " + GatewayStandIn.str(keys.get(0), "type"));
    }

    /** Learns the key at position: start, test scheme 1, "it reacted", then names it. */
    void learn(Activity activity, int position, String keyName) throws Exception {
        clickItem(activity, position);
        dialogClick(R.id.start);
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.send) != null);
        dialogClick(R.id.send);
        until(() -> {
            if (ShadowDialog.getLatestDialog().findViewById(R.id.et_content) == null) dialogClick(R.id.btn_sure);
            return ShadowDialog.getLatestDialog().findViewById(R.id.et_content) != null;
        });
        name(keyName);
    }

    /**
     * Types into the naming field of the latest dialog and confirms it with the dialog's start
     * button.
     */
    static void name(String keyName) {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText(keyName);
        dialogClick(R.id.start);
    }

    /**
     * Extras that address IR hub device 19; putExtra returns the Intent, so callers can chain
     * their own extras on.
     */
    static Intent hub() {
        return new Intent().putExtra("deviceId", "19").putExtra("deviceType", "11").putExtra("deviceSubType", "1").putExtra("extDeviceType", "1");
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist on return.
     */
    static <T extends Activity> T build(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits for from to start something, checks that it is type, and builds type from that same
     * intent so its extras carry over. getNextStartedActivity removes the intent, so each call
     * sees the next one.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return build(type, intent);
    }

    /**
     * The adapter's data list, without header rows, so index 0 is the first data item.
     */
    static List<?> items(Activity activity) {
        return ((BaseQuickAdapter<?, ?>) list(activity).getAdapter()).getData();
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycleView);
    }

    static void clickItem(Activity activity, int position) {
        run();
        // Layout positions count header views and data positions do not, so the header count is
        // added.
        int header = ((BaseQuickAdapter<?, ?>) list(activity).getAdapter()).getHeaderLayoutCount();
        // The holder is null for a row not yet laid out; the run() before the click lays rows out.
        list(activity).findViewHolderForLayoutPosition(position + header).itemView.performClick();
        run();
    }

    static void childClick(Activity activity, int position, int viewId) {
        run();
        ((BaseQuickAdapter<?, ?>) list(activity).getAdapter()).getViewByPosition(list(activity), position, viewId).performClick();
        run();
    }

    static void click(Activity activity, int id) {
        run();
        activity.findViewById(id).performClick();
        run();
    }

    /**
     * Acts on whichever dialog was shown last, so a call made after a new dialog opens targets
     * that one.
     */
    static void dialogClick(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        run();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper, moving its clock on, so answers are handled and lists laid out. */
    static void run() {
        // Advances the clock 50 ms, so messages posted with delays up to that also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 200 polls, each sleeping 25 ms and moving the looper 50 ms: about 5 s of wall time
        // and 10 s of looper clock.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            run();
        }
        // Checks once more after the loop, so a condition that is still false fails the test here.
        assertTrue(done.getAsBoolean());
    }
}
