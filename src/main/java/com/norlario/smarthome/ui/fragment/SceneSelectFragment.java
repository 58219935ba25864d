/*
 * Lists the scenes returned by a sceneAll table query and lets the user pick one. initData shows a
 * loading dialog, reads cfgId from the host DeviceSelectAnotherActivity and sends the query
 * through App. The reply comes back as a RequestTableEvent on the main thread.
 * requestTableResponse parses it with Gson, marks the scene whose id equals cfgId as selected and
 * refreshes the adapter. A row click clears every selection flag, marks the clicked item, and
 * stores its position and object in the public fields mSelectPosition and mItem.
 */
package com.norlario.smarthome.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlario.smarthome.R;
import com.norlario.smarthome.adapter.SceneSelectAdapter;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.base.BaseFragment;
import com.norlario.smarthome.baselibs.utils.AppUtils;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.data.model.RequestTableEvent;
import com.norlario.smarthome.data.model.SceneAll;
import com.norlario.smarthome.ui.activity.DeviceSelectAnotherActivity;
import com.norlario.smarthome.view.LoadingDialog;
import com.norlario.smarthome.zigbeegate.RequestTable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 场景选择
 *
 */
public class SceneSelectFragment extends BaseFragment {
    @BindView(R.id.rlv_recyclerview)
    RecyclerView mRecyclerView;

    private App mApp;
    private LoadingDialog mLoadingDialog;
    private SceneSelectAdapter mAdapter;
    /**
     * The adapter was built around this exact list, so replies clear and refill it in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<SceneAll> mList = new ArrayList<>();

    /**
     * Set on the first reply that carries a value array, and null before that; the click listener
     * walks it to clear selection flags.
     */
    private List<SceneAll> sceneAllList;

    /**
     * Scene id of the current configuration, taken from the host activity in initData; the scene
     * with this id starts out selected.
     */
    private String cfgId;
    /**
     * -1 means no row has been clicked yet.
     */
    public int mSelectPosition = -1;
    public SceneAll mItem;

    public static SceneSelectFragment getInstance() {
        SceneSelectFragment fragment = new SceneSelectFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scene_select;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        // The cast requires the application object to be App, which sends the table query in
        // initData.
        this.mApp = (App) getActivity().getApplication();
        mLoadingDialog = new LoadingDialog(getBaseActivity());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new SceneSelectAdapter(R.layout.item_scene, mList);
        // The adapter shows this view while mList is empty, for example after a reply with no
        // value array.
        mAdapter.setEmptyView(AppUtils.getEmptyView(getBaseActivity(), mRecyclerView));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Replies to every table query arrive as this event type. A failed reply (result other than
     * "0") closes the loading dialog; otherwise the handler only acts on the sceneAll query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestTableResponse(RequestTableEvent event) {
        if (!"0".equals(event.getResult())) {
            mLoadingDialog.dismiss();
            return;
        }
        if (!"sceneAll".equals(event.getData().optString("queryInfo"))) {
            return;
        }
        JSONArray jsonArray = event.getData().optJSONArray("value");
        if (jsonArray == null) {
            // A successful sceneAll reply without a value array empties the list instead of
            // keeping stale scenes.
            mList.clear();
            mLoadingDialog.dismiss();
            mAdapter.notifyDataSetChanged();
        } else {
            mList.clear();
            Gson gson = new Gson();
            // The TypeToken keeps the element type, so each JSON array entry becomes a SceneAll
            // object.
            sceneAllList = gson.fromJson(jsonArray.toString(), new TypeToken<List<SceneAll>>() {
            }.getType());

            for (SceneAll sceneAll:sceneAllList) {
                // The comparison starts from the scene id, so a null cfgId simply matches nothing
                // and no scene is preselected.
                if (sceneAll.getSceneId().equals(cfgId)) {
                    sceneAll.setSelect(true);
                }
            }

            // mList now holds the same objects as sceneAllList, so flags changed through either
            // list show in the adapter.
            mList.addAll(sceneAllList);
            mLoadingDialog.dismiss();
            mAdapter.notifyDataSetChanged();
        }
    }


    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Clearing flags on sceneAllList reaches the rows on screen, because mList holds the
            // same objects.
            for (SceneAll sceneAll:sceneAllList) {
                sceneAll.setSelect(false);
            }

            mSelectPosition = position;
            // getItem reads from mList, whose objects are the ones just cleared, so after this
            // line exactly one item is flagged.
            mItem = (SceneAll) adapter.getItem(position);
            mItem.setSelect(true);
            //目的是通知刷新 change
            mAdapter.setSelectPosition(position);
        }
    };

    @Override
    protected void initData() {
        // The dialog is dismissed when the sceneAll reply, or a failed reply, arrives in
        // requestTableResponse.
        mLoadingDialog.show();
        // The host must be a DeviceSelectAnotherActivity; requireNonNull throws if the fragment
        // has no activity at this point.
        cfgId = ((DeviceSelectAnotherActivity) Objects.requireNonNull(getActivity())).cfgId;
        // The sceneAll query is sent with an empty JSON object as its parameters.
        mApp.sendRequest(new RequestTable(Const.CLIENT_SESSION, Const.CLIENT_ID, "sceneAll", (new JSONObject()).toString()).getByte());
    }

}
