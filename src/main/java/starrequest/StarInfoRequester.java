/*
 * Fetches a star's home-page info: request builds a request with id 15901, adds the star id, star
 * user id and token, and queues it so the reply reaches the listener.
 */
package starrequest;

import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;
import http.RequestManager;

/**
 * 明星主页信息 (15901): 结果为 HttpResponse, body 即 GCTVStarBean.
 */
public class StarInfoRequester extends BaseRequest {

    /**
     * Unlike the follow requests, this makes no setMethod call, so the request keeps whatever
     * method BaseRequest uses by default.
     */
    public StarInfoRequester(int requestId, HttpListener listener) {
        super(requestId, listener);
    }

    @Override
    public String getUrl() {
        return UrlConfig.HOST + "star/info.groovy";
    }

    /** 请求 starId 的主页信息, 回复交给 listener */
    public static void request(HttpListener listener, String starId, String starUserId) {
        StarInfoRequester request = new StarInfoRequester(15901, listener);
        request.addParam("starId", starId);
        request.addParam("starUid", starUserId);
        request.addParam("token", com.veldania.souyue.utils.UserManager.getInstance().getToken());
        RequestManager.getInstance().addRequest(request);
    }
}
