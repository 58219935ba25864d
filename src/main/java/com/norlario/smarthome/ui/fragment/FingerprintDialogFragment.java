/*
 * Asks for a fingerprint through the system FingerprintManager, wraps the cipher supplied by
 * setCipher in a CryptoObject, and reports the outcome to the ElectronicLockActivity host.
 * Listening starts in onResume and is cancelled in onPause, so authentication only runs while the
 * dialog is in the foreground. On success the dialog calls the host's onAuthenticated, and the
 * change link switches to onUsePwdOpen. isSelfCancelled separates the error callback caused by the
 * dialog's own cancel from real errors.
 */
package com.norlario.smarthome.ui.fragment;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.utils.ToastUtils;
import com.norlario.smarthome.ui.activity.ElectronicLockActivity;

import javax.crypto.Cipher;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintDialogFragment extends DialogFragment {

    private ElectronicLockActivity mActivity;
    private TextView errorMsg;
    private ImageView mIvFinger;

    private FingerprintManager fingerprintManager;

    /**
     * Must be set through setCipher before the dialog resumes, because onResume passes it straight
     * into the CryptoObject.
     */
    private Cipher mCipher;

    private CancellationSignal mCancellationSignal;

    /**
     * Set to true when stopListening cancels, so the error callback that follows a self-made
     * cancel shows nothing.
     */
    private boolean isSelfCancelled;

    public void setCipher(Cipher cipher) {
        this.mCipher = cipher;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be ElectronicLockActivity; any other activity makes this cast throw.
        mActivity = (ElectronicLockActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fingerprintManager = getContext().getSystemService(FingerprintManager.class);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fingerprint_dialog, container, false);
        mIvFinger = view.findViewById(R.id.iv_finger);
        errorMsg = view.findViewById(R.id.error_msg);
        TextView mTvChange = view.findViewById(R.id.change);
        mTvChange.setOnClickListener(v -> {
            mActivity.onUsePwdOpen();
            dismiss();
            // stopListening marks the cancel as self-made, so the cancel error that follows does
            // not overwrite the message.
            stopListening();
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        startListening(mCipher);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopListening();
    }

    private void startListening(Cipher cipher) {
        isSelfCancelled = false;
        // A new CancellationSignal is created for each attempt because a cancelled signal stays
        // cancelled and cannot start another one.
        mCancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(
                new FingerprintManager.CryptoObject(cipher),
                mCancellationSignal,
                0 /* flags */,
                new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        if (!isSelfCancelled) {
                            errorMsg.setText(errString);
                            // Only a lockout error closes the dialog, after a toast; other errors
                            // just show their text and leave the dialog open.
                            if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                                Toast.makeText(mActivity, errString, Toast.LENGTH_SHORT).show();
                                dismiss();
                            }
                        }
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        errorMsg.setText(helpString);
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        mIvFinger.setImageResource(R.mipmap.icon_finger_success);
                        ToastUtils.showLong(R.string.finger_identify_success);
                        // The dialog is dismissed before the host is told about the success.
                        dismiss();
                        mActivity.onAuthenticated();
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        // A failed match only updates the icon and message; the system keeps
                        // listening for another finger.
                        mIvFinger.setImageResource(R.mipmap.icon_finger_fail);
                        errorMsg.setText(R.string.identify_fail_again);
                    }
                },
                null);
    }

    private void stopListening() {
        // The null check makes repeated calls, from onPause and from the change link, harmless.
        // isSelfCancelled is set only when a cancel actually happened.
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
            isSelfCancelled = true;
        }
    }

}
