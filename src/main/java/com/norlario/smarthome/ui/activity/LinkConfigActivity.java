/*
 * Edits or creates a linkage rule made of one source device with the state that fires it, and one
 * target that is a device with an action value, a scene, or both. An incoming Linkage pre-fills
 * the fields, and the picker screens return choices through onActivityResult. Each device choice
 * also sends a "requestFeaOrAttr" query, whose reply in requestTableResponse supplies the feature
 * type. The shared field type tells that reply whether it belongs to the source ("1") or the
 * target ("2"). Confirming runs downWork, which checks the fields, builds a JSON body and sends it
 * as command "2314"; requestSendResponse closes the screen or shows a toast.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlario.smarthome.R;
import com.norlario.smarthome.aop.CheckLogin;
import com.norlario.smarthome.aop.SingleClick;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.baselibs.utils.DialogUtils;
import com.norlario.smarthome.baselibs.utils.ToastUtils;
import com.norlario.smarthome.data.model.Linkage;
import com.norlario.smarthome.data.model.RequestSendEvent;
import com.norlario.smarthome.data.model.RequestTableEvent;
import com.norlario.smarthome.view.LoadingDialog;
import com.norlario.smarthome.view.alertview.AlertView;
import com.norlario.smarthome.view.alertview.OnItemClickListener;
import com.norlario.smarthome.zigbeegate.RequestSend;
import com.norlario.smarthome.zigbeegate.RequestTable;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 联动配置
 */
public class LinkConfigActivity extends BaseActivity {


