/*
 * Shows the smart-home devices stored in the local LitePal database as a filterable grid or list,
 * and sends control and status requests through the App's sendRequest. Room and type chips in two
 * horizontal RecyclerViews set roomItem and typeItem. selectDevice rebuilds mList from an SQL
 * query for that pair, and initType derives the type chips from the resulting mList, so the device
 * query must run first. Tapping a device opens its control activity, tapping its child view
 * toggles it on the gateway, and pulling to refresh sends a chunked state query. EventBus replies,
 * received only between onResume and onPause, reload the list or drive the network-joining
 * dialogs.
 */
package com.norlario.smarthome.ui.fragment.smart;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlario.smarthome.R;
import com.norlario.smarthome.adapter.RoomFmtAdapter;
import com.norlario.smarthome.adapter.SmartControlAdapter;
import com.norlario.smarthome.adapter.TypeFmtAdapter;
import com.norlario.smarthome.aop.CheckLogin;
import com.norlario.smarthome.aop.SingleClick;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.base.BaseFragment;
import com.norlario.smarthome.baselibs.utils.AppUtils;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.baselibs.utils.ListUtils;
import com.norlario.smarthome.data.model.Device;
import com.norlario.smarthome.data.model.DeviceState;
import com.norlario.smarthome.data.model.GateManage;
import com.norlario.smarthome.data.model.MessageEvent;
import com.norlario.smarthome.data.model.RequestSendEvent;
import com.norlario.smarthome.data.model.State;
import com.norlario.smarthome.data.model.TableControlDevice;
import com.norlario.smarthome.data.model.TableRoomArea;
import com.norlario.smarthome.data.sql.Sql;
import com.norlario.smarthome.ui.activity.AirConditionerActivity;
import com.norlario.smarthome.ui.activity.AreaDivideActivity;
import com.norlario.smarthome.ui.activity.CurtainControlActivity;
import com.norlario.smarthome.ui.activity.ElectronicLockActivity;
import com.norlario.smarthome.ui.activity.InfraredAcActivity;
import com.norlario.smarthome.ui.activity.InfraredCustomAcActivity;
import com.norlario.smarthome.ui.activity.ManualConfigurationActivity;
import com.norlario.smarthome.ui.activity.PanelActivity;
import com.norlario.smarthome.ui.activity.PlugActivity;
import com.norlario.smarthome.ui.activity.PowerAmplifierActivity;
import com.norlario.smarthome.ui.activity.ProjectorActivity;
import com.norlario.smarthome.ui.activity.SecurityActivity;
import com.norlario.smarthome.view.LoadingDialog;
import com.norlario.smarthome.view.alertview.AlertView;
import com.norlario.smarthome.zigbeegate.RequestSend;
import com.norlario.smarthome.zigbeegate.RequestSendPackage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePal;

public class DeviceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener {
	@BindView(R.id.roomView) RecyclerView roomView;
	@BindView(R.id.typeView) RecyclerView typeView;
	@BindView(R.id.recycle_view) RecyclerView recycleView;
	@BindView(R.id.iv_list) ImageView mIvList;
	@BindView(R.id.iv_grid) ImageView mIvGrid;
	@BindView(R.id.SwipeRefreshLayout) SwipeRefreshLayout mSwipeLayout;
	@BindView(R.id.tv_edit) TextView tvEdit;

	/**
	 * These lists are shared by reference with roomFmtAdapter, typeFmtAdapter and
	 * smartControlAdapter, each built over the same list in initView. Code therefore changes them
	 * in place and then calls notifyDataSetChanged, and never replaces them with new lists.
	 */
	private List<String> roomList = new ArrayList<>();
	private List<String> typeList = new ArrayList<>();
	private List<Device> mList = new ArrayList<>();

	private RoomFmtAdapter roomFmtAdapter;
	private LinearLayoutManager roomLayoutManager;
	private TypeFmtAdapter typeFmtAdapter;
	private LinearLayoutManager typeLayoutManager;
	/**
	 * Current room and type filter passed to selectDevice. "全部" is the entry initRoom always puts
	 * first in roomList, and "全部设备" is the type value every room change resets to.
	 */
	private String roomItem = "全部";
	private String typeItem = "全部设备";

