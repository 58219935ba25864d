/*
 * Edits or creates a scheduled task and saves it to the gateway as command "2308". A task has a
 * name, a target (a device or a scene), a time with a weekday bitmask and, for a device, an action
 * value. A Schedule passed in the intent fills the fields, and picking a target or a time opens
 * other screens whose results come back through onActivityResult. Choosing a device sends a
 * "requestFeaOrAttr" query; its reply, delivered as a RequestTableEvent on the main thread,
 * decides whether the action is an open/close choice or a slider value. Saving shows a loading
 * dialog that stays up until the RequestSendEvent for "2308" arrives, which either closes the
 * screen or reports failure.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlario.smarthome.R;
import com.norlario.smarthome.aop.SingleClick;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.baselibs.utils.DialogUtils;
import com.norlario.smarthome.baselibs.utils.ToastUtils;
import com.norlario.smarthome.data.model.RequestSendEvent;
import com.norlario.smarthome.data.model.RequestTableEvent;
import com.norlario.smarthome.data.model.Schedule;
import com.norlario.smarthome.data.model.Week;
import com.norlario.smarthome.view.LoadingDialog;
import com.norlario.smarthome.view.alertview.AlertView;
import com.norlario.smarthome.view.alertview.OnItemClickListener;
import com.norlario.smarthome.zigbeegate.RequestSend;
import com.norlario.smarthome.zigbeegate.RequestTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskAddActivity extends BaseActivity {

    @BindView(R.id.tv_task_name)
    TextView tvTaskName;
    @BindView(R.id.tv_task_aim)
    TextView tvTaskAim;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.re_task_action)
    RelativeLayout mReTaskAction;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.re_curtain_action)
    RelativeLayout mReCurtainAction;

    private App mApp;
    private JSONArray mJsonArray;
    private AlertView mAlertView;
    private String mTime;
    /**
     * Weekday bitmask built from the bits in day; 0 means a one-off run, which downWork sends as
     * oneshot "1".
     */
    private int mWeek;
    /**
     * mControlDeviceId and mSceneId are the two kinds of target; downWork needs at least one of
     * them and sends each one that is set.
     */
    private String mControlDeviceId;
    private String deviceName;
    private LoadingDialog mLoadingDialog;
    /**
     * Sent back unchanged when saving, so a loaded schedule keeps its id; a new task sends "0".
     */
    private String scheduleId = "0";
    /**
     * Comes from the loaded schedule or from the first entry of a requestFeaOrAttr reply; "34"
     * switches the action to the slider.
     */
    private String featureType;
    /**
     * Action value sent in deviceInfo: "1" or "0" from the open/close sheet, or the slider
     * progress as text when featureType is "34".
     */
    private String featureValue = "0";
    private String mSceneId;
    private String sceneName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_add;
    }

    @Override
    protected void getIntent(Intent intent) {
        // Without a Schedule extra, the fields keep their defaults for a new task.
        Schedule schedule = (Schedule) intent.getSerializableExtra("Schedule");
        if (schedule != null) {
            tvTaskName.setText(schedule.getScheduleName());
            scheduleId = schedule.getScheduleId();

            mTime = schedule.getTime();
            // weekDay arrives as the bitmask in decimal text; parseInt throws
            // NumberFormatException if it is not numeric.
            mWeek = Integer.parseInt(schedule.getWeekDay());
            String[] weekDays = getResources().getStringArray(R.array.weekday);
            // A bitmask of 0 lists only the fixed one-off label. dayList and day are field
            // initializers, so they already exist here even though they are declared lower in the
            // class.
            if (mWeek == 0) {
                dayList.add("仅一次");
            }
            // weekDay 按位表示选中的星期
            for (int w = 0; w < 7; w++) {
                // Index w of the weekday array pairs with bit day[w]. For example, mWeek 0x03
                // matches 0x02 at index 0 and 0x01 at index 6, listing weekDays[0] and then
                // weekDays[6].
                if ((mWeek & day[w]) != 0) {
                    dayList.add(weekDays[w]);
                }
            }
            StringBuilder days = new StringBuilder();
            // Joins the labels with commas and no trailing comma, so two labels A and B become
            // "A,B".
            for (int i = 0; i < dayList.size(); i++) {
                if (i == dayList.size() - 1) {
                    days.append(dayList.get(i));
                } else {
                    days.append(dayList.get(i)).append(",");
                }
            }
            tvTime.setText(mTime + "   " + days);

            if (schedule.getDeviceInfo() != null) {
                tvTaskAim.setText(schedule.getDeviceInfo().getControlDeviceName());
                mControlDeviceId = schedule.getDeviceInfo().getControlDeviceId();
                featureType = schedule.getDeviceInfo().getFeatureType();
                // Queries the device's features so requestTableResponse can choose which action
                // row to show; the send needs mApp, which initView assigns.
                executeAction(mControlDeviceId);
                // For featureType "34" the stored value is kept as-is for the slider; any other
                // type collapses to "1" (open) or "0" (close).
                if ("34".equals(featureType)) {
                    featureValue = schedule.getDeviceInfo().getFeatureValue();
                } else {
                    if ("1".equals(schedule.getDeviceInfo().getFeatureValue())) {
                        featureValue = "1";
                        tvAction.setText(R.string.open);
                    } else {
                        featureValue = "0";
                        tvAction.setText(R.string.close);
                    }
                }
            }
            // If the schedule holds both a device and a scene, the scene name replaces the device
            // name in tvTaskAim and the open/close row is hidden.
            if (schedule.getSceneInfo() != null) {
                tvTaskAim.setText(schedule.getSceneInfo().getSceneName());
                mSceneId = schedule.getSceneInfo().getSceneId();
                mReTaskAction.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void initView() {
        mApp = (App) getApplication();
        mLoadingDialog = new LoadingDialog(this);
        // Used by the name dialog's focus listener in showAlertView.
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        seekbar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    @Override
    protected void initData() {
    }

    /**
     * Every slider move rewrites featureValue as the progress number in text, including the
     * setProgress call in requestTableResponse.
     */
    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            featureValue = String.valueOf(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * 接收保存任务请求的响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestSendResponse(RequestSendEvent response) {
        if ("0".equals(response.getResult())) {
            JSONObject jsonObject = response.getData();
            String cmd = jsonObject.optString("cmd");
            // Only a "0" reply to command "2308", the command sent by downWork, closes the
            // screen. A reply with any other result dismisses the loading dialog with a toast.
            if ("2308".equals(cmd)) {
                mLoadingDialog.dismiss();
                finish();
            }

        } else if ("2308".equals(response.getData().optString("cmd"))) {
            mLoadingDialog.dismiss();
            ToastUtils.showLong("保存失败");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestTableResponse(RequestTableEvent response) {
        // Replies with any result other than "0" are ignored, which leaves the action rows as they
        // were.
        if ("0".equals(response.getResult())) {
            JSONObject jsonObject = response.getData();
            String queryInfo = jsonObject.optString("queryInfo");
            switch (queryInfo) {
                case "requestFeaOrAttr":
                    mJsonArray = response.getData().optJSONArray("value");
                    // Only the first entry of the value array decides featureType.
                    featureType = mJsonArray.optJSONObject(0).optString("featureType");
                    if ("34".equals(featureType)) {
                        mReCurtainAction.setVisibility(View.VISIBLE);
                        mReTaskAction.setVisibility(View.GONE);
                        // parseInt needs featureValue to be numeric text, which holds for the
                        // default "0" and for values written by the slider.
                        seekbar.setProgress(Integer.parseInt(featureValue));
                    } else {
                        mReCurtainAction.setVisibility(View.GONE);
                        mReTaskAction.setVisibility(View.VISIBLE);
                        // As for a loaded task, only "1" reads as open, so a slider position left
                        // from a curtain target becomes close.
                        featureValue = "1".equals(featureValue) ? "1" : "0";
                        tvAction.setText("1".equals(featureValue) ? R.string.open : R.string.close);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @SingleClick
    @OnClick({R.id.tv_cancel, R.id.tv_save, R.id.re_task_name, R.id.re_task_aim, R.id.re_task_time, R.id.re_task_action})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_save:
                downWork();
                break;
            case R.id.re_task_name:
                // The callback rejects an empty name with a toast and otherwise shows it as the
                // task name, which downWork later sends.
                DialogUtils.showEditTextDialog(this, getString(R.string.task_name), getString(R.string.input_task_name), getString(R.string.sure), nameString -> {
                    if (nameString.isEmpty()) {
                        ToastUtils.showLong(R.string.not_yet_add_task_name);
                    } else {
                        tvTaskName.setText(nameString);
                    }
                });
                break;
            case R.id.re_task_aim:
                Bundle bundle = new Bundle();
                bundle.putString("type", "2");
                // Request code 111 is matched in onActivityResult, which reads the chosen device
                // or scene.
                startActivityForResult(DeviceSelectAnotherActivity.class, bundle, 111);
                break;
            case R.id.re_task_action:
                // The item order sets the positions the listener handles: 0 is open and 1 is
                // close.
                mAlertView = new AlertView(null, null,
                        getString(R.string.cancel), null,
                        new String[]{getString(R.string.open), getString(R.string.close)}, this, AlertView.Style.ActionSheet, listener);
                mAlertView.show();
                break;
            case R.id.re_task_time:
                Bundle taskBundle = new Bundle();
                taskBundle.putString("time", mTime);
                // The cast holds because dayList is created as an ArrayList; request code 222
                // brings the new time back in onActivityResult.
                taskBundle.putStringArrayList("dayList", (ArrayList<String>) dayList);
                startActivityForResult(ActionTimeActivity.class, taskBundle, 222);
                break;
            default:
                break;
        }
    }

    OnItemClickListener listener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            // Position -1 is treated as the cancel button and only closes the sheet; a choice
            // overwrites both featureValue and its label.
            if (o == mAlertView && position == -1) {
                mAlertView.dismiss();
            } else if (o == mAlertView && position != -1) {
                switch (position) {
                    case 0:
                        featureValue = "1";
                        tvAction.setText(R.string.open);
                        break;
                    case 1:
                        featureValue = "0";
                        tvAction.setText(R.string.close);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private void downWork() {
        // A name still equal to the edit_task_name text counts as unset. The checks run in order,
        // and the first one that fails shows its toast and stops the save.
        if (getString(R.string.edit_task_name).equals(tvTaskName.getText().toString())) {
            ToastUtils.showLong(R.string.task_name_not_null);
            return;
        }
        if (TextUtils.isEmpty(mControlDeviceId) && TextUtils.isEmpty(mSceneId)) {
            ToastUtils.showLong(R.string.execute_aim_not_null);
            return;
        }
        if (TextUtils.isEmpty(mTime)) {
            ToastUtils.showLong(R.string.execute_time_not_null);
            return;
        }
        if (TextUtils.isEmpty(featureValue)) {
            ToastUtils.showLong(R.string.execute_action_not_null);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("scheduleId", scheduleId);
            jsonObject.put("weekDay", "" + mWeek);
            jsonObject.put("time", mTime);
            //weekDay 为 0 时只执行一次
            if (mWeek == 0) {
                jsonObject.put("oneshot", "1");
            } else {
                jsonObject.put("oneshot", "0");
            }
            // Every save sends enable "1".
            jsonObject.put("enable", "1");
            jsonObject.put("scheduleName", tvTaskName.getText().toString());
            // A device target adds deviceInfo and a scene target adds sceneInfo; if both ids are
            // set, both blocks are sent.
            if (!TextUtils.isEmpty(mControlDeviceId)) {
                JSONObject deviceInfo = new JSONObject();
                deviceInfo.put("controlDeviceId", mControlDeviceId);
                deviceInfo.put("featureType", featureType);
                deviceInfo.put("featureValue", featureValue);
                jsonObject.put("deviceInfo", deviceInfo);
            }
            if (!TextUtils.isEmpty(mSceneId)) {
                JSONObject sceneInfo = new JSONObject();
                sceneInfo.put("sceneId", mSceneId);
                jsonObject.put("sceneInfo", sceneInfo);
            }
            // The dialog is shown before the send, and only a "2308" reply in requestSendResponse
            // dismisses it.
            mLoadingDialog.show();
            mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2308", "0", jsonObject.toString()).getByte());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Labels for the chosen days. They are rebuilt from the time screen's result and passed back
     * to that screen when it is reopened.
     */
    private List<String> dayList = new ArrayList<>();
    /**
     * Bit for each index of the weekday string array: indexes 0 to 5 use 0x02 up to 0x40, and
     * index 6 uses 0x01.
     */
    private int[] day = {0x02, 0x04, 0x08, 0x10, 0x20, 0x40, 0x01};

    /**
     * Activity的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Both ids are overwritten by each result. getStringExtra returns null for an absent
            // extra, so picking a device clears an earlier scene id, and picking a scene clears an
            // earlier device id.
            case 111:
                if (data != null) {
                    mControlDeviceId = data.getStringExtra("controlDeviceId");
                    deviceName = data.getStringExtra("deviceName");
                    if (!TextUtils.isEmpty(mControlDeviceId)) {
                        tvTaskAim.setText(deviceName);
                        // For a device, the action row is chosen later, when its feature reply
                        // arrives.
                        executeAction(mControlDeviceId);
                    }
                    mSceneId = data.getStringExtra("sceneId");
                    sceneName = data.getStringExtra("sceneName");
                    if (!TextUtils.isEmpty(mSceneId)) {
                        tvTaskAim.setText(sceneName);
                        mReTaskAction.setVisibility(View.GONE);
                        mReCurtainAction.setVisibility(View.GONE);
                    }
                }
                break;
            case 222:
                if (data != null) {
                    mTime = data.getStringExtra("time");
                    // A missing week extra yields 0, the one-off bitmask.
                    mWeek = data.getIntExtra("week", 0);
                    List<Week> weeks = (List<Week>) data.getSerializableExtra("weekList");
                    List<Week> weekList = new ArrayList<>();
                    StringBuilder week = new StringBuilder();
                    // dayList follows the pick too, so the time screen opens with these days.
                    dayList.clear();
                    for (Week week1 : weeks) {
                        if (week1.isSelect()) {
                            weekList.add(week1);
                            dayList.add(week1.getDay());
                        }
                    }
                    // The same comma join as in getIntent, over the selected days in list order.
                    for (int i = 0; i < weekList.size(); i++) {
                        if (i == weekList.size() - 1) {
                            week.append(weekList.get(i).getDay());
                        } else {
                            week.append(weekList.get(i).getDay()).append(",");
                        }
                    }
                    tvTime.setText(mTime + "   " + week);
                }
                break;
        }
    }

    /**
     * Sends a table query named "requestFeaOrAttr" with type "3" for the device;
     * requestTableResponse matches the reply by that name.
     */
    private void executeAction(String controlDeviceId) {
        Map<String, String> map = new HashMap<>();
        map.put("controlDeviceId", controlDeviceId);
        map.put("type", "3");
        JSONObject jsonObject = new JSONObject(map);
        mApp.sendRequest(new RequestTable(Const.CLIENT_SESSION, Const.CLIENT_ID, "requestFeaOrAttr", jsonObject.toString()).getByte());
    }

    private AlertView mDialogAlertView;
    private EditText mEtName;
    private InputMethodManager mInputMethodManager;

    /**
     * Builds a name dialog around an inflated EditText; onItemClickListener handles its buttons.
     */
    private void showAlertView() {
        mDialogAlertView = new AlertView(getString(R.string.task_name), null, getString(R.string.cancel), null, new String[]{getString(R.string.sure)}, this, AlertView.Style.Alert, onItemClickListener);
        View extView = LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        mEtName = extView.findViewById(R.id.etName);
        mEtName.setHint(getString(R.string.input_task_name));
        // Lifts the dialog by 120 while the field has focus and the input method is active, and
        // resets it to 0 otherwise.
        mEtName.setOnFocusChangeListener((v, hasFocus) -> {
            boolean isOpen = mInputMethodManager.isActive();
            mDialogAlertView.setMarginBottom(isOpen && hasFocus ? 120 : 0);
        });
        mDialogAlertView.addExtView(extView);
        mDialogAlertView.show();
    }


    /**
     * Cancel (-1) closes the dialog; confirm applies a non-empty name or shows a toast.
     */
    OnItemClickListener onItemClickListener = (o, position) -> {
        if (o == mDialogAlertView && position == -1) {
            mDialogAlertView.dismiss();
        } else if (o == mDialogAlertView && position != -1) {
            if (mEtName.getText().toString().isEmpty()) {
                ToastUtils.showLong(R.string.not_yet_add_task_name);
            } else {
                tvTaskName.setText(mEtName.getText().toString());
            }
        }
    };
}
