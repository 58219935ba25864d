/*
 * Shows a spinning-record screen. A toggle button starts or stops an endless rotation of the
 * record image and swings the arm image between 0 and 10 degrees. The playing flag decides which
 * of the two the next press does.
 */
package com.norlario.smarthome.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.BindView;

import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.base.BaseActivity;

public class BgMusicActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_film)
    ImageView mIvFilm;
    @BindView(R.id.iv_arm)
    ImageView mIvArm;
    @BindView(R.id.iv_toggle)
    ImageView mIvToggle;

    private ObjectAnimator mAnimator;
    /**
     * playing is true while the record spins. Each toggle press flips it and then starts or stops
     * both animations.
     */
    private boolean playing;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bg_music;
    }

    @Override
    protected void getIntent(Intent intent) {

    }

    @Override
    protected void initView() {


       // With a single value, the rotation runs from the view's rotation at start time to 360
       // degrees, taking 5000 ms a cycle and repeating without end.
       mAnimator = ObjectAnimator.ofFloat(mIvFilm, "rotation", 360f);
        mAnimator.setDuration(5000); //周期
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE); //表示一直循环下去
        mAnimator.setInterpolator(new LinearInterpolator()); //匀速运动


        mIvBack.setOnClickListener(v->finish());
        mIvToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!playing){
                    playing=!playing;
                    mAnimator.start();
                    // The arm turns to 10 degrees over 2000 ms on start and back to 0 on stop,
                    // while cancel leaves the record at whatever angle it had reached.
                    mIvArm.animate().rotation(10.0F).setDuration(2000).setInterpolator(new LinearInterpolator()).start();
                }else{
                    playing=!playing;
                    mAnimator.cancel();
                    mIvArm.animate().rotation(0.0F).setDuration(2000).setInterpolator(new LinearInterpolator()).start();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The endless animator is cancelled when the activity is destroyed, so it does not keep
        // running after the screen is gone.
        if(mAnimator.isRunning()){
            mAnimator.cancel();
        }
    }
}
