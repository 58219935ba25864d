/*
 * Shows the home's scenes in a RecyclerView that switches between a four-column grid and a
 * one-column list, and lets the user run, configure, delete and reorder them. Data moves through
 * the App object: getSceneAll sends a "sceneAll" table request, and the reply arrives on the main
 * thread via EventBus in requestTableResponse, which refills mList in place so the adapter built
 * over that list sees it. Commands sent with mApp.sendRequest (2402 when an enabled scene is
 * tapped, 2370 from the delete dialog, 2340 with the new order) report back in
 * requestSendResponse. A long press on a scene enters an edit mode that enables dragging; the done
 * button or reSetting leaves it.
 */
package com.norlario.smarthome.ui.fragment.scene;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.norlario.smarthome.R;
import com.norlario.smarthome.adapter.SceneAdapter2;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.base.BaseFragment;
import com.norlario.smarthome.baselibs.utils.AppUtils;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.baselibs.utils.DialogUtils;
import com.norlario.smarthome.baselibs.utils.ListUtils;
import com.norlario.smarthome.baselibs.utils.ToastUtils;
import com.norlario.smarthome.data.model.RequestSendEvent;
import com.norlario.smarthome.data.model.RequestTableEvent;
import com.norlario.smarthome.data.model.SceneAll;
import com.norlario.smarthome.data.model.SceneOrder;
import com.norlario.smarthome.ui.activity.SceneConfigActivity;
import com.norlario.smarthome.zigbeegate.RequestSend;
import com.norlario.smarthome.zigbeegate.RequestTable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class SceneFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

  @BindView(R.id.SwipeRefreshLayout)
  SwipeRefreshLayout mSwipeLayout;
  @BindView(R.id.re_tip)
  RelativeLayout reTip;
  @BindView(R.id.iv_grid)
  ImageView mIvGrid;
  @BindView(R.id.iv_list)
  ImageView mIvList;
  @BindView(R.id.recycler)
  RecyclerView mRecyclerView;
  @BindView(R.id.add)
  TextView mAdd;
  @BindView(R.id.done)
  TextView mDone;

  /**
   * Backing list shared with mAdapter; it is only cleared and refilled, never reassigned, because
   * the adapter was constructed over this exact instance.
   */
  private List<SceneAll> mList = new ArrayList<>();
  /**
   * Scratch list rebuilt on each done click to serialize the current order.
   */
  private List<SceneOrder> mOrderList = new ArrayList<>();
  private SceneAdapter2 mAdapter;
  /**
   * Kept so the grid and list buttons change the span count of the same manager.
   */
  private GridLayoutManager layoutManager;
  
  App mApp;
  /**
   * Attached once in initView; dragging is switched on only in edit mode by passing this helper to
   * enableDragItem.
   */
  private ItemTouchHelper itemTouchHelper;
  /**
   * Subscription of the periodic timer started in initView.
   */
  private Disposable mTimer;


  /**
   * Creates the fragment with an empty argument bundle.
   */
  public static SceneFragment getInstance() {
    SceneFragment fragment = new SceneFragment();
    Bundle bundle = new Bundle();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected void initListener() {

  }

  @Override
  protected void initView() {
    mSwipeLayout.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_green_light,
            android.R.color.holo_orange_light, android.R.color.holo_red_light);
    mSwipeLayout.setOnRefreshListener(this);
    // Spinner shown from the start; requestTableResponse or the timer turns it off.
    mSwipeLayout.setRefreshing(true);
    // Periodically stop the refresh indicator and show the empty view, until onDestroyView
    // disposes the timer
    mTimer = Observable.interval(6000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(aLong -> {
              // The timer keeps firing every 6 s while the view exists. The first tick comes after
              // initView has returned, so mAdapter is already set.
              if (mSwipeLayout != null) {
                mSwipeLayout.setRefreshing(false);
                mAdapter.setEmptyView(AppUtils.getEmptyView(getBaseActivity(),mRecyclerView));
              }
            });
    
    // The App instance is the channel for every request this fragment sends.
    mApp = (App) getBaseActivity().getApplication();

    // Four columns match the grid icon's initial selected state; iv_list drops this to one.
    layoutManager = new GridLayoutManager(getContext(), 4);
    mRecyclerView.setLayoutManager(layoutManager);
    mAdapter = new SceneAdapter2(R.layout.item_scene2, mList);

    // The touch helper is attached now, but disableDragItem keeps dragging off until a long press
    // enables it.
    ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
    itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
    itemTouchHelper.attachToRecyclerView(mRecyclerView);
    mAdapter.disableDragItem();
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

    mAdapter.setOnItemChildClickListener(onItemChildClickListener);
    mAdapter.setOnItemChildLongClickListener(onItemChildLongClickListener);
    
    // A true "tipHide" value, which is also the default when nothing is stored, shows the tip;
    // tip_del stores false so the tip stays hidden on later visits.
    SharedPreferences tipHide = getBaseActivity().getSharedPreferences("sceneTip", Context.MODE_PRIVATE);
    boolean hide = tipHide.getBoolean("tipHide", true);
    if (hide){
      reTip.setVisibility(View.VISIBLE);
    }else {
      reTip.setVisibility(View.GONE);
    }

  }

  @Override
  protected boolean useEventBus() {
    return true;
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 200 is the request code used when opening SceneConfigActivity from a scene's iv_up, so
    // returning from it reloads the list; resultCode is not checked.
    if (requestCode == 200){
      getSceneAll();
    }

  }
  
  @OnClick({R.id.add,R.id.done,R.id.iv_grid,R.id.iv_list,R.id.tip_del})
  public void onViewClicked(View view) {
        switch (view.getId()) {
          case R.id.iv_grid:
            // Changing the span count and notifying the adapter lays out the same items again as
            // grid or list.
            layoutManager.setSpanCount(4);
            mIvGrid.setImageResource(R.mipmap.icon_select_grid);
            mIvList.setImageResource(R.mipmap.icon_un_select_list);
            mAdapter.notifyDataSetChanged();
            break;
          case R.id.iv_list:
            layoutManager.setSpanCount(1);
            mIvList.setImageResource(R.mipmap.icon_select_list);
            mIvGrid.setImageResource(R.mipmap.icon_un_select_grid);
            mAdapter.notifyDataSetChanged();
            break;
          case R.id.add:
            startActivity(SceneConfigActivity.class);
            break;
          case R.id.done:
            // Leaving edit mode: clear each item's edit flag, turn dragging off and bring back the
            // add button.
            for (SceneAll all : mList ){
               all.setEdit(false);
            }
            mAdapter.notifyDataSetChanged();
            mAdapter.setToggleDragOnLongPress(true);
            mAdapter.disableDragItem();
            mAdd.setVisibility(View.VISIBLE);
            mDone.setVisibility(View.GONE);
            mOrderList.clear();
            // Send the new scene order, numbered from 1
            for (int i = 0; i < mList.size(); i++) {
              SceneOrder order = new SceneOrder();
              order.setId(mList.get(i).getSceneId());
              order.setSeqNo(String.valueOf(i+1));
              mOrderList.add(order);
            }
            // The payload is an object whose "scene" key holds the Gson-serialized SceneOrder
            // list; for three scenes in dragged order the seqNo values are "1", "2", "3".
            mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2340", "0", "{ \"scene\" : "+ new Gson().toJson(mOrderList)+ "}").getByte());
            // Pull-to-refresh was disabled while dragging, so it is turned back on here.
            mSwipeLayout.setEnabled(true);
            break;
          case R.id.tip_del:
            SharedPreferences.Editor edit = getBaseActivity().getSharedPreferences("sceneTip", Context.MODE_PRIVATE).edit();
            edit.putBoolean("tipHide",false).apply();
            reTip.setVisibility(View.GONE);
            break;
          default:
        }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Every resume drops edit mode; an order dragged but not confirmed with done is not sent.
    reSetting();

  }
  
  /**
   * Restores the non-edit UI, like the done branch but without building or sending an order.
   */
  private void reSetting() {
    for (SceneAll all : mList ){
      all.setEdit(false);
    }
    mAdapter.notifyDataSetChanged();
    mAdapter.setToggleDragOnLongPress(true);
    mAdapter.disableDragItem();
    mAdd.setVisibility(View.VISIBLE);
    mDone.setVisibility(View.GONE);
    mSwipeLayout.setEnabled(true);
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Showing the fragment again both reloads the list and clears edit mode.
    if (!hidden){
      getSceneAll();
      reSetting();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Ends the periodic timer started in initView.
    mTimer.dispose();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_scene;
  }

  @Override
  protected void initData() {
    getSceneAll();
  }

  private void getSceneAll(){
    // Sends an empty JSON object as the query; the answer is matched in requestTableResponse by
    // its queryInfo of "sceneAll".
    mApp.sendRequest(new RequestTable(Const.CLIENT_SESSION, Const.CLIENT_ID, "sceneAll",new JSONObject().toString()).getByte());
  }

  
  BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
      SceneAll item = (SceneAll) adapter.getItem(position);
      switch (view.getId()) {
        case R.id.iv_1:
          // Only a scene whose enable value is "1" is sent for execution with sceneType "2"; any
          // other value shows a dialog whose confirm opens SceneConfigActivity with this scene.
          if (item.getEnable().equals("1")){
            Map<String, String> map = new HashMap<>();
            map.put("sceneId",item.getSceneId());
            map.put("sceneType","2");
            mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2402", "0", new JSONObject(map).toString()).getByte());
          }else {
            DialogUtils.showAlertDialog(getBaseActivity(), "当前场景未配置\n点击确定，前往配置场景", new DialogUtils.DialogSureClickListener() {
              @Override
              public void onSureClick(String content) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("sceneAll", item);
                startActivity(SceneConfigActivity.class,bundle);
              }
            });
          }
          break;
        case R.id.iv_delete:
          DialogUtils.showAlertDialog(getBaseActivity(), getContext().getString(R.string.sure_delete_scene), s -> {
            Map<String, String> map = new HashMap<>();
            map.put("sceneId",item.getSceneId());
            // Remembered in a field so requestSendResponse can drop this scene from mList when the
            // 2370 reply succeeds; a second delete before that reply overwrites it.
            delSceneId = item.getSceneId();
            mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2370", "0", new JSONObject(map).toString()).getByte());});
          break;
        case R.id.iv_up:
          Bundle bundle = new Bundle();
          bundle.putSerializable("sceneAll",item);
          // Opened for result with code 200 so onActivityResult reloads the list afterwards.
          startActivityForResult(SceneConfigActivity.class,bundle,200);
          break;
        default:
          break;
      }
    }
    
  };
  
  /**
   * Id of the scene whose delete request was sent last.
   */
  String delSceneId;
  BaseQuickAdapter.OnItemChildLongClickListener onItemChildLongClickListener = new BaseQuickAdapter.OnItemChildLongClickListener() {
    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
      switch (view.getId()){
        case R.id.iv_1:
          // Enter edit mode: enable dragging and disable pull-to-refresh
          for (SceneAll all : mList ){
            all.setEdit(true);
          }
          mAdapter.notifyDataSetChanged();
          mAdapter.setToggleDragOnLongPress(false);
          mAdapter.enableDragItem(itemTouchHelper);
          mAdd.setVisibility(View.GONE);
          mDone.setVisibility(View.VISIBLE);
          // Names iv_1 as the drag handle with long-press dragging off, matching
          // setToggleDragOnLongPress(false) above.
          mAdapter.enableDragItem(itemTouchHelper, R.id.iv_1, false);
          mSwipeLayout.setEnabled(false);
          break;
        default:
          break;
      }
      // The long press is consumed, so lifting the finger does not also click the scene.
      return true;
    }
  };
  
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void requestSendResponse(RequestSendEvent event) {
    // Replies with a result other than "0" are ignored, so a failed command shows nothing.
    if ("0".equals(event.getResult())) {
      String cmd = event.getData().optString("cmd");
      if ("2340".equals(cmd)){
        ToastUtils.showLong("场景排序完成");
      } else if ("2370".equals(cmd)){
        // filterSceneAll gets the remembered delSceneId and mList; its result is copied back into
        // mList rather than assigned, keeping the adapter's list instance.
        List<SceneAll> list = ListUtils.INSTANCE.filterSceneAll(delSceneId, mList);
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        
      } else if ("2402".equals(cmd)){
        ToastUtils.showLong("场景执行成功");
      }else if ("2338".equals(cmd)){
        getSceneAll();
      }
    }
  }
  
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void requestTableResponse(RequestTableEvent event) {
    if ("0".equals(event.getResult())) {
      String tableName = event.getData().optString("queryInfo");
      if ("sceneAll".equals(tableName)) {
        JSONArray array = event.getData().optJSONArray("value");
        // A reply without a value array keeps the current items and only sets the empty view.
        if (array ==null){
          mAdapter.setEmptyView(AppUtils.getEmptyView(getContext(),mRecyclerView));
        }else {
          mList.clear();
          // Gson maps each array element to SceneAll through the generic type token.
          List<SceneAll> list = new Gson().fromJson(array.toString(), new TypeToken<List<SceneAll>>() {
          }.getType());
          mList.addAll(list);
          mAdapter.notifyDataSetChanged();
        }
      }
    }
    // Runs for every table reply, including failed ones and other tables, so the spinner stops on
    // any table answer.
    mSwipeLayout.setRefreshing(false);
  }
  
  @Override
  public void onRefresh() {
    // Pull-to-refresh reuses the same table request as the first load.
    getSceneAll();
  }
}
