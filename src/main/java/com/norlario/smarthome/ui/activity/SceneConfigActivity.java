/*
 * Scene settings screen that sends a scene's name, description and image to the gateway and, for
 * an existing scene, loads the scene's current actions. getIntent fills the fields from the passed
 * scene. initData then queries the "sceneConfig" table through App.sendRequest, and the reply
 * arrives later on the main thread as a RequestTableEvent that rebuilds mActionList and the
 * distinct-device count. Committing sends a 2306 RequestSend, and its RequestSendEvent reply
 * either closes the screen or opens DeviceSelectActivity with the new sceneId. sceneId, mId,
 * mActionList and mSet are shared by these handlers and by the clicks that pass them to the
 * thumbnail and device-selection screens.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.norlario.smarthome.data.model.Action;
import com.norlario.smarthome.data.model.RequestSendEvent;
import com.norlario.smarthome.data.model.RequestTableEvent;
import com.norlario.smarthome.data.model.SceneAll;
import com.norlario.smarthome.view.LoadingDialog;
import com.norlario.smarthome.zigbeegate.RequestSend;
import com.norlario.smarthome.zigbeegate.RequestTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits an existing scene when the intent carries a "sceneAll" extra; otherwise it creates a new
 * one. The sceneId "0" and the isEdit flag tell the two modes apart.
 */
public class SceneConfigActivity extends BaseActivity {

