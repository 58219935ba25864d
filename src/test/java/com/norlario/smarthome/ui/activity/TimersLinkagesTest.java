/*
 * Drives the timer, linkage, scene-action and scene-icon screens under Robolectric, then checks
 * what the GatewayStandIn stored in its schedules and linkages lists. Each test logs in first. It
 * then builds screens with Robolectric.buildActivity and fills rows through the helpers. Results
 * are passed between screens by hand: open builds the screen the caller started for a result but
 * leaves that start queued, and answer later takes the start off the queue and delivers a result.
 * Gateway replies are awaited through answers: the low-priority subscriber adds each reply's
 * queryInfo to it, and settle removes one at a time. The gateway and the click times are static
 * and shared by every test, so answering puts back any handler it swaps.
 */
package com.norlario.smarthome.ui.activity;

import com.norlario.smarthome.TestBus;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.norlario.smarthome.GatewayTestBase;
import com.norlario.smarthome.R;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.data.model.DeviceConfig;
import com.norlario.smarthome.data.model.DeviceSelectSecondItem;
import com.norlario.smarthome.data.model.Linkage;
import com.norlario.smarthome.data.model.RequestTableEvent;
import com.norlario.smarthome.data.model.Schedule;
import com.norlario.smarthome.data.model.TableControlDevice;
import com.norlario.smarthome.data.model.TodayTimingTaskFirstItem;
import com.norlario.smarthome.data.model.TodayTimingTaskSecondItem;
import com.norlario.smarthome.data.model.Week;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.gateway.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.gateway.GatewayStandIn.find;
import static standin.gateway.GatewayStandIn.str;

