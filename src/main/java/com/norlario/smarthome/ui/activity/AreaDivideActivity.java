/*
 * Manages room areas. It sends a roomAreaInfo table request through App.sendRequest, rebuilds the
 * list from the reply, copies it into the local LitePal table and posts a MessageEvent. Adding and
 * renaming go out as send command 2305, with roomAreaId "0" for a new area, and deleting goes out
 * as command 2369. A success reply to either command triggers a new table request, so the list
 * changes only when that table reply arrives. Replies come in through the @Subscribe methods on
 * the main thread.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlario.smarthome.R;
import com.norlario.smarthome.adapter.AreaDivideAdapter;
import com.norlario.smarthome.aop.CheckLogin;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.utils.AppUtils;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.baselibs.utils.ToastUtils;
import com.norlario.smarthome.data.model.MessageEvent;
import com.norlario.smarthome.data.model.RequestSendEvent;
import com.norlario.smarthome.data.model.RequestTableEvent;
import com.norlario.smarthome.data.model.TableRoomArea;
import com.norlario.smarthome.view.alertview.AlertView;
import com.norlario.smarthome.zigbeegate.RequestSend;
import com.norlario.smarthome.zigbeegate.RequestTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * @class describe 区域管理
 * <p/>
 */


public class AreaDivideActivity extends BaseActivity {
    /**
     * Each field holds the latest dialog of its kind, and the dialog callbacks compare their
     * caller against it.
     */
    private AlertView mAlertView;
    private AlertView mAlertPopView;
    private AlertView mAlertDeleteView;
    private InputMethodManager mInputMethodManager;
    /**
     * This is the same list object mAdapter was built with, so it is cleared and refilled in place
     * and never replaced.
     */
    private List<TableRoomArea> mList = new ArrayList<>();
    private AreaDivideAdapter mAdapter;
    /**
     * Holds the name box of the latest add or edit dialog, which is read when that dialog's
     * confirm button is pressed.
     */
    private EditText mEtName;
    private App mApp;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_edit)
    TextView mIvEdit;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_area_divide;
    }

    @Override
    protected void getIntent(Intent intent) {

    }

    @Override
    protected void initView() {
        mApp = (App) getApplication();
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mTvTitle.setText(R.string.area_divide);
        mIvEdit.setVisibility(View.VISIBLE);
        mIvEdit.setBackgroundResource(R.mipmap.icon_add);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);

        mAdapter = new AreaDivideAdapter(R.layout.item_area_divide_list, mList);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemLongClickListener(onItemLongClickListener);
    }

    @Override
    protected void initData() {
        // Asks for the whole roomAreaInfo table with an empty JSON object as the query; the answer
        // arrives in requestTableResponse.
        mApp.sendRequest(new RequestTable(Const.CLIENT_SESSION, Const.CLIENT_ID, "roomAreaInfo", new JSONObject().toString()).getByte());
    }

    /**
     * A long press opens the edit or delete sheet for that row's area; returning false leaves the
     * long click unconsumed.
     */
    BaseQuickAdapter.OnItemLongClickListener onItemLongClickListener = (adapter, view, position) -> {

        final TableRoomArea tableRoomArea = (TableRoomArea) adapter.getItem(position);
        showEditOrDelete(tableRoomArea.getRoomId(), tableRoomArea.getRoomName());
        return false;
    };

    private void showEditOrDelete(String roomAreaId, String roomName) {
        mAlertPopView = new AlertView(null, null,
                getString(R.string.cancel),
                null,
                new String[]{getString(R.string.edit), getString(R.string.delete)},
                AreaDivideActivity.this,
                AlertView.Style.ActionSheet, (o, position) -> {
            // Position -1 is the cancel button, and 0 and 1 follow the order of the edit and
            // delete entries.
            if (o == mAlertPopView && position == -1) {
                mAlertPopView.dismiss();
            } else if (o == mAlertPopView && position != -1) {
                switch (position) {
                    case 0:
                        // Edit reuses the add dialog, filled in with the current name and carrying
                        // the existing roomAreaId.
                        showAlertView(roomAreaId, roomName);
                        break;
                    case 1:
                        areaDelete(roomAreaId, roomName);
                        break;
                }
            }
        });
        mAlertPopView.show();
    }

    /**
     * 删除区域
     */
    private void areaDelete(String roomAreaId, String roomName) {

        mAlertDeleteView = new AlertView(getString(R.string.delete_sure),
                getString(R.string.sure_move) + roomName + "？",
                getString(R.string.cancel),
                null,
                new String[]{getString(R.string.sure)},
                AreaDivideActivity.this,
                AlertView.Style.Alert, (o, position) -> {
            if (o == mAlertDeleteView && position == -1) {
                mAlertDeleteView.dismiss();
            } else if (o == mAlertDeleteView && position != -1) {
                // The delete payload holds the area id plus a fixed floorId and desc of "1".
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("roomAreaId", roomAreaId);
                hashMap.put("floorId", "1");
                hashMap.put("desc", "1");

                // Nothing is removed locally here; the row goes away only when a successful 2369
                // reply leads to a new table request.
                mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2369", "0", new JSONObject(hashMap).toString()).getByte());
            }
        });
        mAlertDeleteView.show();
    }

    /**
     * 接收发送请求后的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestSendResponse(RequestSendEvent event) {
        // Result "0" is success, and for both 2305 and 2369 the table is requested again instead
        // of patching mList. Result "302" is shown as the area name already existing.
        if ("0".equals(event.getResult())) {
            String s = event.getData().optString("cmd");
            if ("2305".equals(s)) {
                initData();
            } else if ("2369".equals(s)) {
                initData();
            }
        } else if ("302".equals(event.getResult())) {
            ToastUtils.showLong(R.string.area_name_exist);
        }
    }

    /**
     * 接收表数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestTableResponse(RequestTableEvent event) {
        if ("0".equals(event.getResult())) {
            JSONObject eventData = event.getData();
            // Replies whose queryInfo is not roomAreaInfo are ignored.
            if (!"roomAreaInfo".equals(eventData.optString("queryInfo"))) {
                return;
            }
            JSONArray data = eventData.optJSONArray("value");
            // A missing value array means there are no areas: the list is emptied, the empty view
            // is shown, and refresh still runs so the local table is emptied too.
            if (data == null) {
                mList.clear();
                mAdapter.setEmptyView(AppUtils.getEmptyView(this, mRecyclerView));
                refresh();
            } else {
                mList.clear();
                // An entry that cannot be read as a JSON object is logged and skipped, and the
                // other entries are still added.
                for (int i = 0; i < data.length(); i++) {
                    try {
                        JSONObject jsonObject = data.getJSONObject(i);
                        String roomAreaId = jsonObject.optString("roomAreaId");
                        String roomName = jsonObject.optString("roomName");

                        TableRoomArea tableRoomArea = new TableRoomArea();
                        tableRoomArea.setRoomId(roomAreaId);
                        tableRoomArea.setRoomName(roomName);
                        mList.add(tableRoomArea);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                refresh();
            }
        }
    }

    /**
     * Replaces every stored TableRoomArea row with mList, redraws the list and posts a
     * MessageEvent with send "2" on the default EventBus. For example, if the reply lists 3 areas,
     * all stored rows are deleted first and then the 3 are saved, so deleted areas do not stay in
     * storage.
     */
    public void refresh() {
        LitePal.deleteAll(TableRoomArea.class);
        LitePal.saveAll(mList);
        mAdapter.notifyDataSetChanged();

        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setSend("2");
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * An inserted chunk is dropped only when the whole chunk is one of the listed characters:
     * returning "" drops it, and null keeps it. For example, typing "!" is blocked, but pasting
     * "a!" does not match as a whole and is kept.
     */
    InputFilter specialCharFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
            if (p.matcher(source.toString()).matches()) {
                return "";
            }
            return null;
        }
    };

    /**
     * 展示AlertView(动态加载EditText布局)
     */
    @CheckLogin
    private void showAlertView(String roomAreaId, String roomAreaName) {
        mAlertView = new AlertView(getString(R.string.add_area), null,
                getString(R.string.cancel),
                null,
                new String[]{getString(R.string.sure)},
                this, AlertView.Style.Alert, (o, position) -> {
            // The keyboard is hidden on every button press, before the button is checked.
            AppUtils.hideKeyBoard(AreaDivideActivity.this, mEtName);
            if (o == mAlertView && position == -1) {
                mAlertView.dismiss();
            } else if (o == mAlertView && position != -1) {
                // An empty name only shows a toast. Otherwise the request is sent with roomAreaId
                // "0" when adding, or with the existing id when editing.
                if (mEtName.getText().toString().isEmpty()) {
                    ToastUtils.showLong(R.string.not_yet_add_area_name);
                } else {
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("roomAreaId", roomAreaId);
                    hashMap.put("floorId", "1");
                    hashMap.put("roomName", mEtName.getText().toString().trim());
                    hashMap.put("desc", "1");

                    mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2305", "0", new JSONObject(hashMap).toString()).getByte());
                }
            }
        });

        // The name field is inflated as a separate view and added to the dialog; it starts with
        // the current name, which is empty when adding.
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        mEtName = extView.findViewById(R.id.etName);
        mEtName.setText(roomAreaName);
        mEtName.setFilters(new InputFilter[]{specialCharFilter});
        // While the keyboard is active and the field has focus, the dialog gets a bottom margin of
        // 120; in any other case the margin is set back to 0.
        mEtName.setOnFocusChangeListener((v, hasFocus) -> {

            boolean isShow = mInputMethodManager.isActive();
            if (isShow && hasFocus) {
                mAlertView.setMarginBottom(120);
            } else {
                mAlertView.setMarginBottom(0);
            }
        });
        mAlertView.addExtView(extView);
        mAlertView.show();
    }

    /**
     * Back closes the activity, and the add button opens the name dialog with id "0" and an empty
     * name.
     */
    @OnClick({R.id.iv_back, R.id.iv_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_edit:
                showAlertView("0", "");
                break;
        }
    }
}
