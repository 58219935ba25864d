/*
 * Lists the users stored on one door-lock device and lets them be renamed. Requests go to the
 * gateway through App.sendRequest, and replies come back as EventBus events on the main thread.
 * initData sends a "doorUser" table query for deviceId, and requestTableResponse parses the
 * returned array with Gson into mList. A child click on a row opens a name dialog whose confirm
 * sends command "2315", and requestSendResponse then writes the new name into the row held in
 * item. In link mode a row tap returns that user to the caller instead.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlario.smarthome.R;
import com.norlario.smarthome.adapter.LockUserManageAdapter;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.utils.AppUtils;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.baselibs.utils.ToastUtils;
import com.norlario.smarthome.data.model.DoorUser;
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

public class LockUserManageActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place; assigning a new
     * list would leave the adapter showing the old one.
     */
    private List<DoorUser> mList = new ArrayList<>();
    private LockUserManageAdapter mAdapter;
    private LoadingDialog loadingDialog;
    private App mApp;
    private String deviceId;
    private AlertView mAlertView;
    private EditText mEtName;
    private InputMethodManager mInputMethodManager;
    /**
     * The row last opened for renaming, read later by requestSendResponse; opening a second dialog
     * before the reply arrives redirects the update to the newer row.
     */
    private DoorUser item;
    private String fc;
    private boolean mIsLink;

    @Override
    protected void getIntent(Intent intent) {
        deviceId = intent.getStringExtra("deviceId");
        // Defaults to false, in which case tapping a row does nothing and only the rename path is
        // live.
        mIsLink = intent.getBooleanExtra("isLink", false);
    }

    @Override
    protected void initView() {
        mApp = (App) getApplication();
        loadingDialog = new LoadingDialog(this);
        mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new LockUserManageAdapter(R.layout.item_lock_user_message, mList);
        // The empty view shows whenever mList has no rows, e.g. before the query reply arrives or
        // when it returns an empty array.
        mAdapter.setEmptyView(AppUtils.getEmptyView(this, mRecyclerView));
        mAdapter.setOnItemChildClickListener(onItemChildClickListener);
        mAdapter.setOnItemClickListener(onItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Maps the user type to a code for the caller: "1" gives "6", "2" gives "7", "3" gives "8".
     * The caller receives fc, the name and the id under result code 888. The local item shadows
     * the field, so a link tap does not change which row a pending rename updates.
     */
    BaseQuickAdapter.OnItemClickListener onItemClickListener = (adapter, view, position) -> {
        DoorUser item = (DoorUser) adapter.getItem(position);
        if (mIsLink) {
            Intent intent = new Intent();
            switch (item.getDoorUserType()) {
                case "1":
                    fc = "6";
                    break;
                case "2":
                    fc = "7";
                    break;
                case "3":
                    fc = "8";
                    break;
            }
            intent.putExtra("fc", fc);
            intent.putExtra("doorUserName", item.getDoorUserName());
            intent.putExtra("doorUserId", item.getDoorUserId());
            setResult(888, intent);
            finish();
        }
    };

    BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = (adapter, view, position) -> {
        // Stored in the field before the dialog opens so the rename reply can find the row.
        item = (DoorUser) adapter.getItem(position);
        showAlertView(item);
    };

    private void showAlertView(DoorUser item) {
        mAlertView = new AlertView("请输入用户名", null, "取消", null,
                new String[]{"确定"},
                this,
                AlertView.Style.Alert,
                (o, position) -> {
                    AppUtils.hideKeyBoard(LockUserManageActivity.this, mEtName);
                    // Position -1 is the cancel button; any other position is the single confirm
                    // button.
                    if (o == mAlertView && position == -1) {
                        mAlertView.dismiss();
                    } else if (o == mAlertView && position != -1) {
                        // An empty field only warns and sends nothing.
                        if (mEtName.getText().toString().isEmpty()) {
                            ToastUtils.showLong(R.string.not_yet_add_user_name);
                        } else {
                            // 重命名
                            loadingDialog.show();
                            Map<String, Object> map = new HashMap<>();
                            map.put("deviceId", item.getDeviceId());
                            map.put("doorUserId", item.getDoorUserId());
                            map.put("doorUserType", item.getDoorUserType());
                            map.put("doorUserName", mEtName.getText().toString().trim());
                            // The request goes out as bytes, and its reply comes back
                            // asynchronously as a RequestSendEvent with cmd "2315", so the local
                            // name changes only in requestSendResponse.
                            mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2315", "0", new JSONObject(map).toString()).getByte());
                        }

                    }

                });
        // mEtName is assigned after the dialog's callback is built; this works because the
        // callback reads the field only when a button is pressed.
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        mEtName = extView.findViewById(R.id.etName);
        mEtName.setText(item.getDoorUserName());
        mEtName.setOnFocusChangeListener((v, hasFocus) -> {
            boolean isOpen = mInputMethodManager.isActive();
            // Sets a bottom margin of 120 when the input method is active and the field has focus,
            // and 0 otherwise.
            mAlertView.setMarginBottom(isOpen && hasFocus ? 120 : 0);
        });
        mAlertView.addExtView(extView);
        mAlertView.show();
    }

    @Override
    protected void initData() {
        // Uses loadingDialog and mApp from initView, so initView must run first.
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", deviceId);
        mApp.sendRequest(new RequestTable(Const.CLIENT_SESSION, Const.CLIENT_ID, "doorUser", new JSONObject(map).toString()).getByte());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestSendResponse(RequestSendEvent event) {
        // Only result "0" applies the new name. Any other result closes the loading dialog and
        // keeps the old name.
        if ("0".equals(event.getResult())) {
            // Other requests share this event type, so only replies tagged "2315" touch this
            // screen.
            if ("2315".equals(event.getData().optString("cmd"))) {
                loadingDialog.dismiss();
                item.setDoorUserName(mEtName.getText().toString());
                mAdapter.notifyDataSetChanged();
            }
        } else if ("2315".equals(event.getData().optString("cmd"))) {
            loadingDialog.dismiss();
            ToastUtils.showLong("修改失败");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestTableResponse(RequestTableEvent event) {
        if ("0".equals(event.getResult())) {
            if ("doorUser".equals(event.getData().optString("queryInfo"))) {
                JSONArray jsonArray = event.getData().optJSONArray("value");
                // A successful reply with no value array only closes the loading dialog and keeps
                // the current rows.
                if (jsonArray == null) {
                    loadingDialog.dismiss();
                } else {
                    // Otherwise the list is replaced wholesale, e.g. a reply with three users
                    // leaves exactly three rows, whatever was shown before.
                    mList.clear();
                    Type type = new TypeToken<List<DoorUser>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<DoorUser> doorUsers = gson.fromJson(jsonArray.toString(), type);
                    mList.addAll(doorUsers);
                    loadingDialog.dismiss();
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else if ("doorUser".equals(event.getData().optString("queryInfo"))) {
            loadingDialog.dismiss();
            ToastUtils.showLong("查询失败");
        }
    }

    /**
     * Wired to the back icon by the binding class; it only closes the screen.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_user_manage;
    }
}
