/*
 * Minimal background runner: each execute call starts a new thread, with no pool or cancellation,
 * and posts the result to the main looper. An exception thrown in doInBackground ends that thread,
 * and onPostExecute never runs.
 */
package com.veldania.souyue.net;

import android.os.Handler;
import android.os.Looper;

/**
 * 后台任务: doInBackground 在新线程中运行, 其结果交给主线程的 onPostExecute.
 */
public abstract class AsyncTask {

	/**
	 * Bound to the main looper when the class loads, so onPostExecute always runs on the UI
	 * thread.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	protected abstract Object doInBackground(Object[] params);

	protected void onPostExecute(Object result) {
	}

	public final void execute(final Object[] params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Object result = doInBackground(params);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		}).start();
	}
}
