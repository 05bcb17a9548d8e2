/*
 * Asks the server to sign a url and returns the base envelope as it is, leaving callers to read
 * the body themselves.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;

import support.UserInfoProvider;

/**
 * 获取签名url
 */
public final class SignedUrlRequest extends BaseRequest {

    private String requestPath = "live/get.signed.url.groovy";

    public SignedUrlRequest(int id, HttpCallback response) {
        super(10040, response);
    }

    @Override
    public final String getPath() {
        return requestPath;
    }

    /**
     * url and vc are passed through unchanged.
     */
    public final void putSignedUrlParams(String url, String vc) {
        putParam("url", url);
        putParam("vc", vc);
        // appId is read from UserInfoProvider rather than passed in.
        putParam("appId", UserInfoProvider.getAppId());
    }

    @Override
    public final BaseResponse parseResponse(String res) throws Exception {
        BaseResponse resp = super.parseResponse(res);
        return resp;
    }
}
