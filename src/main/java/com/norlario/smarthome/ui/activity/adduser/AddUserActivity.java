/*
 * Adds a user, by phone number, to the current gateway. The screen requests an SMS code by posting
 * directly to the server. It then hands the phone, code, bearer token and Const.GATE_MAC to
 * AddUserPresenter, whose result comes back through getAddUserData. UiHandler runs a 60-second
 * countdown on btnCode, started by message 0 after a successful code request. onDestroy drops
 * pending countdown messages and asks the presenter to cancel requests tagged with this activity.
 */
package com.norlario.smarthome.ui.activity.adduser;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.mvp.Injection;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.baselibs.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public class AddUserActivity extends BaseActivity implements AddUserContract.View {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_code)
    Button btnCode;

    private AddUserPresenter mPresenter;

    private UiHandler mUiHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_user;
    }

    @Override
    protected void initView() {
        mUiHandler = new UiHandler(this);
        mPresenter = new AddUserPresenter(this, Injection.provideData(getApplicationContext()));
    }

    @Override
    protected void getIntent(@NotNull Intent intent) {
        // The phone field is prefilled from the "phone" extra; with no such extra the text is set
        // to null, which a TextView shows as empty.
        etPhone.setText(intent.getStringExtra("phone"));
    }

    @Override
    public void getAddUserData(String addUserResult) {
        // Only two results are acted on. "0" returns RESULT_OK to the caller and closes the
        // screen, "1" keeps it open with a toast, and any other value does nothing.
        if ("0".equals(addUserResult)) {
            setResult(RESULT_OK);
            finish();
        } else if ("1".equals(addUserResult)) {
            ToastUtils.showLong("用户已绑定");
        }
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.btn_back, R.id.btn_code, R.id.sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_code:
                // A code is requested only for a non-empty phone, which becomes the last path
                // segment of the URL; the request is tagged with this activity.
                if (!TextUtils.isEmpty(etPhone.getText().toString())) {
                    ((PostRequest) OkGo.post(Const.BASE_URL + "v2/messages/type/verification-code/sort/update-password/phone/" + etPhone.getText().toString()).tag(this)).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // The countdown starts only on HTTP 200, so any other status leaves
                            // btnCode enabled for another try.
                            if (response.code() == 200) {
                                ToastUtils.showLong("发送成功");
                                mUiHandler.sendEmptyMessage(0);
                            }
                        }
                    });
                } else {
                    ToastUtils.showLong("手机号不能为空");
                }
                break;
            case R.id.sure:
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtils.showLong("手机号不能为空");
                } else {
                    // Only the phone is checked for emptiness; the SMS code is sent as typed, with
                    // the token prefixed by "Bearer ".
                    mPresenter.addUser("Bearer " + Const.ACCESS_TOKEN, Const.GATE_MAC, etPhone.getText().toString(), etCode.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing queued messages before teardown stops the countdown from rescheduling itself
        // once the screen is gone.
        mUiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.cancelHttp(this);
        }
    }

    /**
     * The activity is held only through a WeakReference, so a pending delayed tick does not keep a
     * destroyed activity alive; ticks after collection return early.
     */
    static class UiHandler extends Handler {

        WeakReference<AddUserActivity> mActivity;
        AddUserActivity activity;
        /**
         * Seconds left in the countdown. A value of 60 marks the start of a run, which is why the
         * button is disabled only when time reads 60.
         */
        int time = 60;

        UiHandler(AddUserActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            activity = mActivity.get();
            if (activity == null) {
                return;
            }
            if (msg.what == 0) {
                if (time == 60) {
                    activity.btnCode.setEnabled(false);
                }
                // Post-decrement shows the value before counting down. The first tick shows 60s
                // and leaves 59. The tick showing 0s leaves -1, which at once restores the label,
                // re-enables the button and resets time to 60, so a full run takes about 60
                // one-second steps.
                activity.btnCode.setText("验证码(" + (time--) + "s)");
                if (time < 0) {
                    activity.btnCode.setEnabled(true);
                    activity.btnCode.setText("获取验证码");
                    time = 60;
                } else {
                    sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    }
}
