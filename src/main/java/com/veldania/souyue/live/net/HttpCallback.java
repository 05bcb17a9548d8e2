package com.veldania.souyue.live.net;

/**
 * 直播请求回调，RequestManager 在主线程调用，结果从 request.getResponse() 取。
 */
public interface HttpCallback {

    /**
     * parseResponse 成功且 head.status == 200。
     */
    void onHttpResponse(BaseRequest request);

    /**
     * 网络错误、解析失败或 head.status != 200；getResponse() 此时不为 null。
     */
    void onHttpError(BaseRequest request);
}
