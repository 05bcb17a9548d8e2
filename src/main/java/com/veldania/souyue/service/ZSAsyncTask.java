/*
 * Wraps AsyncTask so subclasses supply doInBackground2 and optionally onPostExecute2. The final
 * overrides only forward to those methods, so the standard hooks cannot be overridden directly.
 */
package com.veldania.souyue.service;

import android.os.AsyncTask;

/**
 * 后台任务: doInBackground2 在后台线程运行, 其结果交给主线程的 onPostExecute2.
 */
public abstract class ZSAsyncTask extends AsyncTask<Object, Object, Object> {

	protected abstract Object doInBackground2(Object... params);

	protected void onPostExecute2(Object result) {
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return doInBackground2(params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		onPostExecute2(result);
	}
}
