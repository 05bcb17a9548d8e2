/*
 * Runs a Looper on its own daemon thread and decodes barcodes there with one reused
 * MultiFormatReader. Callers take the handler from getHandler, which blocks until run has created
 * it, and then post decode, image or quit messages. Each result goes back to resultHandler as
 * succeeded, failed or image-failed, with the Result as obj.
 */
package com.veldania.souyue.zxing.decoding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.veldania.souyue.R;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程: 其 handler 解出预览帧 (R.id.decode) 或所选图片 (R.id.get_decoding_result, obj 为图片路径)
 * 中的条码, 把结果交给扫描页的 handler; R.id.quit 结束线程.
 */
final class DecodeThread extends Thread {

	private final Handler resultHandler;
	/**
	 * Counted down once in run after the handler exists; getHandler waits on it, so no caller gets
	 * the handler before it is created.
	 */
	private final CountDownLatch ready = new CountDownLatch(1);
	private Handler handler;

	DecodeThread(Handler resultHandler) {
		this.resultHandler = resultHandler;
		// As a daemon thread, it does not keep the process alive if quit is never sent.
		setDaemon(true);
	}

	Handler getHandler() {
		try {
			ready.await();
		} catch (InterruptedException e) {
			// Restores the interrupt flag; the handler returned in that case may still be null.
			Thread.currentThread().interrupt();
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new DecodeHandler();
		ready.countDown();
		Looper.loop();
	}

	private final class DecodeHandler extends Handler {
		private final MultiFormatReader reader = new MultiFormatReader();

		@Override
		public void handleMessage(Message message) {
			if (message.what == R.id.decode) {
				// The frame bytes are read with width arg1 and height arg2, and the crop covers
				// the whole frame from the origin.
				Result result = decode(new PlanarYUVLuminanceSource((byte[]) message.obj, message.arg1, message.arg2,
						0, 0, message.arg1, message.arg2, false));
				// A null result, meaning nothing was found, is sent as decode_failed; otherwise
				// the Result travels as obj.
				resultHandler.obtainMessage(result == null ? R.id.decode_failed : R.id.decode_succeeded, result).sendToTarget();
			} else if (message.what == R.id.get_decoding_result) {
				Bitmap image = null;
				try {
					InputStream in = new FileInputStream((String) message.obj);
					image = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					// 读不出的图片按没有条码处理
				}
				Result result = null;
				if (image != null) {
					// Copies the bitmap row by row as ARGB ints, with the stride equal to the
					// width, for the RGB luminance source.
					int[] pixels = new int[image.getWidth() * image.getHeight()];
					image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
					result = decode(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels));
				}
				// An unreadable image and an image without a code both report decodeImg_failed.
				resultHandler.obtainMessage(result == null ? R.id.decodeImg_failed : R.id.decode_succeeded, result).sendToTarget();
			} else if (message.what == R.id.quit) {
				// Quitting the looper lets loop() return, which ends run and the thread.
				Looper.myLooper().quit();
			}
		}

		private Result decode(LuminanceSource source) {
			try {
				// HybridBinarizer thresholds the luminance in local blocks before the reader scans
				// the result.
				return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			} catch (ReaderException e) {
				return null;
			} finally {
				// Reset in finally, so state from this attempt does not carry into the next one,
				// whether or not a code was found.
				reader.reset();
			}
		}
	}
}
