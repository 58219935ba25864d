/*
 * Shows the devices of the home as a two-level list, with room headers over device rows, filtered
 * by the area and device group picked in a two-column drop-down menu, and records the single
 * device the user taps. initData builds one empty bucket per room from TableRoomArea plus a "其他"
 * bucket, then loads with both "all" titles. selectDevice chooses a SQL query from the host
 * activity's mType and reads the visible rows into mDeviceList. generateData then sorts those rows
 * into the room buckets and rebuilds mList for the adapter. onFilterDone re-runs selectDevice when
 * either menu column changes, and the click listener leaves the choice in mItem and
 * mSelectPosition. The host must be DeviceSelectAnotherActivity, because selectDevice casts
 * getActivity() to it.
 */
package com.norlario.smarthome.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norlario.smarthome.R;
import com.norlario.smarthome.adapter.DeviceAimSelectAdapter;
import com.norlario.smarthome.adapter.DropMenuAnotherAdapter;
import com.norlario.smarthome.baselibs.base.BaseFragment;
import com.norlario.smarthome.baselibs.utils.AppUtils;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.data.model.Device;
import com.norlario.smarthome.data.model.DeviceSelectFirstItem;
import com.norlario.smarthome.data.model.DeviceSelectSecondItem;
import com.norlario.smarthome.data.model.TableRoomArea;
import com.norlario.smarthome.data.sql.Sql;
import com.norlario.smarthome.ui.activity.DeviceSelectAnotherActivity;
import com.norlario.smarthome.view.filterview.DropDownMenu;
import com.norlario.smarthome.view.filterview.entity.FilterUrl;
import com.norlario.smarthome.view.filterview.interfaces.OnFilterDoneListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * 选择设备  二级列表选择,带下拉与筛选
 */
public class DeviceSelectFragment extends BaseFragment implements OnFilterDoneListener {

    @BindView(R.id.rlv_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.dropDownMenu)
    DropDownMenu mDownMenu;

    /**
     * The two entries are both the drop-down column titles and the starting filter values passed
     * to selectDevice, so editing them changes the labels and the first query together.
     */
    private String[] titleList = {"全部区域", "全部设备"};
    private String selectLeft = titleList[0];//选中区域
    private String selectRight = titleList[1];//选中设备

    private DeviceAimSelectAdapter mAdapter;
    private DropMenuAnotherAdapter mDropMenuAdapter;
    private ArrayList<MultiItemEntity> mList = new ArrayList<>();
    private List<Device> mDeviceList = new ArrayList<>();
    /**
     * Keyed by room name. The value lists are created once in initData and refilled in place by
     * generateData on every query. Header order follows this map's iteration order, not the order
     * of the TableRoomArea rows.
     */
    private ArrayMap<String, List<Device>> mapRoom = new ArrayMap<>();

    /**
     * Assigned in selectDevice and closed there after its rows are copied out.
     */
    private Cursor mCursor;

    /**
     * Public so the host activity can read the chosen device; it stays null until a device row is
     * tapped.
     */
    public DeviceSelectSecondItem mItem;//选中对象

    /**
     * -1 means nothing has been tapped yet. Otherwise it holds the adapter position, which counts
     * the room header rows as well because every group is expanded.
     */
    public int mSelectPosition = -1; //列表展开,单选下,选中的位置

    /**
     * The arguments bundle is left empty; nothing in this fragment reads from it.
     */
    public static DeviceSelectFragment getInstance() {
        DeviceSelectFragment fragment = new DeviceSelectFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_select;
    }

