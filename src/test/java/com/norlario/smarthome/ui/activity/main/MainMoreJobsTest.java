/*
 * Robolectric tests for the gateway list, hand-made third-party devices, scene order, the device
 * list layout and the device management screen, checked against what the gateway and cloud record.
 * myGateways() prepares a cloud account with two bound gateways, a token, saved login details and
 * a current gateway before SmartMachineActivity starts. manualConfiguration() walks the type,
 * sub-type, factory and room sheets through pick(), which moves the clock before each tap. baseUrl
 * keeps Const.BASE_URL from when the test instance was built, and stopCloud() puts it back after
 * each test along with stopping any cloud.
 */
package com.norlario.smarthome.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.google.gson.JsonObject;
import com.norlario.smarthome.GatewayTestBase;
import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.ui.activity.DeviceDetailConfigActivity;
import com.norlario.smarthome.ui.activity.DeviceManageActivity;
import com.norlario.smarthome.ui.activity.ManualConfigurationActivity;
import com.norlario.smarthome.ui.activity.RemoteControlSelectActivity;
import com.norlario.smarthome.ui.activity.smartmachine.SmartMachineActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.cloud.CloudStandIn;

import static standin.gateway.GatewayStandIn.find;
import static standin.gateway.GatewayStandIn.obj;
import static standin.gateway.GatewayStandIn.str;

