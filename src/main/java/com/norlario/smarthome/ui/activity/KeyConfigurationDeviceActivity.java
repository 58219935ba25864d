/*
 * Lets the user pick one visible device, grouped under room headers, as the target of a key, then
 * sets that key up through the gateway in two round trips. initView builds a horizontal room-tab
 * strip and the device list. initData prepares one empty group per room plus a trailing "其他" group
 * and loads "全部", and each room tap repeats that load: selectDevice reads rows into mDeviceList
 * and generateData regroups them into mList. On confirm, executeAction asks the gateway for the
 * device's feature type, requestTableResponse then sends command 2329, and requestSendResponse
 * returns the device name to the caller and finishes. A LoadingDialog stays open between confirm
 * and the last response.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norlario.smarthome.R;
import com.norlario.smarthome.adapter.DeviceKeyAimSelectAdapter;
import com.norlario.smarthome.adapter.RoomFmtAdapter;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.utils.AppUtils;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.baselibs.utils.ListUtils;
import com.norlario.smarthome.data.model.Device;
import com.norlario.smarthome.data.model.DeviceSelectFirstItem;
import com.norlario.smarthome.data.model.DeviceSelectSecondItem;
import com.norlario.smarthome.data.model.RequestSendEvent;
import com.norlario.smarthome.data.model.RequestTableEvent;
import com.norlario.smarthome.data.model.TableRoomArea;
import com.norlario.smarthome.data.sql.Sql;
import com.norlario.smarthome.view.LoadingDialog;
import com.norlario.smarthome.zigbeegate.RequestSend;
import com.norlario.smarthome.zigbeegate.RequestTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * 按键选择设备
 */
public class KeyConfigurationDeviceActivity extends BaseActivity {

    @BindView(R.id.recycleView_area)
    RecyclerView recycleViewArea;

    @BindView(R.id.recycleView_device)
    RecyclerView recycleViewDevice;

    private App app;
    private ArrayList<MultiItemEntity> mList = new ArrayList<>();
    private DeviceKeyAimSelectAdapter mAdapter;
    /**
     * Maps a room name to that room's devices. Insertion order (rooms as read from the table, then
     * "其他") sets the order of group headers, and a repeated room name collapses into one key.
     */
    private LinkedHashMap<String, List<Device>> mapRoom = new LinkedHashMap<>();
    private Cursor mCursor;
    private List<Device> mDeviceList = new ArrayList<>();
    private LoadingDialog mLoadingDialog;
    /**
     * The device row last tapped; it stays null until the first tap, and confirm does nothing
     * while it is null.
     */
    public DeviceSelectSecondItem mItem;
    private RoomFmtAdapter roomFmtAdapter;
    private List<String> roomList = new ArrayList<>();
    /**
     * Taken from the "position" extra and sent unchanged as keyId in the 2329 request.
     */
    private String keyId;
    /**
     * Device id to show as checked: it starts from the "id" extra and follows each tap, so a
     * reloaded room list re-checks the chosen device.
     */
    private String cfgId;
    /**
     * Adapter position of the last tapped row, -1 until a tap.
     */
    public int mSelectPosition = -1;

