/*
 * Follows a star: subscribe builds a POST request with id 15905, adds the star id, star user id
 * and current token, and queues it with RequestManager so the reply reaches the given listener.
 */
package starrequest;

import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

import http.BaseRequest;
import http.HttpListener;
import http.RequestManager;

/**
 * 关注明星 (15905).
 */
public class CircleSubscriber extends BaseRequest {

    public CircleSubscriber(int requestId, HttpListener listener) {
        super(requestId, listener);
        setMethod(POST, false);
    }

    @Override
    public String getUrl() {
        return UrlConfig.HOST + "star/follow.groovy";
    }

    /** 关注 starId, 回复交给 listener */
    public static void subscribe(HttpListener listener, String starId, String starUid) {
        CircleSubscriber request = new CircleSubscriber(15905, listener);
        request.addParam("starId", starId);
        request.addParam("starUid", starUid);
        // The token is read at call time, so each subscribe call carries the token held then.
        request.addParam("token", UserManager.getInstance().getToken());
        RequestManager.getInstance().addRequest(request);
    }
}
