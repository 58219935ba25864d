/*
 * Shows SceneAll items in a vertical RecyclerView through SceneSelectAdapter and goes back to
 * TaskAddActivity when the screen is left. The back button and the system back key both go through
 * onFinish. onFinish starts TaskAddActivity with FLAG_ACTIVITY_CLEAR_TOP and then finishes this
 * screen.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlario.smarthome.R;
import com.norlario.smarthome.adapter.SceneSelectAdapter;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.data.model.SceneAll;

import java.util.ArrayList;
import java.util.List;

public class SceneSelectActivity extends BaseActivity {

    @BindView(R.id.scene_recycler_view)
    RecyclerView mRecyclerView;
    private List<SceneAll> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scene_select;
    }

    @Override
    protected void getIntent(Intent intent) {

    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given mList itself, so items added to mList show once the adapter is
        // notified.
        mRecyclerView.setAdapter(new SceneSelectAdapter(R.layout.item_scene, mList));
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.button_back, R.id.scene_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                onFinish();
                break;
        }
    }

    private void onFinish() {
        Intent intent = new Intent();
        // With CLEAR_TOP, any activities above an existing TaskAddActivity in the task are closed
        // instead of a new copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(SceneSelectActivity.this, TaskAddActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onFinish();
    }

}
