/*
 * Shows a list titled channel_list whose rows are the four strings "0" to "3", built in initView;
 * initData loads nothing.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.norlario.smarthome.R;
import com.norlario.smarthome.adapter.ChannelListAdapter;
import com.norlario.smarthome.baselibs.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChannelListActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_list;
    }

    @Override
    protected void getIntent(Intent intent) {

    }

    /**
     * The list is filled only in initView, and each call to initView adds four more entries to it.
     */
    private List<String> mList = new ArrayList<>();
    @Override
    protected void initView() {

        mTvTitle.setText(getString(R.string.channel_list));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);

        for (int i = 0; i < 4; i++) {
            mList.add(""+i);
        }

        // The adapter is built after the list is filled and is not kept in a field, so later
        // changes to mList have no way to notify it.
        ChannelListAdapter adapter = new ChannelListAdapter(R.layout.item_channel_list,mList);
        mRecyclerView.setAdapter(adapter);

        mIvBack.setOnClickListener(v->finish());

    }

    @Override
    protected void initData() {

    }
}
