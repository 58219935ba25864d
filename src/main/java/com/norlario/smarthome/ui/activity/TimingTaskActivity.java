/*
 * Lists every schedule held by the gateway in a two-column grid and lets the user switch a
 * schedule on or off, edit it, delete it or add a new one. Each time the screen resumes, getData
 * sends a "scheduleAll" table query, and requestTableResponse refills mList from the reply and
 * refreshes the adapter built on that list. Switch taps send command "2309", and a confirmed
 * delete sends "2372", whose successful reply triggers a new query. Replies arrive as EventBus
 * events on the main thread, and they close the loading dialog that initView opens.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlario.smarthome.R;
import com.norlario.smarthome.adapter.TimingTaskAdapter;
import com.norlario.smarthome.aop.SingleClick;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.utils.AppUtils;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.baselibs.utils.ToastUtils;
import com.norlario.smarthome.data.model.RequestSendEvent;
import com.norlario.smarthome.data.model.RequestTableEvent;
import com.norlario.smarthome.data.model.Schedule;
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

@SuppressWarnings({"unchecked", "ConstantConditions"})
public class TimingTaskActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_edit)
    TextView mIvEdit;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;


    private App mApp;
    private LoadingDialog mLoadingDialog;
    private AlertView mAlertDeleteView;
    private TimingTaskAdapter mAdapter;
    // Holds the state of the last switch tapped, as "1" for checked or "0" otherwise, and is sent
    // as the "enable" value of command "2309".
    private String enable;
    // Handed to the adapter in initView; requestTableResponse clears and refills this same list
    // before it calls notifyDataSetChanged.
    private List<Schedule> mList = new ArrayList<>();


    @Override
    protected void initView() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
        mTvTitle.setText(R.string.timing_task);
        mApp = (App) getApplication();

        mIvEdit.setVisibility(View.VISIBLE);
        mIvEdit.setBackgroundResource(R.mipmap.icon_add);

        // Two columns, so schedules are laid out in pairs.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new TimingTaskAdapter(R.layout.item_timing_task, mList);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        mAdapter.setOnItemLongClickListener(onItemLongClickListener);
        mAdapter.setOnItemChildClickListener(onItemChildClickListener);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void initData() {

    }

    // Any long press on a card opens the delete confirmation for that schedule; returning false
    // leaves the long click unconsumed.
    BaseQuickAdapter.OnItemLongClickListener onItemLongClickListener = (adapter, view, position) -> {
        Schedule schedule = (Schedule) adapter.getItem(position);
        itemDelete(schedule.getScheduleName(), schedule.getScheduleId());

        return false;
    };

    BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = (adapter, view, position) -> {

        Schedule schedule = (Schedule) adapter.getItem(position);

        switch (view.getId()) {
            case R.id.sw:
                // The switch is read after the tap, so its checked state is the state the user has
                // just chosen.
                Switch sw = (Switch) adapter.getViewByPosition(mRecyclerView, position, R.id.sw);
                if (sw.isChecked()) {
                    enable = "1";
                } else {
                    enable = "0";
                }
                Map<String, String> map = new HashMap<>();
                map.put("scheduleId", schedule.getScheduleId());
                map.put("enable", enable);
                // The list is not reloaded after a toggle; on a "0" result, requestSendResponse
                // only shows a toast.
                mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2309", "0", new JSONObject(map).toString()).getByte());
                break;
            case R.id.item_task_img:
                Bundle bundle = new Bundle();
                // The tapped Schedule goes to TaskAddActivity under the key "Schedule", unlike the
                // add button, which opens that screen with no bundle.
                bundle.putSerializable("Schedule", schedule);
                startActivity(TaskAddActivity.class, bundle);
                break;

        }

    };

    private void itemDelete(String scheduleName, String scheduleId) {
        mAlertDeleteView = new AlertView(scheduleName, getString(R.string.delete_timing_task), getString(R.string.cancel), null, new String[]{getString(R.string.sure)}, this, AlertView.Style.Alert, (o, position) -> {

            // Position -1 is the cancel button and only closes the alert; any other position is
            // the confirm button and sends the delete.
            if (o == mAlertDeleteView && position == -1) {
                mAlertDeleteView.dismiss();
            } else if (o == mAlertDeleteView && position != -1) {
                Map<String, String> map = new HashMap<>();
                map.put("scheduleId", scheduleId);
                // Shown again before the delete so the user waits for the reply; both branches of
                // requestSendResponse close it for command "2372".
                mLoadingDialog.show();
                mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2372", "0", new JSONObject(map).toString()).getByte());
            }
        });
        mAlertDeleteView.show();
    }


    // A result of "0" means success. Any other result is ignored without notice, except for a
    // delete, whose loading dialog is dismissed with a toast.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestSendResponse(RequestSendEvent event) {
        if ("0".equals(event.getResult())) {
            String cmd = event.getData().optString("cmd");
            if ("2372".equals(cmd)) {
                mLoadingDialog.dismiss();
                // Reloads the whole list so that the deleted schedule disappears.
                getData();
            } else if ("2309".equals(cmd)) {
                ToastUtils.showLong("成功");
            }
        } else if ("2372".equals(event.getData().optString("cmd"))) {
            mLoadingDialog.dismiss();
            ToastUtils.showLong("删除失败");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestTableResponse(RequestTableEvent event) {
        // A non-zero result is ignored, so the loading dialog stays open.
        if ("0".equals(event.getResult())) {
            String queryInfo = event.getData().optString("queryInfo");
            // Replies to other table queries arrive as the same event type and must not overwrite
            // this list.
            if (!"scheduleAll".equals(queryInfo)) {
                return;
            }
            // The list is cleared before parsing, so a reply without a "value" array leaves it
            // empty.
            mList.clear();
            JSONArray jsonArray = event.getData().optJSONArray("value");
            if (jsonArray != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<Schedule>>() {}.getType();
                List<Schedule> schedules = gson.fromJson(jsonArray.toString(), type);
                mList.addAll(schedules);
                mLoadingDialog.dismiss();
                mAdapter.notifyDataSetChanged();
            } else {
                mLoadingDialog.dismiss();
                mAdapter.notifyDataSetChanged();
                // The empty view is shown only when the reply carries no "value" array at all.
                mAdapter.setEmptyView(AppUtils.getEmptyView(this, mRecyclerView));
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query runs on every resume, which also picks up changes made in TaskAddActivity.
        getData();
    }

    private void getData() {
        // The query carries an empty JSON object, "{}", as its parameters.
        mApp.sendRequest(new RequestTable(Const.CLIENT_SESSION, Const.CLIENT_ID, "scheduleAll", new JSONObject().toString()).getByte());

    }


    @SingleClick
    @OnClick({R.id.iv_back, R.id.iv_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_edit:
                startActivity(TaskAddActivity.class);
                break;
        }
    }

    @Override
    protected void getIntent(Intent intent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timing_task;
    }

}
