/*
 * Shows a screen for choosing one of four switch keys, with the title set from a string resource
 * and rows re_1 to re_4 bound for clicks. The back icon finishes the screen, and a tap on re_1
 * opens an action sheet with two options. Taps on re_2 to re_4 reach the default branch and do
 * nothing. The sheet's callback closes the sheet on position -1, and any other position goes to a
 * switch whose only branch is default.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.view.alertview.AlertView;
import com.norlario.smarthome.view.alertview.OnItemClickListener;

/**
 * 四联开关按键选择
 */
public class KeyConfigurationFourActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.re_1)
    RelativeLayout re1;
    @BindView(R.id.re_2)
    RelativeLayout re2;
    @BindView(R.id.re_3)
    RelativeLayout re3;
    @BindView(R.id.re_4)
    RelativeLayout re4;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_11)
    TextView tv11;
    @BindView(R.id.tv_111)
    TextView tv111;
    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_22)
    TextView tv22;
    @BindView(R.id.tv_222)
    TextView tv222;
    @BindView(R.id.iv_2)
    ImageView iv2;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.tv_33)
    TextView tv33;
    @BindView(R.id.tv_333)
    TextView tv333;
    @BindView(R.id.iv_3)
    ImageView iv3;
    @BindView(R.id.tv_4)
    TextView tv4;
    @BindView(R.id.tv_44)
    TextView tv44;
    @BindView(R.id.tv_444)
    TextView tv444;
    @BindView(R.id.iv_4)
    ImageView iv4;

    /**
     * Holds the most recently shown sheet. The listener compares its source to this field, so
     * callbacks from any other sheet are ignored.
     */
    private AlertView mAlertView;

    /**
     * Reads no extras from the starting intent.
     */
    @Override
    protected void getIntent(Intent intent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_key_configuration_four;
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.key_configuration);

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_back, R.id.re_1, R.id.re_2, R.id.re_3, R.id.re_4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.re_1:
                // A new AlertView is built on every tap on re_1, replacing the previous one in
                // mAlertView.
                mAlertView = new AlertView(null, null, "取消", null, new String[]{"按键配置","删除配置"}, this, AlertView.Style.ActionSheet, listener);
                mAlertView.show();

                break;
            default:
                break;
        }
    }

    OnItemClickListener listener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object source, int position) {
            // Position -1 dismisses the current sheet; the check against mAlertView keeps it from
            // acting on any other sheet.
            if (source == mAlertView && position == -1) {
                mAlertView.dismiss();
            } else if (source == mAlertView && position != -1) {
               switch (position){
                   default:
                       break;
               }
            }
        }
    };
}
