/*
 * Implementers learn the failed method's name and its MethodCallResult status.
 */
package com.veldania.souyue.net;

import callback.MethodCallResult;

/**
 * ApiCallbackHandler 的调用目标实现它以得知调用失败.
 */
public interface HttpResponseListener {

	void onFailure(String methodName, MethodCallResult status);
}
