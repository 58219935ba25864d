/*
 * Shows today's schedules grouped under one header per hour, from 0:00 to 23:00. On each resume,
 * getData sends a "scheduleToday" table query. requestTableResponse sorts the returned schedules
 * and attaches each one as a sub-item to the header whose hour matches. For every schedule it
 * attaches, it also records that header's index in mSparsePosition, a list shared with the
 * adapter. The settings icon opens the full schedule list in TimingTaskActivity.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norlario.smarthome.R;
import com.norlario.smarthome.adapter.TodayTimingTaskAdapter;
import com.norlario.smarthome.aop.SingleClick;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.utils.AppUtils;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.data.model.RequestTableEvent;
import com.norlario.smarthome.data.model.Schedule;
import com.norlario.smarthome.data.model.TodayTimingTaskFirstItem;
import com.norlario.smarthome.data.model.TodayTimingTaskSecondItem;
import com.norlario.smarthome.view.LoadingDialog;
import com.norlario.smarthome.zigbeegate.RequestTable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"unchecked", "ConstantConditions"})
public class TodayTimingTaskActivity extends BaseActivity {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_edit)
    TextView mIvEdit;


    private  ArrayList<MultiItemEntity> mList = new ArrayList<>();
    private TodayTimingTaskAdapter mAdapter;
    private App mApp;
    // Maps hour keys 0 to 23 to header labels such as "8:00"; it is rebuilt on every reply.
    private SparseArray<String> mSparseArray = new SparseArray<>();
    // Holds one entry per attached schedule: the index of its header, stored as a string. Two
    // schedules at hour 8 give "8" twice.
    private List<String> mSparsePosition = new ArrayList<>();
    private LoadingDialog mLoadingDialog;


    @Override
    protected void initView() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
        mApp = (App) getApplication();
        mTvTitle.setText(R.string.today_timing_task);
        mIvEdit.setVisibility(View.VISIBLE);
        mIvEdit.setBackgroundResource(R.mipmap.icon_setting);

        mAdapter = new TodayTimingTaskAdapter(this.mList,mSparsePosition);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        // One column, and every row spans it, so headers and sub-items each take a full row.
        final GridLayoutManager manager = new GridLayoutManager(this, 1);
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

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestTableResponse(RequestTableEvent event) {
        if ("0".equals(event.getResult())) {
            String queryInfo = event.getData().optString("queryInfo");
            if (!"scheduleToday".equals(queryInfo)) {
                return;
            }
            mList.clear();
            // All three collections are cleared before each reply is processed, so entries from an
            // earlier reply are never kept.
            mSparseArray.clear();
            mSparsePosition.clear();

            JSONArray jsonArray = event.getData().optJSONArray("value");
            if (jsonArray != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<Schedule>>() {}.getType();
                List<Schedule> schedules = gson.fromJson(jsonArray.toString(), type);
                // Sorts by Schedule's natural ordering; sub-items keep this order within each
                // hour.
                Collections.sort(schedules);
                // Keys are appended in order 0 to 23, so index j in the loop below equals the hour
                // key.
                for (int i = 0; i < 24; i++) {
                    mSparseArray.append(i, i + ":00");
                }
                // Group the schedules under the header of their hour
                for (int j = 0; j < mSparseArray.size(); j++) {
                    TodayTimingTaskFirstItem firstItem = new TodayTimingTaskFirstItem(mSparseArray.get(j));
                    for (int k = 0; k < schedules.size(); k++) {
                        // Only the text before the first colon is compared. A time "8:05" gives
                        // "8", which matches the label "8:00" at j = 8.
                        String timeStr[] = schedules.get(k).getTime().split(":");
                        String sparseStr[] = mSparseArray.get(j).split(":");
                        if (timeStr[0].equals(sparseStr[0])) {
                            TodayTimingTaskSecondItem secondItem = new TodayTimingTaskSecondItem();
                            secondItem.setTime(schedules.get(k).getTime());
                            secondItem.setScheduleName(schedules.get(k).getScheduleName());
                            secondItem.setEnable(schedules.get(k).getEnable());
                            secondItem.setOneshot(schedules.get(k).getOneshot());
                            firstItem.addSubItem(secondItem);
                            // Records the header index once for each schedule added, in hour
                            // order.
                            mSparsePosition.add(j + "");
                        }

                    }
                    // Every hour gets a header even when no schedule falls in it, so the list
                    // always holds 24 headers when a "value" array arrives.
                    this.mList.add(firstItem);

                }
                mLoadingDialog.dismiss();
                mAdapter.notifyDataSetChanged();
                // Expanding after the refresh shows each header's sub-items without a tap.
                mAdapter.expandAll();
            } else {
                mLoadingDialog.dismiss();
                // With no "value" array, the cleared list is left as it is and only the empty view
                // is set.
                mAdapter.setEmptyView(AppUtils.getEmptyView(this,mRecyclerView));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void getData() {
        // Sends an empty JSON object as the query parameters, like the "scheduleAll" query in
        // TimingTaskActivity.
        mApp.sendRequest(new RequestTable(Const.CLIENT_SESSION, Const.CLIENT_ID, "scheduleToday", new JSONObject().toString()).getByte());
    }


    @SingleClick
    @OnClick({R.id.iv_back, R.id.iv_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_edit:
                // The settings icon opens the full list of schedules, where they can be edited.
                startActivity(TimingTaskActivity.class);
                break;
        }
    }

    @Override
    protected void getIntent(Intent intent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_today_timing_task;
    }

}
