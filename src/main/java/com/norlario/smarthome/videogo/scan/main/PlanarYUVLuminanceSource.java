/*
 * Exposes a rectangle of a YUV preview frame's luminance plane to ZXing as grey values, either row
 * by row or as one packed matrix, and can render that rectangle as a bitmap.
 */
package com.norlario.smarthome.videogo.scan.main;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * 预览帧（YUV）的亮度平面中的一个矩形，供 ZXing 识别；亮度平面在帧的开头，每行 dataWidth 字节。
 */
public final class PlanarYUVLuminanceSource extends LuminanceSource {
    private final byte[] yuvData;
    private final int dataWidth, left, top;

    /**
     * The rectangle must fit the data: left + width must be at most dataWidth and (top + height) *
     * dataWidth bytes must be present, or the copies below throw.
     */
    public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int left, int top, int width, int height) {
        super(width, height);
        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.left = left;
        this.top = top;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        // The caller's buffer is reused when it is long enough; otherwise a new one is returned.
        if (row == null || row.length < getWidth()) {
            row = new byte[getWidth()];
        }
        // Row y starts at (top + y) * dataWidth + left: top 0, left 0, dataWidth 640 and y 2 give
        // offset 1280.
        System.arraycopy(yuvData, (top + y) * dataWidth + left, row, 0, getWidth());
        return row;
    }

    @Override
    public byte[] getMatrix() {
        byte[] matrix = new byte[getWidth() * getHeight()];
        for (int y = 0; y < getHeight(); y++) {
            System.arraycopy(yuvData, (top + y) * dataWidth + left, matrix, y * getWidth(), getWidth());
        }
        return matrix;
    }

    /** 该矩形的灰度图 */
    public Bitmap renderCroppedGreyscaleBitmap() {
        byte[] matrix = getMatrix();
        int[] pixels = new int[matrix.length];
        for (int i = 0; i < pixels.length; i++) {
            // & 0xFF turns the signed byte into 0..255, and * 0x010101 copies it into red, green
            // and blue: 0x80 becomes 0xFF808080, an opaque mid grey.
            pixels[i] = 0xFF000000 | (matrix[i] & 0xFF) * 0x010101;
        }
        return Bitmap.createBitmap(pixels, getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    }
}
