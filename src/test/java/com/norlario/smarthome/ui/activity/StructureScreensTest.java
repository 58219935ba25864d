package com.norlario.smarthome.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norlario.smarthome.R;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.data.model.MessageEvent;
import com.norlario.smarthome.data.model.TableRoomArea;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.gateway.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.gateway.GatewayStandIn.find;
import static standin.gateway.GatewayStandIn.str;

/** Rooms, gateways, device properties and system settings against a fresh gateway stand-in per test (LAN, loopback). */
@RunWith(RobolectricTestRunner.class)
public class StructureScreensTest {
    GatewayStandIn gateway;
    final List<ActivityController<?>> screens = new ArrayList<>();
    volatile boolean configLoaded;
    App app;

    @Before
    public void logIn() throws Exception {
        gateway = new GatewayStandIn("ZBHOME", "家庭网关").start(Const.UDP_PORT, 0, null);
        // EventBus posts to the main looper it first saw; each test has a new one
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        EventBus.getDefault().register(this);
        app = (App) org.robolectric.RuntimeEnvironment.getApplication();
        Const.GATE_MAC = "";
        app.startLogin(Const.DEFAULT_BIND_USERNAME, Const.DEFAULT_BIND_PASSWORD);
        until(() -> configLoaded);
    }

    @After
    public void logOut() {
        for (ActivityController<?> screen : screens) screen.destroy();
        EventBus.getDefault().unregister(this);
        app.logOut();
        gateway.stop();
    }

    @Subscribe
    public void onMessage(MessageEvent event) {
        configLoaded |= "8".equals(event.getSend());
    }

    @Test
    public void addsARoom() throws Exception {
        Activity screen = start(AreaDivideActivity.class);
        until(() -> row(screen, R.id.rv, "厨房") != null);
        click(screen.findViewById(R.id.iv_edit));
        enterInDialog(R.id.etName, "书房");
        press("确定");
        until(() -> row(screen, R.id.rv, "书房") != null);
        assertEquals("书房", LitePal.findAll(TableRoomArea.class).get(3).getRoomName());
    }

    @Test
    public void renamesARoom() throws Exception {
        Activity screen = start(AreaDivideActivity.class);
        until(() -> row(screen, R.id.rv, "卧室") != null);
        row(screen, R.id.rv, "卧室").performLongClick();
        press("编辑");
        enterInDialog(R.id.etName, "主卧");
        press("确定");
        until(() -> row(screen, R.id.rv, "主卧") != null && row(screen, R.id.rv, "卧室") == null);
        assertEquals("主卧", str(find(gateway.rooms, "roomAreaId", "2"), "roomName"));
    }

    @Test
    public void deletesARoom() throws Exception {
        Activity screen = start(AreaDivideActivity.class);
        until(() -> row(screen, R.id.rv, "厨房") != null);
        row(screen, R.id.rv, "厨房").performLongClick();
        press("删除");
        press("确定");
        until(() -> row(screen, R.id.rv, "厨房") == null);
        assertNull(find(gateway.rooms, "roomName", "厨房"));
        assertEquals(2, LitePal.findAll(TableRoomArea.class).size());
    }

    @Test
    public void refusesAnExistingRoomName() throws Exception {
        Activity screen = start(AreaDivideActivity.class);
        until(() -> row(screen, R.id.rv, "客厅") != null);
        click(screen.findViewById(R.id.iv_edit));
        enterInDialog(R.id.etName, "客厅");
        press("确定");
        until(() -> screen.getString(R.string.area_name_exist).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, gateway.rooms.size());
    }

    @Test
    public void renamesASubGateway() throws Exception {
        Activity screen = start(GateManageActivity.class);
        until(() -> row(screen, R.id.recycleView, "二楼网关") != null);
        click(row(screen, R.id.recycleView, "二楼网关").findViewById(R.id.iv_edit));
        enterInDialog(R.id.et_content, "阁楼网关");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        until(() -> row(screen, R.id.recycleView, "阁楼网关") != null);
        assertEquals("阁楼网关", str(find(gateway.gateways, "gatewayId", "2"), "gatewayName"));
    }

