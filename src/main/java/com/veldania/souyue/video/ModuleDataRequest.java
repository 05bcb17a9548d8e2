/*
 * Requests one page of a content module's items and returns the parsed pieces as a positional
 * list. addModuleParams fills the query for the first page of eight items. parseResponse relies on
 * the base class to build the HttpResponse, then reads three item arrays and a footer object from
 * its body.
 */
package com.veldania.souyue.video;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.module.listmodule.FootItemBean;
import com.veldania.souyue.module.listmodule.SigleBigImgBean;
import com.veldania.souyue.net.HttpResponse;

import http.BaseRequest;
import http.HttpListener;
import http.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public final class ModuleDataRequest extends BaseRequest {
	
	/**
	 * Built when the object is constructed, so host must already hold its value by then; later
	 * changes to host are not seen by getUrl.
	 */
	private String url = host + "mcp/info/module.data.groovy";

    public ModuleDataRequest(int requestId, HttpListener httpListener) {
        super(40023, httpListener);
    }

    @Override
    public String getUrl() {
        return url;
    }
    
    @Override
    public int getDataType() {
    	return 1;
    }

    public void addModuleParams(String moduleUuid, String signId) {

    	// lastId "0" asks for the first page; psize limits it to 8 items.
    	addParam("lastId", "0");
    	addParam("module_uuid", moduleUuid);
    	addParam("module_type", "130");
    	addParam("psize", "8");
        addParam("signId", signId);
    }
    
    @Override
    public final Object parseResponse(HttpRequest request, String responseStr) throws Exception {
    	HttpResponse httpResponse = (HttpResponse) super.parseResponse(request, responseStr);
        Object object = httpResponse;
        switch (request.getRequestId()) {
	        // Runs because the constructor always passes 40023 as the request id.
	        case 40023:
	            List<SigleBigImgBean> list = new Gson().fromJson(httpResponse.getBody().getAsJsonArray("focusList"), new TypeToken<List<SigleBigImgBean>>() {
	            }.getType());
	            List<SigleBigImgBean> list2 = new Gson().fromJson(httpResponse.getBody().getAsJsonArray("newsList"), new TypeToken<List<SigleBigImgBean>>() {
	            }.getType());
	            List<SigleBigImgBean> list3 = new Gson().fromJson(httpResponse.getBody().getAsJsonArray("topList"), new TypeToken<List<SigleBigImgBean>>() {
	            }.getType());
	            FootItemBean footItemBean = new Gson().fromJson(httpResponse.getBody().getAsJsonObject("footView"),new TypeToken<FootItemBean>() {
	            }.getType());
	            String shortUrl = "shortUrl";
	            // The order differs from the order of reading: 0 focusList, 1 topList, 2 newsList,
	            // 3 the literal text "shortUrl", 4 the footer bean; callers must cast by index.
	            ArrayList<Object> list4 = new ArrayList<Object>();
	            list4.add(0, list);
	            list4.add(1, list3);
	            list4.add(2, list2);
	            list4.add(3, shortUrl);
	            list4.add(4, footItemBean);
	            object = (Object)list4;
	            break;
	        default:
	            object = super.parseResponse(request, responseStr);
	            break;
        }
        return object;
    }
}
