/*
 * A themed progress dialog that appears only after a 500 ms delay and closes itself on a timeout.
 * show() posts the delayed display, plus message 0 after timeOut seconds to UiHandler, which
 * reaches the dialog through a weak reference. dismiss() sets isDismiss and removes that message.
 * Because the delayed display checks isDismiss, dismissing within 500 ms keeps the dialog from
 * appearing. Showing and dismissing are both skipped when mActivity is null or destroyed.
 */
package com.norlario.smarthome.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norlario.smarthome.R;

import java.lang.ref.WeakReference;

/**
 * 加载对话框
 */

public class LoadingDialog extends Dialog {
    private static class UiHandler extends Handler {
        private WeakReference<LoadingDialog> weakDialog;
        private LoadingDialog dialog;

        public UiHandler(LoadingDialog dialog) {
            weakDialog = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            dialog = weakDialog.get();
            if (dialog == null) {
                return;
            }

            // The timeout closes the dialog only when timeOut is 10 or 30, each with its own
            // toast; any other value leaves it open.
            if (msg.what == 0 && !dialog.isDismiss && dialog.timeOut == 10) {
                dialog.dismiss();
                Toast.makeText(dialog.mContext, R.string.timeout_check_again, Toast.LENGTH_SHORT).show();
            } else if (msg.what == 0 && !dialog.isDismiss && dialog.timeOut == 30) {
                dialog.dismiss();
                Toast.makeText(dialog.mContext, "暂无发现可入网的设备", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private LoadingDialog.UiHandler mUiHandler;

    /**
     * Set only by the Activity constructor. With the Context constructor it stays null, so show
     * and dismiss never reach the Dialog implementation.
     */
    private Activity mActivity;

    private Context mContext;

    private TextView mLoadingTv;

    private int timeOut = 10;

    private String tip = "加载中...";

    private boolean isDismiss = false;

    public LoadingDialog(Activity activity) {
        this(activity, R.style.LoadingDialog);
        mActivity = activity;
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        this.mUiHandler = new LoadingDialog.UiHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.dialog_view_loading, null);
        mLoadingTv = view.findViewById(R.id.tipTextView);
        setContentView(view);
    }

    private void initData() {


    }

    public void setTipText(String tip) {
        this.tip = tip;
    }


    /**
     * mLoadingTv exists only after onCreate, which runs on the first real display.
     */
    public void updateTip() {
        mLoadingTv.setText(tip);
    }

    public void setTimeout(int timeOut) {
        this.timeOut = timeOut;
    }

    @Override
    public void show() {
        isDismiss = false;

        mUiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isDismiss) {
                    return;
                }

                if (mActivity == null || mActivity.isDestroyed()) {
                    return;
                }

                LoadingDialog.super.show();
                // Set after super.show(), since the first show runs onCreate, which creates
                // mLoadingTv.
                mLoadingTv.setText(tip);
            }
        }, 500);

        // timeOut is in seconds: the default 10 sends message 0 after 10000 ms.
        mUiHandler.sendEmptyMessageDelayed(0, timeOut * 1000);
    }

    @Override
    public void dismiss() {
        isDismiss = true;

        if (mUiHandler.hasMessages(0)) {
            mUiHandler.removeMessages(0);
        }

        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }

        super.dismiss();
    }
}
