/*
 * Checks network availability with the application instance as the context, so callers need no
 * Context of their own.
 */
package ay;

import com.veldania.souyue.MainApplication;

import http.RequestManager;

/**
 * 网络状态 (以应用的 Context 查询).
 */
public final class NetWorkHelper {

	private NetWorkHelper() {
	}

	/** 当前有可用的网络 */
	public static boolean isNetworkAvailable() {
		return RequestManager.isNetworkAvailable(MainApplication.getInstance());
	}
}
