/*
 * Lets the user pick exactly one device from the local database, grouped by room, and returns its
 * identifiers to the calling screen. initView builds the adapter and the two-column drop-down
 * filter. initData creates the room buckets and runs the first query. Each filter change
 * (onFilterDone) calls selectDevice, which queries rows, keeps the visible ones and hands them to
 * generateData to rebuild the grouped list. A tap on a device stores it in mItem, and the right
 * button sends it back as the result.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norlario.smarthome.R;
import com.norlario.smarthome.adapter.DeviceSelectAdapter;
import com.norlario.smarthome.adapter.DropMenuAdapter;
import com.norlario.smarthome.aop.SingleClick;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.utils.AppUtils;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.baselibs.utils.ToastUtils;
import com.norlario.smarthome.data.model.Device;
import com.norlario.smarthome.data.model.DeviceSelectFirstItem;
import com.norlario.smarthome.data.model.DeviceSelectSecondItem;
import com.norlario.smarthome.data.model.TableRoomArea;
import com.norlario.smarthome.data.sql.Sql;
import com.norlario.smarthome.view.filterview.DropDownMenu;
import com.norlario.smarthome.view.filterview.entity.FilterUrl;
import com.norlario.smarthome.view.filterview.interfaces.OnFilterDoneListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * 设备单选界面
 */
