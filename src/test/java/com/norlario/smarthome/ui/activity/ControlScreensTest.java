/*
 * Starts each device control activity with the extras its caller would pass, acts on its views,
 * and checks both the screen and the state the GatewayStandIn server ends with. start, click,
 * until, dismissed, the gateway field and the thrown list are inherited from GatewayTestBase.
 * Server-side reads go through state, for a control device's top-level fields, and third, for
 * fields inside its thirdState object keyed by function code. Refusal tests first register a
 * handler with gateway.on that throws Refused for one request name, then check that the loading
 * dialog was dismissed, that a toast appeared, or that local state was kept.
 */
package com.norlario.smarthome.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.norlario.smarthome.GatewayTestBase;
import com.norlario.smarthome.R;
import com.norlario.smarthome.adapter.LockUserManageAdapter;
import com.norlario.smarthome.data.model.TableControlDevice;
import com.norlario.smarthome.data.model.TableDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import standin.gateway.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device control screens against the gateway stand-in (LAN, loopback), started with their callers' extras. */
@RunWith(RobolectricTestRunner.class)
public class ControlScreensTest extends GatewayTestBase {

    static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    static int icon(View view) {
        // Reads the resource id the drawable was created from, so icons can be compared as R ids.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    static View withText(View view, String text) {
        // Depth-first search for the first TextView with exactly this text; returns null if there
        // is none. Buttons are TextViews, so buttons are found this way too.
        if (view instanceof TextView && text.equals(text(view))) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static View dialog() {
        // The dialog the app showed most recently; its decor view is what findViewById and
        // withText search.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    String state(String controlDeviceId, String key) {
        // find picks the control device with this id, and str reads the key as a string.
        return GatewayStandIn.str(GatewayStandIn.find(gateway.controlDevices, "controlDeviceId", controlDeviceId), key);
    }

    String third(String controlDeviceId, String fc) {
        // Reads inside thirdState, where values are keyed by codes such as "112".
        return GatewayStandIn.str(GatewayStandIn.find(gateway.controlDevices, "controlDeviceId", controlDeviceId).get("thirdState"), fc);
    }

    @Test
    public void lightSwitchedOffAndOn() throws Exception {
        PanelActivity panel = start(PanelActivity.class, "deviceId", "10", "deviceName", "吊灯", "deviceType", "1",
                "roomName", "客厅", "controlDeviceId", "101", "featureValue", "1");
        // Each click toggles the light; the reply arrives asynchronously, so the icon is awaited
        // before the gateway's stored value is checked.
        click(panel.findViewById(R.id.iv_switch));
        until(() -> icon(panel.findViewById(R.id.iv_light)) == R.mipmap.icon_light_detail_off);
        assertEquals("0", state("101", "featureValue"));
        click(panel.findViewById(R.id.iv_switch));
        until(() -> icon(panel.findViewById(R.id.iv_light)) == R.mipmap.icon_light_detail_on);
        assertEquals("1", state("101", "featureValue"));
    }

    @Test
    public void lightSwitchRefusedClosesTheLoadingDialog() throws Exception {
        // Every "2049" request is refused, and the loading dialog must still end up dismissed.
        gateway.on("2049", v -> { throw new GatewayStandIn.Refused("1"); });
        PanelActivity panel = start(PanelActivity.class, "deviceId", "10", "deviceName", "吊灯", "deviceType", "1",
                "roomName", "客厅", "controlDeviceId", "101", "featureValue", "1");
        click(panel.findViewById(R.id.iv_switch));
        until(() -> dismissed(panel, "loadingDialog"));
    }

    @Test
    public void curtainOpenedClosedAndSetToAPosition() throws Exception {
        CurtainControlActivity curtain = start(CurtainControlActivity.class, "deviceId", "11", "deviceName", "窗帘",
                "roomName", "卧室", "controlDeviceId", "111", "deviceSubType", "1");
        click(curtain.findViewById(R.id.tv_open));
        until(() -> "已打开".equals(text(curtain.findViewById(R.id.tv_state))));
        // After the reply, the gateway has "2" for open and, below, "3" for close.
        assertEquals("2", state("111", "featureValue"));
        click(curtain.findViewById(R.id.tv_close));
        until(() -> "已关闭".equals(text(curtain.findViewById(R.id.tv_state))));
        assertEquals("3", state("111", "featureValue"));
        SeekBar position = curtain.findViewById(R.id.seekbar);
        // setProgress alone sends nothing; the command goes out when onStopTrackingTouch is
        // called, as when a finger leaves the bar.
        position.setProgress(40);
        shadowOf(position).getOnSeekBarChangeListener().onStopTrackingTouch(position);
        until(() -> "40%".equals(text(curtain.findViewById(R.id.tv_state))));
        // The last "2049" request carries feature type "34", and the gateway keeps 40 as the
        // value.
        assertEquals("34 40", GatewayStandIn.str(gateway.last("2049"), "featureType") + " " + state("111", "featureValue"));
    }

    @Test
    public void plugSwitchedAndWeekChartFilled() throws Exception {
        PlugActivity plug = start(PlugActivity.class, "deviceId", "12", "deviceName", "插座", "roomName", "客厅",
                "controlDeviceId", "121", "featureValue", "1", "deviceSubType", "2");
        click(plug.findViewById(R.id.iv_2));
        until(() -> icon(plug.findViewById(R.id.iv_plug)) == R.mipmap.icon_plug_off);
        assertEquals("0", state("121", "featureValue"));
        click(plug.findViewById(R.id.iv_1));
        // iv_1 launches the energy screen, which is built from that intent so it gets the plug's
        // extras.
        ManageDetectionActivity energy = start(ManageDetectionActivity.class, shadowOf(plug).getNextStartedActivity());
        until(() -> "9.00".equals(text(energy.findViewById(R.id.tv_week))));
        LineChart chart = energy.findViewById(R.id.chart);
        // The fourth point of the first data set must be 2.1.
        assertEquals(2.1f, chart.getData().getDataSets().get(0).getValues().get(3).getY(), 0.001f);
        // A different device gives a different week total, so the screen queries by its
        // controlDeviceId extra.
        ManageDetectionActivity other = start(ManageDetectionActivity.class, "controlDeviceId", "201", "deviceSubType", "2");
        until(() -> "3.00".equals(text(other.findViewById(R.id.tv_week))));
    }

    @Test
    public void plugSwitchRefusedClosesTheDialogAndKeepsTheState() throws Exception {
        gateway.on("2049", v -> { throw new GatewayStandIn.Refused("1"); });
        PlugActivity plug = start(PlugActivity.class, "deviceId", "12", "deviceName", "插座", "roomName", "客厅",
                "controlDeviceId", "121", "featureValue", "1", "deviceSubType", "2");
        click(plug.findViewById(R.id.iv_2));
        until(() -> dismissed(plug, "mLoadingDialog"));
        // The field read by reflection stays "1", so a refused switch does not flip local state.
        assertEquals("1", ReflectionHelpers.getField(plug, "mFeatureValue"));
    }

    @Test
    public void sensorShown() {
        SecurityActivity sensor = start(SecurityActivity.class, "deviceName", "人体感应", "roomName", "客厅",
                "controlDeviceId", "131", "deviceSubType", "8");
        assertEquals("人体感应 客厅", text(sensor.findViewById(R.id.tv_name)) + " " + text(sensor.findViewById(R.id.tv_room)));
        // Subtype "8" selects this icon.
        assertEquals(R.mipmap.icon_security_rengan, icon(sensor.findViewById(R.id.iv)));
    }

    @Test
    public void airConditionerModeAndTemperatureSentAndShownWithin16To30() throws Exception {
        AirConditionerActivity ac = start(AirConditionerActivity.class, "thirdDeviceId", "16", "controlDeviceId", "161",
                "deviceName", "空调", "roomName", "卧室");
        // Waiting for the mode icon makes sure the first status reply has arrived before any
        // click.
        until(() -> icon(ac.findViewById(R.id.iv_small_mode)) == R.mipmap.icon_air_small_zhileng);
        click(ac.findViewById(R.id.iv_hot));
        until(() -> "2".equals(third("161", "112")));
        assertEquals(R.mipmap.icon_air_small_zhire, icon(ac.findViewById(R.id.iv_small_mode)));
        // Five presses of + end at 30 on both the gateway and the screen.
        for (int i = 0; i < 5; i++) click(ac.findViewById(R.id.iv_add));
        until(() -> "30".equals(third("161", "114")));
        assertEquals("30", text(ac.findViewById(R.id.tv_setting_temp)));
        ((TextView) ac.findViewById(R.id.tv_setting_temp)).setText("16");
        click(ac.findViewById(R.id.iv_reduce));
        assertEquals("16", text(ac.findViewById(R.id.tv_setting_temp)));
    }

    @Test
    public void airConditionerTakesStatusRepliesWithoutFieldsAndARefusedCommand() throws Exception {
        int[] queries = {0};
        // The first status reply carries no fields and later ones set "112" to "2"; the first
        // screen gets the empty reply, thrown must stay empty, and the second screen shows the
        // mode from the filled reply.
        gateway.on("thirdDevStatus", v -> queries[0]++ == 0 ? null : GatewayStandIn.obj("feaValue", GatewayStandIn.obj("112", "2")));
        start(AirConditionerActivity.class, "thirdDeviceId", "16", "controlDeviceId", "161", "deviceName", "空调", "roomName", "卧室");
        AirConditionerActivity ac = start(AirConditionerActivity.class, "thirdDeviceId", "16", "controlDeviceId", "161",
                "deviceName", "空调", "roomName", "卧室");
        until(() -> icon(ac.findViewById(R.id.iv_small_mode)) == R.mipmap.icon_air_small_zhire);
        assertEquals(new ArrayList<Throwable>(), thrown);
        gateway.on("2050", v -> { throw new GatewayStandIn.Refused("1"); });
        click(ac.findViewById(R.id.iv_add));
        // The + press shows 27 at once, before any reply, and the refusal that follows only
        // dismisses the dialog.
        assertEquals("27", text(ac.findViewById(R.id.tv_setting_temp)));
        until(() -> dismissed(ac, "mLoadingDialog"));
    }

    @Test
    public void projectorSourceAndAmplifierVolumeSent() throws Exception {
        ProjectorActivity projector = start(ProjectorActivity.class, "deviceName", "投影仪", "roomName", "客厅",
                "controlDeviceId", "171", "thirdDeviceId", "17");
        click(projector.findViewById(R.id.rl_3));
        // rl_3 stores "3" under "112".
        until(() -> "3".equals(third("171", "112")));
        PowerAmplifierActivity amplifier = start(PowerAmplifierActivity.class, "deviceName", "功放", "roomName", "客厅",
                "controlDeviceId", "181", "thirdDeviceId", "18");
        SeekBar volume = amplifier.findViewById(R.id.seekbar);
        volume.setProgress(70);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        // Same release pattern as the curtain; the volume lands under "115".
        until(() -> "70".equals(third("181", "115")));
    }

    @Test
    public void amplifierToggleSwitchesThePower() throws Exception {
        PowerAmplifierActivity amplifier = start(PowerAmplifierActivity.class, "deviceName", "功放", "roomName", "客厅",
                "controlDeviceId", "181", "thirdDeviceId", "18");
        click(amplifier.findViewById(R.id.iv_toggle));
        until(() -> "1".equals(third("181", "111")));
        // A single toggle sets "111" to "1" and "112" to "0".
        assertEquals("0", third("181", "112"));
    }

    @Test
    public void deviceRenamedAndMovedSeenInTheLocalTables() throws Exception {
        DeviceDetailActivity detail = start(DeviceDetailActivity.class, "controlDeviceId", "131", "deviceName", "人体感应", "roomName", "客厅");
        // The rename dialog is filled and confirmed with btn_sure; the room is chosen by finding
        // its text in the next dialog.
        click(detail.findViewById(R.id.re_name));
        ((EditText) dialog().findViewById(R.id.et_content)).setText("走廊感应");
        click(dialog().findViewById(R.id.btn_sure));
        click(detail.findViewById(R.id.re_room));
        click(withText(dialog(), "卧室"));
        click(detail.findViewById(R.id.tv_done));
        until(detail::isFinishing);
        // After tv_done, control device "131" and its parent device "13" both carry the new name
        // locally; the room is kept as a name on the control row and as id "2" on the device row.
        TableControlDevice control = LitePal.select().where("controldeviceid = ?", "131").find(TableControlDevice.class).get(0);
        TableDevice device = LitePal.select().where("deviceid = ?", "13").find(TableDevice.class).get(0);
        assertEquals("走廊感应 卧室 走廊感应 2", control.getDeviceName() + " " + control.getRoomName() + " " + device.getDeviceName() + " " + device.getRoomId());
        // The result intent hands the new room name back to the caller.
        assertEquals("卧室", shadowOf(detail).getResultIntent().getStringExtra("roomName"));
    }

    @Test
    public void lockPasswordSetOnlyWhenEntriesMatchAndHaveSixCharacters() throws Exception {
        ElectronicLockPwdActivity lock = start(ElectronicLockPwdActivity.class, "deviceId", "15", "type", "0");
        // Each try is new entry, repeat entry and expected toast: five chars fail the length
        // check, and six mismatched chars fail the match check.
        String[][] tries = {{"12345", "12345", "请输入符合长度的密码"}, {"123456", "654321", "两次输入的密码不相同"}};
        for (String[] entries : tries) {
            ((EditText) lock.findViewById(R.id.et_new_pwd)).setText(entries[0]);
            ((EditText) lock.findViewById(R.id.et_again_sure)).setText(entries[1]);
            click(lock.findViewById(R.id.lay_sure_modify));
            assertEquals(entries[2], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) lock.findViewById(R.id.et_again_sure)).setText("123456");
        click(lock.findViewById(R.id.lay_sure_modify));
        until(lock::isFinishing);
        // lockPasswords is keyed by deviceId.
        assertEquals("123456", GatewayStandIn.str(gateway.lockPasswords, "15"));
    }

    @Test
    public void lockPasswordRefusedIsShown() throws Exception {
        gateway.on("2484", v -> { throw new GatewayStandIn.Refused("1"); });
        ElectronicLockPwdActivity lock = start(ElectronicLockPwdActivity.class, "deviceId", "15", "type", "0");
        ((EditText) lock.findViewById(R.id.et_new_pwd)).setText("123456");
        ((EditText) lock.findViewById(R.id.et_again_sure)).setText("123456");
        click(lock.findViewById(R.id.lay_sure_modify));
        until(() -> "设置失败".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the dialog closes and the screen stays open.
        assertTrue(dismissed(lock, "mLoadingDialog"));
        assertFalse(lock.isFinishing());
    }

    @Test
    public void lockUserRenamedAndListReloaded() throws Exception {
        RecyclerView list = start(LockUserManageActivity.class, "deviceId", "15").findViewById(R.id.recyclerView);
        // Waits until two rows exist, then renames the first through its tv_time view.
        until(() -> list.findViewHolderForAdapterPosition(1) != null);
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_time));
        ((EditText) dialog().findViewById(R.id.etName)).setText("爸爸");
        click(withText(dialog(), "确定"));
        until(() -> "爸爸".equals(text(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_time))));
        // A new screen queries again, so the rename must come back from the gateway and not only
        // from the old adapter.
        RecyclerView reloaded = start(LockUserManageActivity.class, "deviceId", "15").findViewById(R.id.recyclerView);
        LockUserManageAdapter users = (LockUserManageAdapter) reloaded.getAdapter();
        until(() -> users.getData().size() == 2 && "爸爸".equals(users.getItem(0).getDoorUserName()));
    }

    @Test
    public void lockUserRenameAndListRefusedAreShown() throws Exception {
        LockUserManageActivity screen = start(LockUserManageActivity.class, "deviceId", "15");
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        until(() -> list.findViewHolderForAdapterPosition(1) != null);
        gateway.on("2315", v -> { throw new GatewayStandIn.Refused("1"); });
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_time));
        ((EditText) dialog().findViewById(R.id.etName)).setText("爸爸");
        click(withText(dialog(), "确定"));
        until(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dismissed(screen, "loadingDialog"));
        // After the refused rename, the row still shows "指纹用户".
        assertEquals("指纹用户", text(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_time)));
        // The list query is refused next, so a new screen shows "查询失败" and closes its dialog.
        gateway.on("doorUser", v -> { throw new GatewayStandIn.Refused("1"); });
        LockUserManageActivity refused = start(LockUserManageActivity.class, "deviceId", "15");
        until(() -> "查询失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dismissed(refused, "loadingDialog"));
    }

    @Test
    public void lockRecordsListed() throws Exception {
        RecyclerView list = start(OperateRecordActivity.class, "deviceId", "15").findViewById(R.id.rv);
        // Waits for a first row and for "指纹用户" anywhere in the list; the first row's tv_time holds
        // the record time.
        until(() -> list.findViewHolderForAdapterPosition(0) != null && withText(list, "指纹用户") != null);
        assertEquals("2024-01-01 08:00:00", text(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_time)));
    }

    @Test
    public void lockRecordsRefusedCloseTheLoadingDialog() throws Exception {
        gateway.on("doorRecord", v -> { throw new GatewayStandIn.Refused("1"); });
        OperateRecordActivity records = start(OperateRecordActivity.class, "deviceId", "15");
        until(() -> dismissed(records, "loadingDialog"));
    }
}
