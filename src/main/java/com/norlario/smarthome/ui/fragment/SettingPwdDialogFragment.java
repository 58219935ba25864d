/*
 * Shows a small dialog built from the setting_pwd_dialog layout, with a cancel button and a
 * set-password button. Cancel only closes the dialog. Confirm calls onSetPwd on the host
 * ElectronicLockActivity, which onAttach stored, and then closes the dialog. It uses the framework
 * DialogFragment with a Material light dialog theme, so it needs API level M as the class
 * annotation states.
 */
package com.norlario.smarthome.ui.fragment;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlario.smarthome.R;
import com.norlario.smarthome.ui.activity.ElectronicLockActivity;

/**
 * 设置安全密码
 *
 */

@TargetApi(Build.VERSION_CODES.M)
public  class SettingPwdDialogFragment extends DialogFragment {

    private ElectronicLockActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this dialog may only be attached to an ElectronicLockActivity; any other
        // host fails here with ClassCastException.
        mActivity = (ElectronicLockActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 指定 style 、 theme
        setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_pwd_dialog, container, false);
        TextView dialogCancel = view.findViewById(R.id.cancel);
        TextView dialogConfirm = view.findViewById(R.id.set_pwd);

        dialogCancel.setOnClickListener(view1 -> dismiss());

        dialogConfirm.setOnClickListener(view1 -> {
            // onSetPwd runs before dismiss, while the dialog is still attached and mActivity is
            // set.
            mActivity.onSetPwd();
            dismiss();
        });
        return view;
    }
}
