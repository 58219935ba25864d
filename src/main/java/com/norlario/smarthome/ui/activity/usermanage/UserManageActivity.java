/*
 * Shows the members of the current gateway in two lists, pending join requests and existing
 * members. It lets the logged-in user approve requests, remove members, and take or give up the
 * admin role. initView must run before initData, because initData shows the loading dialog and
 * asks the presenter created in initView for the member list. Each action goes through
 * UserManagePresenter, whose reply arrives in one of the View callbacks below. A success reloads
 * the list, and setGateUserList rebuilds both lists and the admin controls from it. mIsAdmin is
 * shared between the parse, the success callbacks and the manage button.
 */
package com.norlario.smarthome.ui.activity.usermanage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlario.smarthome.R;
import com.norlario.smarthome.adapter.UserManageApplyAdapter;
import com.norlario.smarthome.adapter.UserManageListAdapter;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.mvp.Injection;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.baselibs.utils.ToastUtils;
import com.norlario.smarthome.data.model.GateUser;
import com.norlario.smarthome.ui.activity.adduser.AddUserActivity;
import com.norlario.smarthome.view.LoadingDialog;
import com.norlario.smarthome.view.alertview.AlertView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserManageActivity extends BaseActivity implements UserManageContract.View, SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.recycleView_1)
    RecyclerView mRecyclerViewApply;
    @BindView(R.id.recycleView_2)
    RecyclerView mRecyclerViewUser;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_manage)
    TextView mTvManage;
    @BindView(R.id.re_choose)
    RelativeLayout mReChoose;
    @BindView(R.id.iv_1)
    ImageView mIv;
    @BindView(R.id.iv_add)
    ImageView mIvAdd;
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeLayout;

    /**
     * The adapters are built over these same list objects, so the lists are cleared and refilled
     * in place rather than replaced.
     */
    private List<GateUser> mUserListApply = new ArrayList<>();
    private List<GateUser> mUserList = new ArrayList<>();
    private UserManageListAdapter mUserManageListAdapter;
    private UserManageApplyAdapter mUserManageApplyAdapter;
    /**
     * Set by setGateUserList when the login name has the admin role, and flipped by the success
     * callbacks. operateManage reads it to choose between the give-up dialog and the take-admin
     * dialog.
     */
    private boolean mIsAdmin = false;
    /**
     * Login name from the loginInfo preferences. Rows are compared against it to skip the user's
     * own row and to find the user's role, and the admin requests send it as the user.
     */
    private String mLoginName;
    private UserManagePresenter mPresenter;
    private LoadingDialog mLoadingDialog;


    @Override
    protected void getIntent(Intent intent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_manage;
    }

    @Override
    protected void initView() {
        mLoadingDialog = new LoadingDialog(this);
        // The presenter is created here with the data source from Injection, so it exists before
        // initData sends the first request.
        mPresenter = new UserManagePresenter(this, Injection.provideData(getApplicationContext()));
        LinearLayoutManager applyLayoutManager = new LinearLayoutManager(this);
        mRecyclerViewApply.setLayoutManager(applyLayoutManager);
        mUserManageApplyAdapter = new UserManageApplyAdapter(R.layout.item_user_manage_apply, mUserListApply);
        mRecyclerViewApply.setAdapter(mUserManageApplyAdapter);
        mUserManageApplyAdapter.setOnItemChildClickListener(childClickListener);
        LinearLayoutManager userLayoutManager = new LinearLayoutManager(this);
        mRecyclerViewUser.setLayoutManager(userLayoutManager);
        mUserManageListAdapter = new UserManageListAdapter(R.layout.item_user_manage_list, mUserList);
        mRecyclerViewUser.setAdapter(mUserManageListAdapter);
        mUserManageListAdapter.setOnItemChildClickListener(onItemChildClickListener);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    @Override
    protected void initData() {
        mLoadingDialog.show();
        // The login name must be read before the request, because setGateUserList compares every
        // row against it.
        SharedPreferences loginInfo = getSharedPreferences("loginInfo", MODE_PRIVATE);
        mLoginName = loginInfo.getString("name", "");
        tvUsername.setText(mLoginName);
        // The loading dialog shown above is dismissed only at the end of setGateUserList, once a
        // reply arrives.
        mPresenter.getGateUserList(Const.GATE_MAC, "Bearer " + Const.ACCESS_TOKEN);
    }


    /**
     * Child click in the join-request list. It sends verifyUser for the clicked row's user name,
     * and the reply arrives in verifyUserData.
     */
    BaseQuickAdapter.OnItemChildClickListener childClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            GateUser gateUser = (GateUser) adapter.getItem(position);
            mPresenter.verifyUser("Bearer " + Const.ACCESS_TOKEN, Const.GATE_MAC, gateUser.getUsername());
        }
    };
    BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            deleteUser(adapter, position);
        }
    };
    private AlertView mDeleteView;

    /**
     * Asks for confirmation before removing the member at position. The GateUser is read before
     * the dialog opens, so the lambda acts on that member.
     */
    private void deleteUser(BaseQuickAdapter adapter, int position) {
        GateUser gateUser = (GateUser) adapter.getItem(position);
        mDeleteView = new AlertView("移除成员", "是否移除成员", getString(R.string.cancel), null, new String[]
                {getString(R.string.sure)}, this, AlertView.Style.Alert, (o, position1) -> {
            // Position -1 only dismisses the dialog. Any other position from this dialog sends the
            // removal request for the captured user.
            if (o == mDeleteView && position1 == -1) {
                mDeleteView.dismiss();
            } else if (o == mDeleteView) {
                mPresenter.deleteUser("Bearer " + Const.ACCESS_TOKEN, Const.GATE_MAC, gateUser.getUsername());
            }
        });
        mDeleteView.show();

    }


    @OnClick({R.id.iv_back, R.id.iv_add, R.id.tv_manage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add:
                // Request code 100 is matched in onActivityResult so the list reloads after a
                // member is added.
                startActivityForResult(AddUserActivity.class, 100);
                break;
            case R.id.tv_manage:
                operateManage();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return with code 100 reloads. A cancelled return leaves the list as it
        // was.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            mPresenter.getGateUserList(Const.GATE_MAC, "Bearer " + Const.ACCESS_TOKEN);
        }
    }

    private AlertView mRemoveView;
    private AlertView mBecomeView;

    private void operateManage() {
        // mIsAdmin picks the dialog. An admin is offered to give up the role, and anyone else is
        // offered to take it. Both requests act on the logged-in name.
        if (mIsAdmin) {
            // 解除管理员
            mRemoveView = new AlertView("解除管理员", "是否解除管理员", getString(R.string.cancel), null, new String[]
                    {getString(R.string.sure)}, this, AlertView.Style.Alert, (o, position1) -> {
                if (o == mRemoveView && position1 == -1) {
                    mRemoveView.dismiss();
                } else if (o == mRemoveView) {
                    mPresenter.deleteAdmin("Bearer " + Const.ACCESS_TOKEN, Const.GATE_MAC, mLoginName);
                }
            });
            mRemoveView.show();
        } else {
            // 成为管理员
            mBecomeView = new AlertView("成为管理员", "是否成为管理员", getString(R.string.cancel), null, new String[]
                    {getString(R.string.sure)}, this, AlertView.Style.Alert, (o, position1) -> {
                if (o == mBecomeView && position1 == -1) {
                    mBecomeView.dismiss();
                } else if (o == mBecomeView) {
                    mPresenter.putAdmin("Bearer " + Const.ACCESS_TOKEN, Const.GATE_MAC, mLoginName);
                }
            });
            mBecomeView.show();
        }
    }


    @Override
    public void setGateUserList(String response) {
        // Both lists are cleared before parsing, so a response that fails to parse leaves them
        // empty, and the lists show that.
        mUserList.clear();
        mUserListApply.clear();
        try {
            JSONArray jsonArray = new JSONArray(response);
            boolean isExist = false;
            // Each row is sorted by role. The user's own row is never listed, inactive users go to
            // the request list, and every other role goes to the member list. For example, rows
            // alice/admin, bob/inactive and carol/member with login alice give one request (bob)
            // and one member (carol), and set mIsAdmin.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                GateUser gateUser = new GateUser();
                String userName = jsonObject.optString("username");
                String roleName = jsonObject.optString("roleName");
                gateUser.setUsername(userName);
                gateUser.setRoleName(roleName);
                // isExist records whether any row, the user's own included, holds the admin role.
                if ("admin".equals(roleName)) {
                    isExist = true;
                }

                if (userName.equals(mLoginName) && "admin".equals(roleName)) {
                    mIsAdmin = true;
                }
                if (!userName.equals(mLoginName)) {
                    if ("inactive".equals(roleName)) {
                        mUserListApply.add(gateUser);
                    } else {
                        mUserList.add(gateUser);
                    }
                }
            }

            // There are three header states. If the user is admin, the give-up text and the add
            // icon are shown. If another user is admin, the manage text and the add icon are
            // hidden. If nobody is admin, the take-admin text is shown and the add icon is hidden.
            if (isExist) {
                if (mIsAdmin) {
                    mTvManage.setText("解除管理员");
                    mIv.setImageResource(R.mipmap.icon_manager);
                    mIvAdd.setVisibility(View.VISIBLE);
                } else {
                    mIv.setImageResource(R.mipmap.icon_user_mange_member);
                    mIvAdd.setVisibility(View.GONE);
                    mTvManage.setVisibility(View.GONE);
                }
            } else {
                mTvManage.setText("成为管理员");
                mIvAdd.setVisibility(View.GONE);
                mIv.setImageResource(R.mipmap.icon_user_mange_member);
            }

            // Both adapters are redrawn and given the current admin flag, and the member adapter
            // also gets the login name.
            mUserManageApplyAdapter.setIsAdmin(mIsAdmin);
            mUserManageApplyAdapter.notifyDataSetChanged();
            mUserManageListAdapter.notifyDataSetChanged();
            mUserManageListAdapter.setIsAdmin(mIsAdmin);
            mUserManageListAdapter.setLoginName(mLoginName);
        } catch (JSONException e) {
            // After a parse failure the adapters are still redrawn and a query-failed toast is
            // shown. The header views keep whatever state they had before.
            e.printStackTrace();
            mUserManageApplyAdapter.notifyDataSetChanged();
            mUserManageListAdapter.notifyDataSetChanged();
            ToastUtils.showLong("查询失败");
        }
        // Reached on both paths, so the dialog opened in initData always closes once a reply is
        // handled.
        mLoadingDialog.dismiss();
    }

    @Override
    public void verifyUserData(String response) {
        // Replies count as success only when they equal the literal 1. Any other value, including
        // null, takes the failure branch.
        if ("1".equals(response)) {
            mPresenter.getGateUserList(Const.GATE_MAC, "Bearer " + Const.ACCESS_TOKEN);
            ToastUtils.showLong("设置成功");
        } else {
            ToastUtils.showLong("设置失败");
        }
    }

    @Override
    public void deleteUserData(String response) {
        if ("1".equals(response)) {
            // On success mIsAdmin is flipped, and then the list is reloaded.
            mIsAdmin = !mIsAdmin;
            ToastUtils.showLong("解除成功");
            mPresenter.getGateUserList(Const.GATE_MAC, "Bearer " + Const.ACCESS_TOKEN);
        } else {
            ToastUtils.showLong("解除失败");
        }
    }

    @Override
    public void putAdminData(String response) {
        if ("1".equals(response)) {
            mIsAdmin = !mIsAdmin;
            ToastUtils.showLong("设置成功");
            mPresenter.getGateUserList(Const.GATE_MAC, "Bearer " + Const.ACCESS_TOKEN);
        } else {
            ToastUtils.showLong("设置失败");
        }
    }

    @Override
    public void deleteAdminData(String response) {
        if ("1".equals(response)) {
            mIsAdmin = !mIsAdmin;
            ToastUtils.showLong("解除成功");
            mPresenter.getGateUserList(Const.GATE_MAC, "Bearer " + Const.ACCESS_TOKEN);
        } else if ("0".equals(response)) {
            ToastUtils.showLong("存在未处理加入网关请求，请处理后再操作");
        } else {
            ToastUtils.showLong("解除失败");
        }
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once instead of waiting for the reply, and the reload runs without
        // it.
        mSwipeLayout.setRefreshing(false);
        mPresenter.getGateUserList(Const.GATE_MAC, "Bearer " + Const.ACCESS_TOKEN);
    }
}