public class DeviceSingleSelectActivity extends BaseActivity implements OnFilterDoneListener {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mDownMenu)
    DropDownMenu mDownMenu;
    @BindArray(R.array.titleList)
    String[] titleList;

    /**
     * Backing list of the adapter: one DeviceSelectFirstItem header per non-empty room, with the
     * room's devices as sub-items; generateData rebuilds it.
     */
    private ArrayList<MultiItemEntity> mList = new ArrayList<>();
    private DeviceSelectAdapter mAdapter;
    private DropMenuAdapter mDropMenuAdapter;
    /**
     * Room name to the devices in that room. Keys are fixed by initData; generateData only empties
     * and refills the values.
     */
    private ArrayMap<String, List<Device>> mapRoom = new ArrayMap<>();
    /**
     * Flat result of the latest query, holding only rows whose visible column is "1".
     */
    private List<Device> mDeviceList = new ArrayList<>();
    /**
     * Last device item the user tapped; stays null until a tap, which the confirm button checks
     * before returning a result.
     */
    private DeviceSelectSecondItem mItem;
    /**
     * Current room and group filter values, passed together to selectDevice whenever either one
     * changes.
     */
    private String selectLeft, selectRight;

    @Override
    protected void getIntent(Intent intent) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_single_select;
    }

    /**
     * Seeds both filters from titleList, so the array must hold at least two entries.
     */
    @Override
    protected void initView() {
        //选择分组默认值
        selectLeft = titleList[0];
        selectRight = titleList[1];

        mAdapter = new DeviceSelectAdapter(mList);
        mAdapter.openLoadAnimation();
        mAdapter.setEmptyView(AppUtils.getEmptyView(this, mRecyclerView));
        // One span with every item at span size 1 gives a single-column list of headers and
        // devices.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The activity is passed as the OnFilterDoneListener, so menu choices come back through
        // onFilterDone.
        mDropMenuAdapter = new DropMenuAdapter(this, titleList, this);
        mDownMenu.setMenuAdapter(mDropMenuAdapter);
        mAdapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * 筛选完成后按房间、分组重新查询设备
     */
    @Override
    public void onFilterDone(int position, String positionTitle, String urlValue) {

        // The position and title are read from the shared FilterUrl instance, not from this
        // method's arguments.
        mDownMenu.setPositionIndicatorText(FilterUrl.instance().position, FilterUrl.instance().positionTitle);
        // Menu 0 sets the room and menu 1 sets the group; the other filter keeps its old value.
        // Any other position only updates the indicator text and closes the menu.
        switch (FilterUrl.instance().position) {
            case 0:
                selectLeft = FilterUrl.instance().positionTitle;
                selectDevice(selectLeft, selectRight);
                break;
            case 1:
                selectRight = FilterUrl.instance().positionTitle;
                selectDevice(selectLeft, selectRight);
                break;
        }
        mDownMenu.close();

    }

    @Override
    protected void initData() {
        // One empty bucket per room name, plus an "other" bucket. generateData only fills keys
        // that already exist, so this must run before the first selectDevice. A device whose
        // non-empty room name has no bucket is never listed.
        mapRoom.clear();
        // One bucket per stored room. Duplicate room names share a single bucket, because put
        // replaces the value for an existing key.
        List<TableRoomArea> tableRoomAreas = LitePal.findAll(TableRoomArea.class);
        for (int i = 0; i < tableRoomAreas.size(); i++) {
            mapRoom.put(tableRoomAreas.get(i).getRoomName(), new ArrayList<>());
        }
        mapRoom.put(getString(R.string.other), new ArrayList<>());
        //选择分组默认值
        selectDevice(titleList[0], titleList[1]);

    }


    /**
     * 生成数据 展示
     */
    private void generateData() {
        mList.clear();


        // Refills every bucket from mDeviceList; a device goes to the bucket whose key equals its
        // room name.
        Iterator<Map.Entry<String, List<Device>>> iterator = mapRoom.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<Device>> next = iterator.next();
            String key = next.getKey();
            List<Device> value = next.getValue();
            // Cleared first so the devices from the previous query do not pile up across filter
            // changes.
            value.clear();
            for (int j = 0; j < mDeviceList.size(); j++) {

                // Devices with an empty room name fall into the "other" bucket. selectDevice turns
                // a null room into "", so those devices land there too.
                if (key.equals(mDeviceList.get(j).getRoomname())) {
                    value.add(mDeviceList.get(j));
                } else if (getString(R.string.other).equals(key)
                        && TextUtils.isEmpty(mDeviceList.get(j).getRoomname())) {
                    value.add(mDeviceList.get(j));
                }
            }
        }
        // Second pass: each non-empty bucket becomes a header with copies of its devices as
        // expandable sub-items.
        for (Map.Entry<String, List<Device>> entry : mapRoom.entrySet()) {
            String roomName = entry.getKey();
            List<Device> devices = entry.getValue();
            // Empty rooms are skipped, so a room with no matching visible device shows no header.
            if (devices.size() < 1)
                continue;
            DeviceSelectFirstItem firstItem = new DeviceSelectFirstItem(roomName);
            for (int k = 0; k < devices.size(); k++) {
                DeviceSelectSecondItem secondItem = new DeviceSelectSecondItem();

                secondItem.setControldeviceid(devices.get(k).getControldeviceid());

                secondItem.setControldevicetypeid(devices.get(k).getControldevicetypeid());

                secondItem.setDevicesubtype(devices.get(k).getDevicesubtype());

                secondItem.setDeviceid(devices.get(k).getDeviceid());

                secondItem.setDevicetypeid(devices.get(k).getDevicetypeid());

                secondItem.setDevicename(devices.get(k).getDevicename());

                secondItem.setOriginaltypeid(devices.get(k).getOriginaltypeid());

                secondItem.setRoomname(devices.get(k).getRoomname());

                secondItem.setOnline(devices.get(k).getOnline());
                // The check flag is copied from Device, which selectDevice never sets, so it
                // carries Device's default value.
                secondItem.setCheck(devices.get(k).isCheck());
                firstItem.addSubItem(secondItem);
            }
            mList.add(firstItem);
        }

        // expandAll runs after the refresh so the sub-items show without the user opening each
        // header.
        mAdapter.notifyDataSetChanged();
        mAdapter.expandAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // FilterUrl is a shared instance, so its choices are cleared when this screen goes away.
        FilterUrl.instance().clear();
    }

    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Records the tapped device, and the adapter is told its control device id so it can
            // mark that entry as the single selection.
            mItem = (DeviceSelectSecondItem) adapter.getItem(position);
            mAdapter.setSelectionId(mItem.getControldeviceid());
        }
    };

    @SingleClick
    @OnClick({R.id.mTvLeft, R.id.mTvRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTvLeft:
                finish();
                break;
            case R.id.mTvRight:
                // Confirming without a tapped device shows a toast and keeps the screen open.
                if (mItem == null) {
                    ToastUtils.showLong(R.string.not_yet_select_device);
                    return;
                }
                Intent intent = new Intent();
                // The caller reads these six extra keys from the returned intent, under result
                // code 666.
                intent.putExtra("deviceId", mItem.getDeviceid());
                intent.putExtra("controlDeviceId", mItem.getControldeviceid());
                intent.putExtra("deviceName", mItem.getDevicename());
                intent.putExtra("deviceOriginId", mItem.getOriginaltypeid());
                intent.putExtra("deviceType", mItem.getDevicetypeid());
                intent.putExtra("deviceSubType", mItem.getDevicesubtype());

                setResult(666, intent);
                finish();
                break;
        }
    }

    /**
     * 按房间和分组查询可见设备并刷新列表
     *
     * @param roomName
     * @param groupTitle
     */
    private void selectDevice(String roomName, String groupTitle) {
        // Empties both lists before the query, so an empty cursor leaves an empty list and the
        // empty view shows.
        mList.clear();
        mDeviceList.clear();
        Sql sql = new Sql();
        // The Sql helper builds the query from the room name and Const.getRightInfo applied to the
        // group title.
        Cursor cursor = LitePal.findBySQL(sql.smartfragmentlinkagesrcrefer(roomName, Const.getRightInfo(groupTitle)));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String controldeviceid = AppUtils.getRawName(cursor, "controldeviceid");
                String controldevicetypeid = AppUtils.getRawName(cursor, "controldevicetypeid");
                String devicesubtype = AppUtils.getRawName(cursor, "devicesubtype");
                String deviceid = AppUtils.getRawName(cursor, "deviceid");
                String devicetypeid = AppUtils.getRawName(cursor, "devicetypeid");
                String devicename = AppUtils.getRawName(cursor, "devicename");
                String originaltypeid = AppUtils.getRawName(cursor, "originaltypeid");
                String visible = AppUtils.getRawName(cursor, "visible");
                String roomname = AppUtils.getRawName(cursor, "roomname");//房间名称
                // An empty or null room name is normalized to "", which generateData files under
                // "other".
                if (TextUtils.isEmpty(roomname)) {
                    roomname = "";
                }
                String online = AppUtils.getRawName(cursor, "online");
                Device device = new Device();
                device.setControldeviceid(controldeviceid);
                device.setControldevicetypeid(controldevicetypeid);
                device.setDevicesubtype(devicesubtype);
                device.setDeviceid(deviceid);
                device.setDevicetypeid(devicetypeid);
                device.setOriginaltypeid(originaltypeid);
                device.setDevicename(devicename);
                device.setRoomname(roomname);
                device.setOnline(online);
                // Only rows whose visible column is exactly "1" are kept; the rest are dropped.
                if (visible.equals("1")) {
                    mDeviceList.add(device);
                }
            } while (cursor.moveToNext());
            cursor.close();
        }
        // Runs even when the cursor is null or empty, so the list and adapter always reflect the
        // current filter.
        generateData();
    }
}
