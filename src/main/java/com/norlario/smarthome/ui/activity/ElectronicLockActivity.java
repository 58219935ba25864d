/*
 * Shows one lock device, sends its gateway requests through the App instance and handles the
 * replies, which arrive as RequestSendEvent on the main thread. On resume, when not on the
 * internal network, it sends command 2485 to learn whether a password is set. The reply sets the
 * tv_content label to "set password" or "modify password", and that label text later decides what
 * the open and label taps do. On the internal network an open tap sends command 2049 directly.
 * Otherwise it goes through a password check (command 2486) or, when a stored preference says so,
 * a fingerprint prompt backed by an Android Keystore AES key, and a successful 2049 reply swings
 * the lock arm image.
 */
package com.norlario.smarthome.ui.activity;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlario.smarthome.R;
import com.norlario.smarthome.aop.CheckLogin;
import com.norlario.smarthome.aop.SingleClick;
import com.norlario.smarthome.app.App;
import com.norlario.smarthome.baselibs.app.BaseApplication;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.utils.Const;
import com.norlario.smarthome.baselibs.utils.ToastUtils;
import com.norlario.smarthome.data.model.RequestSendEvent;
import com.norlario.smarthome.ui.activity.loginout.LoginOutActivity;
import com.norlario.smarthome.ui.fragment.FingerprintDialogFragment;
import com.norlario.smarthome.ui.fragment.SettingPwdDialogFragment;
import com.norlario.smarthome.view.LoadingDialog;
import com.norlario.smarthome.view.alertview.AlertView;
import com.norlario.smarthome.view.alertview.OnItemClickListener;
import com.norlario.smarthome.zigbeegate.RequestSend;

