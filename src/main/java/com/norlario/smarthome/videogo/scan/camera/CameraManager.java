/*
 * Opens the camera, previews it to a surface, and hands single preview frames to a Handler on
 * request. openDriver must run before frames are requested, and closeDriver releases the camera
 * and may be called again safely.
 */
package com.norlario.smarthome.videogo.scan.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.norlario.smarthome.videogo.scan.main.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 后置摄像头：竖屏预览到 SurfaceHolder，按请求把单个预览帧交给解码线程。
 */
public class CameraManager {
    private Camera camera;

    public void openDriver(SurfaceHolder holder) throws IOException {
        // Camera.open() with no id opens the first back-facing camera.
        camera = Camera.open();
        camera.setPreviewDisplay(holder);
        // Rotates only the on-screen preview by 90 degrees; the frame bytes passed to the handler
        // keep the sensor's orientation.
        camera.setDisplayOrientation(90);
        camera.startPreview();
    }

    public void closeDriver() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** 下一个预览帧发给 handler：what，obj 为 YUV 数据，arg1 宽，arg2 高 */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null) {
            // One-shot: each call delivers at most one frame, so the decoder must ask again for
            // the next. A call while the camera is closed sends nothing.
            camera.setOneShotPreviewCallback((data, previewCamera) -> {
                Camera.Size size = previewCamera.getParameters().getPreviewSize();
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            });
        }
    }

    /** 整个帧（已转成竖屏的宽高）作为识别区域 */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        return new PlanarYUVLuminanceSource(data, width, 0, 0, width, height);
    }
}
