/*
 * Scans QR codes with the camera and turns a scanned phone number into the add-user screen. Two
 * handlers split the work: decodeHandler lives on its own looper thread and is handed preview
 * frames, while handler, bound to the main thread, receives each outcome in handleResult. Each
 * outcome either asks for another frame through scan() or leaves the screen.
 */
package com.norlario.smarthome.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.norlario.smarthome.R;
import com.norlario.smarthome.baselibs.base.BaseActivity;
import com.norlario.smarthome.baselibs.utils.PhoneFormatCheckUtils;
import com.norlario.smarthome.baselibs.utils.ToastUtils;
import com.norlario.smarthome.ui.activity.adduser.AddUserActivity;
import com.norlario.smarthome.videogo.scan.camera.CameraManager;
import com.norlario.smarthome.view.DecodeHandler;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 扫描二维码：预览帧逐个交给解码线程（DecodeHandler）；码中是手机号时，打开 AddUserActivity
 * 并填入该号码后关闭；其他码继续扫描。
 */
public class CaptureUserActivity extends BaseActivity implements SurfaceHolder.Callback {
    private CameraManager cameraManager;
    private Handler handler;
    private Handler decodeHandler;

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture_user;
    }

    @Override
    protected void initView() {
        cameraManager = new CameraManager();
        // Created on the thread that runs initView, so handleResult runs on the main thread and
        // may start activities.
        handler = new Handler(this::handleResult);
        CountDownLatch decodeReady = new CountDownLatch(1);
        new Thread(() -> {
            Looper.prepare();
            // Limiting the hints to QR_CODE keeps other barcode formats out of decoding.
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
            decodeHandler = new DecodeHandler(this, hints);
            decodeReady.countDown();
            Looper.loop();
        }).start();
        // Blocks until the worker thread has built decodeHandler; without this wait, scan() from
        // surfaceCreated could pass a null handler to the camera. If the wait is interrupted, the
        // interrupt flag is set again and setup carries on.
        try {
            decodeReady.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void getIntent(Intent intent) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The camera opens only once the preview surface exists. Any failure here shows a
            // toast and closes the screen.
            cameraManager.openDriver(holder);
            scan();
        } catch (Exception e) {
            ToastUtils.showLong("无法打开相机");
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        cameraManager.closeDriver();
    }

    private void scan() {
        cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
    }

    private boolean handleResult(Message message) {
        // Only a decode_succeeded message carries a Result. Any other message yields an empty
        // string, which goes through the same phone check.
        String phone = message.what == R.id.decode_succeeded ? ((Result) message.obj).getText().trim() : "";
        if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
            scan();
            return true;
        }
        // 手机号交给 AddUserActivity，在那里取验证码后邀请
        startActivity(new Intent(this, AddUserActivity.class).putExtra("phone", phone));
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Sends R.id.quit to the decode thread's handler before the activity is torn down.
        decodeHandler.sendEmptyMessage(R.id.quit);
        super.onDestroy();
    }
}
