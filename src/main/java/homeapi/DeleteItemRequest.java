package homeapi;

import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

import http.BaseRequest;
import http.HttpListener;

/**
 * 从当前用户的列表里删掉一项 (POST), 以后不再推给他.
 */
public class DeleteItemRequest extends BaseRequest {

	public DeleteItemRequest(int requestId, HttpListener listener) {
		super(requestId, listener);
		setMethod(POST, false);
	}

	@Override
	public String getUrl() {
		return UrlConfig.HOST + "list/delete.groovy";
	}

	public void setParams(long id) {
		addParam("token", UserManager.getInstance().getToken());
		addParam("id", String.valueOf(id));
	}
}
