/*
 * Decodes barcodes from camera preview frames on the thread whose looper this handler is bound to.
 * A decode message carries the frame in obj, the width in arg1 and the height in arg2. The
 * luminance plane is rotated 90 degrees clockwise, wrapped by the activity's camera manager and
 * read by a reused ZXing reader. The outcome goes to the activity's handler as decode_succeeded or
 * decode_failed, and a quit message ends the loop.
 */
package com.norlario.smarthome.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norlario.smarthome.R;
import com.norlario.smarthome.ui.activity.CaptureUserActivity;
import com.norlario.smarthome.videogo.scan.main.PlanarYUVLuminanceSource;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.videogo.util.LogUtil;

import java.util.Map;

public final class DecodeHandler extends Handler {
	private final static String TAG = DecodeHandler.class.getSimpleName();

	private final CaptureUserActivity activity;
	private boolean running = true;
	private final MultiFormatReader multiFormatReader;

	public DecodeHandler(CaptureUserActivity activity,
			Map<DecodeHintType, Object> hints) {
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		// After quit, any decode requests still queued are dropped here.
		if (!running) {
			return;
		}
		switch (message.what) {
		case R.id.decode:
			decode((byte[]) message.obj, message.arg1, message.arg2);
			break;
		case R.id.quit:
			running = false;
			// myLooper() is the looper of this handler's own thread, so that thread's message loop
			// ends.
			Looper.myLooper().quit();
			break;
		}
	}

	/**
	 * Decode the preview frame, and time how long it took. For efficiency,
	 * reuse the same reader objects from one decode to the next.
	 * 
	 * @param data
	 *            The YUV preview frame. 先旋转90度，适配竖屏显示
	 */

	private void decode(byte[] data, int width, int height) {
		long start = System.currentTimeMillis();
		Result rawResult = null;
		byte[] rotatedData = new byte[data.length];
		// Pixel (x, y) moves to row x, column height - 1 - y of a frame whose rows are the old
		// height long. With width 4 and height 2, index 7, pixel (3, 1), lands at 6. Bytes past
		// width * height stay zero.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int target = x * height + height - y - 1;
				int src = x + y * width;
				if (target < data.length && src < data.length) {
					rotatedData[target] = data[src];
				}
			}
		}
		int tmp = width; // the rotated frame has width and height swapped
		width = height;
		height = tmp;

		PlanarYUVLuminanceSource source = activity.getCameraManager()
				.buildLuminanceSource(rotatedData, width, height);
		if (source != null) {
			try {
				BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
						source));
				// Any exception or OutOfMemoryError leaves rawResult null, so the frame is
				// reported as decode_failed.
				rawResult = multiFormatReader.decodeWithState(bitmap);

			} catch (OutOfMemoryError e) {

			} catch (Exception e) {

			} finally {
				multiFormatReader.reset();
			}
		}

		Handler handler = activity.getHandler();
		if (rawResult != null) {
			// Don't log the barcode contents for security.
			long end = System.currentTimeMillis();

			LogUtil.debugLog(TAG, "Found barcode in " + (end - start) + " ms");

			if (handler != null) {
				Message message = Message.obtain(handler,
						R.id.decode_succeeded, rawResult);
				Bundle bundle = new Bundle();
				// source is non-null here, since rawResult is set only inside the source check.
				bundle.putParcelable("barcode_bitmap",
						source.renderCroppedGreyscaleBitmap());
				message.setData(bundle);
				message.sendToTarget();
			}

		} else {
			if (handler != null) {
				Message message = Message.obtain(handler, R.id.decode_failed);
				message.sendToTarget();
			}
		}
	}

}
