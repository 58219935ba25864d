/*
 * Shows the home screen: a header with weather text, a four-column scene grid and a two-column
 * device grid, all inside one vertical list with pull-to-refresh. getShowData sends a "homePage"
 * table request through App.sendRequest. Replies come back as EventBus events, and
 * requestTableResponse refills mSceneList and mDeviceList, which the two grid adapters display by
 * reference. Scene taps and device switch taps send command requests; state replies arrive on a
 * background thread and hand the redraw to onEvent through a MessageEvent. Weather comes from a
 * one-shot AMap location whose area code goes to the presenter, which answers through setWeather.
 */
package com.norlario.smarthome.ui.fragment.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlario.smarthome.R;
import com.norlario.smarthome.adapter.HomeAdapter;
import com.norlario.smarthome.adapter.HomeDeviceAdapter;
import com.norlario.smarthome.adapter.SceneModeAdapter;
import com.norlario.smarthome.aop.CheckLogin;
import com.norlario.smarthome.aop.SingleClick;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.app.BaseApplication;
import com.norlario.smarthome.baselibs.base.BaseFragment;
import com.norlario.smarthome.baselibs.mvp.Injection;
import com.norlario.smarthome.baselibs.utils.AppUtils;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.baselibs.utils.DialogUtils;
import com.norlario.smarthome.baselibs.utils.LogUtils;
import com.norlario.smarthome.baselibs.utils.ToastUtils;
import com.norlario.smarthome.data.model.DeviceState;
import com.norlario.smarthome.data.model.HomeDevice;
import com.norlario.smarthome.data.model.HomeScene;
import com.norlario.smarthome.data.model.MessageEvent;
import com.norlario.smarthome.data.model.RequestSendEvent;
import com.norlario.smarthome.data.model.RequestTableEvent;
import com.norlario.smarthome.data.model.SceneAll;
import com.norlario.smarthome.data.model.TableControlDevice;
import com.norlario.smarthome.data.model.TableDevice;
import com.norlario.smarthome.ui.activity.AirConditionerActivity;
import com.norlario.smarthome.ui.activity.CaptureUserActivity;
import com.norlario.smarthome.ui.activity.CurtainControlActivity;
import com.norlario.smarthome.ui.activity.ElectronicLockActivity;
import com.norlario.smarthome.ui.activity.InfraredAcActivity;
import com.norlario.smarthome.ui.activity.InfraredCustomAcActivity;
import com.norlario.smarthome.ui.activity.PanelActivity;
import com.norlario.smarthome.ui.activity.PlugActivity;
import com.norlario.smarthome.ui.activity.PowerAmplifierActivity;
import com.norlario.smarthome.ui.activity.ProjectorActivity;
import com.norlario.smarthome.ui.activity.SceneConfigActivity;
import com.norlario.smarthome.ui.activity.SecurityActivity;
import com.norlario.smarthome.ui.activity.main.MainActivity;
import com.norlario.smarthome.view.LoadingDialog;
import com.norlario.smarthome.zigbeegate.RequestSend;
import com.norlario.smarthome.zigbeegate.RequestTable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Acts as the MVP view for HomePresenter and receives location results. It also handles the
 * header's own clicks and is the refresh listener of mSwipeLayout.
 */