import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ElectronicLockActivity extends BaseActivity {

    /**
     * Rotated by the animation built when a 2049 request succeeds.
     */
    @BindView(R.id.iv_lock_arm)
    ImageView mIvArm;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    /**
     * Holds the "value" object of the most recent 2485 or 2486 reply.
     */
    private JSONObject mValue;
    private String mDeviceId;
    /**
     * Rebuilt on every successful 2049 reply; being static, it is shared by all instances of this
     * activity.
     */
    private static Animation mAnim;
    private App mApp;
    /**
     * Sent as "controldeviceId" in the open request built by openLock.
     */
    private String mControlDeviceId;
    private LoadingDialog mLoadingDialog;
    /**
     * Assigned by initKey and read by initCipher, so initKey must run before initCipher.
     */
    private KeyStore keyStore;
    /**
     * Alias under which initKey generates the key and initCipher fetches it.
     */
    private static final String DEFAULT_KEY_NAME = "default_key";
    /**
     * Rebuilt each time doOpenLock shows the password dialog; inputPwdListener compares its sender
     * against this field.
     */
    private AlertView mInputPwdView;
    private EditText mEtName;
    private InputMethodManager mInputMethodManager;
    private RelativeLayout mReOpen;
    /**
     * Flipped by the toggle in the password dialog and false until then. After a password check
     * passes, it is saved to the "isFinger" preference and decides whether the lock opens at once
     * or the fingerprint prompt appears.
     */
    private boolean useFingerprint;

    @Override
    protected void getIntent(Intent intent) {
        // getStringExtra returns null when the extra is absent, and that null is then sent as is
        // in the request bodies.
        mDeviceId = intent.getStringExtra("deviceId");
        mControlDeviceId = intent.getStringExtra("controlDeviceId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_electronic_lock;
    }

    @Override
    protected void initView() {
        // The cast gives access to sendRequest and isInternalNet, which every request path here
        // uses.
        mApp = (App) getApplication();
        mLoadingDialog = new LoadingDialog(this);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initData() {

    }

    /**
     * Dispatches on the reply's result and its "cmd" field; result "0" is success, and only
     * commands 2049, 2485 and 2486 are acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestSendResponse(RequestSendEvent requestSendEvent) {
        if ("0".equals(requestSendEvent.getResult())) {
            String cmd = requestSendEvent.getData().optString("cmd");
            if ("2049".equals(cmd)) {
                mLoadingDialog.dismiss();
                // Worked example: the arm turns 0 to 30 degrees about a pivot at 50% of its width
                // and 70% of its height. One REVERSE repeat swings it back, so at 1000 ms per pass
                // the motion lasts 2 seconds.
                mAnim = new RotateAnimation(
                        0, 30,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.7f);
                mAnim.setRepeatCount(1);
                mAnim.setRepeatMode(Animation.REVERSE);
                mAnim.setDuration(1000);
                mIvArm.startAnimation(mAnim);
            } else if ("2485".equals(cmd)) {
                mValue = requestSendEvent.getData().optJSONObject("value");
                // When no password is set, the password-setup dialog opens straight away, without
                // waiting for a tap.
                if ("1".equals(mValue.optString("isSetPassword"))) {
                    mTvContent.setText(R.string.modify_pwd);
                } else {
                    mTvContent.setText(R.string.set_pwd);
                    new SettingPwdDialogFragment().show(getFragmentManager(), "setPwd");
                }
            } else if ("2486".equals(cmd)) {
                mValue = requestSendEvent.getData().optJSONObject("value");
                // On a passed check the toggle choice is saved first, so the next open tap follows
                // it. Without fingerprint the lock opens now; with fingerprint the prompt is shown
                // instead of sending the open command here.
                if ("1".equals(mValue.optString("isPass"))) {
                    SharedPreferences preferences = getSharedPreferences("isFinger", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putBoolean("finger", useFingerprint);
                    edit.apply();
                    if (!useFingerprint) {
                        openLock();
                    } else {
                        if (supportFingerprint()) {
                            initKey();
                            initCipher();
                        }
                    }
                } else {
                    ToastUtils.showLong("密码错误");
                }
            }
        } else if ("2049".equals(requestSendEvent.getData().optString("cmd"))) {
            mLoadingDialog.dismiss();
        }
    }


    /**
     * Position -1 dismisses the dialog. Any other position (the confirm button) submits the
     * entered password, unless the field is empty.
     */
    OnItemClickListener inputPwdListener = (o, position) -> {
        if (o == mInputPwdView && position == -1) {
            mInputPwdView.dismiss();
        } else if (o == mInputPwdView && position != -1) {
            if (mEtName.getText().toString().isEmpty()) {
                ToastUtils.showLong(R.string.not_yet_input_pwd);
            } else {
                // The password is sent trimmed with deviceType "6" as command 2486, and the reply
                // is handled by the 2486 branch of requestSendResponse.
                Map<String, String> map = new HashMap<>();
                map.put("deviceId", mDeviceId);
                map.put("deviceType", "6");
                map.put("password", mEtName.getText().toString().trim());
                mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2486", "0",
                        new JSONObject(map).toString()).getByte());
            }
        }
    };

    /**
     * Chooses by the label text that the 2485 reply set. "modify password" means a password
     * exists, so a password dialog is built; "set password" opens the setup dialog. Before any
     * 2485 reply matches, neither branch runs and the tap does nothing.
     */
    private void doOpenLock() {
        if (mTvContent.getText().toString().equals(getString(R.string.modify_pwd))) {
            mInputPwdView = new AlertView(getString(R.string.input_pwd), null,
                    getString(R.string.cancel), null,
                    new String[]{getString(R.string.sure)},
                    this, AlertView.Style.Alert, inputPwdListener);
            // The inflated form holds the password field and the fingerprint toggle, and is
            // attached to the alert below.
            ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alert_input_pwd_form, null);
            mEtName = extView.findViewById(R.id.etName);
            ImageView iv_open = extView.findViewById(R.id.iv_open);
            mReOpen = extView.findViewById(R.id.re_open);
            // Each tap flips useFingerprint and swaps the icon to match, so the selected icon
            // means fingerprint mode will be saved after the next passed check.
            iv_open.setOnClickListener(v -> {
                if (!useFingerprint) {
                    iv_open.setImageResource(R.mipmap.icon_select);
                    useFingerprint = !useFingerprint;
                } else {
                    iv_open.setImageResource(R.mipmap.icon_un_select);
                    useFingerprint = !useFingerprint;
                }

            });

            mEtName.setHint(R.string.pwd);
            // Raises the dialog by 120 while the input method is active and the field has focus,
            // and resets it to 0 otherwise.
            mEtName.setOnFocusChangeListener((v, hasFocus) -> {
                boolean active = mInputMethodManager.isActive();
                mInputPwdView.setMarginBottom(active && hasFocus ? 120 : 0);
            });
            mInputPwdView.addExtView(extView);
            mInputPwdView.show();
        } else if (mTvContent.getText().toString().equals(getString(R.string.set_pwd))) {
            new SettingPwdDialogFragment().show(getFragmentManager(), "setPwd");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status query runs only off the internal network, the only case in which an open tap
        // needs the password path.
        if (!mApp.isInternalNet()) {
            Map<String, String> map = new HashMap<>();
            map.put("deviceId", mDeviceId);
            map.put("deviceType", "6");
            mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2485", "0",
                    new JSONObject(map).toString()).getByte());
        }
    }

    /**
     * Reads the "Login" flag from the "LoginState" preferences. If it is set, the lock opens with
     * the loading dialog shown; if not, the login screen opens with "isCheck" set.
     * FLAG_ACTIVITY_NEW_TASK is needed because that start uses the application context rather than
     * this activity.
     */
    @CheckLogin
    public void onAuthenticated() {
        SharedPreferences sharedPreferences = BaseApplication.getContext().getSharedPreferences("LoginState", Context.MODE_PRIVATE);
        boolean isLogin = sharedPreferences.getBoolean("Login", false);
        if (isLogin) {
            mLoadingDialog.show();
            openLock();
        } else {
            Intent i = new Intent(BaseApplication.getContext(), LoginOutActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("isCheck", true);
            BaseApplication.getContext().startActivity(i);
            ToastUtils.showLong("未登录");
        }
    }

    /**
     * Checks run in order: API level at least M, fingerprint hardware present, a secure lock
     * screen, then at least one enrolled fingerprint. The first check that fails shows its own
     * toast and returns false.
     */
    public boolean supportFingerprint() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ToastUtils.showLong(R.string.not_support_finger);
            return false;
        } else {
            KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
            FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);
            if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                ToastUtils.showLong(R.string.phone_not_support_finger);
                return false;
            } else if (!keyguardManager.isKeyguardSecure()) {
                ToastUtils.showLong(R.string.add_one_finger);
                return false;
            } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                ToastUtils.showLong(R.string.at_most_add_finger);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Generates an AES key in the Android Keystore for CBC with PKCS7 padding, usable only after
     * user authentication. Each call generates it again under the same alias. Any failure is
     * rethrown unchecked, and callers reach this only after supportFingerprint has passed, which
     * implies API M or later.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void initKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(DEFAULT_KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7);
            keyGenerator.init(builder.build());
            keyGenerator.generateKey();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The transformation must match the key's block mode and padding. The cipher is set up for
     * encryption with the authentication-bound key and then handed to the fingerprint dialog.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void initCipher() {
        try {
            SecretKey key = (SecretKey) keyStore.getKey(DEFAULT_KEY_NAME, null);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            showFingerPrintDialog(cipher);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void showFingerPrintDialog(Cipher cipher) {
        FingerprintDialogFragment fragment = new FingerprintDialogFragment();
        fragment.setCipher(cipher);
        fragment.show(getFragmentManager(), "fingerprint");
    }

    /**
     * Public entry to the same path an open tap takes when fingerprint mode is off.
     */
    public void onUsePwdOpen() {
        doOpenLock();
    }

    /**
     * Passes type "0" for a new password and "1" for a change. If the label matches neither, no
     * type is put and the password screen keeps its default texts.
     */
    public void onSetPwd() {
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", mDeviceId);
        if (mTvContent.getText().toString().equals(getString(R.string.set_pwd))) {
            bundle.putString("type", "0");
        } else if (mTvContent.getText().toString().equals(getString(R.string.modify_pwd))) {
            bundle.putString("type", "1");
        }
        startActivity(ElectronicLockPwdActivity.class, bundle);
    }

    @SingleClick
    @OnClick({R.id.iv_back, R.id.iv_user, R.id.iv_lock, R.id.iv_open, R.id.tv_content})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_user:
                Bundle bundle = new Bundle();
                bundle.putString("deviceId", mDeviceId);
                startActivity(LockUserManageActivity.class, bundle);
                break;
            case R.id.iv_lock:
                Bundle bundle2 = new Bundle();
                bundle2.putString("deviceId", mDeviceId);
                startActivity(OperateRecordActivity.class, bundle2);
                break;
            case R.id.iv_open:
                // On the internal network the lock opens without a password or fingerprint check.
                if (mApp.isInternalNet()) {
                    openLock();
                } else {
                    // The preference is written only by a passed 2486 check and defaults to false,
                    // so the password dialog is used until fingerprint mode is chosen there.
                    SharedPreferences preferences = getSharedPreferences("isFinger", Context.MODE_PRIVATE);
                    boolean finger = preferences.getBoolean("finger", false);
                    if (finger) {
                        if (supportFingerprint()) {
                            initKey();
                            initCipher();
                        }
                    } else {
                        doOpenLock();
                    }
                }
                break;
            case R.id.tv_content:
                onSetPwd();
                break;
        }
    }


    /**
     * The body is {deviceId, controldeviceId, featureType "17", featureValue {fc "2"}, deviceType
     * "6"}, sent as command 2049, whose reply drives the arm animation. A JSONException is only
     * printed, and nothing is sent in that case.
     */
    private void openLock() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceId", mDeviceId);
            jsonObject.put("controldeviceId", mControlDeviceId);
            jsonObject.put("featureType", "17");
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("fc", "2");
            jsonObject.put("featureValue", jsonObject1);
            jsonObject.put("deviceType", "6");
            mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2049", "0", jsonObject.toString()).getByte());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
