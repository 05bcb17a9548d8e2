/*
 * Runs the scan screen's capture loop on the UI thread by exchanging messages with a DecodeThread.
 * Building it starts the thread and queues restart_preview, which asks the camera for one preview
 * frame and one autofocus. A failed decode asks for the next frame at once; a successful one hands
 * the result to the activity. While the state is PREVIEW, each autofocus callback requests
 * another, so focusing repeats until a result or shutdown changes the state. quitSynchronously
 * must be called on shutdown, since it stops the thread and clears queued results.
 */
package com.veldania.souyue.zxing.decoding;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.zxing.Result;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.ScaningActivity;

import camera.CameraManager;

/**
 * This class handles all the messaging which comprises the state machine for
 * capture.
 */
public final class CaptureActivityHandler extends Handler {

	private static final String TAG = CaptureActivityHandler.class
			.getSimpleName();

	private ScaningActivity activity;
	private DecodeThread decodeThread;
	/**
	 * Only this handler changes it, on the UI thread: SUCCESS allows a restart, PREVIEW keeps
	 * focus requests going, and DONE marks shutdown.
	 */
	private State state;

	private  enum State {
		PREVIEW, SUCCESS, DONE
	}

	/** 启动解码线程, 并经 restart_preview 开始取景与解码 */
	public CaptureActivityHandler(ScaningActivity activity) {
		this.activity = activity;
		decodeThread = new DecodeThread(this);
		decodeThread.start();
		// Starting in SUCCESS lets the queued restart_preview pass its state check and begin the
		// first preview.
		state = State.SUCCESS;
		sendEmptyMessage(R.id.restart_preview);
	}

	/** 停止解码线程, 丢掉尚未处理的结果 */
	public void quitSynchronously() {
		state = State.DONE;
		// Sends quit to the decode thread, then blocks until that thread ends; if interrupted, it
		// stops waiting and carries on.
		decodeThread.getHandler().obtainMessage(R.id.quit).sendToTarget();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
			// continue
		}
		// Drops any results the decode thread posted before it ended, so none reach the activity
		// after shutdown.
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.restart_preview:
			Log.d(TAG, "Got restart preview message");
			// A restart while already in PREVIEW is ignored, which avoids a second pending frame
			// request and a second focus loop.
			if (state == State.SUCCESS) {
				state = State.PREVIEW;
				CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
				CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
				activity.drawViewfinder();
			}
			break;
		case R.id.decode_succeeded:
			Log.d(TAG, "Got decode succeeded message");
			// Leaving PREVIEW stops the autofocus loop, because auto_focus only asks again while
			// in PREVIEW.
			state = State.SUCCESS;
			Bundle bundle = message.getData();
			Bitmap barcode = bundle == null ? null : (Bitmap) bundle
					.getParcelable("barcode_bitmap");
			activity.handleDecode((Result) message.obj,
					barcode);
			break;
		case R.id.decode_failed:
			// We're decoding as fast as possible, so when one decode fails,
			// start another.
			activity.decodeNoNet();
			// Stays in PREVIEW and asks for just one more frame; the focus loop keeps running as
			// it was.
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
			break;
		case R.id.return_scan_result:
			Log.d(TAG, "Got return scan result message");
			activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
			activity.finish();
			break;
		case R.id.launch_product_query:
			Log.d(TAG, "Got product query message");
			String url = (String) message.obj;
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			activity.startActivity(intent);
			break;
		case R.id.selectimg_to_decoding:
			// Passes the chosen image object to the decode thread to decode, then shares the
			// auto_focus handling below.
			decodeThread.getHandler().obtainMessage(R.id.get_decoding_result, message.obj)
					.sendToTarget();
			Log.d("callback", "\u83b7\u53d6\u7167\u7247");
			// falls through to the auto focus request
		case R.id.auto_focus:
			// Each focus callback requests the next one, but only while previewing.
			if (state == State.PREVIEW) {
				CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
			}
			break;
		case R.id.decodeImg_failed:
			Log.d("callback", "handMessage \u56fe\u7247\u5931\u8d25");
			activity.decodeImgFailed();
			break;
		}
	}
}
