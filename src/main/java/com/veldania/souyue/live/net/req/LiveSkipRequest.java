/*
 * Looks up a foreshow by id at live/live.foreshow.info.groovy to decide where to go next. Callers
 * use sendRequest, the only way to create it since the constructor is private; it adds foreshowId
 * and hands the request to RequestManager. parseResponse reads liveStatus and, when present, the
 * liveInfo object into a LiveSkipResponse.
 */
package com.veldania.souyue.live.net.req;

import android.content.Context;

import com.google.gson.JsonElement;
import com.veldania.souyue.live.model.LiveReviewInfo;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpCallback;

import com.veldania.souyue.live.net.RequestManager;

/**
 * 跳转到求服预告或者直播
 */
public final class LiveSkipRequest extends BaseRequest {

    private LiveSkipRequest(int requestId, HttpCallback requstCallback) {
        // Always registers id 23157 with the base class.
        super(23157, requstCallback);
    }

    @Override
    public final String getPath() {
        return "live/live.foreshow.info.groovy";
    }

    @Override
    public final BaseResponse parseResponse(String res) throws Exception {
        BaseResponse baseResponse = super.parseResponse(res);

        JsonElement bodyElement = baseResponse.getBodyElement();
        LiveSkipResponse skipResponse = null;
        if (null != bodyElement) {
            // liveStatus is read as an int. liveInfo is optional, and reviewInfo stays null when
            // that key is absent.
            int status = bodyElement.getAsJsonObject().get("liveStatus").getAsInt();
            LiveReviewInfo reviewInfo = null;
            if (bodyElement.getAsJsonObject().has("liveInfo")) {
                JsonElement liveInfo = bodyElement.getAsJsonObject().get("liveInfo");
                reviewInfo = gson.fromJson(liveInfo,LiveReviewInfo.class);
            }

            skipResponse = new LiveSkipResponse(reviewInfo,status);
        }
        // Returns null when the decrypted reply has no body.
        return skipResponse;
    }

    public static final void sendRequest(Context context, int requestId, HttpCallback requst,
                                         String foreshowId) {
        LiveSkipRequest request = new LiveSkipRequest(23157, requst);
        request.putParam("foreshowId", foreshowId);
        RequestManager.getInstance().sendRequest(context, request);
    }

    /**
     * Carries only the status and the review info. getStatus returns the raw liveStatus, which
     * callers can compare with the STATUS_ constants below.
     */
    public static class LiveSkipResponse extends BaseResponse {

        public static final int STATUS_LIVING = 1;
        public static final int STATUS_COMMING = 2;
        public static final int STATUS_END = 3;
        public static final int STATUS_REPLAY = 4;
        public static final int STATUS_DELETE = 5;
        int status;
        LiveReviewInfo info;

        public LiveSkipResponse(LiveReviewInfo info, int status) {
            super(null);
            this.info = info;
            this.status = status;
        }

        public LiveReviewInfo getInfo() {
            return info;
        }

        public int getStatus() {
            return status;
        }


    }

}
