/*
 * Shows the door records of one device: the launching intent supplies deviceId, initView builds a
 * single-column list and an empty view, and initData shows a loading dialog and sends a
 * "doorRecord" table request through the App. Replies arrive as RequestTableEvent on the main
 * thread, and only those whose queryInfo is "doorRecord" are handled. A successful reply replaces
 * the list contents with the parsed DoorRecord array and refreshes the adapter. initData relies on
 * initView having already created loadingDialog and mApp.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlario.smarthome.R;
import com.norlario.smarthome.adapter.OperateRecordAdapter;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.utils.AppUtils;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.data.model.DoorRecord;
import com.norlario.smarthome.data.model.RequestTableEvent;
import com.norlario.smarthome.view.LoadingDialog;
import com.norlario.smarthome.zigbeegate.RequestTable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 操作记录
 */

public class OperateRecordActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    private LoadingDialog loadingDialog;
    private OperateRecordAdapter mAdapter;
    /**
     * This is the same list object handed to the adapter, so replies clear and refill it rather
     * than assign a new list, which the adapter would never see.
     */
    private List<DoorRecord> mList = new ArrayList<>();
    private App mApp;
    private String deviceId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_operate_record;
    }

    @Override
    protected void getIntent(Intent intent) {
        deviceId = intent.getStringExtra("deviceId");
    }

    @Override
    protected void initView() {
        mApp = (App) getApplication();
        loadingDialog = new LoadingDialog(this);

        mAdapter = new OperateRecordAdapter(R.layout.item_operate_record , mList);
        mAdapter.openLoadAnimation();
        mAdapter.setEmptyView(AppUtils.getEmptyView(this , mRecyclerView));

        // A span count of 1, with every item spanning 1, lays the items out as one vertical
        // column.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("deviceId" , deviceId);

        // The body is the JSON form of params, holding only deviceId; the reply is told apart from
        // other table replies by its queryInfo "doorRecord".
        RequestTable req = new RequestTable(Const.CLIENT_SESSION , Const.CLIENT_ID , "doorRecord" , new JSONObject(params).toString());
        mApp.sendRequest(req.getByte());
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestTableResponse(RequestTableEvent event) {
        String ret = event.getResult();
        if("0".equals(ret)) {
            String queryInfo = event.getData().optString("queryInfo");

            // Successful replies to other queries come through this same event and are ignored
            // here, leaving the dialog as it is.
            if(!"doorRecord".equals(queryInfo)) {
                return;
            }

            // optJSONArray gives null when "value" is missing or is not an array; the dialog is
            // then closed and the current records are kept.
            JSONArray array = event.getData().optJSONArray("value");
            if(array == null) {
                loadingDialog.dismiss();
                return;
            }

            mList.clear();
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds DoorRecord
            // objects instead of plain maps; an empty array leaves mList empty, and the adapter
            // falls back to its empty view.
            List<DoorRecord> list = gson.fromJson(array.toString(), new TypeToken<List<DoorRecord>>() {
            }.getType());
            mList.addAll(list);
            loadingDialog.dismiss();
            mAdapter.notifyDataSetChanged();

        } else if("doorRecord".equals(event.getData().optString("queryInfo"))) {
            loadingDialog.dismiss();
        }
    }
}
