/*
 * Lets the user pick one of eight scene images, numbered 0 through 7, and hands the chosen index
 * back to the caller. Each image click goes through selectImage, which returns result code 200
 * with the index in the "id" extra and closes the screen. The back button closes without setting a
 * result.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.base.BaseActivity;

public class SceneThumbActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_scene_thumb;
    }

    @Override
    protected void getIntent(Intent intent) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.button_back, R.id.iv_0, R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6, R.id.iv_7})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                // Finishing without setResult gives the caller RESULT_CANCELED and null data,
                // which SceneConfigActivity ignores.
                finish();
                break;
            case R.id.iv_0:
                selectImage(0);
                break;
            case R.id.iv_1:
                selectImage(1);
                break;
            case R.id.iv_2:
                selectImage(2);
                break;
            case R.id.iv_3:
                selectImage(3);
                break;
            case R.id.iv_4:
                selectImage(4);
                break;
            case R.id.iv_5:
                selectImage(5);
                break;
            case R.id.iv_6:
                selectImage(6);
                break;
            case R.id.iv_7:
                selectImage(7);
                break;
        }

    }

    /**
     * The index is the only payload; SceneConfigActivity reads it as "id", uses it with
     * Const.getSceneSmallImage and sends it as imageId.
     */
    private void selectImage( int i) {
        Intent intent = new Intent();
        intent.putExtra("id", i);
        setResult(200, intent);
        finish();
    }
}