	/**
	 * Scratch list rebuilt at the start of each checkDeviceState call; nothing else reads it.
	 */
	private List<DeviceState> mDeviceStateList = new ArrayList<>();
	/**
	 * Starts already disposed so onRefresh and onDestroy can call dispose before any refresh has
	 * created a real subscription.
	 */
	private Disposable mTimer = Disposables.disposed();

	BaseQuickAdapter.OnItemClickListener onRoomItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
		// Selecting a room resets the type filter to "全部设备" and reloads devices before rebuilding
		// the type names. The names are derived from mList, so they reflect only the chosen room's
		// devices. For "全部" initType does this; for other rooms the same derivation runs inline.
		// setSelectPosition(-1) then leaves no type chip highlighted.
		@Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
			roomItem = (String) adapter.getItem(position);
			roomFmtAdapter.setSelectPosition(position);
			selectDevice(roomItem, "全部设备");
			// Scrolls horizontally by the distance AppUtils.scrollItemCenter computes for the
			// tapped position, so the chosen chip moves toward the centre of the row.
			int scrollDistance = AppUtils.scrollItemCenter(roomLayoutManager, roomView, position);
			roomView.smoothScrollBy(scrollDistance, 0);
			typeList.clear();
			if (roomItem.equals("全部")) {
				initType();
				typeItem = "全部设备";
			} else {
				typeItem = "全部设备";
				List<String> typeListName = ListUtils.INSTANCE.deviceTypeName(ListUtils.INSTANCE
						.deviceMap(mList));
				typeList.addAll(typeListName);
				if (typeListName.size() == 0) {
					typeView.setVisibility(View.GONE);
				} else {
					typeView.setVisibility(View.VISIBLE);
				}
			}
			typeFmtAdapter.setSelectPosition(-1);
		}
	};

	BaseQuickAdapter.OnItemClickListener onTypeItemClickListener = new BaseQuickAdapter
			.OnItemClickListener() {
		// Unlike a room change, a type change keeps the current room and only re-queries with the
		// new type; the type chips themselves are not rebuilt.
		@Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
			typeFmtAdapter.setSelectPosition(position);
			typeItem = (String) adapter.getItem(position);
			int scrollDistance = AppUtils.scrollItemCenter(typeLayoutManager, typeView, position);
			typeView.smoothScrollBy(scrollDistance, 0);
			selectDevice(roomItem, typeItem);
		}
	};

	/**
	 * Device whose child view was last tapped; it is set in onItemChildClick before the online
	 * check.
	 */
	Device deviceItem;
	BaseQuickAdapter.OnItemClickListener onDeviceItemClickListener = new
			BaseQuickAdapter.OnItemClickListener() {
				// Routes by devicetypeid to the matching control activity, passing the device's
				// identifiers in a Bundle. Type ids with no case open nothing, as do the unlisted
				// sub-types in the nested switches. Each activity gets only the keys its own case
				// puts in the bundle, so giving an activity a new value means editing that case.
				@CheckLogin@SingleClick
				@Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					Device device = (Device) adapter.getItem(position);
					switch (device.getDevicetypeid()) {
						case "1"://操作智能面板
							Bundle panelBundle = new Bundle();
							panelBundle.putString("deviceId", device.getDeviceid());
							panelBundle.putString("deviceName", device.getDevicename());
							panelBundle.putString("deviceType", device.getDevicetypeid());
							panelBundle.putString("roomName", device.getRoomname());
							panelBundle.putString("controlDeviceId", device.getControldeviceid());
							panelBundle.putString("featureValue", device.getDevicefeaturevalue());
							startActivity(PanelActivity.class, panelBundle);
							break;
						case "2"://操作窗帘
							Bundle curtainBundle = new Bundle();
							curtainBundle.putString("deviceId", device.getDeviceid());
							curtainBundle.putString("deviceName", device.getDevicename());
							curtainBundle.putString("roomName", device.getRoomname());
							curtainBundle.putString("controlDeviceId", device.getControldeviceid());
							curtainBundle.putString("deviceSubType", device.getDevicesubtype());
							startActivity(CurtainControlActivity.class, curtainBundle);
							break;
						case "11"://操作红外空调
							String extcontroldevicetype = device.getExtcontroldevicetype();//是否是自定义空调
							// "8" goes to InfraredCustomAcActivity, "9" is consumed without
							// starting anything, and every other value goes to InfraredAcActivity
							// with the same five keys.
							switch (extcontroldevicetype) {
								case "8":
									Bundle irCustomAirBundle = new Bundle();
									irCustomAirBundle.putString("deviceId", device.getDeviceid());
									irCustomAirBundle.putString("deviceType", device.getDevicetypeid());
									irCustomAirBundle.putString("deviceSubType", device.getDevicesubtype());
									irCustomAirBundle.putString("extDeviceType",device.getExttypeid());
									irCustomAirBundle.putString("controlDeviceId", device.getControldeviceid());
									startActivity(InfraredCustomAcActivity.class, irCustomAirBundle);
									break;
								case "9":
									break;
								default:
									Bundle airBundle = new Bundle();
									airBundle.putString("deviceId", device.getDeviceid());
									airBundle.putString("deviceType", device.getDevicetypeid());
									airBundle.putString("deviceSubType", device.getDevicesubtype());
									airBundle.putString("extDeviceType",device.getExttypeid());
									airBundle.putString("controlDeviceId", device.getControldeviceid());
									startActivity(InfraredAcActivity.class, airBundle);
									break;
							}
							break;
						case "3"://操作插线板
							Bundle plugBundle = new Bundle();
							plugBundle.putString("deviceId", device.getDeviceid());
							plugBundle.putString("deviceName", device.getDevicename());
							plugBundle.putString("roomName", device.getRoomname());
							plugBundle.putString("controlDeviceId", device.getControldeviceid());
							plugBundle.putString("featureValue", device.getDevicefeaturevalue());
							plugBundle.putString("deviceSubType", device.getDevicesubtype());
							startActivity(PlugActivity.class, plugBundle);
							break;
						case "4"://操作布防
							Bundle securityBundle = new Bundle();
							securityBundle.putString("deviceName", device.getDevicename());
							securityBundle.putString("roomName", device.getRoomname());
							securityBundle.putString("controlDeviceId", device.getControldeviceid());
							securityBundle.putString("deviceSubType", device.getDevicesubtype());
							startActivity(SecurityActivity.class, securityBundle);
							break;
						case "6":
							Bundle lockBundle = new Bundle();
							lockBundle.putString("deviceId",device.getDeviceid());
							lockBundle.putString("controlDeviceId", device.getControldeviceid());
							startActivity(ElectronicLockActivity.class, lockBundle);
							break;
						case "8":
							Bundle multiMediaBundle = new Bundle();
							multiMediaBundle.putString("deviceName", device.getDevicename());
							multiMediaBundle.putString("roomName", device.getRoomname());
							multiMediaBundle.putString("controlDeviceId", device.getControldeviceid());
							// thirdDeviceId comes from the first TableControlDevice row whose
							// controldeviceid matches this device, read through get(0), so such a
							// row has to exist for this case to reach startActivity.
							multiMediaBundle.putString("thirdDeviceId", LitePal.select("extcontroldeviceid").where("controldeviceid = ?", device.getControldeviceid()).find(TableControlDevice.class).get(0).getExtControlDeviceId());
							String deviceSubType = device.getDevicesubtype();
							// Only sub-types "2" and "3" start an activity; for any other sub-type
							// the bundle built above is dropped.
							switch (deviceSubType) {
								case "2"://操作投影仪
									startActivity(ProjectorActivity.class, multiMediaBundle);
									break;
								case "3"://操作功放
									startActivity(PowerAmplifierActivity.class, multiMediaBundle);
									break;
							}
							break;
						case "7"://操作空调
							Bundle airConditionerBundle = new Bundle();
							airConditionerBundle.putString("deviceName", device.getDevicename());
							airConditionerBundle.putString("roomName", device.getRoomname());
							airConditionerBundle.putString("thirdDeviceId", LitePal.select("extcontroldeviceid").where("controldeviceid = ?", device.getControldeviceid()).find(TableControlDevice.class).get(0).getExtControlDeviceId());
							airConditionerBundle.putString("controlDeviceId", device.getControldeviceid());
							startActivity(AirConditionerActivity.class,airConditionerBundle);
							break;
					}
				}
			};

	BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = new
			BaseQuickAdapter.OnItemChildClickListener() {
				// Sends an on/off toggle as command "2049" for panel ("1") and plug strip ("3")
				// devices only. Devices whose online value is not "1" return before the loading
				// dialog shows. For other online devices the dialog is shown but no request is
				// sent.
				@CheckLogin@SingleClick
				@Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int
						position) {
					deviceItem = (Device) adapter.getItem(position);
					if (!deviceItem.getOnline().equals("1")) return;
					// The dialog is dismissed by the next selectDevice call, which runs when a "7"
					// (or "1"/"3") MessageEvent arrives.
					mLoadingDialog.setTipText("加载中...");
					mLoadingDialog.show();
					String temp;
					String deviceFeatureValue;
					Map<String, String> map;
					switch (deviceItem.getDevicetypeid()) {
						case "1"://控制面板
							// Flips the stored feature value: "1" becomes "0" and "0" becomes "1",
							// while any other value is sent unchanged. mList is not updated here;
							// the displayed value changes only when selectDevice re-reads the
							// database.
							temp = deviceItem.getDevicefeaturevalue();
							if ("1".equals(temp)) {
								deviceFeatureValue = "0";
							} else if ("0".equals(temp)) {
								deviceFeatureValue = "1";
							} else {
								deviceFeatureValue = temp;
							}
							// The map becomes the JSON payload string. The panel case adds
							// deviceOrigin "2" and copies the device's own type id, while the plug
							// case below sends deviceSubType and a fixed deviceType "3" instead.
							map = new HashMap<>();
							map.put("deviceId", deviceItem.getDeviceid());
							map.put("controldeviceId", deviceItem.getControldeviceid());
							map.put("deviceOrigin", "2");
							map.put("featureType", "5");
							map.put("featureValue", deviceFeatureValue);
							map.put("deviceType", deviceItem.getDevicetypeid());
							mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID,
									"2049", "0", new JSONObject(map).toString()).getByte());
							break;
						case "3"://控制插线板
							temp = deviceItem.getDevicefeaturevalue();
							if ("1".equals(temp)) {
								deviceFeatureValue = "0";
							} else if ("0".equals(temp)) {
								deviceFeatureValue = "1";
							} else {
								deviceFeatureValue = temp;
							}
							map = new HashMap<>();
							map.put("deviceId", deviceItem.getDeviceid());
							map.put("controldeviceId", deviceItem.getControldeviceid());
							map.put("featureType", "5");
							map.put("featureValue", deviceFeatureValue);
							map.put("deviceType", "3");
							map.put("deviceSubType", deviceItem.getDevicesubtype());
							mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID,
									"2049", "0", new JSONObject(map).toString()).getByte());
							break;
					}
				}
			};

	/**
	 * Returns a fresh fragment with an empty arguments Bundle; nothing in this class reads the
	 * arguments.
	 */
	public static DeviceFragment getInstance() {
		DeviceFragment frag = new DeviceFragment();
		Bundle args = new Bundle();
		frag.setArguments(args);
		return frag;
	}

	@Override protected int getLayoutId() {
		return R.layout.fragment_device;
	}

	@Override protected void initView() {
		// Created first because selectDevice dismisses this dialog, so it must exist before the
		// first query.
		mLoadingDialog = new LoadingDialog(getBaseActivity());

		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color
				.holo_green_light, android.R.color.holo_orange_light, android.R.color
				.holo_red_light);
		// Every sendRequest call in this class goes through mApp, so it is set here before any
		// click, refresh or event can use it.
		mApp = (App) getBaseActivity().getApplication();

		roomLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
				false);
		// The room adapter gets a footer holding room_add, whose click reaches onClick below and
		// opens AreaDivideActivity.
		roomFmtAdapter = new RoomFmtAdapter(R.layout.item_room_fmt, roomList);
		roomView.setLayoutManager(roomLayoutManager);
		roomView.setAdapter(roomFmtAdapter);
		View mFootView = getLayoutInflater().from(getContext()).inflate(R.layout
				.item_room_foot, roomView, false);
		mFootView.findViewById(R.id.room_add).setOnClickListener(this);
		roomFmtAdapter.addFooterView(mFootView);
		// Position 0 is the "全部" entry initRoom inserts first, which matches the initial roomItem.
		roomFmtAdapter.setSelectPosition(0);
		new LinearSnapHelper().attachToRecyclerView(roomView);
		roomFmtAdapter.setOnItemClickListener(onRoomItemClickListener);

		typeLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
				false);
		typeView.setLayoutManager(typeLayoutManager);
		typeFmtAdapter = new TypeFmtAdapter(R.layout.item_type_fmt, typeList);
		typeView.setAdapter(typeFmtAdapter);
		new LinearSnapHelper().attachToRecyclerView(typeView);
		typeFmtAdapter.setOnItemClickListener(onTypeItemClickListener);

		// Starts with 2 columns. selectDevice copies the current span count into each Device
		// through setType, and the list and grid buttons change both values together.
		layoutManager = new GridLayoutManager(getContext(), 2);
		recycleView.setLayoutManager(layoutManager);
		smartControlAdapter = new SmartControlAdapter(R.layout.item_home_device, mList);
		smartControlAdapter.setEmptyView(AppUtils.getEmptyView(getBaseActivity(), recycleView));
		recycleView.setAdapter(smartControlAdapter);
		smartControlAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
		smartControlAdapter.setOnItemClickListener(onDeviceItemClickListener);
		smartControlAdapter.setOnItemChildClickListener(onItemChildClickListener);
	}

	@Override protected void initData() {
		// Order matters: initType reads mList, which selectDevice has just filled.
		selectDevice(roomItem, typeItem);
		initType();
	}

	/**
	 * Derives type chip names from the devices currently in mList through ListUtils deviceMap and
	 * deviceTypeName. With no devices the type row is hidden and typeList stays empty, so onResume
	 * and onHiddenChanged call this again on their next run.
	 */
	private void initType() {
		List<String> strings = ListUtils.INSTANCE.deviceTypeName(ListUtils.INSTANCE.deviceMap(mList));
		typeList.clear();
		if (strings.size() == 0) {
			typeView.setVisibility(View.GONE);
		} else {
			typeView.setVisibility(View.VISIBLE);
			typeList.addAll(strings);
			typeFmtAdapter.notifyDataSetChanged();
		}
	}

	@Override protected void initListener() {
	}

	LoadingDialog mLoadingDialog;
	App mApp;
	private GridLayoutManager layoutManager;
	private SmartControlAdapter smartControlAdapter;

	/**
	 * Returns false; instead the fragment registers itself in onResume and unregisters in onPause,
	 * so requestSendResponse and onEvent only run while it is resumed.
	 */
	@Override protected boolean useEventBus() {
		return false;
	}

	/**
	 * Re-reads devices with the current filters whenever the fragment is shown again, and rebuilds
	 * the type chips only if none are held.
	 */
	@Override public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			selectDevice(roomItem, typeItem);
			if (typeList.size() == 0) {
				initType();
			}
		}
	}

	/**
	 * Rebuilds roomList from every TableRoomArea row through ListUtils.roomMap, with "全部" always
	 * first so it stays at the position initView selects.
	 */
	private void initRoom() {
		roomList.clear();
		List<TableRoomArea> roomAreas = LitePal.findAll(TableRoomArea.class);
		roomList.add("全部");
		roomList.addAll(ListUtils.INSTANCE.roomMap(roomAreas));
		roomFmtAdapter.notifyDataSetChanged();
	}

	//通过房间和设备类型查询不同的设备
	private void selectDevice(String room, String type) {
		// Clearing first means a null cursor or an empty result leaves mList empty, and the
		// adapter then shows the empty view set in initView.
		mList.clear();

		// The type label is mapped through Const.getRightInfo before Sql.smartfragment builds the
		// query text for this room and type.
		String sql = new Sql().smartfragment(room, Const.getRightInfo(type));
		Cursor cursor = LitePal.findBySQL(sql);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				String deviceid = cursor.getString(cursor.getColumnIndex("deviceid"));
				String controldeviceid = cursor.getString(cursor.getColumnIndex("controldeviceid"));
				String devicesubtype = cursor.getString(cursor.getColumnIndex("devicesubtype"));
				String devicetypeid = cursor.getString(cursor.getColumnIndex("devicetypeid"));
				String devicetypecode = cursor.getString(cursor.getColumnIndex("originaltypeid"));
				String devicename = cursor.getString(cursor.getColumnIndex("devicename"));
				String roomname = cursor.getString(cursor.getColumnIndex("roomname"));
				if (TextUtils.isEmpty(roomname)) {
					roomname = "";
				}
				String devicefeaturevalue = cursor.getString(cursor.getColumnIndex
						("devicefeaturevalue"));
				String isthirddevice = cursor.getString(cursor.getColumnIndex("isthirddevice"));
				String visible = cursor.getString(cursor.getColumnIndex("visible"));
				String online = cursor.getString(cursor.getColumnIndex("online"));
				String exttypeid = cursor.getString(cursor.getColumnIndex("exttypeid"));
				String extcontroldevicetype = cursor.getString(cursor.getColumnIndex("extcontroldevicetype"));
				Device device = new Device();
				device.setDeviceid(deviceid);
				device.setControldeviceid(controldeviceid);
				device.setDevicesubtype(devicesubtype);
				device.setDeviceoriginaltype(devicetypecode);
				device.setDevicetypeid(devicetypeid);
				device.setDevicename(devicename);
				device.setRoomname(roomname);
				device.setDevicefeaturevalue(devicefeaturevalue);
				device.setIsthirddevice(isthirddevice);
				device.setVisible(visible);
				device.setOnline(online);
				device.setExttypeid(exttypeid);
				device.setExtcontroldevicetype(extcontroldevicetype);
				// Every column is read for each row, but only rows whose visible column is "1" are
				// added to mList.
				if (visible.equals("1")) {
					mList.add(device);
				}
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		// Copies the current span count into every Device, the same value the list and grid
		// buttons set, so freshly queried devices follow the current layout mode.
		int spanCount = layoutManager.getSpanCount();
		for (Device device : mList) {
			device.setType(spanCount);
		}
		smartControlAdapter.notifyDataSetChanged();
		// This shared dialog is closed on every reload. That includes the toggle's "加载中..." dialog
		// and the 30-second network-joining dialog shown from requestSendResponse.
		mLoadingDialog.dismiss();
	}

	@Override public void onResume() {
		super.onResume();
		// Registration here is paired with unregister in onPause. Devices and rooms are re-read on
		// each resume, for example when returning from a launched activity.
		EventBus.getDefault().register(this);
		selectDevice(roomItem, typeItem);
		initRoom();
		if (typeList.size() == 0) {
			initType();
		}
	}

	@Override public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		mTimer.dispose();
	}

	@Override public void onRefresh() {
		// Fallback for the refresh spinner: it is cleared 6 s after a pull even when no "1" or "3"
		// MessageEvent arrives. The null check covers the view being unbound by then. Each pull
		// replaces the previous pull's timer, and onDestroy disposes the last one.
		mTimer.dispose();
		// Observable.interval keeps emitting every 6 s until disposed, so after the first clear
		// the callback repeats until the next pull or onDestroy.
		mTimer = Observable.interval(6000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
				.subscribe(aLong -> {
					if (mSwipeLayout != null) {
						mSwipeLayout.setRefreshing(false);
					}
				});
		checkDeviceState();
	}

	/**
	 * Builds one Feature per device currently in mList, which holds the filtered view rather than
	 * all devices, each asking for feature type 5. The AppRequestFeature message is serialised,
	 * Base64-encoded and sent as command "2405" in numbered pieces. Device ids, control ids, type
	 * ids and original types must be decimal integer strings, because Integer.parseInt throws on
	 * anything else.
	 */
	private void checkDeviceState() {
		mDeviceStateList.clear();
		for (Device device : mList) {
			DeviceState deviceState = new DeviceState();
			deviceState.setDeviceId(device.getDeviceid());
			deviceState.setControldeviceId(device.getControldeviceid());
			deviceState.setDeviceType(device.getDevicetypeid());
			deviceState.setDeviceOrigin(device.getDeviceoriginaltype());
			mDeviceStateList.add(deviceState);
		}
		//给路由发包
		State.AppRequestFeature.Builder appRequestFeature = State.AppRequestFeature.newBuilder();
		// One builder is reused for all devices: every field is set again on each pass, and
		// addFeatureList stores a built copy of the current contents, so earlier entries keep
		// their values.
		State.Feature.Builder featureBuilder = State.Feature.newBuilder();
		for (DeviceState deviceState : mDeviceStateList) {
			featureBuilder.setDwControlDeviceId(Integer.parseInt(deviceState.getControldeviceId()));
			featureBuilder.setDwDeviceId(Integer.parseInt(deviceState.getDeviceId()));
			featureBuilder.setDwDeviceType(Integer.parseInt(deviceState.getDeviceType()));
			featureBuilder.setDwDeviceOrigin(Integer.parseInt(deviceState.getDeviceOrigin()));
			featureBuilder.setDwFeaType(5);
			appRequestFeature.addFeatureList(featureBuilder);
		}
		// Base64.DEFAULT inserts line breaks into its output. AppUtils.getStrList splits the text
		// with those breaks still in it, and they are stripped from each piece only afterwards.
		String encode = Base64.encodeToString(appRequestFeature.build().toByteArray(), Base64.DEFAULT);
		List<String> strList = AppUtils.getStrList(encode, 3769);
		int length = strList.size();
		for (int i = 0; i < length; i++) {

			// Every piece except the last is sent with flag "0" and the last with "1", each with
			// its 1-based index as a string. i + 1 is added before the string concatenation, so i
			// = 0 gives "1". Three pieces therefore go out as ("0","1"), ("0","2"), ("1","3"), and
			// a single piece takes the last-piece branch directly.
			if (i != length - 1) {
				Map<String, String> map = new HashMap<>();
				map.put("package", strList.get(i).replace("\n", ""));
				mApp.sendRequest(new RequestSendPackage(Const.CLIENT_SESSION, Const.CLIENT_ID,
						"2405", "0", new JSONObject(map).toString(), "0", i + 1 + "").getByte());
			} else {
				Map<String, String> map = new HashMap<>();
				map.put("package", strList.get(i).replace("\n", ""));
				mApp.sendRequest(new RequestSendPackage(Const.CLIENT_SESSION, Const.CLIENT_ID,
						"2405", "0", new JSONObject(map).toString(), "1", i + 1 + "").getByte());
			}
		}
	}

	/**
	 * The edit popup either sends command "2487" with an empty JSON object, whose reply
	 * requestSendResponse handles, or opens ManualConfigurationActivity. The list and grid buttons
	 * set the span count to 1 or 2, write the same value into every Device, swap the selected
	 * icons and redraw.
	 */
	@OnClick({ R.id.tv_edit, R.id.iv_list, R.id.iv_grid }) public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_edit:
				PopupMenu popupMenu = new PopupMenu(getBaseActivity(), tvEdit);
				MenuInflater inflater = popupMenu.getMenuInflater();
				inflater.inflate(R.menu.menu_device_add, popupMenu.getMenu());
				popupMenu.setOnMenuItemClickListener(item -> {
					switch (item.getItemId()) {
						case R.id.auto_net://自动组网
							mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const
									.CLIENT_ID, "2487", "0", new JSONObject().toString()).getByte());
							break;
						case R.id.hand_config://手动配置
							startActivity(ManualConfigurationActivity.class);
							break;
					}
					return true;
				});
				popupMenu.show();
				break;
			case R.id.iv_list:
				layoutManager.setSpanCount(1);
				for (Device device : mList) {
					device.setType(1);
				}
				mIvList.setImageResource(R.mipmap.icon_select_list);
				mIvGrid.setImageResource(R.mipmap.icon_un_select_grid);
				smartControlAdapter.notifyDataSetChanged();
				break;
			case R.id.iv_grid:
				layoutManager.setSpanCount(2);
				for (Device device : mList) {
					device.setType(2);
				}
				mIvGrid.setImageResource(R.mipmap.icon_select_grid);
				mIvList.setImageResource(R.mipmap.icon_un_select_list);
				smartControlAdapter.notifyDataSetChanged();
				break;
		}
	}

	/**
	 * Gateway action sheet built from a "2488" reply; it is kept in a field so its listener can
	 * check that the click came from this sheet.
	 */
	private AlertView mCascadeView;

	@Subscribe(threadMode = ThreadMode.MAIN) public void requestSendResponse(RequestSendEvent
			event) {
		// Handles only successful replies, where result is "0". A "2487" reply with isCascade "1"
		// asks for the gateway list with "2488". Any other isCascade value shows the joining
		// dialog with timeout 30 and sends "2432" with functionCode "1" and no gateway id.
		if ("0".equals(event.getResult())) {
			//返回成功请求
			String cmd = event.getData().optString("cmd");
			if ("2487".equals(cmd)) {
				String isCascade = event.getData().optJSONObject("value").optString("isCascade");
				if ("1".equals(isCascade)) {
					mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const
							.CLIENT_ID, "2488", "0", new JSONObject().toString()).getByte());
				} else {
					mLoadingDialog.setTimeout(30);
					mLoadingDialog.setTipText(getString(R.string.connect_net_ing));
					mLoadingDialog.show();
					Map<String, String> map = new HashMap<String, String>();
					map.put("functionCode", "1");
					mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const
							.CLIENT_ID, "2432", "0", new JSONObject(map).toString()).getByte());
				}
			} else if ("2488".equals(cmd)) {
				JSONArray array = event.getData().optJSONArray("value");
				if (array != null) {
					List<GateManage> list = new Gson().fromJson(array.toString(), new
							TypeToken<List<GateManage>>() {
							}.getType());
					// Each gateway name is placed at the same index as its GateManage entry, so
					// the position the sheet reports maps straight back into list to find the
					// gateway id.
					String[] str = new String[list.size()];
					for (int i = 0; i < list.size(); i++) {
						str[i] = list.get(i).getGatewayName();
					}
					mCascadeView = new AlertView(null, null, getString(R.string.cancel), null,
							str, getBaseActivity(), AlertView.Style.ActionSheet, (o, cascadePos) -> {
						// Position -1 is treated as cancel and only closes the sheet. Any other
						// position shows the joining dialog and sends "2432" with functionCode "1"
						// plus the chosen gateway's id.
						if (o == mCascadeView && cascadePos == -1) {
							mCascadeView.dismiss();
						} else if (o == mCascadeView) {
							mLoadingDialog.setTimeout(30);
							mLoadingDialog.setTipText(getString(R.string.connect_net_ing));
							mLoadingDialog.show();
							Map<String, String> map1 = new HashMap<String, String>();
							map1.put("functionCode", "1");
							map1.put("gateWayId", list.get(cascadePos).getGatewayId());
							mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const
									.CLIENT_ID, "2432", "0", new JSONObject(map1).toString())
									.getByte());
						}
					});
					mCascadeView.show();
				}
			}
		}
	}

	/**
	 * Event codes "1" and "3" stop the pull-to-refresh spinner and then fall through into "7". All
	 * three therefore close the loading dialog and reload with the current roomItem and typeItem.
	 * "8" reloads with both filters at their defaults and rebuilds the type and room chips.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(MessageEvent event) {
		switch (event.getSend()) {
			case "1":
			case "3":
				mSwipeLayout.setRefreshing(false);
			case "7":
				mLoadingDialog.dismiss();
				selectDevice(roomItem, typeItem);
				break;
			case "8":
				selectDevice("全部", "全部设备");
				// initType runs after the unfiltered selectDevice, so the type chips are derived
				// from all visible devices.
				initType();
				initRoom();
				break;
		}
	}

	/**
	 * Only the room footer's add button is wired to this listener, in initView.
	 */
	@Override public void onClick(View v) {
		if (v.getId() == R.id.room_add) {
			startActivity(AreaDivideActivity.class);
		}
	}
}
