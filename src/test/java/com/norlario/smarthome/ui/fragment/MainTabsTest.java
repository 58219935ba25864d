/*
 * Robolectric tests of the Home, Devices, Scenes and Mine tabs of MainActivity and of the scene,
 * device-management and gateway screens they open, checked against what the gateway records and
 * what is stored. tab() starts MainActivity, switches to a tab by index and returns its view once
 * the fragment with that tag exists; homeHeader() goes on to the Home row holding the scene and
 * device grids. Screens a tap starts are then started by hand from the recorded intent, and
 * results are handed back with receiveResult. baseUrl keeps Const.BASE_URL from when the instance
 * was built, and stopCloud() restores it and stops any cloud after each test.
 */
package com.norlario.smarthome.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norlario.smarthome.GatewayTestBase;
import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.data.model.Action;
import com.norlario.smarthome.data.model.TableRealData;
import com.norlario.smarthome.ui.activity.DeviceConfigActivity;
import com.norlario.smarthome.ui.activity.DeviceDetailConfigActivity;
import com.norlario.smarthome.ui.activity.DeviceManageActivity;
import com.norlario.smarthome.ui.activity.DeviceSelectActivity;
import com.norlario.smarthome.ui.activity.DeviceSelectAnotherActivity;
import com.norlario.smarthome.ui.activity.DeviceSettingOneActivity;
import com.norlario.smarthome.ui.activity.SceneConfigActivity;
import com.norlario.smarthome.ui.activity.YSAccountCreateActivity;
import com.norlario.smarthome.ui.activity.main.MainActivity;
import com.norlario.smarthome.ui.activity.smartmachine.SmartMachineActivity;
import com.norlario.smarthome.ui.fragment.home.HomeFragment;
import com.norlario.smarthome.ui.fragment.smart.DeviceFragment;
import com.norlario.smarthome.view.filterview.entity.FilterUrl;
import com.norlario.smarthome.view.filterview.interfaces.OnFilterDoneListener;

import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import standin.cloud.CloudStandIn;
import standin.gateway.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.gateway.GatewayStandIn.find;
import static standin.gateway.GatewayStandIn.obj;
import static standin.gateway.GatewayStandIn.str;

