/*
 * Lists the devices of one gateway, using the rows Sql.gateWayDevice returns when its second
 * argument is "0". The gateway id comes from the "id" argument. initData reads that id and calls
 * queryData once. queryData copies each row into a DeviceManage tagged with the gateway id and
 * refreshes the adapter. A long press on a row opens a dialog with that device's address, software
 * and zigbee fields. It uses the same layout, adapter and row handling as OnLineFragment; the
 * status argument is the only difference.
 */
package com.norlario.smarthome.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlario.smarthome.R;
import com.norlario.smarthome.adapter.OnLineAdapter;
import com.norlario.smarthome.baselibs.base.BaseFragment;
import com.norlario.smarthome.baselibs.utils.AppUtils;
import com.norlario.smarthome.data.model.DeviceManage;
import com.norlario.smarthome.data.sql.Sql;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class OffLineFragment extends BaseFragment {

    @BindView(R.id.rlv_recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Stays null when the fragment has no arguments or no "id" entry, and is then passed to the
     * query as null.
     */
    private String mGateWayId;
    /**
     * This list instance is shared with the adapter, so rows added here appear once
     * notifyDataSetChanged is called.
     */
    private List<DeviceManage> mList = new ArrayList<>();
    private OnLineAdapter mAdapter;

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_on_line;
    }

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new OnLineAdapter(R.layout.item_on_line, mList);
        mAdapter.setEmptyView(AppUtils.getEmptyView(getContext(), mRecyclerView));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemLongClickListener(onItemLongClickListener);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // getArguments returns null when the fragment was created without setArguments.
        if (bundle != null) {
            mGateWayId = bundle.getString("id");
        }
        queryData();
    }

    @Override
    protected void initListener() {

    }

    private void queryData() {
        // The "0" passed here is the only difference from OnLineFragment's query.
        Cursor cursor = LitePal.findBySQL(new Sql().gateWayDevice(mGateWayId, "0"));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Every column named below must be present in the query result, because
                // getColumnIndex returns -1 for an unknown name.
                String deviceid = cursor.getString(cursor.getColumnIndex("deviceid"));
                String devicename = cursor.getString(cursor.getColumnIndex("devicename"));
                String devicetypeid = cursor.getString(cursor.getColumnIndex("devicetypeid"));
                String devicesubtype = cursor.getString(cursor.getColumnIndex("devicesubtype"));
                String roomName = cursor.getString(cursor.getColumnIndex("roomname"));
                String shortAddress = cursor.getString(cursor.getColumnIndex("shortaddress"));
                String softDate = cursor.getString(cursor.getColumnIndex("softdate"));
                String softVersion = cursor.getString(cursor.getColumnIndex("softversion"));
                String zigbeeId = cursor.getString(cursor.getColumnIndex("zigbeeid"));

                DeviceManage manage = new DeviceManage();
                manage.setDeviceid(deviceid);
                manage.setDevicename(devicename);
                manage.setDevicesubtype(devicesubtype);
                manage.setDevicetypeid(devicetypeid);
                manage.setRoomname(roomName);
                manage.setShortAddress(shortAddress);
                manage.setSoftDate(softDate);
                manage.setSoftVersion(softVersion);
                manage.setZigbeeId(zigbeeId);
                // The gateway id is taken from the fragment, not from the row.
                manage.setGateWayId(mGateWayId);
                mList.add(manage);
            } while (cursor.moveToNext());
        }
        // The cursor is closed whether or not it had rows.
        if (cursor != null) {
            cursor.close();
        }
        // Rows are appended to mList without clearing it first; initData is the only caller.
        mAdapter.notifyDataSetChanged();
    }

    BaseQuickAdapter.OnItemLongClickListener onItemLongClickListener = new BaseQuickAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            DeviceManage deviceManage = (DeviceManage) adapter.getItem(position);

            // The dialog shows these five strings as a plain list, with no item callback.
            String[] strings = new String[]{"shortAddress : " + deviceManage.getShortAddress(),
                    "softDate = " + deviceManage.getSoftDate(),
                    "softVersion = " + deviceManage.getSoftVersion(),
                    "zigbeeId = " + deviceManage.getZigbeeId(),
                    "gateWayId = " + deviceManage.getGateWayId()};
            new MaterialDialog.Builder(getContext())
                    .title("详细信息")
                    .items(strings)
                    .show();
            return false;
        }
    };

}
