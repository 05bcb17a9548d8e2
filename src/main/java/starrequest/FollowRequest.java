/*
 * Unfollows a star through a POST to star/unfollow.groovy; the caller builds it with an id and
 * listener, then must call setParams, which adds the star ids and the token, before queuing it.
 */
package starrequest;

import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

import http.BaseRequest;
import http.HttpListener;

/**
 * 取消关注明星 (15904).
 */
public class FollowRequest extends BaseRequest {

    public FollowRequest(int requestId, HttpListener listener) {
        super(requestId, listener);
        setMethod(POST, false);
    }

    @Override
    public String getUrl() {
        return UrlConfig.HOST + "star/unfollow.groovy";
    }

    public void setParams(String starId, String starUid) {
        addParam("starId", starId);
        addParam("starUid", starUid);
        addParam("token", UserManager.getInstance().getToken());
    }
}
