/*
 * Lets the user pick either a device or a scene and hands the choice back to the calling screen.
 * When started with type "1" it can instead send command 2325 to the gateway first. The "type"
 * extra read in getIntent decides which tabs exist, and switchFragment shows the chosen fragment
 * while hiding the others. The fragments stay alive after they are first added, so onViewClicked
 * can read their public mSelectPosition and mItem when the user confirms. getIntent uses
 * tabLayout, which means the views must already be bound when it runs, and the 2325 path needs
 * mApp from initView.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlario.smarthome.R;
import com.norlario.smarthome.aop.SingleClick;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.baselibs.utils.ToastUtils;
import com.norlario.smarthome.data.model.SceneAll;
import com.norlario.smarthome.data.repository.TabEntity;
import com.norlario.smarthome.ui.fragment.DeviceSelectFragment;
import com.norlario.smarthome.ui.fragment.SceneSelectFragment;
import com.norlario.smarthome.zigbeegate.RequestSend;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeviceSelectAnotherActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;
    @BindView(R.id.view_divide)
    View viewDivide;

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * For type "1" there is only this single title; every other type replaces it with the top_tab
     * array.
     */
    private String[] mTitles = new String[]{"场景"};
    /**
     * Index of the tab last selected. In type "1" it is pinned to 0 even though the scene fragment
     * is the one shown.
     */
    private int mCurrIndex = 0;
    /**
     * The "position" extra; it is sent only as triggerId in the 2325 request.
     */
    private String mPosition;
    private String mControlDeviceId;
    private String mSceneId;
    private String mSceneName;
    private DeviceSelectFragment mDeviceSelectFragment;
    private SceneSelectFragment mSceneSelectFragment;
    private App mApp;
    private String mDeviceName;
    /**
     * The "type" extra. "2" and "3" return a selection with result 111; any other value goes
     * through the 2325 scene path.
     */
    public String mType;
    private String mDeviceTypeId;
    private String mDevicesubtype;
    private String mOriginaltypeid;
    /**
     * Read from the "id" extra only in type "1"; it is not used in this class.
     */
    public String cfgId;

    @SingleClick
    @OnClick({R.id.iv_back, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                if ("2".equals(mType) || "3".equals(mType)) {
                    // For types "2" and "3" the device fragment was already created in getIntent,
                    // so it is non-null here.
                    if (mDeviceSelectFragment.mSelectPosition != -1) {
                        mControlDeviceId = mDeviceSelectFragment.mItem.getControldeviceid();
                        mDeviceName = mDeviceSelectFragment.mItem.getDevicename();
                        mDeviceTypeId = mDeviceSelectFragment.mItem.getControldevicetypeid();
                        mDevicesubtype = mDeviceSelectFragment.mItem.getDevicesubtype();
                        mOriginaltypeid = mDeviceSelectFragment.mItem.getOriginaltypeid();
                    }
                    // The scene fragment exists only once its tab has been opened, which is why it
                    // is checked for null.
                    if (mSceneSelectFragment != null && mSceneSelectFragment.mSelectPosition != -1) {
                        mSceneId = mSceneSelectFragment.mItem.getSceneId();
                        mSceneName = mSceneSelectFragment.mItem.getSceneName();
                    }
                    // The current tab decides what is returned. A selection made on the other tab
                    // is read but not sent back.
                    if (mCurrIndex == 0) {
                        if (TextUtils.isEmpty(mControlDeviceId)) {
                            ToastUtils.showLong(R.string.not_yet_select_device);
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("controlDeviceId", mControlDeviceId);
                        intent.putExtra("deviceName", mDeviceName);
                        intent.putExtra("deviceTypeId", mDeviceTypeId);
                        intent.putExtra("deviceSubType", mDevicesubtype);
                        intent.putExtra("deviceOriginId", mOriginaltypeid);
                        // The device and scene results both use code 111, so the caller tells them
                        // apart by their extras.
                        setResult(111, intent);
                        finish();
                    } else if (mCurrIndex == 1) {
                        if (TextUtils.isEmpty(mSceneId)) {
                            ToastUtils.showLong(R.string.not_yet_select_scene);
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("sceneId", mSceneId);
                        intent.putExtra("sceneName", mSceneName);
                        setResult(111, intent);
                        finish();
                    }
                } else {
                    // With no scene selected (or the scene tab never opened) nothing happens, and
                    // the screen stays open.
                    if (mSceneSelectFragment != null && mSceneSelectFragment.mSelectPosition != -1) {
                        SceneAll itemScene = mSceneSelectFragment.mItem;
                        Map<String, String> map = new HashMap<>();
                        // The request links the scene to the trigger given by mPosition. For
                        // example, position "2" and scene "7" send triggerId "2", sceneType "1"
                        // and sceneId "7".
                        map.put("triggerId", mPosition);
                        map.put("sceneType", "1");
                        map.put("sceneId", itemScene.getSceneId());
                        mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2325", "0", new JSONObject(map).toString()).getByte());
                        //需要返回数据到界面
                        Intent intent = new Intent();
                        intent.putExtra("sceneall", itemScene);
                        // The screen returns code 555 with the SceneAll right after sending,
                        // without waiting for the gateway's reply.
                        setResult(555, intent);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_select_another;
    }

    @Override
    protected void getIntent(Intent intent) {
        //拿到选相面板带过来的值,用来判断显示哪些tab
        mPosition = intent.getStringExtra("position");
        mType = intent.getStringExtra("type");
        if ("1".equals(mType)) {
            initTab();
            tabLayout.setCurrentTab(0);
            // In type "1" the only tab, at index 0, shows the scene fragment (case 1 of
            // switchFragment), not the device fragment.
            switchFragment(1);
            cfgId = intent.getStringExtra("id");
        } else {
            mTitles = getResources().getStringArray(R.array.top_tab);
            initTab();
            tabLayout.setCurrentTab(mCurrIndex);
            switchFragment(mCurrIndex);
        }
    }

    @Override
    protected void initView() {
        mApp = (App) getApplication();
    }

    /**
     * Each title becomes a TabEntity with no icons, and selecting a tab routes its index to
     * switchFragment.
     */
    private void initTab() {
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switchFragment(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Hides every existing fragment, then either adds the requested one under the tag "device" or
     * "scene" the first time or shows it again. Reusing the fragment keeps the user's earlier
     * selection on that tab.
     */
    private void switchFragment(int position) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideFragments(fragmentTransaction);
        switch (position) {
            case 0://设备
                if (mDeviceSelectFragment == null) {
                    mDeviceSelectFragment = DeviceSelectFragment.getInstance();
                    fragmentTransaction.add(R.id.fl_container, mDeviceSelectFragment, "device");
                } else {
                    fragmentTransaction.show(mDeviceSelectFragment);
                }
                viewDivide.setVisibility(View.VISIBLE);
                break;
            case 1://场景
                if (mSceneSelectFragment == null) {
                    mSceneSelectFragment = SceneSelectFragment.getInstance();
                    fragmentTransaction.add(R.id.fl_container, mSceneSelectFragment, "scene");
                } else {
                    fragmentTransaction.show(mSceneSelectFragment);
                }
                viewDivide.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // In type "1" the tab indicator and mCurrIndex are kept at 0, the only tab, whatever
        // position was switched to.
        if ("1".equals(mType)) {
            mCurrIndex = 0;
            tabLayout.setCurrentTab(0);
        } else {
            mCurrIndex = position;
            tabLayout.setCurrentTab(mCurrIndex);
        }
        // The transaction is committed even if the activity's state was already saved, in which
        // case the change may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 所有fragment隐藏
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (mDeviceSelectFragment != null) {
            fragmentTransaction.hide(mDeviceSelectFragment);
        }
        if (mSceneSelectFragment != null) {
            fragmentTransaction.hide(mSceneSelectFragment);
        }
    }

    @Override
    protected void initData() {

    }

}
