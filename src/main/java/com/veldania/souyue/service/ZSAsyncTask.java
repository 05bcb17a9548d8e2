package com.veldania.souyue.service;

import android.os.AsyncTask;

/**
 * 后台任务: 子类实现 doInBackground2 (后台线程) 与 onPostExecute2 (主线程).
 */
public abstract class ZSAsyncTask extends AsyncTask<Object, Object, Object> {

	@Override
	protected final Object doInBackground(Object... params) {
		return doInBackground2(params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		onPostExecute2(result);
	}

	protected abstract Object doInBackground2(Object... params);

	protected void onPostExecute2(Object result) {
	}
}