/** The Home, Devices and Scenes tabs of MainActivity against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends GatewayTestBase {
    /**
     * Set by tab() or by a test itself; fragments and started intents are read through it.
     */
    private MainActivity main;
    /**
     * Started by myGateways() or the weather test; null otherwise.
     */
    private CloudStandIn cloud;
    private final String baseUrl = Const.BASE_URL;

    /** Opens a tab and gives its root view. */
    private View tab(int index, String tag) throws Exception {
        main = start(MainActivity.class);
        main.switchFragment(index);
        until(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Home's header (weather, scene grid, device grid) once the home page is shown. */
    private View homeHeader() throws Exception {
        RecyclerView list = tab(0, "home").findViewById(R.id.recycleView);
        // The outer row with 回家 is the header; also waiting for 回家 in its nested recycler makes
        // sure the scene grid has loaded, not just the header.
        until(() -> row(list, "回家") != null && row((RecyclerView) row(list, "回家").findViewById(R.id.recycleView), "回家") != null);
        return row(list, "回家");
    }

    private static void sure() {
        // Taps btn_sure of the newest dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
    }

    @Test
    public void homeRunsASceneFromItsGrid() throws Exception {
        View header = homeHeader();
        // 离家 in the header's scene grid is scene 2 on the gateway; running it must set control
        // device 101 to 0 there.
        click(row((RecyclerView) header.findViewById(R.id.recycleView), "离家"));
        until(() -> gateway.last("2402") != null);
        assertEquals("2", str(gateway.last("2402"), "sceneId"));
        until(() -> "0".equals(str(find(gateway.controlDevices, "controlDeviceId", "101"), "featureValue")));
    }

    @Test
    public void homeTogglesADevice() throws Exception {
        View header = homeHeader();
        RecyclerView devices = header.findViewById(R.id.recycleView_device);
        // The 筒灯 tile is control device 102; its toggle must send 2049 with controldeviceId,
        // lower-case d, and featureValue 1.
        click(row(devices, "筒灯").findViewById(R.id.iv_toggle));
        until(() -> gateway.last("2049") != null);
        assertEquals("102", str(gateway.last("2049"), "controldeviceId"));
        assertEquals("1", str(gateway.last("2049"), "featureValue"));
    }

    @Test
    public void homeAddSceneTileOpensSceneConfig() throws Exception {
        View header = homeHeader();
        click(row((RecyclerView) header.findViewById(R.id.recycleView), "添加场景"));
        // Tapping the tile first asks for confirmation; SceneConfigActivity starts only after
        // sure().
        sure();
        assertEquals(SceneConfigActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeShowsTheWeatherOfTheLocatedCity() throws Exception {
        // Port 8088 is fixed and Const.BASE_URL is not set to it, so the weather lookup must reach
        // this cloud at that port.
        cloud = CloudStandIn.start(8088);
        View header = homeHeader();
        AMapLocation fix = new AMapLocation("lbs");
        // Worked example: ad code 310000 must show as 上海市 with 多云 as the weather.
        fix.setAdCode("310000");
        ((HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home")).onLocationChanged(fix);
        until(() -> "上海市".equals(((TextView) header.findViewById(R.id.tv_location)).getText().toString()));
        assertEquals("多云", ((TextView) header.findViewById(R.id.tv_weather)).getText().toString());
    }

    @Test
    public void homeSurvivesACancelledPermissionRequest() throws Exception {
        tab(0, "home");
        // Empty permission and result arrays are what a cancelled request delivers; the test
        // passes if the fragment handles them without throwing.
        main.getSupportFragmentManager().findFragmentByTag("home").onRequestPermissionsResult(222, new String[0], new int[0]);
    }

    @Test
    public void mineOffersACameraAccountWhenThereIsNone() throws Exception {
        gateway.on("userInfo", v -> new JsonArray()); // an empty list, not none
        main = start(MainActivity.class); // opens on the Mine tab
        until(() -> main.getSupportFragmentManager().findFragmentByTag("mine") != null);
        click(main.getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(R.id.lay_monitor));
        // With an empty userInfo list, lay_monitor must lead to YSAccountCreateActivity; next()
        // skips other screens started on the way.
        next(main, YSAccountCreateActivity.class);
    }

    @Test
    public void devicesFilterByRoomAndType() throws Exception {
        View devices = tab(1, "smart");
        until(() -> row(devices.findViewById(R.id.recycle_view), "筒灯") != null);
        // 卧室 holds 空调 but not 筒灯, so the room filter hides the light.
        click(row(devices.findViewById(R.id.roomView), "卧室"));
        until(() -> row(devices.findViewById(R.id.recycle_view), "筒灯") == null);
        assertTrue(row(devices.findViewById(R.id.recycle_view), "空调") != null);
        // The 窗帘 type then shows 窗帘 and hides 空调.
        click(row(devices.findViewById(R.id.typeView), "窗帘"));
        until(() -> row(devices.findViewById(R.id.recycle_view), "空调") == null);
        assertTrue(row(devices.findViewById(R.id.recycle_view), "窗帘") != null);
    }

    @Test
    public void devicesPullToRefreshFillsTheStates() throws Exception {
        View devices = tab(1, "smart");
        until(() -> row(devices.findViewById(R.id.recycle_view), "筒灯") != null);
        // Every control device is set to 1 on the gateway only, so the list can learn the values
        // only through the pull.
        gateway.controlDevices.forEach(c -> c.getAsJsonObject().addProperty("featureValue", "1"));
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().findFragmentByTag("smart")).onRefresh();
        // The pull sends 2405; the wait also needs 102 to be written to TableRealData.
        until(() -> gateway.last("2405") != null && realValue("102") != null);
        assertEquals("1", realValue("102"));
    }

    @Test
    public void tabTimersEndWithTheScreen() throws Exception {
        // Built through a controller so the test can destroy the screen itself.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        Fragment[] tabs = new Fragment[3];
        String[] tags = {"home", "smart", "scene"};
        for (int i = 0; i < 3; i++) {
            // Indexes 0, 1 and 3 carry the tags home, smart and scene.
            main.switchFragment(new int[]{0, 1, 3}[i]);
            // Copied to a local so the lambda below can capture it.
            String tag = tags[i];
            until(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
            tabs[i] = main.getSupportFragmentManager().findFragmentByTag(tag);
        }
        ((DeviceFragment) tabs[1]).onRefresh();
        // The first refresh's mTimer is read before the second refresh replaces it.
        Disposable firstPull = timer(tabs[1]);
        ((DeviceFragment) tabs[1]).onRefresh();
        assertTrue(firstPull.isDisposed()); // one timer at a time
        // Destroying the screen must dispose the timer each of the three tabs holds.
        screen.destroy();
        for (Fragment tab : tabs) assertTrue(timer(tab).isDisposed());
    }

    private static Disposable timer(Fragment tab) {
        // mTimer is private, so reflection reads it.
        return ReflectionHelpers.getField(tab, "mTimer");
    }

    private static String realValue(String controlDeviceId) {
        // LitePal.tableName() gives TableRealData's table name; its deviceid column is matched
        // against a control device id such as 102.
        Cursor cursor = LitePal.findBySQL("select devicefeaturevalue from " + LitePal.tableName(TableRealData.class) + " where deviceid = ?", controlDeviceId);
        // null when no row exists yet, which the waits treat as not arrived.
        return cursor.moveToFirst() ? cursor.getString(0) : null;
    }

    @Test
    public void devicesListFollowsTheGatewayAndSwitchesALightOff() throws Exception {
        View devices = tab(1, "smart");
        app.startLogin(Const.DEFAULT_BIND_USERNAME, Const.DEFAULT_BIND_PASSWORD); // with the main screen up, as at app start
        // 103 being stored shows the login's first state load is done, so the pushes below come
        // after it.
        until(() -> realValue("103") != null);
        gateway.setState("101", "0"); // switched at the wall
        gateway.setState("102", "1");
        RecyclerView list = devices.findViewById(R.id.recycle_view);
        // The icon is compared by the resource id its drawable was created from.
        until(() -> row(list, "筒灯") != null && R.mipmap.icon_home_toggle_close
                == shadowOf(((ImageView) row(list, "筒灯").findViewById(R.id.iv_toggle)).getDrawable()).getCreatedFromResId());
        click(row(list, "筒灯").findViewById(R.id.iv_toggle));
        // Tapping that toggle must leave 102 at 0 on the gateway.
        until(() -> "0".equals(str(find(gateway.controlDevices, "controlDeviceId", "102"), "featureValue")));
    }

    @Test
    public void devicesAutoNetworking() throws Exception {
        gateway.gateways.remove(1); // the main gateway alone: nothing to choose
        View devices = tab(1, "smart");
        menu(devices, R.id.auto_net);
        until(() -> row(devices.findViewById(R.id.recycle_view), "门磁") != null);
        // The 2432 request carries functionCode 1, and new device 21 (门磁) joins gateway 1.
        assertEquals("1", str(gateway.last("2432"), "functionCode"));
        assertEquals("1", str(find(gateway.devices, "deviceId", "21"), "gateWayId"));
    }

    @Test
    public void devicesAutoNetworkingOnAChosenGateway() throws Exception {
        View devices = tab(1, "smart");
        menu(devices, R.id.auto_net);
        // With two gateways an AlertView chooser comes first.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.loAlertButtons) != null);
        press("二楼网关");
        until(() -> row(devices.findViewById(R.id.recycle_view), "床头灯") != null);
        // Choosing 二楼网关 puts new device 22 (床头灯) on gateway 2.
        assertEquals("2", str(find(gateway.devices, "deviceId", "22"), "gateWayId"));
    }

    private void menu(View devices, int item) {
        click(devices.findViewById(R.id.tv_edit));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the item rather than tapping the
        // popup.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void scenesListRunAndDelete() throws Exception {
        View scenes = tab(3, "scene");
        until(() -> row(scenes.findViewById(R.id.recycler), "离家") != null);
        // iv_1 runs the scene; 回家 is scene 1.
        click(row(scenes.findViewById(R.id.recycler), "回家").findViewById(R.id.iv_1));
        until(() -> gateway.last("2402") != null);
        assertEquals("1", str(gateway.last("2402"), "sceneId"));
        // Deleting 离家 asks for confirmation, after which scene 2 must be gone from the list and
        // the gateway.
        click(row(scenes.findViewById(R.id.recycler), "离家").findViewById(R.id.iv_delete));
        sure();
        until(() -> row(scenes.findViewById(R.id.recycler), "离家") == null);
        assertNull(find(gateway.scenes, "sceneId", "2"));
    }

    @Test
    public void scenesLongPressReordersWithoutRunning() throws Exception {
        View scenes = tab(3, "scene");
        until(() -> row(scenes.findViewById(R.id.recycler), "回家") != null);
        View icon = row(scenes.findViewById(R.id.recycler), "回家").findViewById(R.id.iv_1);
        longPress(icon);
        assertEquals(View.VISIBLE, scenes.findViewById(R.id.done).getVisibility());
        click(scenes.findViewById(R.id.done));
        until(() -> gateway.last("2340") != null);
        // No 2402 means the long press put the list into edit mode without running 回家.
        assertNull(gateway.last("2402"));
    }

    @Test
    public void scenePickerClosesItsDialogWhenTheQueryFails() throws Exception {
        // sceneAll is refused with code 1, so the scene fragment's query fails.
        gateway.on("sceneAll", v -> { throw new GatewayStandIn.Refused("1"); });
        DeviceSelectAnotherActivity pick = start(DeviceSelectAnotherActivity.class, "type", "1", "id", "1");
        Fragment scenes = pick.getSupportFragmentManager().findFragmentByTag("scene");
        // The loading dialog must be dismissed even though the query failed.
        until(() -> dismissed(scenes, "mLoadingDialog"));
    }

    /** The next screen of this type that from started (skipping others). */
    private static Intent next(Activity from, Class<?> type) throws Exception {
        // A one-slot array lets the lambda store the match, since it cannot assign a local.
        Intent[] found = new Intent[1];
        until(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            // Each check takes one intent off the list; intents of other types are dropped.
            if (intent != null && intent.getComponent().getClassName().equals(type.getName())) found[0] = intent;
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void createsASceneWithDevicesAndActions() throws Exception {
        Activity config = start(SceneConfigActivity.class);
        click(config.findViewById(R.id.re_scene_name));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("观影");
        sure();
        // Committing must create the scene on the gateway and start the device picker.
        click(config.findViewById(R.id.scene_commit));
        until(() -> shadowOf(config).peekNextStartedActivity() != null);
        // The new scene's id is read from the gateway by its name.
        String sceneId = str(find(gateway.scenes, "sceneName", "观影"), "sceneId");
        Activity select = start(DeviceSelectActivity.class, shadowOf(config).getNextStartedActivity());
        until(() -> row(select, R.id.recycleView, "筒灯") != null);
        View lamp = row(select, R.id.recycleView, "筒灯");
        // The title must be readable on the row's ColorDrawable background.
        assertReadable(lamp.findViewById(R.id.tv_title), ((ColorDrawable) lamp.getBackground()).getColor());
        // Tapping selects 筒灯; tv_done then starts DeviceConfigActivity for a result.
        click(lamp);
        click(select.findViewById(R.id.tv_done));
        Activity actions = start(DeviceConfigActivity.class, shadowOf(select).getNextStartedActivityForResult().intent);
        until(() -> row(actions, R.id.recycleView, "筒灯") != null);
        assertNotNull(row(actions, R.id.recycleView, "设备全关")); // the 面板 group's all on/off button
        click(row(actions, R.id.recycleView, "筒灯"));
        Intent settingIntent = next(actions, DeviceSettingOneActivity.class);
        Activity setting = start(DeviceSettingOneActivity.class, settingIntent);
        // Called for its lay-out step, so the setting screen's views exist before sw is tapped.
        row(setting, R.id.recycleView, "筒灯");
        click(setting.findViewById(R.id.sw));
        click(setting.findViewById(R.id.tv_done));
        // Robolectric does not pass the result back by itself, so the setting screen's result goes
        // to actions here with result code 100.
        shadowOf(actions).receiveResult(settingIntent, 100, shadowOf(setting).getResultIntent());
        click(actions.findViewById(R.id.tv_done));
        until(() -> gateway.last("2338") != null);
        // 2338 carries the new scene's id as actionId, and the gateway then holds one action
        // setting 102 to 1.
        assertEquals(sceneId, str(gateway.last("2338"), "actionId"));
        JsonObject action = gateway.sceneActions.getAsJsonArray(sceneId).get(0).getAsJsonObject();
        assertEquals("102", str(action, "controlDeviceId"));
        assertEquals("1", str(action, "featureValue"));
        // The new scene is run from the Scenes tab and must switch 102 to 1 on the gateway.
        View scenes = tab(3, "scene");
        until(() -> row(scenes.findViewById(R.id.recycler), "观影") != null);
        click(row(scenes.findViewById(R.id.recycler), "观影").findViewById(R.id.iv_1));
        until(() -> "1".equals(str(find(gateway.controlDevices, "controlDeviceId", "102"), "featureValue")));
        assertEquals(sceneId, str(gateway.last("2402"), "sceneId"));
    }

    @Test
    public void refusedSceneCommitLetsTheScreenGo() throws Exception {
        // 2306 is refused, so the scene commit fails.
        gateway.on("2306", v -> {
            throw new GatewayStandIn.Refused("1");
        });
        Activity config = start(SceneConfigActivity.class);
        click(config.findViewById(R.id.re_scene_name));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("观影");
        sure();
        click(config.findViewById(R.id.scene_commit));
        // The loading dialog is taken before waiting, so its later state can be checked.
        Dialog loading = loading(config);
        until(() -> gateway.last("2306") != null && !loading.isShowing());
        // A refused commit starts no next screen.
        assertNull(shadowOf(config).getNextStartedActivity());
    }

    @Test
    public void sceneDevicesOpenOneSettingScreenAndStayDeletedAfterAFilter() throws Exception {
        // Opens the picker for scene 1, 回家, with no actions yet.
        Intent intent = new Intent().putExtra("sceneId", "1").putExtra("sceneName", "回家").putExtra("imageId", "7")
                .putExtra("size", "0").putExtra("actionList", new ArrayList<Action>());
        Activity select = start(DeviceSelectActivity.class, intent);
        until(() -> row(select, R.id.recycleView, "筒灯") != null);
        click(row(select, R.id.recycleView, "筒灯"));
        click(select.findViewById(R.id.tv_done));
        Intent configIntent = shadowOf(select).getNextStartedActivity(); // taken off the started list, which next() reads last-in first
        Activity actions = start(DeviceConfigActivity.class, configIntent);
        until(() -> row(actions, R.id.recycleView, "筒灯") != null);
        ((RecyclerView) actions.findViewById(R.id.recycleView)).getChildAt(0).performLongClick(); // a group header
        // From here the feature query answers with two features, types 5 and 6.
        gateway.on("requestFeaOrAttr", v -> {
            JsonArray features = new JsonArray();
            features.add(obj("featureType", "5", "featureValue", "0"));
            features.add(obj("featureType", "6", "featureValue", "0"));
            return features;
        });
        click(row(actions, R.id.recycleView, "筒灯"));
        // next() drains up to the setting screen; an empty list afterwards shows only one setting
        // screen started for the two features.
        next(actions, DeviceSettingOneActivity.class);
        assertNull(shadowOf(actions).getNextStartedActivity());

        // A long press on 筒灯 and then sure() removes it from the scene's devices.
        row(actions, R.id.recycleView, "筒灯").performLongClick();
        sure();
        click(actions.findViewById(R.id.iv_back));
        // The config screen's result is handed back to the picker, which Robolectric does not do
        // itself.
        shadowOf(select).receiveResult(configIntent, shadowOf(actions).getResultCode(), shadowOf(actions).getResultIntent());
        // FilterUrl is a shared singleton; its position and title are set to match the
        // onFilterDone call that follows.
        FilterUrl.instance().position = 1;
        FilterUrl.instance().positionTitle = "全部设备";
        ((OnFilterDoneListener) select).onFilterDone(1, "全部设备", "");
        // tv_num at 0 shows the deleted device did not come back when the filter rebuilt the list.
        assertEquals("0", ((TextView) select.findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void deviceManagementListsAndDeletes() throws Exception {
        start(MainActivity.class); // it applies the gateway's 2490 push to the local tables
        Activity manage = start(DeviceManageActivity.class);
        until(() -> row(manage, R.id.recycleView, "人体感应") != null);
        // The long press offers deletion; 确定 must remove device 13 from the list and the gateway.
        row(manage, R.id.recycleView, "人体感应").performLongClick();
        press("确定");
        until(() -> row(manage, R.id.recycleView, "人体感应") == null);
        assertNull(find(gateway.devices, "deviceId", "13"));
    }

    @Test
    public void renamesADeviceAndSetsItsRoom() throws Exception {
        Activity manage = start(DeviceManageActivity.class);
        until(() -> row(manage, R.id.recycleView, "温湿度") != null);
        click(row(manage, R.id.recycleView, "温湿度"));
        Activity detail = start(DeviceDetailConfigActivity.class, shadowOf(manage).getNextStartedActivity());
        ((EditText) detail.findViewById(R.id.et_name)).setText("书房温湿度");
        click(detail.findViewById(R.id.re_add_area));
        // 厨房 reaches the gateway as roomId 3.
        press("厨房");
        click(detail.findViewById(R.id.re_done));
        until(() -> "书房温湿度".equals(str(find(gateway.devices, "deviceId", "14"), "deviceName")));
        assertEquals("3", str(find(gateway.devices, "deviceId", "14"), "roomId"));
    }

    @Test
    public void refusedRenameIsShown() throws Exception {
        // 2482 is refused, so the rename fails.
        gateway.on("2482", v -> {
            throw new GatewayStandIn.Refused("1");
        });
        Activity manage = start(DeviceManageActivity.class);
        until(() -> row(manage, R.id.recycleView, "温湿度") != null);
        click(row(manage, R.id.recycleView, "温湿度"));
        Activity detail = start(DeviceDetailConfigActivity.class, shadowOf(manage).getNextStartedActivity());
        ((EditText) detail.findViewById(R.id.et_name)).setText("书房温湿度");
        click(detail.findViewById(R.id.re_done));
        until(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the loading dialog is hidden and the detail screen stays open.
        assertFalse(loading(detail).isShowing() || detail.isFinishing());
    }

    /** My gateways, for a cloud account bound to the given gateway (zigbeeId), with the LAN gateway discovered. */
    private Activity myGateways(String zigbeeId) throws Exception {
        cloud = CloudStandIn.start(0);
        Const.BASE_URL = cloud.url();
        // The account is bound only to the given id, under the name 旧网关.
        cloud.addGateway(zigbeeId, "旧网关", "13800000000", "admin");
        Const.ACCESS_TOKEN = cloud.issueToken("13800000000");
        app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("name", "13800000000").commit();
        Activity screen = start(SmartMachineActivity.class);
        // ll_local_gate turns visible once the gateway on the local network is found.
        until(() -> row(screen, R.id.rv, "旧网关") != null && screen.findViewById(R.id.ll_local_gate).getVisibility() == View.VISIBLE);
        return screen;
    }

    @After
    public void stopCloud() {
        if (cloud != null) cloud.stop();
        Const.BASE_URL = baseUrl;
    }

    @Test
    public void renamesMyGateway() throws Exception {
        Const.GATE_MAC = "ZBTEST";
        Activity screen = myGateways("OTHER"); // a row that is not the current gateway
        click(row(screen, R.id.rv, "旧网关").findViewById(R.id.iv_name_edit));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etName)).setText("客厅网关");
        press("确定");
        // The edited name must replace 旧网关 in the list.
        until(() -> row(screen, R.id.rv, "客厅网关") != null);
    }

    @Test
    public void bindsADiscoveredGateway() throws Exception {
        Activity screen = myGateways("OTHER");
        // tv_binding binds the discovered gateway, ZBTEST, to the account.
        click(screen.findViewById(R.id.tv_binding));
        until(() -> "已绑定".equals(((TextView) screen.findViewById(R.id.tv_binding)).getText().toString()));
        // admin for ZBTEST confirms the cloud now binds it to 13800000000.
        assertEquals("admin", cloud.roleOf("ZBTEST", "13800000000"));
    }
}