    @Override
    protected void getIntent(@NotNull Intent intent) {
        keyId = intent.getStringExtra("position");
        cfgId = intent.getStringExtra("id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_key_configuration_device;
    }

    @Override
    protected void initView() {

        app = (App) getApplication();
        mLoadingDialog = new LoadingDialog(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        roomFmtAdapter = new RoomFmtAdapter(R.layout.item_room_fmt, roomList);
        recycleViewArea.setLayoutManager(linearLayoutManager);
        recycleViewArea.setAdapter(roomFmtAdapter);
        roomFmtAdapter.setOnItemClickListener(onRoomItemClickListener);

        mAdapter = new DeviceKeyAimSelectAdapter(mList);
        mAdapter.openLoadAnimation();
        mAdapter.setEmptyView(AppUtils.getEmptyView(KeyConfigurationDeviceActivity.this, recycleViewDevice));
        // Span count 1 with span size 1 for every position makes each header and device row take
        // the full width, giving a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {

                return 1;
            }
        });
        recycleViewDevice.setLayoutManager(gridLayoutManager);
        recycleViewDevice.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(onItemClickListener);
        // Runs after roomFmtAdapter is created, since initRoom notifies it.
        initRoom();
    }

    private void initRoom() {

        // Cleared first so a repeated call does not append the rooms twice.
        roomList.clear();
        List<TableRoomArea> areas = LitePal.findAll(TableRoomArea.class);
        // "全部" is always tab 0. Tapping it passes the same name to selectDevice as the first load
        // in initData.
        roomList.add("全部");
        roomList.addAll(ListUtils.INSTANCE.roomMap(areas));
        roomFmtAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {

        // The keys are rebuilt from the room table here; generateData later clears and fills each
        // key's list.
        mapRoom.clear();
        List<TableRoomArea> areas = LitePal.findAll(TableRoomArea.class);
        for (int i = 0; i < areas.size(); i++) {
            mapRoom.put(areas.get(i).getRoomName(), new ArrayList<>());

        }
        // Collects devices with an empty room name; it is put last so its group appears after all
        // named rooms.
        mapRoom.put("其他", new ArrayList<>());
        selectDevice("全部");
    }

    @OnClick({R.id.iv_back, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                // Needs a selected device with a non-empty id. The dialog shown here stays up
                // until a response handler dismisses it.
                if(mItem != null && !TextUtils.isEmpty(mItem.getControldeviceid())){
                    mLoadingDialog.show();
                    executeAction(mItem.getControldeviceid());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 向网关  查询设备类型
     *
     * @param deviceId
     */
    private void executeAction(String deviceId) {

        // The body holds controlDeviceId and type "2" and is sent as a requestFeaOrAttr query; the
        // answer arrives as a RequestTableEvent.
        Map<String, String> map = new HashMap<>();
        map.put("controlDeviceId", deviceId);
        map.put("type", "2");
        app.sendRequest(new RequestTable(Const.CLIENT_SESSION, Const.CLIENT_ID, "requestFeaOrAttr", new JSONObject(map).toString()).getByte());
    }

    //网关返回结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestSendResponse(RequestSendEvent event) {

        // Only result "0" for cmd 2329 finishes the screen. It returns result code 666 with the
        // chosen device name to the caller. Any other result for it only dismisses the dialog.
        if ("0".equals(event.getResult())) {
            // Dismisses on every result "0", whatever the cmd, because it runs before the cmd
            // check.
            mLoadingDialog.dismiss();
            if ("2329".equals(event.getData().optString("cmd"))) {
                Intent intent = new Intent();
                // The name comes from mItem, the currently selected row.
                intent.putExtra("deviceName", mItem.getDevicename());
                setResult(666, intent);
                finish();
            }
        } else if ("2329".equals(event.getData().optString("cmd"))) {
            mLoadingDialog.dismiss();
        }
    }

    //网关返回结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestTableResponse(RequestTableEvent event) {

        if ("0".equals(event.getResult())) {
            // Successful answers to other queries return here and leave the dialog up.
            if(!"requestFeaOrAttr".equals(event.getData().optString("queryInfo"))){
                return;
            }
            JSONArray jsonArray = event.getData().optJSONArray("value");
            // Only the first element of value supplies featureType.
            JSONObject object = jsonArray.optJSONObject(0);
            String type = object.optString("featureType");

            // Second request: keyId from the intent, triggerType "1", the selected device's id and
            // the feature type just read, sent as command 2329; its answer arrives in
            // requestSendResponse.
            Map<String,String> map = new HashMap<>();
            map.put("keyId",keyId);
            map.put("triggerType","1");
            map.put("ctrlDevId",mItem.getControldeviceid());
            map.put("feaType",type);
            app.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2329", "0", new JSONObject(map).toString()).getByte());
        } else if ("requestFeaOrAttr".equals(event.getData().optString("queryInfo"))) {
            mLoadingDialog.dismiss();
        }
    }

    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            // Unchecks every child of every group first, so at most one device is checked across
            // all rooms.
            for (MultiItemEntity entity : mList) {
                if (entity.getItemType() == DeviceKeyAimSelectAdapter.TYPE_LEVEL_0) {
                    DeviceSelectFirstItem item = (DeviceSelectFirstItem) entity;
                    for (DeviceSelectSecondItem child : item.getSubItems()) {
                        child.setCheck(false);
                    }
                }
            }
            mSelectPosition = position;
            mItem = (DeviceSelectSecondItem) adapter.getItem(position);
            mItem.setCheck(true);
            // Keeping cfgId in step makes selectDevice mark this device checked again after a room
            // switch.
            cfgId = mItem.getControldeviceid();
            mAdapter.setSelectionId(mItem.getControldeviceid());
        }
    };

    //房间选择点击事件
    BaseQuickAdapter.OnItemClickListener onRoomItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            // Position 0 is "全部"; other positions are room names in roomList order.
            String roomName = (String) adapter.getItem(position);
            roomFmtAdapter.setSelectPosition(position);
            selectDevice(roomName);
        }
    };

    private void selectDevice(String roomName) {

        // Both lists are rebuilt from scratch for each room.
        mList.clear();
        mDeviceList.clear();
        mCursor = LitePal.findBySQL(new Sql().keyDevice(roomName));
        if (mCursor != null) {
            if (mCursor.moveToFirst()) {
                do {
                    String controldeviceid = AppUtils.getRawName(mCursor, "controldeviceid");
                    String controldevicetypeid = AppUtils.getRawName(mCursor, "controldevicetypeid");
                    String devicesubtype = AppUtils.getRawName(mCursor, "devicesubtype");
                    String devicetypeid = AppUtils.getRawName(mCursor, "devicetypeid");
                    String deviceid = AppUtils.getRawName(mCursor, "deviceid");
                    String devicename = AppUtils.getRawName(mCursor, "devicename");
                    String originaltypeid = AppUtils.getRawName(mCursor, "originaltypeid");
                    String roomname = AppUtils.getRawName(mCursor, "roomname");
                    // A null room name becomes "", which generateData places under "其他".
                    roomname = TextUtils.isEmpty(roomname) ? "" : roomname;
                    String online = AppUtils.getRawName(mCursor, "online");
                    String visible = AppUtils.getRawName(mCursor, "visible");
                    Device device = new Device();
                    device.setControldeviceid(controldeviceid);
                    device.setControldevicetypeid(controldevicetypeid);
                    device.setDevicesubtype(devicesubtype);
                    device.setDevicetypeid(devicetypeid);
                    device.setDeviceid(deviceid);
                    device.setOriginaltypeid(originaltypeid);
                    device.setDevicename(devicename);
                    device.setRoomname(roomname);
                    device.setOnline(online);

                    // The check mark comes from cfgId, so the preselected or last tapped device
                    // stays checked.
                    if (controldeviceid.equals(cfgId)) {
                        device.setCheck(true);
                    } else {
                        device.setCheck(false);
                    }

                    // Rows whose visible is not "1" are read but left out of the list.
                    if (visible.equals("1")) {
                        mDeviceList.add(device);
                    }

                } while (mCursor.moveToNext());
                mCursor.close();
            }
        }
        generateData();
    }

    private void generateData() {

        mList.clear();
        int i;
        // First pass: refill each room's list from mDeviceList. Second pass: turn the non-empty
        // lists into headers with children.
        for (Map.Entry<String, List<Device>> entry : mapRoom.entrySet()) {
            String key = entry.getKey();    //房间名称
            List<Device> list = entry.getValue();

            // The lists are reused across calls, so each is cleared before it is filled.
            list.clear();
            for (i = 0; i < mDeviceList.size(); i++) {
                // Example: devices with room names "Kitchen", "" and "Hall" (Hall not a key) go
                // under Kitchen, under "其他", and into no group respectively.
                if (key.equals(mDeviceList.get(i).getRoomname())) {
                    list.add(mDeviceList.get(i));
                } else {
                    if ("其他".equals(key) && TextUtils.isEmpty(mDeviceList.get(i).getRoomname())) {
                        list.add(mDeviceList.get(i));
                    }
                }
            }
        }
        for (Map.Entry<String, List<Device>> entry : mapRoom.entrySet()) {
            String roomName = entry.getKey();
            List<Device> list = entry.getValue();

            // Rooms with no devices get no header. When every list is empty, mList stays empty and
            // the adapter's empty view shows.
            if (list.size() < 1) {
                continue;
            }

            DeviceSelectFirstItem firstItem = new DeviceSelectFirstItem(roomName);
            for (i = 0; i < list.size(); i++) {

                DeviceSelectSecondItem secondItem = new DeviceSelectSecondItem();
                secondItem.setControldeviceid(list.get(i).getControldeviceid());
                secondItem.setControldevicetypeid(list.get(i).getControldevicetypeid()
                );
                secondItem.setDevicesubtype(list.get(i).getDevicesubtype());
                secondItem.setDevicetypeid(list.get(i).getDevicetypeid());
                secondItem.setDeviceid(list.get(i).getDeviceid());
                secondItem.setDevicename(list.get(i).getDevicename());
                secondItem.setOriginaltypeid(list.get(i).getOriginaltypeid());
                secondItem.setRoomname(list.get(i).getRoomname());
                secondItem.setOnline(list.get(i).getOnline());
                // Carries the check state over from Device so the preselected row shows as
                // checked.
                secondItem.setCheck(list.get(i).isCheck());
                firstItem.addSubItem(secondItem);
            }
            mList.add(firstItem);
        }
        mAdapter.notifyDataSetChanged();
        // Opens every group so all devices are visible without tapping headers.
        mAdapter.expandAll();
    }
}