/** Timers, linkages and the scene-action editor, driven through their screens against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TimersLinkagesTest {
    /**
     * One gateway for the whole class: startGateway starts it before the first test and
     * stopGateway stops it after the last.
     */
    static GatewayStandIn gateway;
    /**
     * Last click time per view id, shared by every activity and every test, so an id clicked at
     * the end of one test still delays the same id early in the next.
     */
    static final java.util.Map<Integer, Long> lastClicks = new java.util.HashMap<>();
    /**
     * Filled by answered on whichever thread posts the event and emptied by settle on the test
     * thread, hence a list that is safe to change across threads.
     */
    final List<String> answers = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = new GatewayStandIn("ZBTIMERS", "网关").start(Const.UDP_PORT, 0, null);
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    @Before
    public void login() throws Exception {
        // Registration comes before startLogin, so the login's own replies are already seen by
        // answered.
        TestBus.reset();
        EventBus.getDefault().register(this);
        Const.GATE_MAC = "";
        ((App) RuntimeEnvironment.getApplication()).startLogin(Const.DEFAULT_BIND_USERNAME, Const.DEFAULT_BIND_PASSWORD);
        // Login counts as finished only once LitePal holds at least one TableControlDevice row;
        // the device-picking tests depend on those rows.
        waitFor(() -> !LitePal.findAll(TableControlDevice.class).isEmpty());
    }

    @After
    public void unregister() {
        // Drains main-looper work the test queued before this instance stops receiving events.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this);
    }

    /** Called after the screens' own subscribers, so the screen's answer is queued on the main looper. */
    @Subscribe(priority = -1)
    public void answered(RequestTableEvent event) {
        // Records only the query name; settle matches on it to know the screen has had its answer.
        answers.add(event.getData().optString("queryInfo"));
    }

    @Test
    public void addsATimerOnTwoWeekDaysShownUnderItsHour() {
        TaskAddActivity add = Robolectric.buildActivity(TaskAddActivity.class).setup().get();
        name(add, R.id.re_task_name, "晨起");
        click(add, R.id.re_task_aim);
        // Hands the screen the result the device picker would give for device 101; settle then
        // waits for the feature query that the pick sets off.
        answer(add, 111, new Intent().putExtra("controlDeviceId", "101").putExtra("deviceName", "吊灯"));
        settle("requestFeaOrAttr");
        click(add, R.id.re_task_action);
        press("打开");
        click(add, R.id.re_task_time);
        // open must come before answer: open only peeks at the started intent, and answer takes it
        // off the queue.
        ActionTimeActivity time = open(add, ActionTimeActivity.class);
        click(time, R.id.re_action_time);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.id_numberpicker_h)).setValue(7);
        ((NumberPicker) picker.findViewById(R.id.id_numberpicker_m)).setValue(5);
        picker.findViewById(R.id.btn_sure).performClick();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Row 1 is Monday through row 7 Sunday, so with Calendar's Sunday=1 this picks today and
        // then tomorrow; for Wednesday (4) the rows are (4+5)%7+1 = 3 and (4+6)%7+1 = 4.
        row(time, R.id.rv_action_time, (today + 5) % 7 + 1).performClick();
        row(time, R.id.rv_action_time, (today + 6) % 7 + 1).performClick();
        click(time, R.id.btn_sure);
        answer(add, 222, shadowOf(time).getResultIntent());
        click(add, R.id.tv_save);
        waitFor(add::isFinishing);

        // Expected mask of today and tomorrow with Sunday as bit 0: for Wednesday (4) it is 1<<3 |
        // 1<<4 = 24, and for Saturday (7) it is 1<<6 | 1<<0 = 65.
        assertEquals(String.valueOf(1 << (today - 1) | 1 << today % 7), str(find(gateway.schedules, "scheduleName", "晨起"), "weekDay"));
        TimingTaskActivity list = Robolectric.buildActivity(TimingTaskActivity.class).setup().get();
        waitFor(() -> names(list, R.id.mRecyclerView).contains("晨起"));
        TodayTimingTaskActivity todayList = Robolectric.buildActivity(TodayTimingTaskActivity.class).setup().get();
        // The hour header reads "7:00" and the row under it reads the picked "7:05".
        waitFor(() -> "7:00 7:05".equals(hourOf(todayList, "晨起")));
    }

    @Test
    public void editsATimer() {
        TimingTaskActivity list = Robolectric.buildActivity(TimingTaskActivity.class).setup().get();
        waitFor(() -> names(list, R.id.mRecyclerView).contains("起床开灯"));
        row(list, R.id.mRecyclerView, 0).findViewById(R.id.item_task_img).performClick();
        TaskAddActivity edit = Robolectric.buildActivity(TaskAddActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        name(edit, R.id.re_task_name, "周末起床");
        click(edit, R.id.tv_save);
        waitFor(edit::isFinishing);
        // Renaming leaves the rest of schedule 1 as it was: weekDay 127 (all seven bits) and
        // target device 101.
        assertEquals("周末起床 127 101", String.join(" ", str(find(gateway.schedules, "scheduleId", "1"), "scheduleName"),
                str(find(gateway.schedules, "scheduleId", "1"), "weekDay"), str(find(gateway.schedules, "scheduleId", "1").get("deviceInfo"), "controlDeviceId")));
    }

    @Test
    public void disablesAndDeletesATimer() {
        // Added to the gateway before the list opens, so the first load already contains it; the
        // test takes it to be the last row.
        gateway.schedules.add(new Gson().toJsonTree(schedule("{\"scheduleId\":\"9\",\"scheduleName\":\"午睡\",\"time\":\"13:00\",\"weekDay\":\"1\",\"enable\":\"1\"}")));
        TimingTaskActivity list = Robolectric.buildActivity(TimingTaskActivity.class).setup().get();
        waitFor(() -> names(list, R.id.mRecyclerView).contains("午睡"));
        int last = data(list, R.id.mRecyclerView).size() - 1;
        // The row's sw switch toggles enable, which the gateway must record as "0".
        row(list, R.id.mRecyclerView, last).findViewById(R.id.sw).performClick();
        waitFor(() -> "0".equals(str(find(gateway.schedules, "scheduleId", "9"), "enable")));
        row(list, R.id.mRecyclerView, last).performLongClick();
        press("确定");
        waitFor(() -> find(gateway.schedules, "scheduleId", "9") == null && !names(list, R.id.mRecyclerView).contains("午睡"));
    }

    @Test
    public void onlyOnceRoundTripsBetweenTheTimeAndTimerScreens() {
        Intent intent = new Intent().putExtra("Schedule", schedule("{\"scheduleId\":\"0\",\"scheduleName\":\"一次\",\"time\":\"8:00\",\"weekDay\":\"0\","
                + "\"sceneInfo\":{\"sceneId\":\"1\",\"sceneName\":\"回家\"}}"));
        TaskAddActivity add = Robolectric.buildActivity(TaskAddActivity.class, intent).setup().get();
        click(add, R.id.re_task_time);
        ActionTimeActivity time = open(add, ActionTimeActivity.class);
        // weekDay 0 opens the time screen with row 0 selected.
        assertTrue(((Week) data(time, R.id.rv_action_time).get(0)).isSelect());
        click(time, R.id.btn_sure);
        answer(add, 222, shadowOf(time).getResultIntent());
        // With no day bits, saving stores weekDay 0 with oneshot set to 1.
        assertEquals("8:00   仅一次", ((TextView) add.findViewById(R.id.tv_time)).getText().toString());
        click(add, R.id.tv_save);
        waitFor(add::isFinishing);
        assertEquals("0 1", str(find(gateway.schedules, "scheduleName", "一次"), "weekDay") + " " + str(find(gateway.schedules, "scheduleName", "一次"), "oneshot"));
    }

    @Test
    public void timeScreenOpensAgainOnTheDaysJustPickedAndARefusedSaveIsShown() {
        Intent intent = new Intent().putExtra("Schedule", schedule("{\"scheduleId\":\"0\",\"scheduleName\":\"周一回家\",\"time\":\"8:00\",\"weekDay\":\"0\","
                + "\"sceneInfo\":{\"sceneId\":\"1\",\"sceneName\":\"回家\"}}"));
        TaskAddActivity add = Robolectric.buildActivity(TaskAddActivity.class, intent).setup().get();
        click(add, R.id.re_task_time);
        ActionTimeActivity time = open(add, ActionTimeActivity.class);
        row(time, R.id.rv_action_time, 1).performClick(); // 周一
        click(time, R.id.btn_sure);
        answer(add, 222, shadowOf(time).getResultIntent());
        click(add, R.id.re_task_time);
        ActionTimeActivity again = open(add, ActionTimeActivity.class);
        // Reopening shows row 0 cleared and the Monday row set, so the pick was carried back to
        // the screen through the result intent.
        assertEquals("false true", ((Week) data(again, R.id.rv_action_time).get(0)).isSelect() + " " + ((Week) data(again, R.id.rv_action_time).get(1)).isSelect());
        // While "2308" is refused, the save shows "保存失败" and the screen stays open.
        answering("2308", REFUSE, () -> {
            click(add, R.id.tv_save);
            waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertFalse(add.isFinishing());
    }

    /**
     * Refuses every request it handles with Refused("1"), whatever the payload.
     */
    static final GatewayStandIn.Handler REFUSE = v -> {
        throw new GatewayStandIn.Refused("1");
    };

    /** Runs steps while the stand-in (shared by the class) answers code with handler, then gives code its own handler back. */
    static void answering(String code, GatewayStandIn.Handler handler, Runnable steps) {
        // The gateway's private handlers map is read by reflection to keep the handler that was
        // registered for code before the swap.
        GatewayStandIn.Handler own = ReflectionHelpers.<Map<String, GatewayStandIn.Handler>>getField(gateway, "handlers").get(code);
        gateway.on(code, handler);
        try {
            steps.run();
        } finally {
            // Put back in finally, so a failing step does not leave later tests with the swapped
            // handler.
            gateway.on(code, own);
        }
    }

    @Test
    public void curtainTimerTakesAPositionFromItsSlider() {
        Intent intent = new Intent().putExtra("Schedule", schedule("{\"scheduleId\":\"0\",\"scheduleName\":\"开窗帘\",\"time\":\"8:00\",\"weekDay\":\"0\"}"));
        TaskAddActivity add = Robolectric.buildActivity(TaskAddActivity.class, intent).setup().get();
        click(add, R.id.re_task_aim);
        answer(add, 111, new Intent().putExtra("controlDeviceId", "111").putExtra("deviceName", "窗帘"));
        settle("requestFeaOrAttr");
        // Device 111 brings up the curtain slider row, not the on/off action row.
        assertEquals(View.VISIBLE, add.findViewById(R.id.re_curtain_action).getVisibility());
        ((SeekBar) add.findViewById(R.id.seekbar)).setProgress(60);
        click(add, R.id.tv_save);
        waitFor(add::isFinishing);
        com.google.gson.JsonElement info = find(gateway.schedules, "scheduleName", "开窗帘").get("deviceInfo");
        // The slider's progress becomes featureValue as-is: 60 in, "60" saved, with featureType
        // 34.
        assertEquals("111 34 60", String.join(" ", str(info, "controlDeviceId"), str(info, "featureType"), str(info, "featureValue")));
    }

    @Test
    public void weekDaysMakeABitMaskFromSundayOne() {
        Intent intent = new Intent().putExtra("time", "7:05").putStringArrayListExtra("dayList", new ArrayList<>());
        Activity time = Robolectric.buildActivity(ActionTimeActivity.class, intent).setup().get();
        row(time, R.id.rv_action_time, 1).performClick(); // 周一
        row(time, R.id.rv_action_time, 7).performClick(); // 周日
        click(time, R.id.btn_sure);
        assertEquals(222, shadowOf(time).getResultCode());
        // Result code 222 carries the mask as the int extra "week": 2 | 1 = 3.
        assertEquals(2 | 1, shadowOf(time).getResultIntent().getIntExtra("week", -1));
    }

    @Test
    public void addsLinkagesFromAMotionSensorToALightAndFromALockUserToAScene() {
        LinkConfigActivity sensor = Robolectric.buildActivity(LinkConfigActivity.class).setup().get();
        name(sensor, R.id.re_task_name, "有人开筒灯");
        trigger(sensor, "人体感应");
        click(sensor, R.id.re_action_aim);
        // A light target also carries deviceOriginId and deviceSubType, unlike the timer's device
        // pick.
        answer(sensor, 111, new Intent().putExtra("controlDeviceId", "102").putExtra("deviceName", "筒灯")
                .putExtra("deviceOriginId", "1").putExtra("deviceSubType", "1"));
        settle("requestFeaOrAttr");
        click(sensor, R.id.re_task_action);
        press("打开");
        click(sensor, R.id.tv_enroll);
        waitFor(sensor::isFinishing);

        LinkConfigActivity lock = Robolectric.buildActivity(LinkConfigActivity.class).setup().get();
        name(lock, R.id.re_task_name, "开门回家");
        trigger(lock, "门锁");
        click(lock, R.id.re_sensing_type);
        // For a lock trigger, the sensing-type row opens the lock-user list.
        LockUserManageActivity users = open(lock, LockUserManageActivity.class);
        waitFor(() -> !data(users, R.id.recyclerView).isEmpty());
        row(users, R.id.recyclerView, 0).performClick();
        // The lock-user list's result intent is delivered with result code 888.
        answer(lock, 888, shadowOf(users).getResultIntent());
        click(lock, R.id.re_action_aim);
        // A result with sceneId makes the linkage target a scene instead of a device.
        answer(lock, 111, new Intent().putExtra("sceneId", "1").putExtra("sceneName", "回家"));
        click(lock, R.id.tv_enroll);
        waitFor(lock::isFinishing);

        // Read as source: trigger 131 with type 23 and value 1, then target 102 with type 5 and
        // value 1 from "打开".
        assertEquals("131 23 1 102 5 1", source(find(gateway.linkages, "linkageName", "有人开筒灯"), "linkageSource", "deviceInfo"));
        // The lock trigger's featureValue is a JSON object naming the picked lock user; a scene
        // target gives only its id, "1".
        assertEquals("151 17 {\"fc\":\"6\",\"doorUserId\":\"1\",\"doorUserName\":\"指纹用户\"} 1",
                source(find(gateway.linkages, "linkageName", "开门回家"), "linkageSource", "sceneInfo"));
        DeviceLinkActivity list = Robolectric.buildActivity(DeviceLinkActivity.class).setup().get();
        waitFor(() -> names(list, R.id.recycle_view).containsAll(java.util.Arrays.asList("有人开筒灯", "开门回家")));
    }

    @Test
    public void switchTargetAfterACurtainSavesCloseAndARefusedSaveIsShown() throws Exception {
        LinkConfigActivity link = Robolectric.buildActivity(LinkConfigActivity.class).setup().get();
        name(link, R.id.re_task_name, "有人关筒灯");
        trigger(link, "人体感应");
        click(link, R.id.re_action_aim);
        answer(link, 111, new Intent().putExtra("controlDeviceId", "111").putExtra("deviceName", "窗帘"));
        settle("requestFeaOrAttr");
        ((SeekBar) link.findViewById(R.id.seekbar)).setProgress(60);
        // The sleep frees re_action_aim for its second tap.
        Thread.sleep(1000); // @SingleClick drops a second tap on the same view within 1 s (System.currentTimeMillis)
        click(link, R.id.re_action_aim);
        answer(link, 111, new Intent().putExtra("controlDeviceId", "102").putExtra("deviceName", "筒灯")
                .putExtra("deviceOriginId", "1").putExtra("deviceSubType", "1"));
        settle("requestFeaOrAttr");
        // Switching from the curtain to a light resets the action to "关闭" and does not keep the
        // slider's 60.
        assertEquals("关闭", ((TextView) link.findViewById(R.id.tv_action)).getText().toString());
        // While "2314" is refused, enroll shows "保存失败"; the retry after that must still save.
        answering("2314", REFUSE, () -> {
            click(link, R.id.tv_enroll);
            waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        Thread.sleep(1000);
        click(link, R.id.tv_enroll);
        waitFor(link::isFinishing);
        // The reset action saves as featureValue 0.
        assertEquals("131 23 1 102 5 0", source(find(gateway.linkages, "linkageName", "有人关筒灯"), "linkageSource", "deviceInfo"));
    }

    @Test
    public void disablesEditsAndDeletesALinkage() {
        DeviceLinkActivity list = Robolectric.buildActivity(DeviceLinkActivity.class).setup().get();
        waitFor(() -> names(list, R.id.recycle_view).contains("有人开灯"));
        // iv_delete is the row's enable switch, not a delete button; clicking it disables linkage
        // 1.
        row(list, R.id.recycle_view, 0).findViewById(R.id.iv_delete).performClick();
        waitFor(() -> "0".equals(str(find(gateway.linkages, "linkageId", "1"), "enable")));
        row(list, R.id.recycle_view, 0).performClick();
        LinkConfigActivity edit = Robolectric.buildActivity(LinkConfigActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        name(edit, R.id.re_task_name, "有人开吊灯");
        click(edit, R.id.tv_enroll);
        waitFor(edit::isFinishing);
        // Only the name changed, so the target stays device 101 with "打开".
        assertEquals("131 23 1 101 5 1", source(find(gateway.linkages, "linkageName", "有人开吊灯"), "linkageSource", "deviceInfo"));
        row(list, R.id.recycle_view, 0).performLongClick();
        press("确定");
        waitFor(() -> find(gateway.linkages, "linkageId", "1") == null && !names(list, R.id.recycle_view).contains("有人开灯"));
    }

    @Test
    public void emptyReloadAndRefusedChangesRedrawTheLinkages() {
        // Added before the screen opens; it holds no source or target, only a name and enable "1".
        gateway.linkages.add(JsonParser.parseString("{\"linkageId\":\"9\",\"linkageName\":\"离家关灯\",\"enable\":\"1\"}"));
        ActivityController<DeviceLinkActivity> screen = Robolectric.buildActivity(DeviceLinkActivity.class);
        answering("linkageAll", v -> null, () -> { // no linkage: the gateway gives no value array
            screen.setup();
            settle("linkageAll");
        });
        DeviceLinkActivity list = screen.get();
        // pause then resume reloads the list, this time with the gateway's normal "linkageAll"
        // handler.
        screen.pause().resume();
        settle("linkageAll");
        boolean[] redrawn = {false};
        ((RecyclerView) list.findViewById(R.id.recycle_view)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redrawn[0] = true;
            }
        });
        answering("linkageAll", v -> null, () -> {
            screen.pause().resume();
            settle("linkageAll");
        });
        // An empty reply must both notify the adapter and leave no rows behind.
        assertTrue(redrawn[0] && names(list, R.id.recycle_view).isEmpty());

        screen.pause().resume();
        waitFor(() -> names(list, R.id.recycle_view).contains("离家关灯"));
        int at = names(list, R.id.recycle_view).indexOf("离家关灯");
        answering("2327", REFUSE, () -> {
            row(list, R.id.recycle_view, at).findViewById(R.id.iv_delete).performClick();
            Dialog loading = GatewayTestBase.loading(list);
            // A refused toggle hides the loading dialog and flips the switch back on.
            waitFor(() -> !loading.isShowing() && ((Switch) row(list, R.id.recycle_view, at).findViewById(R.id.iv_delete)).isChecked());
        });
        answering("2374", REFUSE, () -> {
            row(list, R.id.recycle_view, at).performLongClick();
            press("确定");
            Dialog loading = GatewayTestBase.loading(list);
            waitFor(() -> !loading.isShowing());
        });
        // After both refusals, linkage 9 is still present and still enabled on the gateway.
        assertEquals("1", str(find(gateway.linkages, "linkageId", "9"), "enable"));
    }

    @Test
    public void sceneActionTakesSwitchValueAndDelay() {
        // A switch feature (type "5") whose real value starts as "0".
        Activity light = settingOne("0", config("5", "0"));
        row(light, R.id.recycleView, 0).findViewById(R.id.sw).performClick();
        ((SeekBar) row(light, R.id.recycleView, 0).findViewById(R.id.time_bar)).setProgress(5);
        click(light, R.id.tv_done);
        DeviceConfig saved = (DeviceConfig) shadowOf(light).getResultIntent().getSerializableExtra("deviceConfig");
        assertEquals("1 5000", saved.getFeatureRealValue() + " " + saved.getDelayTime());

        // isThirdDevice "1" with type "19" lists the options "0,1,2,3,4" under key "112".
        Activity air = settingOne("1", config("19", "{\"112\":\"0,1,2,3,4\"}"));
        row(air, R.id.recycleView, 0).findViewById(R.id.tv_value).performClick();
        press("制冷");
        click(air, R.id.tv_done);
        saved = (DeviceConfig) shadowOf(air).getResultIntent().getSerializableExtra("deviceConfig");
        // Choosing "制冷" keeps the key and stores the single option "1".
        assertEquals("{\"112\":\"1\"}", saved.getFeatureRealValue());
    }

    @Test
    public void sceneIconIsPicked() {
        Activity thumb = Robolectric.buildActivity(SceneThumbActivity.class).setup().get();
        click(thumb, R.id.iv_3);
        // The icon's number comes back as extra "id" under result code 200.
        assertEquals("200 3", shadowOf(thumb).getResultCode() + " " + shadowOf(thumb).getResultIntent().getIntExtra("id", -1));
    }

    static Schedule schedule(String json) {
        return new Gson().fromJson(json, Schedule.class);
    }

    /** The trigger's control device, feature type and value, then the target's id, feature type and value. */
    static String source(com.google.gson.JsonObject linkage, String source, String target) {
        com.google.gson.JsonElement from = linkage.get(source), to = linkage.get(target);
        // The target's id is sceneId when the target is a scene, otherwise controlDeviceId; trim
        // drops any space left at either end by the join.
        return String.join(" ", str(from, "controlDeviceId"), str(from, "featureType"), str(from, "featureValue"),
                str(to, to.getAsJsonObject().has("sceneId") ? "sceneId" : "controlDeviceId"), str(to, "featureType"), str(to, "featureValue")).trim();
    }

    /** Picks the trigger device in DeviceSingleSelectActivity and waits for its features. */
    void trigger(LinkConfigActivity link, String deviceName) {
        click(link, R.id.re_sensing_device);
        DeviceSingleSelectActivity pick = open(link, DeviceSingleSelectActivity.class);
        // The loop has no break, so every row whose name matches is clicked.
        List<?> rows = data(pick, R.id.mRecyclerView);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof DeviceSelectSecondItem && deviceName.equals(((DeviceSelectSecondItem) rows.get(i)).getDevicename())) {
                row(pick, R.id.mRecyclerView, i).performClick();
            }
        }
        click(pick, R.id.mTvRight);
        // The picker's result is delivered with result code 666, and settle then waits for the
        // trigger's features.
        answer(link, 666, shadowOf(pick).getResultIntent());
        settle("requestFeaOrAttr");
    }

    /** "hour item" of the first schedule with this name in today's view. */
    static String hourOf(TodayTimingTaskActivity today, String name) {
        String hour = null;
        for (Object item : data(today, R.id.mRecyclerView)) {
            if (item instanceof TodayTimingTaskFirstItem) {
                // Each first-level item is an hour header that applies to the second-level items
                // after it.
                hour = ((TodayTimingTaskFirstItem) item).title;
            } else if (name.equals(((TodayTimingTaskSecondItem) item).getScheduleName())) {
                // Returns the most recent header and the matching row's time; null if the name
                // never appears.
                return hour + " " + ((TodayTimingTaskSecondItem) item).getTime();
            }
        }
        return null;
    }

    static List<String> names(Activity activity, int list) {
        List<String> names = new ArrayList<>();
        for (Object item : data(activity, list)) {
            // Lists hold only Schedule or Linkage items; any other item type fails the cast.
            names.add(item instanceof Schedule ? ((Schedule) item).getScheduleName() : ((Linkage) item).getLinkageName());
        }
        return names;
    }

    static List<?> data(Activity activity, int list) {
        // Each list here is backed by a BaseQuickAdapter, whose data is the list it draws.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(list)).getAdapter()).getData();
    }

    static DeviceConfig config(String featureType, String value) {
        DeviceConfig config = new DeviceConfig();
        config.setControlDeviceId("101");
        config.setFeatureType(featureType);
        config.setFeatureValue(value);
        // Only type "5" starts with a real value, equal to its raw value; other types start with
        // null.
        config.setFeatureRealValue("5".equals(featureType) ? value : null);
        return config;
    }

    static Activity settingOne(String third, DeviceConfig config) {
        Intent intent = new Intent().putExtra("deviceName", "吊灯").putExtra("deviceOrigin", "1")
                .putExtra("isThirdDevice", third).putExtra("deviceConfigList", config);
        return Robolectric.buildActivity(DeviceSettingOneActivity.class, intent).setup().get();
    }

    static <T extends Activity> T open(Activity from, Class<T> type) {
        // peek leaves the start queued for answer, which later takes it off with
        // getNextStartedActivityForResult.
        return Robolectric.buildActivity(type, shadowOf(from).peekNextStartedActivityForResult().intent).setup().get();
    }

    static void answer(Activity to, int resultCode, Intent data) {
        // Replays the intent that was started, so the result reaches the caller with that start's
        // request code.
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent, resultCode, data);
    }

    static void name(Activity activity, int row, String name) {
        // The clicked row opens a text dialog; its et_content takes the name and btn_sure confirms
        // it.
        click(activity, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(name);
        dialog.findViewById(R.id.btn_sure).performClick();
    }

    /** Clicks like a user: ButterKnife takes one click per main-loop turn and @SingleClick one per view id a second. */
    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // 1100 ms leaves 100 ms of slack over the one-second window; a click at 1000 checked at
        // 1500 sleeps 600 ms.
        long wait = lastClicks.getOrDefault(id, 0L) + 1100 - System.currentTimeMillis();
        if (wait > 0) {
            android.os.SystemClock.sleep(wait);
        }
        view.performClick();
        lastClicks.put(id, System.currentTimeMillis());
        // Idling runs the click's main-looper work, and lets ButterKnife take the next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(Activity activity, int list, int position) {
        RecyclerView recyclerView = activity.findViewById(list);
        recyclerView.scrollToPosition(position);
        // Idling after scrolling lays out the holder; an unlaid position makes
        // findViewHolderForAdapterPosition return null.
        shadowOf(Looper.getMainLooper()).idle();
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static void press(String text) {
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.loAlertButtons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Clicks every button in the latest dialog whose text matches, not just the first.
            if (((TextView) buttons.getChildAt(i)).getText().toString().equals(text)) {
                buttons.getChildAt(i).performClick();
            }
        }
    }

    /** Waits for one gateway answer to this query and lets its screen handle it. */
    void settle(String queryInfo) {
        // remove takes out one matching entry and returns true, so each settle uses up exactly one
        // answer.
        waitFor(() -> answers.remove(queryInfo));
    }

    static void waitFor(BooleanSupplier done) {
        // At most 500 rounds of idle plus 20 ms sleep, about ten seconds before "timed out".
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                // A second idle runs whatever the met condition posted before the caller
                // continues.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