    @Override
    protected void initView() {
        mAdapter = new DeviceAimSelectAdapter(mList);
        mAdapter.openLoadAnimation();
        mAdapter.setEmptyView(AppUtils.getEmptyView(getContext(), mRecyclerView));
        // A span count of 1 with a lookup that returns 1 for every position gives a single column,
        // so headers and device rows each take a full row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        // Passing this registers the fragment as the OnFilterDoneListener, so choices made in the
        // menu come back through onFilterDone.
        mDropMenuAdapter = new DropMenuAnotherAdapter(getContext(), titleList, this);
        mDownMenu.setMenuAdapter(mDropMenuAdapter);

        mAdapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void initData() {
        // Clearing first means a repeated initData does not keep buckets for rooms that no longer
        // exist in TableRoomArea.
        mapRoom.clear();
        List<TableRoomArea> list = LitePal.findAll(TableRoomArea.class);
        for (int i = 0; i < list.size(); i++) {
            ArrayList<Device> deviceList = new ArrayList<>();
            mapRoom.put(list.get(i).getRoomName(), deviceList);
        }
        // The "其他" bucket collects devices with an empty room name; generateData finds it by this
        // exact key.
        ArrayList<Device> otherList = new ArrayList<>();
        mapRoom.put("其他", otherList);

        // Both "all" titles give the unfiltered starting list.
        selectDevice(titleList[0], titleList[1]);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onFilterDone(int position, String positionTitle, String urlValue) {
        // The method ignores its own parameters and takes the column index and title from the
        // FilterUrl singleton for both the indicator text and the filter.
        mDownMenu.setPositionIndicatorText(FilterUrl.instance().position, FilterUrl.instance().positionTitle);
        switch (FilterUrl.instance().position) {
            // Index 0 is the area column and index 1 the device column, matching titleList. Any
            // other index changes no filter, but the menu is still closed.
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

    /**
     * 二级列表点击监听
     */
    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The stored position is the adapter position, so it includes header rows above the
            // tapped device.
            mSelectPosition = position;
            mItem = (DeviceSelectSecondItem) adapter.getItem(position);
            // The highlight is keyed by device id rather than by position.
            mAdapter.setSelectionId(mItem.getControldeviceid());
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // FilterUrl is a shared singleton, so its last choice is cleared to keep a later screen
        // from starting with this screen's selection.
        FilterUrl.instance().clear();
    }

    /**
     * 根据取出选择从数据库中搜索数据
     *
     * @param roomName 区域
     * @param groupTitle 设备
     */
    private void selectDevice(String roomName, String groupTitle) {
        mList.clear();
        mDeviceList.clear();
        // This cast throws ClassCastException if the fragment is hosted by any other activity.
        DeviceSelectAnotherActivity activity = (DeviceSelectAnotherActivity) getActivity();
        String type = activity.mType;
        if ("2".equals(type)) {//定时选择设备
            // The room title is passed to the query unchanged, while the group title is first
            // converted by Const.getRightInfo.
            mCursor = LitePal.findBySQL(new Sql().smartfragmentschedulerefer(roomName, Const.getRightInfo(groupTitle)));
        } else if ("3".equals(type)) {//联动选择后设备
            mCursor = LitePal.findBySQL(new Sql().smartfragmentlinkagedstrefer(roomName, Const.getRightInfo(groupTitle)));
        }
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                String controldeviceid = AppUtils.getRawName(mCursor, "controldeviceid");
                String controldevicetypeid = AppUtils.getRawName(mCursor, "controldevicetypeid");
                String devicesubtype = AppUtils.getRawName(mCursor, "devicesubtype");
                String devicetypeid = AppUtils.getRawName(mCursor, "devicetypeid");
                String deviceid = AppUtils.getRawName(mCursor, "deviceid");
                String devicename = AppUtils.getRawName(mCursor, "devicename");
                String originaltypeid = AppUtils.getRawName(mCursor, "originaltypeid");
                String visible = AppUtils.getRawName(mCursor, "visible");
                String roomname = AppUtils.getRawName(mCursor, "roomname");
                // A missing room name becomes "" so generateData can route the device to the "其他"
                // bucket through its isEmpty check.
                if (TextUtils.isEmpty(roomname)) {
                    roomname = "";
                }
                String online = AppUtils.getRawName(mCursor, "online");

                Device device1 = new Device();
                device1.setControldeviceid(controldeviceid);
                device1.setControldevicetypeid(controldevicetypeid);
                device1.setDevicesubtype(devicesubtype);
                device1.setDevicetypeid(devicetypeid);
                device1.setDeviceid(deviceid);
                device1.setOriginaltypeid(originaltypeid);
                device1.setDevicename(devicename);
                device1.setRoomname(roomname);
                device1.setOnline(online);
                // Every device starts unchecked, so a new query drops any earlier check state.
                device1.setCheck(false);

                // Only rows whose visible column is "1" are kept; other rows are built and then
                // discarded.
                if (visible.equals("1")) {//判断设备是否可见
                    mDeviceList.add(device1);
                }
            } while (mCursor.moveToNext());
            mCursor.close();
        }
        // generateData runs even when the query returned no rows. In that case the list is emptied
        // and the adapter's empty view is shown.
        generateData();
    }

    /**
     * 生成显示的列表
     */
    private void generateData() {
        // generateData works in two passes. The first pass refills each room bucket from
        // mDeviceList. The second pass turns every non-empty bucket into a header with one child
        // per device. Example: with keys A, B and 其他 and devices d1 (room A), d2 (room "") and d3
        // (room C), A gets d1, 其他 gets d2, B is skipped because it is empty, and d3 is shown
        // nowhere because C is not a key.
        mList.clear();
        for (Map.Entry<String, List<Device>> entry : mapRoom.entrySet()) { //添加数据
            String room = entry.getKey();
            List<Device> deviceList = entry.getValue();
            // The buckets are reused across calls, so they are cleared first to stop results from
            // earlier queries piling up.
            deviceList.clear();
            for (int i = 0; i < mDeviceList.size(); i++) {
                if (room.equals(mDeviceList.get(i).getRoomname())) {
                    deviceList.add(mDeviceList.get(i));//获取单个房间设备
                } else {
                    // A device reaches "其他" only when its room name is empty; devices in rooms not
                    // listed in mapRoom are not added there.
                    if ("其他".equals(room)) {
                        if (TextUtils.isEmpty(mDeviceList.get(i).getRoomname())) {
                            deviceList.add(mDeviceList.get(i));
                        }
                    }
                }
            }
        }

        for (Map.Entry<String, List<Device>> entry : mapRoom.entrySet()) {
            String room = entry.getKey();
            List<Device> deviceList = entry.getValue();
            // Rooms with no matching devices get no header.
            if (deviceList.size() < 1) {
                continue;
            }
            DeviceSelectFirstItem firstItem = new DeviceSelectFirstItem(room);
            for (int i = 0; i < deviceList.size(); i++) {
                // Each Device is copied field by field into the child item type that the adapter
                // renders.
                DeviceSelectSecondItem secondItem = new DeviceSelectSecondItem();
                secondItem.setControldeviceid(deviceList.get(i).getControldeviceid());
                secondItem.setControldevicetypeid(deviceList.get(i).getControldevicetypeid());
                secondItem.setDevicesubtype(deviceList.get(i).getDevicesubtype());
                secondItem.setDevicetypeid(deviceList.get(i).getDevicetypeid());
                secondItem.setDeviceid(deviceList.get(i).getDeviceid());
                secondItem.setDevicename(deviceList.get(i).getDevicename());
                secondItem.setOriginaltypeid(deviceList.get(i).getOriginaltypeid());
                secondItem.setRoomname(deviceList.get(i).getRoomname());
                secondItem.setOnline(deviceList.get(i).getOnline());
                // Always false here, because selectDevice sets check to false on every device.
                secondItem.setCheck(deviceList.get(i).isCheck());
                firstItem.addSubItem(secondItem);
            }
            mList.add(firstItem);
        }
        // After the refresh, expandAll opens every header so all device rows are visible. This is
        // also why click positions count header rows.
        mAdapter.notifyDataSetChanged();
        mAdapter.expandAll();
    }
}
