/*
 * Requests the hot wrestle short-video list with GET.
 */
package requests;

import com.veldania.souyue.net.UrlConfig;

import http.BaseRequest;
import http.HttpListener;

/**
 * 搏击热门短视频列表, 以发布时间为游标分页; 返回 body.hotList.
 */
public class HotListRequest extends BaseRequest {

	public HotListRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(GET, false);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "wrestle/dynamic/hot.groovy";
	}

	public void setCreateTime(String createTime) {
		// createTime is the publish time of the last video already shown, used as the cursor.
		addParam("createTime", createTime);
	}
}
