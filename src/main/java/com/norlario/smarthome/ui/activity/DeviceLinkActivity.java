/*
 * Shows the linkages stored on the gateway and lets the user add, edit, switch on or off, and
 * delete them. Each time the screen resumes, getData asks the gateway for the "linkageAll" table
 * through App.sendRequest. The reply comes back as a RequestTableEvent to a handler that runs on
 * the main thread, and that handler refills mList, the list the adapter displays. Switching a
 * linkage sends command 2327 and deleting one sends 2374. Their replies come back as
 * RequestSendEvent, and a successful delete or any refusal leads to a fresh getData query.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlario.smarthome.R;
import com.norlario.smarthome.adapter.DeviceLinkAdapter;
import com.norlario.smarthome.aop.SingleClick;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.utils.AppUtils;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.data.model.Linkage;
import com.norlario.smarthome.data.model.RequestSendEvent;
import com.norlario.smarthome.data.model.RequestTableEvent;
import com.norlario.smarthome.view.LoadingDialog;
import com.norlario.smarthome.view.alertview.AlertView;
import com.norlario.smarthome.zigbeegate.RequestSend;
import com.norlario.smarthome.zigbeegate.RequestTable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 联动
 */
public class DeviceLinkActivity extends BaseActivity {

    /**
     * These view fields are filled by DeviceLinkActivity_ViewBinding, which looks each one up by
     * id and throws if a view is missing.
     */
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_edit)
    TextView mIvEdit;
    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;
    /**
     * Set in initView; every gateway request from this screen goes through it.
     */
    private App mApp;
    private DeviceLinkAdapter mAdapter;
    /**
     * This is the same list instance handed to the adapter, so the table handler clears and
     * refills it in place and then notifies the adapter rather than assigning a new list.
     */
    private List<Linkage> mList = new ArrayList<>();
    private AlertView mAlertDeleteView;
    /**
     * Holds the value sent with the last 2327 request: "0" if the item was "1", otherwise "1".
     */
    private String enable;
    private LoadingDialog mLoadingDialog;


    /**
     * The edit button, which shows the add icon, opens LinkConfigActivity with no extras, whereas
     * tapping a row passes the linkage under the key "linkage".
     */
    @SingleClick
    @OnClick({R.id.iv_back, R.id.iv_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_edit:
                startActivity(LinkConfigActivity.class);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_link;
    }

    @Override
    protected void getIntent(Intent intent) {

    }

    @Override
    protected void initView() {
        mLoadingDialog = new LoadingDialog(this);
        // This dialog is dismissed by a "0" reply to a linkageAll query or to command 2327, or by
        // a failure reply to command 2327 or 2374.
        mLoadingDialog.show();
        mTvTitle.setText(R.string.device_link);
        mIvEdit.setVisibility(View.VISIBLE);
        mApp = (App) getApplication();
        mIvEdit.setBackgroundResource(R.mipmap.icon_add);
        //初始化recycleView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // The rows come from mList, which stays empty until the first linkageAll reply arrives.
        mAdapter = new DeviceLinkAdapter(R.layout.item_device_link, mList);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        //设置点击item的监听
        mAdapter.setOnItemChildClickListener(onItemChildClickListener);
        mAdapter.setOnItemLongClickListener(onItemLongClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {

    }

    /**
     * A long press only opens the delete confirmation for that row's linkageId; nothing is sent
     * until the user confirms.
     */
    BaseQuickAdapter.OnItemLongClickListener onItemLongClickListener = (adapter, view, position) -> {
        Linkage item = (Linkage) adapter.getItem(position);
        itemDelete(item.getLinkageId());
        return false;
    };

    /**
     * A tap on a row's container opens it for editing; a tap on iv_delete flips the row's enable
     * flag and sends it to the gateway.
     */
    BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = (adapter, view, position) -> {
        Linkage item = (Linkage) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.container:
                //修改编辑
                Bundle bundle = new Bundle();
                bundle.putSerializable("linkage",item);
                startActivity(LinkConfigActivity.class, bundle);
                break;
            case R.id.iv_delete:
                mLoadingDialog.show();
                // For example, an enable of "1" becomes "0", while "0", null or any other value
                // becomes "1".
                if ("1".equals(item.getEnable())) {
                    enable = "0";
                } else {
                    enable = "1";
                }
                // The item is changed locally before the gateway answers. A "0" 2327 reply only
                // redraws the list, and a refusal reloads it.
                item.setEnable(enable);
                //修改上下线状态
                Map<String, String> map = new HashMap<>();
                map.put("linkageId",item.getLinkageId());
                map.put("enable", enable);
                mLoadingDialog.show();
                // The payload is a JSON object with exactly two string fields, linkageId and
                // enable; command 2327 is sent through RequestSend with the client session and id.
                mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2327", "0", new JSONObject(map).toString()).getByte());
                break;
            default:
                break;
        }
    };

    /**
     * Builds a dialog with a cancel button and one confirm button. Confirming sends command 2374
     * with only the linkageId, and the resulting reply drives the reload.
     */
    private void itemDelete(String id) {
        mAlertDeleteView = new AlertView("", getString(R.string.delete_link_task), getString(R.string.cancel), null,
                new String[]{getString(R.string.sure)},
                this, AlertView.Style.Alert, (o, position) -> {
            // The sender is compared with mAlertDeleteView so the callback reacts only to the
            // dialog it was built for.
            if (o == mAlertDeleteView && position == AlertView.CANCELPOSITION) {
                mAlertDeleteView.dismiss();
            } else if (o == mAlertDeleteView && position != AlertView.CANCELPOSITION) {
                Map<String, String> map = new HashMap<>();
                map.put("linkageId", id);
                mLoadingDialog.show();
                mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2374", "0", new JSONObject(map).toString()).getByte());
            }
        });
        mAlertDeleteView.show();
    }

    /**
     * Only replies to commands 2374 and 2327 are handled here. After a successful delete the
     * loading dialog stays up until the linkageAll reply dismisses it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestSendResponse(RequestSendEvent event) {
        String cmd = event.getData().optString("cmd");
        if ("0".equals(event.getResult())) {
            if ("2374".equals(cmd)) {
                getData();
            } else if ("2327".equals(cmd)) {
                mLoadingDialog.dismiss();
                mAdapter.notifyDataSetChanged();
            }
        } else if ("2374".equals(cmd) || "2327".equals(cmd)) {
            // A refused change: the reload shows the linkages, and their switches, as the gateway
            // keeps them.
            mLoadingDialog.dismiss();
            getData();
        }
    }

    /**
     * Only a "0" result whose queryInfo is "linkageAll" changes the screen; other table replies
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestTableResponse(RequestTableEvent event) {
        if ("0".equals(event.getResult())) {
            String queryInfo = event.getData().optString("queryInfo");

            if ("linkageAll".equals(queryInfo)) {
                // The list is cleared before parsing, so a reply with no "value" array leaves it
                // empty and the empty view is shown.
                mList.clear();
                JSONArray array = event.getData().optJSONArray("value");
                if (array != null) {
                    Type type = new TypeToken<List<Linkage>>() {
                    }.getType();
                    // The TypeToken gives Gson the full List<Linkage> type, which the erased
                    // generic alone could not supply, so each array element becomes a Linkage.
                    List<Linkage> linkages = new Gson().fromJson(array.toString(), type);
                    mList.addAll(linkages);
                    mLoadingDialog.dismiss();
                    mAdapter.notifyDataSetChanged();
                } else {
                    mLoadingDialog.dismiss();
                    mAdapter.setEmptyView(AppUtils.getEmptyView(this, mRecyclerView));
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Reloading here also refreshes the list after the user comes back from LinkConfigActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void getData() {
        // The query body is an empty JSON object; the reply reaches requestTableResponse.
        mApp.sendRequest(new RequestTable(Const.CLIENT_SESSION, Const.CLIENT_ID, "linkageAll", new JSONObject().toString()).getByte());
    }

}
