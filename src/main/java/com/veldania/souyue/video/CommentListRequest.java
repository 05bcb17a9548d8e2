/*
 * Builds the request for the comment-list endpoint and turns its reply into two comment lists. A
 * caller creates the request, fills its parameters with either addCommentParams or addPushParams,
 * and the base request sends it to the URL from getUrl. parseResponse first lets the base class
 * build the HttpResponse envelope, then maps the body's "list" and "hotlist" arrays to CommentInfo
 * lists.
 */
package com.veldania.souyue.video;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;

import http.BaseRequest;
import http.HttpListener;
import http.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public final class CommentListRequest extends BaseRequest {

    public CommentListRequest(int requestId, HttpListener httpListener) {
        // The request id is fixed at 40018, so parseResponse's 40018 case is the branch that runs
        // for this request.
        super(40018, httpListener);
    }

    @Override
    public String getUrl() {
        return host + "interest/comment5.0.list.groovy";
    }

    public void addCommentParams(String urlValue, int operflagValue, long last_sort_numValue, String srpidValue,
            String srpwordValue, int typeValue, String commentId) {

        addParam("token", UserManager.getInstance().getToken());
        addParam("url", urlValue);
        // operflag, psize, type and appname go out as fixed strings; each page asks for 10
        // comments, and last_sort_num marks where the next page starts.
        addParam("operflag", "3");
        addParam("psize", "10");
        addParam("last_sort_num", String.valueOf(last_sort_numValue));
        addParam("srpword", srpwordValue);
        addParam("srpid", srpidValue);
        addParam("type", "1");
        addParam("appname", "souyue");
        // signId is sent only when commentId is non-empty, so a null or "" id leaves the parameter
        // out entirely.
        if(!StringUtils.isEmpty((Object)commentId)){
        	addParam("signId", commentId);
        }
    }
    
    public void addPushParams(String pushIdValue, String urlValue, int operflagValue, long last_sort_numValue, String srpidValue,
            String srpwordValue, int typeValue) {
    	// Like addCommentParams, but adds pushId, sends typeValue as given instead of "1", and
    	// never sends signId.
    	addParam("pushId", pushIdValue);
    	addParam("url", urlValue);
    	addParam("operflag", "3");
    	addParam("last_sort_num", String.valueOf(last_sort_numValue));
    	addParam("srpword", srpwordValue);
    	addParam("srpid", srpidValue);
    	addParam("type", String.valueOf(typeValue));
    	addParam("token", UserManager.getInstance().getToken());
    	addParam("psize", "10");
    	addParam("appname", "souyue");
    }
    
    @Override
    public final Object parseResponse(HttpRequest request, String responseStr) throws Exception {
    	HttpResponse httpResponse = (HttpResponse) super.parseResponse(request, responseStr);
        Object object = httpResponse;
        switch (request.getRequestId()) {
	        case 40018:
	            // If the body has no "list" array, Gson is handed null and that slot becomes null
	            // rather than an empty list.
	            List<CommentInfo> list = new Gson().fromJson(httpResponse.getBody().getAsJsonArray("list"), new TypeToken<List<CommentInfo>>() {
	            }.getType());
	            List<CommentInfo> listHot = new Gson().fromJson(httpResponse.getBody().getAsJsonArray("hotlist"),
	                    new TypeToken<List<CommentInfo>>() {
	            }.getType());
	            // Callers read the result by position: index 0 holds the normal comments and index
	            // 1 the hot comments.
	            ArrayList<List<CommentInfo>> list2 = new ArrayList<List<CommentInfo>>();
	            list2.add(0, list);
	            list2.add(1, listHot);
	            object = (Object)list2;
	            break;
	        default:
	            object = super.parseResponse(request, responseStr);
	            break;
        }
        return object;
    }
}
