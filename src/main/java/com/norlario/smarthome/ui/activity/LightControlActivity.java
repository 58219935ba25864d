/*
 * Shows a LightControlView with a back button and a lock toggle, and reports each value the
 * control sends as a toast. The toggle alternates between two states. Locking sets the control's
 * button value true and installs a touch listener that consumes every touch. Unlocking sets it
 * false and installs a listener that consumes none.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.utils.ToastUtils;
import com.norlario.smarthome.view.LightControlView;

public class LightControlActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.light_control)
    LightControlView mLightControlView;
    @BindView(R.id.iv_toggle)
    ImageView mIvToggle;
    /**
     * When true, the next toggle press locks the control. It flips on every press.
     */
    private boolean unlocked = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_light_control;
    }

    @Override
    protected void getIntent(Intent intent) {

    }

    @Override
    protected void initView() {
        mIvBack.setOnClickListener(view -> finish());
        mLightControlView.setOnLightChangeListener(new LightControlView.OnLightChangeListener() {
            @Override
            public void change(int i) {
                // Shows the raw int as text, e.g. a change to 40 displays "40".
                ToastUtils.showLong(i + "");
            }
        });
        mIvToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (unlocked) {
                    unlocked = !unlocked;
                    mLightControlView.setButtonValue(true);
                    // Returning true swallows each touch event before the view's own touch
                    // handling, so drags cannot change the value while locked.
                    mLightControlView.setOnTouchListener((view1, motionEvent) -> true);
                } else {
                    unlocked = !unlocked;
                    mLightControlView.setButtonValue(false);
                    // Returning false lets events reach the view's own handling again.
                    mLightControlView.setOnTouchListener((view1, motionEvent) -> false);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

}
