/*
 * Checks the room, gateway, panel key, device property and system settings screens end to end
 * against the gateway of GatewayTestBase. Each test starts a screen with start() and waits with
 * until() for a row matched by its text. It then acts through clicks, presses or dialog fields,
 * and waits again for the result to reach the gateway or the screen. The gateway's rooms, keys and
 * properties are JSON data, so tests seed them before a screen opens and read them back after.
 */
package com.norlario.smarthome.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.norlario.smarthome.GatewayTestBase;
import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.data.model.TableRoomArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.gateway.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.gateway.GatewayStandIn.find;
import static standin.gateway.GatewayStandIn.str;

/** Rooms, gateways, panel keys, device properties and system settings against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StructureScreensTest extends GatewayTestBase {

    @Test
    public void addsARoom() throws Exception {
        Activity screen = start(AreaDivideActivity.class);
        until(() -> row(screen, R.id.rv, "厨房") != null);
        click(screen.findViewById(R.id.iv_edit));
        enterInDialog(R.id.etName, "书房");
        press("确定");
        until(() -> row(screen, R.id.rv, "书房") != null);
        // The gateway starts with three rooms, as refusesAnExistingRoomName shows, so the new room
        // is the fourth stored row, index 3.
        assertEquals("书房", LitePal.findAll(TableRoomArea.class).get(3).getRoomName());
    }

    @Test
    public void renamesARoom() throws Exception {
        Activity screen = start(AreaDivideActivity.class);
        until(() -> row(screen, R.id.rv, "卧室") != null);
        // A long press opens the room's menu, whose 编辑 entry opens the name dialog.
        row(screen, R.id.rv, "卧室").performLongClick();
        press("编辑");
        enterInDialog(R.id.etName, "主卧");
        press("确定");
        until(() -> row(screen, R.id.rv, "主卧") != null && row(screen, R.id.rv, "卧室") == null);
        // Room 2 on the gateway is the one shown as 卧室, now renamed.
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
        // Three rooms less the deleted one.
        assertEquals(2, LitePal.findAll(TableRoomArea.class).size());
    }

    @Test
    public void refusesAnExistingRoomName() throws Exception {
        Activity screen = start(AreaDivideActivity.class);
        until(() -> row(screen, R.id.rv, "客厅") != null);
        click(screen.findViewById(R.id.iv_edit));
        enterInDialog(R.id.etName, "客厅");
        press("确定");
        // A duplicate name is refused with a toast, and the gateway keeps its three rooms.
        until(() -> screen.getString(R.string.area_name_exist).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, gateway.rooms.size());
    }

    @Test
    public void renamesASubGateway() throws Exception {
        Activity screen = start(GateManageActivity.class);
        until(() -> row(screen, R.id.recycleView, "二楼网关") != null);
        // The row shows the sub-gateway's online device count, here one.
        assertEquals("在线设备：1", ((TextView) row(screen, R.id.recycleView, "二楼网关").findViewById(R.id.tv_online_device_number)).getText().toString());
        click(row(screen, R.id.recycleView, "二楼网关").findViewById(R.id.iv_edit));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog title must be readable against the colour of the dialog window's background.
        assertReadable(dialog.findViewById(R.id.tv_title), ((ColorDrawable) dialog.getWindow().getDecorView().getBackground()).getColor());
        enterInDialog(R.id.et_content, "阁楼网关");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
        until(() -> row(screen, R.id.recycleView, "阁楼网关") != null);
        assertEquals("阁楼网关", str(find(gateway.gateways, "gatewayId", "2"), "gatewayName"));
    }

    @Test
    public void longPressOnAGatewayShowsItsInfoAlone() throws Exception {
        Activity screen = start(GateManageActivity.class);
        until(() -> row(screen, R.id.recycleView, "二楼网关") != null);
        View gate = row(screen, R.id.recycleView, "二楼网关");
        longPress(gate);
        // The long press lists the gateway's details, including its zigbeeId as the gateway stores
        // it.
        assertTrue(((MaterialDialog) ShadowDialog.getLatestDialog()).getItems().contains("zigbeeId = " + str(find(gateway.gateways, "gatewayId", "2"), "zigbeeId")));
        // It opens no other screen, which is what "alone" means here.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void listsAGatewaysOnlineAndOfflineDevices() throws Exception {
        // id, name and count are passed as extras in name, value pairs.
        AppCompatActivity screen = start(GateManageDetailActivity.class, "id", "2", "name", "二楼网关", "count", "2");
        // One fragment per tab; the first lists online devices and the second offline ones.
        until(() -> screen.getSupportFragmentManager().getFragments().size() == 2);
        List<Fragment> tabs = screen.getSupportFragmentManager().getFragments();
        assertTrue(row(tabs.get(0).getView(), "人体感应") != null && row(tabs.get(0).getView(), "温湿度") == null);
        assertTrue(row(tabs.get(1).getView(), "温湿度") != null && row(tabs.get(1).getView(), "人体感应") == null);
        for (int i = 0; i < 2; i++) {
            row(tabs.get(i).getView(), i == 0 ? "人体感应" : "温湿度").performLongClick();
            // Each device's long-press info names gateway 2.
            assertTrue(((MaterialDialog) ShadowDialog.getLatestDialog()).getItems().contains("gateWayId = 2"));
        }
    }

    @Test
    public void bindsAKeyToAScene() throws Exception {
        Activity keys = openSceneKey("按键配置场景");
        // The key screen started the scene picker; its intent is reused so the picker gets the
        // same extras.
        Intent picker = shadowOf(keys).getNextStartedActivity();
        Activity pick = start(DeviceSelectAnotherActivity.class, picker);
        until(() -> row(pick, R.id.rlv_recyclerview, "离家") != null);
        click(row(pick, R.id.rlv_recyclerview, "离家"));
        click(pick.findViewById(R.id.tv_confirm));
        // Scene 离家 has id 2; cfgType 1 marks a scene binding, against 2 for a device in
        // bindsAKeyToADevice.
        until(() -> "2".equals(str(find(gateway.keys, "keyId", "4"), "cfgId")));
        assertEquals("1", str(find(gateway.keys, "keyId", "4"), "cfgType"));
        // Robolectric does not deliver results by itself, so the picker's result is handed to the
        // key screen here.
        shadowOf(keys).receiveResult(picker, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        until(() -> row(keys, R.id.recycleView, "离家") != null);
    }

    @Test
    public void scenePickerOfAnotherTypeConfirmsWithNoSceneTabOpened() throws Exception {
        // Extra position 4 opens the picker on a type other than scenes.
        Activity pick = start(DeviceSelectAnotherActivity.class, "position", "4");
        click(pick.findViewById(R.id.tv_confirm));
        // With no scene tab opened, confirming keeps the picker open.
        assertFalse(pick.isFinishing());
    }

    @Test
    public void bindsAKeyToADevice() throws Exception {
        Activity keys = openSceneKey("按键配置设备");
        Activity pick = start(KeyConfigurationDeviceActivity.class, shadowOf(keys).getNextStartedActivity());
        until(() -> row(pick, R.id.recycleView_device, "筒灯") != null);
        click(row(pick, R.id.recycleView_device, "筒灯"));
        click(pick.findViewById(R.id.tv_confirm));
        until(pick::isFinishing);
        // Device 筒灯 is 102, and cfgType 2 marks a device binding.
        assertEquals("102", str(find(gateway.keys, "keyId", "4"), "cfgId"));
        assertEquals("2", str(find(gateway.keys, "keyId", "4"), "cfgType"));
        // The binding request 2329 carries feaType 5.
        assertEquals("5", str(gateway.last("2329"), "feaType"));
    }

    @Test
    public void keyDeviceConfirmLeavesNoLoadingDialogUpWithoutADeviceOrAfterARefusal() throws Exception {
        Activity keys = openSceneKey("按键配置设备");
        Activity pick = start(KeyConfigurationDeviceActivity.class, shadowOf(keys).getNextStartedActivity());
        until(() -> row(pick, R.id.recycleView_device, "筒灯") != null);
        click(pick.findViewById(R.id.tv_confirm)); // no device picked yet
        // Confirming with nothing picked shows no loading dialog.
        assertFalse(loading(pick).isShowing());
        click(row(pick, R.id.recycleView_device, "筒灯"));
        for (String code : new String[]{"2329", "requestFeaOrAttr"}) { // the binding refused, then the type query
            // on() replaces the gateway's reply to this code with refusal code 1.
            gateway.on(code, v -> {
                throw new GatewayStandIn.Refused("1");
            });
            click(pick.findViewById(R.id.tv_confirm));
            // Taken after the click, so it is the dialog that this confirm showed.
            Dialog loading = loading(pick);
            // Waits for the gateway to get the request and for the dialog to close; the picker
            // must then still be open.
            until(() -> gateway.last(code) != null && !loading.isShowing());
            assertFalse(pick.isFinishing());
        }
    }

    @Test
    public void removesAKeyBinding() throws Exception {
        // Seeds key 4 as bound to scene 1 named 回家 before the screen loads the keys.
        JsonObject key = find(gateway.keys, "keyId", "4");
        key.addProperty("cfgType", "1");
        key.addProperty("cfgId", "1");
        key.addProperty("keyName", "回家");
        Activity keys = start(KeyConfigurationActivity.class, "deviceId", "10");
        until(() -> row(keys, R.id.recycleView, "回家") != null);
        click(row(keys, R.id.recycleView, "回家"));
        press("删除配置");
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        // Unbound rows read 点击配置, so key 4's row falls back to that label.
        until(() -> row(keys, R.id.recycleView, "点击配置") != null);
        // The gateway's cfgType for key 4 is cleared to an empty string.
        assertEquals("", str(key, "cfgType"));
    }

    @Test
    public void keyRowsShowTheirNamesAfterTheKeysMove() throws Exception {
        Activity keys = start(KeyConfigurationActivity.class, "deviceId", "10");
        until(() -> row(keys, R.id.recycleView, "点击配置") != null);
        // Key 1 is named and moved from first to last in the gateway's list.
        JsonObject key = find(gateway.keys, "keyId", "1");
        key.addProperty("keyName", "主灯");
        gateway.keys.remove(key);
        gateway.keys.add(key); // key 1 now comes last, in the row that showed unbound key 4
        // comeBack() from GatewayTestBase brings the screen back, and its rows must then follow
        // the new key order.
        comeBack(keys);
        until(() -> row(keys, R.id.recycleView, "主灯") != null);
    }

    /** Opens the keys of panel 10 and picks an action for its unbound scene key (key 4). */
    Activity openSceneKey(String action) throws Exception {
        Activity keys = start(KeyConfigurationActivity.class, "deviceId", "10");
        until(() -> row(keys, R.id.recycleView, "点击配置") != null);
        click(row(keys, R.id.recycleView, "点击配置"));
        press(action);
        return keys;
    }

    @Test
    public void changesADeviceProperty() throws Exception {
        // Device 12 of type 3, property featureType 6.
        changesProperty(PropertiesConfigActivity.class, "12", "3", "6");
    }

    @Test
    public void changesACurtainProperty() throws Exception {
        // Curtain 11 of type 2, property featureType 9.
        changesProperty(CurtainPropertiesConfigActivity.class, "11", "2", "9");
    }

    /** Turns on the switch of property featureType (off in the stand-in), then sees it on in a new screen. */
    void changesProperty(Class<? extends Activity> type, String deviceId, String deviceType, String featureType) throws Exception {
        // The row label that Const maps featureType to.
        String label = Const.propertiesConfigContent(featureType);
        Activity screen = start(type, "deviceId", deviceId, "deviceType", deviceType, "deviceSubType", "1");
        until(() -> row(screen, R.id.rv, label) != null);
        click(row(screen, R.id.rv, label).findViewById(R.id.switch_button));
        // Properties are held per deviceId; the switch must set featureValue 1 there.
        until(() -> "1".equals(str(find(gateway.properties.getAsJsonArray(deviceId), "featureType", featureType), "featureValue")));
        // A second screen must show the switch checked, read back from the gateway.
        Activity again = start(type, "deviceId", deviceId, "deviceType", deviceType, "deviceSubType", "1");
        until(() -> row(again, R.id.rv, label) != null && ((CompoundButton) row(again, R.id.rv, label).findViewById(R.id.switch_button)).isChecked());
    }

    @Test
    public void setsTheGatewayClock() throws Exception {
        Activity screen = start(SystemManageActivity.class);
        TextView query = screen.findViewById(R.id.tv_query);
        click(query);
        // The first tap queries the time and the label becomes 校准; the second tap calibrates and
        // the label goes back to 查询.
        until(() -> "校准".equals(query.getText().toString()));
        click(query);
        until(() -> "查询".equals(query.getText().toString()));
        // The calibration wrote this time to the gateway, in yyyy-MM-dd HH:mm:ss form.
        String sent = gateway.gatewayTime;
        assertTrue(sent.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        click(query);
        // The third tap queries again, and tv_time must show the time just written.
        until(() -> sent.equals(((TextView) screen.findViewById(R.id.tv_time)).getText().toString()));
    }

    @Test
    public void togglesTheGatewayLog() throws Exception {
        Activity screen = start(SystemManageActivity.class);
        click(screen.findViewById(R.id.sw_log));
        until(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Switching the log on stores 1 as the gateway's log flag.
        assertEquals("1", gateway.logEnable);
    }

    @Test
    public void storesNotifyAndSpeechWhereMainActivityReadsThem() throws Exception {
        Activity screen = start(SystemManageActivity.class);
        // Each switch flips one preference; notify defaults to true and speech to false, so after
        // one tap each they read false and true.
        click(screen.findViewById(R.id.sw_notify));
        click(screen.findViewById(R.id.sw_speech));
        // MainActivity: getSharedPreferences("loginInfo").getBoolean("notify", true) / ("speech", false)
        assertFalse(app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getBoolean("notify", true));
        assertTrue(app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getBoolean("speech", false));
    }

    /**
     * Sets text straight on a field of the latest dialog; the press that follows submits it.
     */
    static void enterInDialog(int id, String text) {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
    }
}