/** More jobs of the main screen's tabs and settings, against the gateway and cloud stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainMoreJobsTest extends GatewayTestBase {
    /**
     * Set only by myGateways(); null in tests without a cloud.
     */
    private CloudStandIn cloud;
    /**
     * JUnit builds a new instance for each test, so this holds Const.BASE_URL from before that
     * test changed it.
     */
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
        // The token lets the screen's cloud calls act for 13800000000 without a login step.
        Const.ACCESS_TOKEN = cloud.issueToken("13800000000");
        app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("name", "13800000000").putString("password", "secret").commit();
        // Each test makes current the gateway it does not act on, so the row it taps is the other
        // one.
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
        // The switch must send requestCancel and then requestAuth, the latter with the account
        // saved in the preferences.
        until(() -> gateway.last("requestCancel") != null && gateway.last("requestAuth") != null
                && "13800000000".equals(gateway.last("requestAuth").getAsJsonObject("data").get("userName").getAsString()));
        assertEquals("ZBTEST", Const.GATE_MAC);
    }

    @Test
    public void unbindsAnotherGateway() throws Exception {
        Activity screen = myGateways("ZBTEST");
        View far = row(screen, R.id.rv, "别墅");
        // Every text view of the row is checked against the colour of the row's GradientDrawable
        // background.
        for (int id : new int[]{R.id.tv_name_body, R.id.tv_flag_body, R.id.tv_change, R.id.tv_unbind})
            assertReadable(far.findViewById(id), ((GradientDrawable) far.getBackground()).getColor().getDefaultColor());
        click(far.findViewById(R.id.tv_unbind));
        press("确定");
        until(() -> row(screen, R.id.rv, "别墅") == null);
        // A null role means the cloud no longer binds the account to ZBFAR.
        assertNull(cloud.roleOf("ZBFAR", "13800000000"));
    }

    /** Clicks the row (past @SingleClick's interval) and picks this entry of the sheet it opens. */
    private static void pick(Activity screen, int id, String entry) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        click(screen.findViewById(id));
        // A null entry means a plain tap, used for tv_done, which opens no sheet.
        if (entry != null) press(entry);
    }

    private Activity manualConfiguration(String type, String subType, String factory, String name) throws Exception {
        Activity screen = start(ManualConfigurationActivity.class);
        until(() -> gateway.last("thirdDeviceType") != null);
        pick(screen, R.id.re_device_type, type);
        pick(screen, R.id.re_sub_device_type, subType);
        pick(screen, R.id.re_factory, factory);
        // 卧室 reaches the gateway as roomId 2, as the assertions below show.
        pick(screen, R.id.re_room, "卧室");
        ((TextView) screen.findViewById(R.id.tv_name)).setText(name);
        return screen;
    }

    @Test
    public void configuresAThirdPartyDeviceByHand() throws Exception {
        Activity screen = manualConfiguration("温控类", "空调", "空调", "客厅空调");
        ((TextView) screen.findViewById(R.id.tv_gateway)).setText("192.168.1.50");
        ((TextView) screen.findViewById(R.id.tv_port)).setText("8899");
        ((TextView) screen.findViewById(R.id.tv_identify)).setText("A1");
        // tv_done also goes through pick(), so its tap comes past the interval of the last sheet
        // tap.
        pick(screen, R.id.tv_done, null);
        until(screen::isFinishing);
        JsonObject info = gateway.last("2311").getAsJsonObject("deviceInfo");
        assertEquals("7", str(gateway.last("2311"), "deviceType"));
        assertEquals("客厅空调|192.168.1.50|8899|A1|2", str(info, "deviceName") + "|" + str(info, "IP") + "|" + str(info, "port") + "|" + str(info, "param") + "|" + str(info, "roomId"));
    }

    @Test
    public void configuresAnInfraredHubByHand() throws Exception {
        // An infrared hub takes no IP, port or identifier; tv_done sends 2501 and opens the
        // remote-control picker instead of finishing.
        Activity screen = manualConfiguration("红外", "红外转发器", "通用", "客厅红外");
        pick(screen, R.id.tv_done, null);
        // peekNextStartedActivity() looks without taking the intent off the list, so the next line
        // can still read it.
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(RemoteControlSelectActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("客厅红外|11|1|2", str(gateway.last("2501"), "deviceName") + "|" + str(gateway.last("2501"), "deviceType") + "|" + str(gateway.last("2501"), "extDeviceType") + "|" + str(gateway.last("2501"), "roomId"));
    }

    /** Opens a tab of the main screen and gives its root view. */
    private View tab(int index, String tag) throws Exception {
        MainActivity main = start(MainActivity.class);
        // The fragment may be added later than this call, so its view is read only once the tag
        // can be found.
        main.switchFragment(index);
        until(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void reordersTheScenes() throws Exception {
        View scenes = tab(3, "scene");
        RecyclerView list = scenes.findViewById(R.id.recycler);
        until(() -> row(list, "离家") != null);
        // A long press puts the scene list into edit mode, where items can be moved.
        row(list, "回家").findViewById(R.id.iv_1).performLongClick();
        row(list, "回家"); // lays the list out again in edit mode
        // Calls the drag callback's onMove directly instead of a touch drag; position 0 (回家, scene
        // 1) moves to 1, so scene 2 leads.
        new ItemDragAndSwipeCallback((BaseItemDraggableAdapter) list.getAdapter()).onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        click(scenes.findViewById(R.id.done));
        until(() -> gateway.last("2340") != null);
        JsonObject first = gateway.last("2340").getAsJsonArray("scene").get(0).getAsJsonObject();
        // After the move the 2340 list starts with id 2 at seqNo 1, and the gateway's own scene
        // list follows.
        assertEquals("2|1", str(first, "id") + "|" + str(first, "seqNo"));
        assertEquals("2", str(gateway.scenes.get(0).getAsJsonObject(), "sceneId"));
    }

    @Test
    public void devicesSwitchBetweenListAndGrid() throws Exception {
        View devices = tab(1, "smart");
        RecyclerView list = devices.findViewById(R.id.recycle_view);
        until(() -> row(list, "筒灯") != null);
        click(devices.findViewById(R.id.iv_list));
        // iv_list leaves one column in the same GridLayoutManager; iv_grid brings back two.
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Without this step the tap on iv_grid would fall within the interval of the tap on
        // iv_list.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        click(devices.findViewById(R.id.iv_grid));
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
    }

    @Test
    public void deviceManagementShowsTheLocatedDevice() throws Exception {
        start(MainActivity.class); // it applies the gateway's 2490 push to the local tables
        Activity manage = start(DeviceManageActivity.class);
        until(() -> row(manage, R.id.recycleView, "温湿度") != null);
        // For device 14 the dialog title joins its stored name 温湿度 with the pushed gatewayName in
        // brackets.
        gateway.push("561", obj("deviceId", "14", "gatewayName", "测试网关"));
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvAlertTitle) != null
                && "温湿度(测试网关)".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvAlertTitle)).getText().toString()));
        press("确定");
        // Confirming opens the detail screen for the located device.
        assertEquals(DeviceDetailConfigActivity.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deviceManagementPassesOverALocatedDeviceNotStoredYet() throws Exception {
        start(MainActivity.class); // it applies the gateway's 2490 push to the local tables
        Activity manage = start(DeviceManageActivity.class);
        until(() -> row(manage, R.id.recycleView, "温湿度") != null);
        // Device 99 is not in the store, so its push must pass without a dialog or an exception.
        gateway.push("561", obj("deviceId", "99", "gatewayName", "测试网关"));
        gateway.push("561", obj("deviceId", "14", "gatewayName", "测试网关")); // comes after, once the first is handled
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvAlertTitle) != null);
        // thrown, the inherited list of exceptions, must be empty once the second push's dialog
        // shows.
        assertTrue(thrown.isEmpty());
    }

    @Test
    public void deviceManagementPullToSyncShowsTheNewNames() throws Exception {
        Activity manage = start(DeviceManageActivity.class);
        until(() -> row(manage, R.id.recycleView, "温湿度") != null);
        // Renames device 14 only on the gateway, so the list can get the new name only through the
        // sync.
        find(gateway.devices, "deviceId", "14").addProperty("deviceName", "书房温湿度");
        // The private mListener is read by reflection and called, running the refresh a pull
        // gesture would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(manage.findViewById(R.id.sw), "mListener").onRefresh();
        until(() -> row(manage, R.id.recycleView, "书房温湿度") != null);
    }
}