    @BindView(R.id.iv_thumb)
    ImageView ivThumb;
    @BindView(R.id.re_scene_image)
    RelativeLayout reSceneImage;
    @BindView(R.id.tv_action_num)
    TextView tvActionNum;
    @BindView(R.id.tv_scene_name)
    TextView mSceneName;
    @BindView(R.id.tv_scene_desc)
    TextView mSceneDesc;
    @BindView(R.id.re_scene_action)
    RelativeLayout mReSceneAction;
    /**
     * Stays "0" until getIntent finds a passed scene or a 2306 reply in create mode replaces it;
     * initData, the commit and the device-selection bundle all read it.
     */
    private String sceneId = "0";
    private SceneAll mItem;
    /**
     * Rebuilt from each "sceneConfig" reply and passed to DeviceSelectActivity as it is, not as a
     * copy.
     */
    private List<Action> mActionList = new ArrayList<>();
    /**
     * Image index sent as imageId and turned into a picture by Const.getSceneSmallImage. It starts
     * at 7 and is replaced by the passed scene's imageId or by the id returned from
     * SceneThumbActivity.
     */
    private int mId = 7;
    /**
     * Holds the distinct controlDeviceId values of mActionList. Its size, not the number of
     * actions, is what tvActionNum shows and what is passed on as "size".
     */
    private Set<String> mSet = new HashSet<>();
    private App mApp;
    private LoadingDialog mLoadingDialog;
    private boolean isEdit;// 是否编辑场景

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scene_config;
    }

    @Override
    protected void getIntent(Intent intent) {
        mItem = (SceneAll) intent.getSerializableExtra("sceneAll");
        if (mItem != null) {
            sceneId = mItem.getSceneId();
            // parseInt throws NumberFormatException if the scene's imageId is not an integer
            // string.
            mId = Integer.parseInt(mItem.getImageId());
            isEdit = true;
            mSceneName.setText(mItem.getSceneName());
            mSceneDesc.setText(mItem.getDesc());
            ivThumb.setImageResource(Const.getSceneSmallImage(mId));
        } else {
            isEdit = false;
            // A scene that does not exist yet has no actions to list, so the action row is hidden;
            // after the first commit the reply handler opens device selection directly.
            mReSceneAction.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        mApp = (App) getApplication();
        mLoadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void initData() {
        // sceneId differs from "0" only when getIntent found a scene, so mItem is non-null here.
        // The request also needs mApp, which initView sets.
        if (!"0".equals(sceneId)) {
            Map<String, String> map = new HashMap<>();
            map.put("sceneId", mItem.getSceneId());
            map.put("sceneType", "2");
            mApp.sendRequest(new RequestTable(Const.CLIENT_SESSION, Const.CLIENT_ID, "sceneConfig", new JSONObject(map).toString()).getByte());
        }
    }

    /**
     * Handles the reply to the 2306 commit. A nonzero result only dismisses the loading dialog,
     * and any other cmd is ignored. In edit mode it returns result code 200 and closes. In create
     * mode it reads the new sceneId from the reply and opens device selection with an empty action
     * list and size "0".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestSendResponse(RequestSendEvent event) {
        if ("0".equals(event.getResult())) {
            if ("2306".equals(event.getData().optString("cmd"))) {
                JSONObject jsonObject = event.getData().optJSONObject("value");
                if (isEdit) {
                    mLoadingDialog.dismiss();
                    setResult(200);
                    finish();
                } else {
                    sceneId = jsonObject.optString("sceneId");
                    mLoadingDialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("sceneId", sceneId);
                    bundle.putString("sceneName", mSceneName.getText().toString());
                    bundle.putString("imageId", mId + "");
                    bundle.putString("size", "0");
                    bundle.putSerializable("actionList", new ArrayList<>());
                    startActivity(DeviceSelectActivity.class, bundle);
                }

            }
        } else if ("2306".equals(event.getData().optString("cmd"))) {
            mLoadingDialog.dismiss();
        }
    }

    @CheckLogin
    private void sceneCommit(String sceneId, String sceneName, String desc) {
        // A name still equal to the placeholder text means the user never entered one, so nothing
        // is sent.
        if (getString(R.string.edit_scene_name).equals(sceneName)) {
            ToastUtils.showLong(R.string.not_yet_add_scene_name);
            return;
        }
        // An untouched description, still showing the dialog hint text, is replaced by the default
        // scene_desc string before sending.
        if (getString(R.string.scene_30_desc).equals(desc)) {
            desc = getString(R.string.scene_desc);
        }
        Map<String, String> map = new HashMap<>();
        map.put("sceneId", sceneId);
        map.put("sceneName", sceneName);
        map.put("desc", desc);
        // New and edited scenes are both sent with enable "0" and type "2"; only sceneId tells the
        // two apart.
        map.put("enable", "0");
        map.put("type", "2");
        map.put("imageId", "" + mId);
        // The dialog is dismissed only in requestSendResponse, after the 2306 reply.
        mLoadingDialog.show();
        mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2306", "0", new JSONObject(map).toString()).getByte());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestTableResponse(RequestTableEvent event) {
        if ("0".equals(event.getResult())) {
            if ("sceneConfig".equals(event.getData().optString("queryInfo"))) {
                JSONArray jsonArray = event.getData().optJSONArray("value");
                // Clearing first makes a repeated reply replace the previous list and set instead
                // of adding to them.
                mActionList.clear();
                mSet.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String controlDeviceId = jsonObject.optString("controlDeviceId");
                        String deviceOrigin = jsonObject.optString("deviceOrigin");
                        String featureType = jsonObject.optString("featureType");
                        String featureValue = jsonObject.optString("featureValue");
                        String delayTime = jsonObject.optString("delayTime");
                        Action action = new Action();
                        action.setControlDeviceId(controlDeviceId);
                        action.setDeviceOrigin(deviceOrigin);
                        action.setFeatureType(featureType);
                        action.setFeatureValue(featureValue);
                        action.setDelayTime(delayTime);
                        mActionList.add(action);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Example: actions on devices A, A and B give a set of two entries, so tvActionNum
                // shows 2 although there are three actions.
                for (Action item : mActionList) {
                    mSet.add(item.getControlDeviceId());
                }
                tvActionNum.setText(mSet.size() + "");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code used for SceneThumbActivity below. That screen also replies with
        // result code 200, but only the request code is checked here.
        if (requestCode == 200) {
            // A back press in SceneThumbActivity returns no data, so the current image is kept.
            if (data != null) {
                // Falls back to 7, the same value mId starts with, if the extra is absent.
                mId = data.getIntExtra("id", 7);
                ivThumb.setImageResource(Const.getSceneSmallImage(mId));
            }
        }
    }

    @SingleClick
    @OnClick({R.id.scene_commit, R.id.re_scene_image, R.id.re_scene_action, R.id.re_scene_name, R.id.re_scene_desc, R.id.button_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.re_scene_image:
                startActivityForResult(SceneThumbActivity.class, 200);
                break;
            case R.id.re_scene_action:
                Bundle bundle = new Bundle();
                bundle.putString("sceneId", sceneId);
                // The cast relies on mActionList being an ArrayList, which is Serializable.
                bundle.putSerializable("actionList", (Serializable) mActionList);
                bundle.putString("size", "" + mSet.size());
                bundle.putString("sceneName", mSceneName.getText().toString());
                bundle.putString("imageId", "" + mId);
                startActivity(DeviceSelectActivity.class, bundle);
                break;
            case R.id.scene_commit:
                // Both values are trimmed, so sceneCommit compares the trimmed text against the
                // placeholder strings.
                sceneCommit(sceneId, mSceneName.getText().toString().trim(), mSceneDesc.getText().toString().trim());
                break;
            case R.id.re_scene_name://场景名称输入
                DialogUtils.showEditTextDialog(this, getString(R.string.scene_name), getString(R.string.input_scene_name), getString(R.string.sure), content -> {
                    // An empty entry leaves the previous name in place and only shows a toast.
                    if (content.isEmpty()) {
                        ToastUtils.showLong(R.string.not_yet_add_scene_name);
                    } else {
                        mSceneName.setText(content);
                    }
                });
                break;
            case R.id.re_scene_desc://场景描述输入
                // The hint here is the same string sceneCommit treats as "no description entered".
                DialogUtils.showEditTextDialog(this, getString(R.string.scene_desc), getString(R.string.scene_30_desc), getString(R.string.sure), content -> {
                    // As with the name, an empty entry keeps the previous description.
                    if (content.isEmpty()) {
                        ToastUtils.showLong(R.string.not_yet_add_desc_name);
                    } else {
                        mSceneDesc.setText(content);
                    }
                });
                break;
            case R.id.button_back:
                finish();
                break;
        }
    }

}