    @Test
    public void listsAGatewaysOnlineAndOfflineDevices() throws Exception {
        AppCompatActivity screen = start(GateManageDetailActivity.class, "id", "2", "name", "二楼网关", "count", "2");
        until(() -> screen.getSupportFragmentManager().getFragments().size() == 2);
        List<Fragment> tabs = screen.getSupportFragmentManager().getFragments();
        assertTrue(row(tabs.get(0).getView(), "人体感应") != null && row(tabs.get(0).getView(), "温湿度") == null);
        assertTrue(row(tabs.get(1).getView(), "温湿度") != null && row(tabs.get(1).getView(), "人体感应") == null);
    }

    @Test
    public void changesADeviceProperty() throws Exception {
        changesProperty(PropertiesConfigActivity.class, "12", "3", "6");
    }

    @Test
    public void changesACurtainProperty() throws Exception {
        changesProperty(CurtainPropertiesConfigActivity.class, "11", "2", "9");
    }

    /** Turns on the switch of property featureType (off in the stand-in), then sees it on in a new screen. */
    void changesProperty(Class<? extends Activity> type, String deviceId, String deviceType, String featureType) throws Exception {
        String label = Const.propertiesConfigContent(featureType);
        Activity screen = start(type, "deviceId", deviceId, "deviceType", deviceType, "deviceSubType", "1");
        until(() -> row(screen, R.id.rv, label) != null);
        click(row(screen, R.id.rv, label).findViewById(R.id.switch_button));
        until(() -> "1".equals(str(find(gateway.properties.getAsJsonArray(deviceId), "featureType", featureType), "featureValue")));
        Activity again = start(type, "deviceId", deviceId, "deviceType", deviceType, "deviceSubType", "1");
        until(() -> row(again, R.id.rv, label) != null && ((CompoundButton) row(again, R.id.rv, label).findViewById(R.id.switch_button)).isChecked());
    }

    @Test
    public void setsTheGatewayClock() throws Exception {
        Activity screen = start(SystemManageActivity.class);
        TextView query = screen.findViewById(R.id.tv_query);
        click(query);
        until(() -> "校准".equals(query.getText().toString()));
        click(query);
        until(() -> "查询".equals(query.getText().toString()));
        String sent = gateway.gatewayTime;
        assertTrue(sent.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        click(query);
        until(() -> sent.equals(((TextView) screen.findViewById(R.id.tv_time)).getText().toString()));
    }

    @Test
    public void togglesTheGatewayLog() throws Exception {
        Activity screen = start(SystemManageActivity.class);
        click(screen.findViewById(R.id.sw_log));
        until(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", str(gateway.last("2438"), "enable"));
    }

    @Test
    public void storesNotifyAndSpeechWhereMainActivityReadsThem() throws Exception {
        Activity screen = start(SystemManageActivity.class);
        click(screen.findViewById(R.id.sw_notify));
        click(screen.findViewById(R.id.sw_speech));
        // MainActivity: getSharedPreferences("loginInfo").getBoolean("notify", true) / ("speech", false)
        assertFalse(app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getBoolean("notify", true));
        assertTrue(app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getBoolean("speech", false));
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(app, type);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void enterInDialog(int id, String text) {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
    }

    /** Presses the AlertView button with this text. */
    static void press(String text) {
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.loAlertButtons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (text.equals(((TextView) buttons.getChildAt(i)).getText().toString())) click(buttons.getChildAt(i));
        }
    }

    static View row(Activity screen, int listId, String text) {
        return row(screen.findViewById(listId), text);
    }

    /** The row of the (first) list in view that shows text, after laying the list out. */
    static View row(View view, String text) {
        RecyclerView list = view instanceof RecyclerView ? (RecyclerView) view : view.findViewById(R.id.rlv_recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