public class HomeFragment extends BaseFragment implements HomeContract.View, AMapLocationListener, View
        .OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Device grid adapter inside the header; it shows mDeviceList directly, so changes to that
     * list appear only after a notify call.
     */
    private HomeDeviceAdapter homeDeviceAdapter;
    /**
     * Outer list adapter; it gets no data rows here and only carries the header built in
     * addHeadView.
     */
    private HomeAdapter homeAdapter;
    /**
     * Shared with homeDeviceAdapter. requestTableResponse replaces its contents on the main
     * thread, and requestSendResponse edits statuses of its items from a background thread.
     */
    private List<HomeDevice> mDeviceList = new ArrayList<>();
    /**
     * Shared with sceneModeAdapter. After a successful homePage reply it holds the received
     * scenes, plus one placeholder from addScene when fewer than four arrive. For example, 2
     * scenes give 3 items, while 4 or more scenes give no placeholder.
     */
    private List<HomeScene> mSceneList = new ArrayList<>();
    private SceneModeAdapter sceneModeAdapter;

    private TextView tvLocation;
    private TextView tvWeather;
    private TextView tvHumidity;
    private TextView tvWind;
    private TextView tvTemp;
    private HomePresenter mPresenter;
    private ImageView ivScan;
    /**
     * Request codes only tell the two permission requests apart in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 111;
    private static final int REQUEST_PERMISSION_LOCATION = 222;
    /**
     * Created anew on every getLocation call.
     */
    public AMapLocationClient mlocationClient;
    /**
     * initView uses this view, so ButterKnife binding has to be done before initView runs.
     */
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.recycleView)
    RecyclerView mRecycleView;
    private RecyclerView recyclerViewDevice;
    App mApp;
    LoadingDialog mLoadingDialog;
    /**
     * Last device whose child view was tapped, set in onItemChildClickListener.
     */
    HomeDevice deviceItem;
    /**
     * Repeating spinner timeout started in initView; onDestroyView disposes it.
     */
    Disposable mTimer;

    /**
     * Factory with an empty arguments bundle; nothing reads arguments in this class.
     */
    public static HomeFragment getInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        // Casting requires the application class to be App; mApp carries every gateway request and
        // the internal-network flag.
        mApp = (App) getBaseActivity().getApplication();
        mLoadingDialog = new LoadingDialog(getBaseActivity());
        // The presenter handles the weather lookup, and onDestroy cancels its HTTP work.
        mPresenter = new HomePresenter(this, Injection.provideData(getBaseActivity().getApplicationContext()));
        LinearLayoutManager manager = new LinearLayoutManager(getBaseActivity());
        mRecycleView.setLayoutManager(manager);
        homeAdapter = new HomeAdapter(R.layout.item_home_adapter);
        mRecycleView.setAdapter(homeAdapter);
        // homeAdapter must already exist here, because addHeadView attaches the header to it.
        addHeadView();
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_green_dark, android.R
                        .color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeLayout.setOnRefreshListener(this);
        // The spinner shows until a homePage reply stops it or the timer below fires.
        mSwipeLayout.setRefreshing(true);
        // This is a repeating timer, not a one-shot. Every 6000 ms it stops the spinner and
        // installs the empty view for the device grid, so without a reply the spinner stops after
        // about 6 s. A tick is skipped while mSwipeLayout is null. onDestroyView disposes it.
        mTimer = Observable.interval(6000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (mSwipeLayout != null) {
                        mSwipeLayout.setRefreshing(false);
                        homeDeviceAdapter.setEmptyView(AppUtils.getEmptyView(getBaseActivity(),recyclerViewDevice));
                    }
                });
    }

    /**
     * Builds the header with the location and weather texts, the scan icon, the two "more" links
     * and both nested grids. All lookups go through the inflated view, so R.id.recycleView here
     * finds the header's scene grid and not the outer list that has the same id.
     */
    private void addHeadView() {
        // Inflated with mRecycleView as parent for layout params but not attached; addHeaderView
        // at the end attaches it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_weather_scene, mRecycleView, false);
        RecyclerView recycleView = view.findViewById(R.id.recycleView);
        ivScan = view.findViewById(R.id.iv_scan);
        ivScan.setOnClickListener(this);
        view.findViewById(R.id.scene_more).setOnClickListener(this);
        view.findViewById(R.id.device_more).setOnClickListener(this);
        tvLocation = view.findViewById(R.id.tv_location);
        tvWeather = view.findViewById(R.id.tv_weather);
        tvTemp = view.findViewById(R.id.tv_temp);
        tvWind = view.findViewById(R.id.tv_wind);
        tvHumidity = view.findViewById(R.id.tv_humidity);
        // Four columns: with three scenes plus the placeholder, the scene row is full.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        recycleView.setLayoutManager(manager);
        sceneModeAdapter = new SceneModeAdapter(R.layout.item_scene_mode, mSceneList);
        recycleView.setAdapter(sceneModeAdapter);
        sceneModeAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        sceneModeAdapter.setOnItemClickListener(onSceneItemClickListener);

        recyclerViewDevice = view.findViewById(R.id.recycleView_device);
        // Two columns for device tiles.
        GridLayoutManager manager2 = new GridLayoutManager(getContext(), 2);
        recyclerViewDevice.setLayoutManager(manager2);
        homeDeviceAdapter = new HomeDeviceAdapter(R.layout.item_home_device, mDeviceList);
        recyclerViewDevice.setAdapter(homeDeviceAdapter);
        homeDeviceAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        homeDeviceAdapter.setOnItemClickListener(onDeviceItemClickListener);
        homeDeviceAdapter.setOnItemChildClickListener(onItemChildClickListener);
        // Added last, so the header joins the list with both grids and all listeners already set
        // up.
        homeAdapter.addHeaderView(view);

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View view) {
        // Both "more" links cast the host to MainActivity, so this fragment has to live in that
        // activity.
        switch (view.getId()) {
            case R.id.device_more:
                ((MainActivity) getActivity()).switchFragment(1);
                break;
            case R.id.scene_more:
                ((MainActivity) getActivity()).switchFragment(3);
                break;
            case R.id.iv_scan:
                // Without camera permission, the scanner opens from onRequestPermissionsResult
                // once access is granted; with it, the scanner opens at once.
                if (ContextCompat.checkSelfPermission(getBaseActivity(), Manifest.permission.CAMERA) != PackageManager
                        .PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
                } else {
                    startActivity(CaptureUserActivity.class);
                }
                break;
        }
    }

    @Override
    protected void initData() {
        if (ContextCompat.checkSelfPermission(getBaseActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_PERMISSION_LOCATION);
        } else {
            getLocation();
        }
        getShowData();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (mApp.isInternalNet()) {
                ivScan.setClickable(false);
            } else {
                ivScan.setClickable(true);
            }
            getShowData();
        }
    }

    /**
     * Payload is an empty JSON object. The answer arrives later in requestTableResponse, which
     * matches it by the "homePage" query name.
     */
    public void getShowData() {
        JSONObject obj = new JSONObject();
        byte[] bytes = new RequestTable(Const.CLIENT_SESSION, Const.CLIENT_ID, "homePage", obj.toString()).getByte();
        mApp.sendRequest(bytes);
    }

    /**
     * Requests a single high-accuracy fix; the result arrives once in onLocationChanged.
     */
    private void getLocation() {
        mlocationClient = new AMapLocationClient(BaseApplication.getContext());
        // Assigned here although the field is declared below getLocation.
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setOnceLocation(true);//设置为单次定位
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mlocationClient.startLocation();
    }

    //定位参数
    public AMapLocationClientOption mLocationOption = null;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                mPresenter.getWeather(aMapLocation.getAdCode());
            } else {
                //定位失败:
                LogUtils.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Each request asks for one permission, so only the first result is checked. If the permission
     * is denied or the request is cancelled (no results), nothing further happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request gives empty results, so it returns before grantResults[0] is read.
        if (grantResults.length == 0) {
            return;
        }
        if (requestCode == REQUEST_PERMISSION_LOCATION && grantResults[0] ==
                PackageManager.PERMISSION_GRANTED) {
            getLocation();
        } else if (requestCode == REQUEST_PERMISSION_CAMERA && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(CaptureUserActivity.class);
        }
    }


    /**
     * Runs on a background thread (ASYNC), so it must not touch views. It only updates the device
     * models and then posts event "10", so that onEvent() does the adapter refresh on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void requestSendResponse(RequestSendEvent requestSendEvent) {
        // Only replies with result "0" are handled.
        if ("0".equals(requestSendEvent.getResult())) {
            JSONObject object = requestSendEvent.getData();
            String res = object.optString("cmd");
            //场景
            if ("2402".equals(res)) {
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setSend("9");
                EventBus.getDefault().post(messageEvent);
            }
            // For these commands, "value" is an array of DeviceState.
            if ("257".equals(res) || "258".equals(res)) {
                JSONArray objArray = requestSendEvent.getData().optJSONArray("value");
                Gson gson = new Gson();
                List<DeviceState> list = gson.fromJson(objArray.toString(), new TypeToken<List<DeviceState>>() {
                }.getType());
                // Each device whose control id matches a state's controldeviceId takes that
                // featureValue, and devices with no match keep their status. If two states match
                // one device, the later one wins: states (12,"1") then (12,"0") leave device 12 at
                // "0".
                for (int i = 0; i < mDeviceList.size(); i++) {
                    for (int j = 0; j < list.size(); j++) {
                        if (mDeviceList.get(i).getCtrlDevId().equals(list.get(j).getControldeviceId())) {
                            mDeviceList.get(i).setStatus(list.get(j).getFeatureValue());
                        }
                    }
                }
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setSend("10");
                EventBus.getDefault().post(messageEvent);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestTableResponse(RequestTableEvent requestTableEvent) {
        if ("0".equals(requestTableEvent.getResult())) {
            String requestInfo = requestTableEvent.getData().optString("queryInfo");
            if (!requestInfo.equals("homePage")) {
                return;
            }
            JSONObject object = requestTableEvent.getData().optJSONObject("value");
            JSONArray resultArrayDev = object.optJSONArray("ctrlDev");
            JSONArray resultArrayScene = object.optJSONArray("scene");
            Gson gson = new Gson();
            if (resultArrayScene != null) {
                List<HomeScene> list = gson.fromJson(resultArrayScene.toString(), new TypeToken<List<HomeScene>>() {
                }.getType());
                mSceneList.clear();
                // The placeholder is added to the parsed list before copying, so it always sits
                // after the real scenes.
                if (list.size() < 4) {
                    list.add(addScene());
                }
                mSceneList.addAll(list);
            }
            // With no scene array, the placeholder alone is shown.
            if (resultArrayScene == null) {
                mSceneList.clear();
                mSceneList.add(addScene());
            }
            // When the device array is missing, an empty view is installed and mDeviceList keeps
            // its previous contents.
            if (resultArrayDev != null) {
                List<HomeDevice> list = gson.fromJson(resultArrayDev.toString(), new TypeToken<List<HomeDevice>>() {
                }.getType());
                mDeviceList.clear();
                mDeviceList.addAll(list);
            } else {
                homeDeviceAdapter.setEmptyView(AppUtils.getEmptyView(getBaseActivity(), mRecycleView));
            }
        }
        // Reached for every homePage reply, including ones whose result is not "0". The grids
        // redraw, the loading dialog closes and the spinner stops either way.
        homeDeviceAdapter.notifyDataSetChanged();
        sceneModeAdapter.notifyDataSetChanged();
        mLoadingDialog.dismiss();
        mSwipeLayout.setRefreshing(false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        switch (messageEvent.getSend()) {
            case "6": {
                getShowData();
            }
            break;
            case "9": {
                ToastUtils.showLong("场景执行成功");
                mLoadingDialog.dismiss();
            }
            break;
            case "10": {
                homeDeviceAdapter.notifyDataSetChanged();
                mLoadingDialog.dismiss();
            }
            break;
        }
    }

    @NonNull
    private HomeScene addScene() {
        HomeScene homeScene = new HomeScene();
        homeScene.setImageId("0");
        homeScene.setSceneName("添加场景");
        homeScene.setEnable("0");
        homeScene.setSceneId("8");
        return homeScene;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTimer.dispose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter only exists once initView has run, hence the null check.
        if (mPresenter != null) {
            mPresenter.cancelHttp(this);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setWeather(String result) {
        try {
            JSONObject object = new JSONObject(result);
            String resultString = object.optString("infocode");
            if ("10000".equals(resultString)) {
                JSONArray array = object.optJSONArray("lives");
                JSONObject object1 = new JSONObject(array.get(0).toString());
                tvLocation.setText(object1.optString("city"));
                tvTemp.setText(object1.optString("temperature"));
                tvWeather.setText(object1.optString("weather"));
                tvWind.setText(object1.optString("winddirection") + "风   " + object1.optString("windpower") + "级");
                tvHumidity.setText("湿度   " + object1.optString("humidity") + "%");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定场景事件处理
     */
    BaseQuickAdapter.OnItemClickListener onSceneItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @CheckLogin
        @Override
        @SingleClick
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            HomeScene homeScene = (HomeScene) adapter.getItem(position);
            //判断当前场景是否已配置
            if (homeScene.getEnable().equals("1")) {
                Map<String, String> map = new HashMap<>();
                map.put("sceneId", homeScene.getSceneId());
                map.put("sceneType", "2");
                JSONObject obj = new JSONObject(map);
                byte[] bytes = new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2402", "0",
                        obj.toString()).getByte();
                mApp.sendRequest(bytes);
            } else {
                DialogUtils.showAlertDialog(getBaseActivity(), "当前场景未配置\n点击确定，前往配置场景", new DialogUtils
                        .DialogSureClickListener() {
                    @Override
                    public void onSureClick(String content) {
                        Bundle bundle = new Bundle();
                        SceneAll sceneAll = new SceneAll();
                        sceneAll.setSceneId(homeScene.getSceneId());
                        sceneAll.setSceneName(homeScene.getSceneName());
                        sceneAll.setImageId(homeScene.getImageId());
                        sceneAll.setEnable(homeScene.getEnable());
                        bundle.putSerializable("sceneAll", sceneAll);
                        startActivity(SceneConfigActivity.class, bundle);
                    }
                });
            }
        }
    };
    /**
     * 绑定设备事件处理
     */
    BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener
            () {
        @CheckLogin
        @Override
        @SingleClick
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Kept in a field so the tapped device is still reachable after this call returns.
            deviceItem = (HomeDevice) adapter.getItem(position);
            if (!deviceItem.getOnLine().equals("1")) {
                return;
            }
            switch (deviceItem.getDevType()) {
                //开关
                case "1":
                case "3":
                    // Status "1" is sent as "0" and "0" as "1"; any other value, for example "",
                    // is sent unchanged.
                    String type3Status = "";
                    // Closed in onEvent when event "10" or "9" arrives.
                    mLoadingDialog.show();
                    Map<String, String> mapThird;
                    switch (deviceItem.getDevType()) {
                        case "3":
                            type3Status = deviceItem.getStatus();
                            if ("1".equals(type3Status)) {
                                type3Status = "0";
                            } else if ("0".equals(type3Status)) {
                                type3Status = "1";
                            }
                            // Type "3" sends deviceType "3" and its sub type, with no
                            // deviceOrigin.
                            mapThird = new HashMap<>();
                            mapThird.put("deviceId", deviceItem.getDevId());
                            mapThird.put("controldeviceId", deviceItem.getCtrlDevId());
                            mapThird.put("featureType", "5");
                            mapThird.put("featureValue", type3Status);
                            mapThird.put("deviceType", "3");
                            mapThird.put("deviceSubType", deviceItem.getDevSubType());
                            JSONObject obj3 = new JSONObject(mapThird);
                            byte[] bytes3 = new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2049", "0",
                                    obj3.toString()).getByte();
                            mApp.sendRequest(bytes3);
                            break;
                        case "1":
                            type3Status = deviceItem.getStatus();
                            if ("1".equals(type3Status)) {
                                type3Status = "0";
                            } else if ("0".equals(type3Status)) {
                                type3Status = "1";
                            }
                            // Type "1" adds deviceOrigin "2" and sends no sub type. Both types use
                            // command "2049".
                            mapThird = new HashMap<>();
                            mapThird.put("deviceId", deviceItem.getDevId());
                            mapThird.put("controldeviceId", deviceItem.getCtrlDevId());
                            mapThird.put("deviceOrigin", "2");
                            mapThird.put("featureType", "5");
                            mapThird.put("featureValue", type3Status);
                            mapThird.put("deviceType", deviceItem.getDevType());
                            JSONObject obj1 = new JSONObject(mapThird);
                            byte[] bytes1 = new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2049", "0",
                                    obj1.toString()).getByte();
                            mApp.sendRequest(bytes1);
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * 绑定设备事件处理
     */
    BaseQuickAdapter.OnItemClickListener onDeviceItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @CheckLogin
        @Override
        @SingleClick
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            HomeDevice device = (HomeDevice) adapter.getItem(position);
            Bundle bundle;
            List<TableControlDevice> listControlDevice;
            switch (device.getDevType()) {
                //单灯
                case "1":
                    bundle = new Bundle();
                    bundle.putString("deviceId", device.getDevId());
                    bundle.putString("deviceName", device.getCtrlDevName());
                    bundle.putString("deviceType", device.getDevType());
                    bundle.putString("roomName", device.getRoomName());
                    bundle.putString("controlDeviceId", device.getCtrlDevId());
                    bundle.putString("featureValue", device.getStatus());
                    startActivity(PanelActivity.class, bundle);
                    break;
                //窗帘
                case "2":
                    bundle = new Bundle();
                    bundle.putString("deviceId", device.getDevId());
                    bundle.putString("deviceName", device.getCtrlDevName());
                    bundle.putString("roomName", device.getRoomName());
                    bundle.putString("controlDeviceId", device.getCtrlDevId());
                    bundle.putString("deviceSubType", device.getDevSubType());
                    startActivity(CurtainControlActivity.class, bundle);
                    break;
                //插座
                case "3":
                    bundle = new Bundle();
                    bundle.putString("deviceId", device.getDevId());
                    bundle.putString("deviceName", device.getCtrlDevName());
                    bundle.putString("roomName", device.getRoomName());
                    bundle.putString("controlDeviceId", device.getCtrlDevId());
                    bundle.putString("featureValue", device.getStatus());
                    bundle.putString("deviceSubType", device.getDevSubType());
                    startActivity(PlugActivity.class, bundle);
                    break;
                //安防
                case "4":
                    bundle = new Bundle();
                    bundle.putString("deviceName", device.getCtrlDevName());
                    bundle.putString("roomName", device.getRoomName());
                    bundle.putString("controlDeviceId", device.getCtrlDevId());
                    bundle.putString("deviceSubType", device.getDevSubType());
                    startActivity(SecurityActivity.class, bundle);
                    break;
                //电子锁
                case "6":
                    bundle = new Bundle();
                    bundle.putString("deviceId", device.getDevId());
                    bundle.putString("controlDeviceId", device.getCtrlDevId());
                    startActivity(ElectronicLockActivity.class, bundle);
                    break;
                //空调
                case "7":
                    bundle = new Bundle();
                    bundle.putString("thirdDeviceId", device.getThirdDevId());
                    bundle.putString("controlDeviceId", device.getCtrlDevId());
                    bundle.putString("deviceName", device.getCtrlDevName());
                    bundle.putString("roomName", device.getRoomName());
                    startActivity(AirConditionerActivity.class, bundle);
                    break;
                case "8":
                    bundle = new Bundle();
                    bundle.putString("deviceName", device.getCtrlDevName());
                    bundle.putString("roomName", device.getRoomName());
                    bundle.putString("controlDeviceId", device.getCtrlDevId());
                    bundle.putString("thirdDeviceId", device.getThirdDevId());
                    switch (device.getDevSubType()) {
                        case "2":
                            startActivity(ProjectorActivity.class, bundle);
                            break;
                        case "3":
                            startActivity(PowerAmplifierActivity.class, bundle);
                            break;
                    }
                    break;
                //红外透传
                case "11":
                    // Infrared devices read the local LitePal tables. Both queries are read at
                    // index 0, so a matching row must exist locally.
                    listControlDevice = LitePal.select("extcontroldevicetype").where("controldeviceid = ?", device.getCtrlDevId())
                            .find(TableControlDevice.class);
                    String type = listControlDevice.get(0).getExtControlDeviceType();
                    bundle = new Bundle();
                    bundle.putString("deviceId", device.getDevId());
                    bundle.putString("controlDeviceId", device.getCtrlDevId());
                    bundle.putString("deviceSubType", device.getDevSubType());
                    //查询设备设备类型和厂家id
                    List<TableDevice> devicesList = LitePal.select("devicetypeid","exttypeid").where("deviceid = ?", device.getDevId())
                            .find(TableDevice.class);
                    bundle.putString("deviceType", devicesList.get(0).getDeviceTypeId());
                    bundle.putString("extDeviceType", devicesList.get(0).getExtTypeId());
                    // An extended control type of "8" opens the custom infrared screen; every
                    // other value opens the standard one.
                    switch (type) {
                        case "8":
                            startActivity(InfraredCustomAcActivity.class, bundle);
                            break;
                        default:
                            startActivity(InfraredAcActivity.class, bundle);
                            break;
                    }
            }
        }
    };

    @Override
    public void onRefresh() {
        mSwipeLayout.setRefreshing(false);
        getShowData();
    }
}