    @BindView(R.id.tv_sensing_type)
    TextView tvSensingType;
    /**
     * Set to "1" just before the source query and to "2" just before the target query;
     * requestTableResponse reads it when the reply arrives, so the last pick made decides which
     * fields that reply fills.
     */
    private String type;
    /**
     * Source device type; it picks the source-state chooser in onViewClicked and decides whether
     * featureValue is sent as a nested object ("6") or as a plain "0"/"1" string.
     */
    private String mDeviceType;
    @BindView(R.id.tv_select_device)
    TextView tvSelectDevice;
    private String mControlDeviceIdDest;
    private String mDeviceOriginIdDest;
    private String mDeviceSubTypeDest;
    private String featureTypeDest;
    /**
     * Written as a decimal string by the slider listener, as "1"/"0" by the open/close sheet, and
     * normalised in requestTableResponse; it starts at "0", so the action check in downWork
     * already passes on a new rule.
     */
    private String featureValueDest = "0";
    private AlertView mDialogAlertView;
    private EditText mEtName;
    private AlertView mAlertViewAction;
    private AlertView mAlertView;
    private App mApp;
    private JSONArray mJsonArray;
    private LoadingDialog mLoadingDialog;
    private String mDeviceIdRes;
    private String mControlDeviceIdRes;
    private String mDeviceNameRes;
    private String mDeviceOriginIdRes;
    private String mDeviceSubTypeRes;
    private String featureTypeRes;
    private String mDeviceNameDest;
    private String featureValueRes;
    /**
     * The three door-user fields are only read when mDeviceType is "6"; for that type mFc, not
     * featureValueRes, must be non-empty before downWork will send.
     */
    private String mDoorUserId;
    private String mDoorUserName;
    private String mFc;
    /**
     * When non-empty, downWork adds a sceneInfo block, independently of whether a deviceInfo block
     * is also added.
     */
    private String mSceneId;
    private String mSceneName;
    private InputMethodManager mInputMethodManager;
    /**
     * Stays "0" unless an incoming linkage supplies its id, and is sent as linkageId either way.
     */
    private String mLinkageId = "0";
    /**
     * In each of these arrays, index 0 makes listener set featureValueRes to "1" and index 1 sets
     * it to "0".
     */
    private String[] triggerOptions = {"触发", "恢复"};
    private String[] presenceOptions = {"有人", "无人"};
    private String[] onOffOptions = {"开", "关"};
    @BindView(R.id.tv_task_name)
    TextView tvTaskName;
    @BindView(R.id.re_task_action)
    RelativeLayout mReTaskAction;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.re_curtain_action)
    RelativeLayout mReCurtainAction;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.tv_action_aim)
    TextView tvActionAim;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_link_config;
    }

    /**
     * Rebuilds the form from a Linkage extra; without one every field keeps its default. The
     * source state is decoded per device type so the label and featureValueRes agree with what
     * downWork will send.
     */
    @Override
    protected void getIntent(Intent intent) {
        Linkage linkage = (Linkage) intent.getSerializableExtra("linkage");
        if (linkage != null) {
            mLinkageId = linkage.getLinkageId();
            tvTaskName.setText(linkage.getLinkageName());
            tvSelectDevice.setText(linkage.getLinkageSource().getDeviceName());
            mDeviceIdRes = linkage.getLinkageSource().getDeviceId();
            mControlDeviceIdRes = linkage.getLinkageSource().getControlDeviceId();
            mDeviceOriginIdRes = linkage.getLinkageSource().getDeviceOriginId();
            mDeviceSubTypeRes = linkage.getLinkageSource().getDeviceSubType();
            featureTypeRes = linkage.getLinkageSource().getFeatureType();
            mDeviceType = linkage.getLinkageSource().getDeviceType();
            // For type "6" the stored featureValue is read as JSON text via toString(); if parsing
            // fails, the door fields stay null and the label is left unchanged.
            if ("6".equals(mDeviceType)) {
                Object featureValue = linkage.getLinkageSource().getFeatureValue();
                try {
                    JSONObject jsonObject = new JSONObject(featureValue.toString());
                    mDoorUserId = jsonObject.getString("doorUserId");
                    mDoorUserName = jsonObject.getString("doorUserName");
                    mFc = jsonObject.getString("fc");
                    tvSensingType.setText(mDoorUserName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("4".equals(mDeviceType)) {
                // A switch on a String throws NullPointerException when the value is null, so a
                // type "4" source needs a subtype here. Subtypes "1", "3" and "8" map a stored "0"
                // to "0" and any other value to "1"; the other listed subtypes always become "1",
                // and an unlisted one leaves featureValueRes unset.
                switch (mDeviceSubTypeRes) {
                    case "1":
                        // Compares the text form of the value, so a stored "2" on subtype "1"
                        // becomes "1" and shows the open label.
                        if ("0".equals(linkage.getLinkageSource().getFeatureValue().toString())) {
                            //featureValue为0时，执行关操作
                            featureValueRes = "0";
                            tvSensingType.setText("关");
                        } else {
                            //featureValue不为0时,执行开操作
                            featureValueRes = "1";
                            tvSensingType.setText("开");
                        }
                        break;
                    case "2":
                        featureValueRes = "1";
                        tvSensingType.setText("漏水");
                        break;
                    case "4":
                        featureValueRes = "1";
                        tvSensingType.setText("有烟雾");
                        break;
                    case "5":
                        featureValueRes = "1";
                        tvSensingType.setText("漏气");
                        break;
                    case "3":
                    case "8":
                        if ("0".equals(linkage.getLinkageSource().getFeatureValue().toString())) {
                            //featureValue为0时，执行关操作
                            featureValueRes = "0";
                            tvSensingType.setText("无人");
                        } else {
                            //featureValue不为0时,执行开操作
                            featureValueRes = "1";
                            tvSensingType.setText("有人");
                        }
                        break;
                    case "7":
                        featureValueRes = "1";
                        tvSensingType.setText("打开");
                        break;
                    case "9":
                        featureValueRes = "1";
                        tvSensingType.setText("有人穿过");
                        break;
                    default:
                        break;
                }
            } else {
                // Any type other than "4" and "6" uses the trigger/restore pair: a stored "0"
                // becomes restore, anything else trigger.
                if ("0".equals(linkage.getLinkageSource().getFeatureValue().toString())) {
                    //featureValue为0时，执行关操作
                    featureValueRes = "0";
                    tvSensingType.setText(R.string.restore);
                } else {
                    //featureValue不为0时,执行开操作
                    featureValueRes = "1";
                    tvSensingType.setText(R.string.trigger);
                }

            }


            // A featureType of "34" shows the slider row set to the stored value and hides the
            // open/close row; any other type shows open only for a value of exactly "1" and close
            // otherwise.
            if (linkage.getDeviceInfo() != null) {
                tvActionAim.setText(linkage.getDeviceInfo().getDeviceName());
                mControlDeviceIdDest = linkage.getDeviceInfo().getControlDeviceId();
                mDeviceOriginIdDest = linkage.getDeviceInfo().getDeviceOriginId();
                mDeviceSubTypeDest = linkage.getDeviceInfo().getDeviceSubType();
                featureTypeDest = linkage.getDeviceInfo().getFeatureType();
                featureValueDest = linkage.getDeviceInfo().getFeatureValue();
                if ("34".equals(featureTypeDest)) {
                    // Integer.parseInt throws NumberFormatException, so a "34" target needs a
                    // numeric stored value.
                    seekbar.setProgress(Integer.parseInt(linkage.getDeviceInfo().getFeatureValue()));
                    mReCurtainAction.setVisibility(View.VISIBLE);
                    mReTaskAction.setVisibility(View.GONE);
                } else {
                    mReCurtainAction.setVisibility(View.GONE);
                    mReTaskAction.setVisibility(View.VISIBLE);
                    if ("1".equals(linkage.getDeviceInfo().getFeatureValue())) {
                        tvAction.setText(R.string.open);
                    } else {
                        tvAction.setText(R.string.close);
                    }
                }


            }

            // Read after deviceInfo, so when both are present the scene name wins the label and
            // both action rows are hidden.
            if (linkage.getSceneInfo() != null) {
                tvActionAim.setText(linkage.getSceneInfo().getSceneName());
                mSceneId = linkage.getSceneInfo().getSceneId();
                mReTaskAction.setVisibility(View.GONE);
                mReCurtainAction.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {

        mApp = (App) getApplication();
        mLoadingDialog = new LoadingDialog(this);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The slider listener is attached here, so programmatic setProgress calls made after this
        // point also reach it.
        seekbar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    /**
     * onProgressChanged ignores fromUser, so setProgress calls from code also rewrite
     * featureValueDest; for example, setProgress(40) leaves it at "40".
     */
    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        //当拖动条的滑块位置发生改变时触发该方法,在这里直接使用参数progress，即当前滑块代表的进度值
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            featureValueDest = String.valueOf(progress);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
    };

    @SingleClick
    @OnClick({R.id.cancel, R.id.tv_enroll, R.id.re_action_aim, R.id.re_task_name,
            R.id.re_sensing_device, R.id.re_task_action, R.id.re_sensing_type})
    public void onViewClicked(View view) {
        // Each clicked row either closes the screen, saves, starts a picker with a request code
        // that onActivityResult matches, or opens a dialog or sheet.
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.tv_enroll:
                downWork();
                break;
            case R.id.re_action_aim:
                // Type "3" is passed to the target picker, and its result comes back under request
                // code 111.
                Bundle bundle = new Bundle();
                bundle.putString("type", "3");
                startActivityForResult(DeviceSelectAnotherActivity.class, bundle, 111);
                break;
            case R.id.re_task_name:
                // An empty name only shows a toast and keeps the previous name.
                DialogUtils.showEditTextDialog(this, getString(R.string.task_name), getString(R.string.input_task_name), getString(R.string.sure), name -> {
                    if (name.isEmpty()) {
                        ToastUtils.showLong(R.string.not_yet_add_task_name);
                    } else {
                        tvTaskName.setText(name);
                    }
                });
                break;
            case R.id.re_sensing_device:
                //跳转到单选设备列表
                startActivityForResult(DeviceSingleSelectActivity.class, 666);
                break;
            case R.id.re_sensing_type:
                //选择触发或恢复
                if ("6".equals(mDeviceType)) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("deviceId", mDeviceIdRes);
                    bundle2.putBoolean("isLink", true);
                    startActivityForResult(LockUserManageActivity.class, bundle2, 888);
                } else if ("4".equals(mDeviceType)) {
                    switch (mDeviceSubTypeRes) {
                        case "1":
                            showPop(onOffOptions);
                            break;
                        case "3":
                        case "8":
                            showPop(presenceOptions);
                            break;
                        default:
                            break;
                    }
                } else {
                    showPop(triggerOptions);
                }
                break;
            case R.id.re_task_action:
                // The result is handled by listenerAction, which compares against
                // mAlertViewAction, so this field must hold the sheet just shown.
                mAlertViewAction = new AlertView(null, null, getString(R.string.cancel), null
                        , new String[]{getString(R.string.open),getString(R.string.close)}, this, AlertView.Style.ActionSheet, listenerAction);
                mAlertViewAction.show();
                break;
            default:
                break;
        }

    }

    /**
     * Serves the dialog built in showAlertView: position -1 only dismisses, and any other position
     * from that dialog copies a non-empty name into the label.
     */
    OnItemClickListener onItemClickListener = (o, position) -> {
        if (o == mDialogAlertView && position == -1) {
            mDialogAlertView.dismiss();
        } else {
            if (o == mDialogAlertView && position != -1) {
                //确定
                if (mEtName.getText().toString().isEmpty()) {
                    ToastUtils.showLong(R.string.not_yet_add_task_name);
                } else {
                    tvTaskName.setText(mEtName.getText().toString());
                }
            }
        }
    };
    /**
     * mAlertView is replaced on every call, so listener's identity check matches only the most
     * recent sheet.
     */
    private void showPop(String[] options) {
        mAlertView = new AlertView(null, null, getString(R.string.cancel), null
                , options, this, AlertView.Style.ActionSheet, listener);
        mAlertView.show();
    }

    /**
     * Turns a sheet position into featureValueRes: 0 gives "1" and 1 gives "0". For type "4" the
     * label comes from the same array that showPop used; for example, picking index 1 in the
     * presence sheet shows presenceOptions[1] and stores "0".
     */
    OnItemClickListener listener = (o, position) -> {
        if (o == mAlertView && position == -1) {
            mAlertView.dismiss();
        } else {
            if (o == mAlertView && position != -1) {
                //选择触发或恢复
                switch (position) {
                    case 0:
                        if ("4".equals(mDeviceType)) {
                            switch (mDeviceSubTypeRes) {
                                case "1":
                                    tvSensingType.setText(onOffOptions[0]);
                                    break;
                                case "3":
                                case "8":
                                    tvSensingType.setText(presenceOptions[0]);
                                    break;
                                default:
                                    break;
                            }
                           // Set for every type "4" subtype, even one whose label switch does
                           // nothing.
                           featureValueRes = "1";
                        } else {
                            //选择触发
                            featureValueRes = "1";
                            tvSensingType.setText(R.string.trigger);
                        }

                        break;
                    case 1:

                        if ("4".equals(mDeviceType)) {
                            switch (mDeviceSubTypeRes) {
                                case "1":
                                    tvSensingType.setText(onOffOptions[1]);
                                    break;
                                case "3":
                                case "8":
                                    tvSensingType.setText(presenceOptions[1]);
                                    break;
                                default:
                                    break;
                            }
                            featureValueRes = "0";
                        }else {
                            //选择恢复
                            featureValueRes = "0";
                            tvSensingType.setText(R.string.restore);
                        }

                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Position 0 stores "1" with the open label and position 1 stores "0" with the close label;
     * this replaces any slider value held in featureValueDest.
     */
    OnItemClickListener listenerAction = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {

            if (o == mAlertViewAction && position == -1) {
                mAlertViewAction.dismiss();
            } else {
                if (o == mAlertViewAction && position != -1) {
                    //选择开或关
                    switch (position) {
                        case 0:
                            featureValueDest = "1";
                            tvAction.setText(R.string.open);
                            break;
                        case 1:
                            featureValueDest = "0";
                            tvAction.setText(R.string.close);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    /**
     * @description: 确定
     */
    @CheckLogin
    private void downWork() {
        // The checks run in order and the first failure only shows a toast, so nothing is sent
        // until the name, source device, source state, target and action value are all present.
        if (TextUtils.isEmpty(tvTaskName.getText().toString())) {
            ToastUtils.showLong(R.string.task_name_not_null);
        } else if (TextUtils.isEmpty(mControlDeviceIdRes)) {
            ToastUtils.showLong(R.string.reaction_device_not_null);
        } else if (TextUtils.isEmpty(featureValueRes) && !"6".equals(mDeviceType)) {
            ToastUtils.showLong(R.string.reaction_way_not_null);
        } else if (TextUtils.isEmpty(mFc) && "6".equals(mDeviceType)) {
            ToastUtils.showLong(R.string.reaction_way_not_null);
        } else if (TextUtils.isEmpty(mControlDeviceIdDest) && TextUtils.isEmpty(mSceneId)) {
            ToastUtils.showLong(R.string.execute_aim_not_null);
        } else if (TextUtils.isEmpty(featureValueDest)) {
            ToastUtils.showLong(R.string.execute_action_not_null);
        } else {
            // The body holds linkageId, linkageName, enable "1", a linkageSource object, and
            // optional deviceInfo and sceneInfo objects.
            JSONObject json = new JSONObject();
            try {
                json.put("linkageId", mLinkageId);
                json.put("linkageName", tvTaskName.getText().toString());
                json.put("enable", "1");
                // JSONObject.put with a null value removes the key, so source fields still null,
                // such as featureTypeRes before the query reply, are left out of the body.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("deviceId", mDeviceIdRes);
                jsonObject.put("deviceType", mDeviceType);
                jsonObject.put("controlDeviceId", mControlDeviceIdRes);
                jsonObject.put("deviceOriginId", mDeviceOriginIdRes);
                jsonObject.put("deviceSubType", mDeviceSubTypeRes);
                // Type "6" nests fc, doorUserId and doorUserName as an object under featureValue;
                // all other types send the "0"/"1" string.
                if ("6".equals(mDeviceType)) {
                    jsonObject.put("featureType", featureTypeRes);
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("fc", mFc);
                    jsonObject1.put("doorUserId", mDoorUserId);
                    jsonObject1.put("doorUserName", mDoorUserName);
                    jsonObject.put("featureValue", jsonObject1);
                } else {
                    jsonObject.put("featureType", featureTypeRes);
                    jsonObject.put("featureValue", featureValueRes);
                }
                json.put("linkageSource", jsonObject);
                // Both blocks can be sent together when a target device and a scene id are both
                // set.
                if (!TextUtils.isEmpty(mControlDeviceIdDest)) {
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("controlDeviceId", mControlDeviceIdDest);
                    jsonObject2.put("deviceOriginId", mDeviceOriginIdDest);
                    jsonObject2.put("deviceSubType", mDeviceSubTypeDest);
                    jsonObject2.put("featureType", featureTypeDest);
                    jsonObject2.put("featureValue", featureValueDest);
                    json.put("deviceInfo", jsonObject2);
                }
                if (!TextUtils.isEmpty(mSceneId)) {
                    JSONObject jsonObject3 = new JSONObject();
                    jsonObject3.put("sceneId", mSceneId);
                    json.put("sceneInfo", jsonObject3);
                }

                // The dialog is dismissed when the reply for cmd "2314" arrives. A "0" result also
                // closes the screen, and any other result shows a failure toast.
                mLoadingDialog.show();
                mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2314", "0", json.toString()).getByte());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The source pick sets type to "1" before the query, so the reply fills featureTypeRes.
        // That query is sent before the origin id, subtype and type extras are read, because only
        // controlDeviceId is needed for it.
        if (requestCode == 666) {
            if (data != null) {
                mDeviceIdRes = data.getStringExtra("deviceId");
                mControlDeviceIdRes = data.getStringExtra("controlDeviceId");
                mDeviceNameRes = data.getStringExtra("deviceName");
                tvSelectDevice.setText(mDeviceNameRes);
                type = "1";
                executeAction(mControlDeviceIdRes, "4");
                mDeviceOriginIdRes = data.getStringExtra("deviceOriginId");
                mDeviceSubTypeRes = data.getStringExtra("deviceSubType");
                mDeviceType = data.getStringExtra("deviceType");
                 if ("4".equals(mDeviceType)) {
                    // Unlike a loaded linkage, a fresh subtype "1" source starts at "1" with the
                    // open label; as in getIntent, the subtype must be non-null for this switch.
                    switch (mDeviceSubTypeRes) {
                        case "1":
                            featureValueRes = "1";
                            tvSensingType.setText("开");
                            break;
                        case "2":
                            featureValueRes = "1";
                            tvSensingType.setText("漏水");
                            break;
                        case "4":
                            featureValueRes = "1";
                            tvSensingType.setText("有烟雾");
                            break;
                        case "5":
                            featureValueRes = "1";
                            tvSensingType.setText("漏气");
                            break;
                        case "3":
                        case "8":
                            featureValueRes = "1";
                            tvSensingType.setText("有人");
                            break;
                        case "7":
                            featureValueRes = "1";
                            tvSensingType.setText("打开");
                            break;
                        case "9":
                            featureValueRes = "1";
                            tvSensingType.setText("有人穿过");
                            break;
                        default:
                            break;
                    }
            }
        }

        }
       else if (requestCode == 111) {
                if (data != null) {
                    // Each extra is reassigned on every result, and getStringExtra returns null
                    // for a missing key, so a result carrying only a scene clears the target
                    // device and downWork then sends only sceneInfo.
                    mControlDeviceIdDest = data.getStringExtra("controlDeviceId");
                    mDeviceNameDest = data.getStringExtra("deviceName");
                    mDeviceOriginIdDest = data.getStringExtra("deviceOriginId");
                    mDeviceSubTypeDest = data.getStringExtra("deviceSubType");
                    if (!TextUtils.isEmpty(mControlDeviceIdDest)) {
                        tvActionAim.setText(mDeviceNameDest);
                        // Set before executeAction so the reply fills featureTypeDest and switches
                        // the action rows; "5" is the query type sent for targets, while "4" is
                        // sent for sources.
                        type = "2";
                        executeAction(mControlDeviceIdDest, "5");
                    }
                    mSceneId = data.getStringExtra("sceneId");
                    mSceneName = data.getStringExtra("sceneName");
                    // Checked after the device branch, so a result with both ids shows the scene
                    // name and hides both action rows.
                    if (!TextUtils.isEmpty(mSceneId)) {
                        tvActionAim.setText(mSceneName);
                        mReTaskAction.setVisibility(View.GONE);
                        mReCurtainAction.setVisibility(View.GONE);
                    }
                }
        }
        else if (requestCode == 888) {
                // The returned fc is what downWork checks for a type "6" source.
                if (data != null) {
                    mDoorUserId = data.getStringExtra("doorUserId");
                    mDoorUserName = data.getStringExtra("doorUserName");
                    tvSensingType.setText(mDoorUserName);
                    mFc = data.getStringExtra("fc");

                }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestSendResponse(RequestSendEvent event) {
        if ("0".equals(event.getResult())) {
            if ("2314".equals(event.getData().optString("cmd"))) {
                mLoadingDialog.dismiss();
                finish();
            }
        } else if ("2314".equals(event.getData().optString("cmd"))) {
            mLoadingDialog.dismiss();
            ToastUtils.showLong("保存失败");
        }
    }

    /**
     * @description: 联动规则行为查询
     */
    private void executeAction(String controlDeviceId, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("controlDeviceId", controlDeviceId);
        map.put("type", type);
        JSONObject jsonObject = new JSONObject(map);
        mApp.sendRequest(new RequestTable(Const.CLIENT_SESSION, Const.CLIENT_ID, "requestFeaOrAttr", jsonObject.toString()).getByte());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestTableResponse(RequestTableEvent event) {
        if ("0".equals(event.getResult())) {
            if ("requestFeaOrAttr".equals(event.getData().optString("queryInfo"))) {

                mJsonArray = event.getData().optJSONArray("value");
                //这里不做空处理
                JSONObject item = mJsonArray.optJSONObject(0);
                if ("1".equals(type)) {
                    featureTypeRes = item.optString("featureType");
                } else if ("2".equals(type)) {
                    featureTypeDest = item.optString("featureType");
                    // With "34" the slider is shown at featureValueDest; for example, the default
                    // "0" gives position 0 and an earlier open choice "1" gives position 1. That
                    // setProgress also runs the slider listener, which writes the same number
                    // back.
                    if ("34".equals(featureTypeDest)) {
                        mReCurtainAction.setVisibility(View.VISIBLE);
                        mReTaskAction.setVisibility(View.GONE);
                        // parseInt needs a numeric featureValueDest, which holds for the slider,
                        // the "0"/"1" choices and the default.
                        seekbar.setProgress(Integer.parseInt(featureValueDest));
                    } else {
                        mReCurtainAction.setVisibility(View.GONE);
                        mReTaskAction.setVisibility(View.VISIBLE);
                        // As for a loaded linkage, only "1" reads as open, so a slider position
                        // left from a curtain target becomes close.
                        featureValueDest = "1".equals(featureValueDest) ? "1" : "0";
                        tvAction.setText("1".equals(featureValueDest) ? R.string.open : R.string.close);
                    }
                }
            }
        }
    }


    /**
     * Builds a task-name dialog from alertext_form and reports the confirmed text through
     * onItemClickListener.
     */
    private void showAlertView() {
        mDialogAlertView = new AlertView(getString(R.string.task_name), null, getString(R.string.cancel), null, new String[]{getString(R.string.sure)},
                this, AlertView.Style.Alert, onItemClickListener);
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        mEtName = extView.findViewById(R.id.etName);
        mEtName.setHint(R.string.input_task_name);
        mEtName.setOnFocusChangeListener((v, hasFocus) -> {
            // isActive() without a view reports whether the input method is active at all; the
            // dialog is lifted by a bottom margin of 120 only while that holds and the field has
            // focus.
            boolean opened = mInputMethodManager.isActive();
            mDialogAlertView.setMarginBottom((opened && hasFocus) ? 120 : 0);
        });
        mEtName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back also dismisses the dialog; the method returns true for every key it
                // receives, marking each event as handled.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mDialogAlertView.dismiss();
                }
                return true;
            }
        });
        // The text field is attached before show so it appears inside the dialog.
        mDialogAlertView.addExtView(extView);
        mDialogAlertView.show();
    }
}
