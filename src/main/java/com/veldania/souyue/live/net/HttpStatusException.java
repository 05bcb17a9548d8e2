/*
 * Checked exception that carries the failed response, so error handling can still read its head
 * status and message.
 */
package com.veldania.souyue.live.net;

/**
 * 解密后的 head.status 不是 200 时由 BaseRequest.parseResponse 抛出，带着失败的响应。
 */
public class HttpStatusException extends Exception {

    private final BaseResponse response;

    public HttpStatusException(BaseResponse response) {
        // Message built at creation: status 500 gives "head status 500", and a null response gives
        // "head status 0".
        super("head status " + (response == null ? 0 : response.getHeadStatus()));
        this.response = response;
    }

    /**
     * 失败的响应，交给 deliverError 使用。
     */
    public BaseResponse getResponse() {
        return response;
    }
}
