/*
 * Builds requests to the app's backend, queues them on a shared RequestManager or hands them to
 * ActivityHelper, and routes each result back to a caller-supplied handler object. Each public
 * endpoint method fills a parameter map from its arguments, the logged-in user and device details,
 * then passes it to one of three senders. sendGetRequest merges URL query parameters into the map
 * and caches under an encoded signed URL. sendCallbackRequest sends the map to the bare URL and
 * carries a caller tag on the status. Both deliver results by reflectively calling a public
 * handler method named after a per-endpoint string plus "Callback", taking (String, HttpResponse,
 * MethodCallResult). sendAdRequest signs a JSON body, sets headers on a field kept by the
 * singleton, and passes everything to ActivityHelper.send.
 */
package com.veldania.souyue.net;

import android.util.Log;

import com.google.gson.Gson;
import com.tuita.sdk.AppNameProvider;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.ScreenUtils;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.ydypt.module.CloudingConfigBean;

import helper.ActivityHelper;
import callback.MethodCallResult;
import store.LocalFileStore;
import http.HttpError;
import http.HttpListener;
import http.HttpRequest;
import network.HttpRequestBuilder;
import http.HttpServerError;
import http.RequestManager;
import session.SessionState;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

import org.apache.http.entity.StringEntity;

/**这就是我们的后台接口
 * @name SouyueApiClient
 */
public final class SouyueApiClient {
    /**
     * Created lazily by putHeader and only ever added to, never cleared. Because the client is a
     * singleton, the Accept-Sign and Referer values written by one ad request replace the previous
     * ones but remain in the map between calls.
     */
    private Map<String, String> headers;

    /**
     * Fetched once when the singleton is built. Both queue-based senders enqueue on it and cancel
     * a request's tag from it when the response status is not 200.
     */
    RequestManager requestManager = RequestManager.getInstance();

    private SouyueApiClient() {
    }

    private static SouyueApiClient instance;

    /**
     * Creates the single instance on first use; later calls return the same object, so the headers
     * map and request manager are shared by every caller.
     */
    public static SouyueApiClient getInstance() {
        if (null == instance) {
            instance = new SouyueApiClient();
        }
        return instance;
    }

    /**回调
     * @Title: toCallbackName
     * @param catchString
     */
    private static String toCallbackName(String catchString) {
        // Maps a per-endpoint name to the handler method that is looked up by reflection. For
        // example, "newsCount" resolves to newsCountCallback, and an empty name resolves to a
        // method called just "Callback".
        return catchString + "Callback";
    }

    /**
     * Returns the UTF-8 form-encoding of value.toString(), so "a b&c" becomes "a+b%26c". A null
     * value yields "". If UTF-8 encoding is reported unsupported, the raw string is returned
     * instead.
     */
    private static String urlEncode(Object value) {
        try {
            value = (value == null || value.toString().trim() == "") ? "" : URLEncoder.encode(value.toString(),
                    "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            value = value.toString();
        }
        return (String) value;
    }

    /**
     * Mutates the caller's params map: each "key=value" pair in the URL's query overrides the same
     * key in params. A pair with no '=' is skipped, and "x=a=b" stores only "a" for x. Returns
     * null; the real result arrives later through the handler callback.
     */
    private ActivityHelper sendGetRequest(final ApiCallbackHandler http, final String url,
            final String catchMed, Map<String, Object> params,boolean forceRefresh) {
        // 把URL中的查询参数并入params
        String[] url_array = url.split("\\?");
        if (url_array.length > 1) {
            String[] para_array = url_array[1].split("\\&");
            for (int i = 0; i < para_array.length; i++) {
                String[] mm = para_array[i].split("=");
                if (mm.length > 1) {
                    params.put(mm[0], mm[1]);
                }
            }
        }
        // The base URL plus the encoded query of the merged map. It serves as the cache key below,
        // so two calls with the same merged parameters share one cached entry.
        String signurl = url_array[0] + "?" + ScreenUtils.encodeQuery(ScreenUtils.toQueryString(params), false);
        final MethodCallResult status = new MethodCallResult();
        // The status keeps the original URL, including its query, and the refresh flag. Its extra
        // stays null here, whereas sendCallbackRequest stores the caller's tag in it.
        status.setUrl(url).setRefresh(forceRefresh).extra = null;
        status.signUrl = signurl;
        status.url = url;
        HttpRequestBuilder httpbuilder = new HttpRequestBuilder();
        // Null-valued entries are left off the request, although they were still in the map used
        // to build signurl above.
        for (Entry<String, Object> entry : params.entrySet()) {
            if (null != entry.getValue()) {
                httpbuilder.addParam(entry.getKey(), entry.getValue().toString());
            }
        }
        // On a response, a non-200 status cancels the request's tag in the manager, but the
        // handler is still invoked with that response. getMethod matches parameter types exactly
        // and uses the runtime class of the response here. If the handler declares no matching
        // method, the exception is only printed and no callback happens.
        httpbuilder.setListener(new HttpListener() {
                    @Override
                    public void onHttpStart(HttpRequest request) {
                    }

                    @Override
                    public void onHttpResponse(HttpRequest request) {
                        try {
                            HttpResponse response = (HttpResponse) request.getResponse();
                            if (response.getStatusCode() != 200) {
                                requestManager.cancel(request.getTag());
                            }
                            Method m = http.getClass().getMethod(toCallbackName(catchMed), url.getClass(),
                                    response.getClass(), status.getClass());
                            m.invoke(http, url, response, status);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }

                    // A server error sets status code 200 and forwards the server's response. Any
                    // other error sets -101 and forwards a null response. Error type 2 replaces
                    // the message with "timeout". The lookup uses HttpResponse.class rather than
                    // the runtime class, and every exception is swallowed after printing.
                    @Override
                    public void onHttpError(HttpRequest request) {
                        try {
                            HttpResponse response = null;
                            HttpError error = request.getError();
                            if (error instanceof HttpServerError) {
                                status.setCode(200).finish();
                                response = error.getResponse();
                            } else {
                                status.setCode(-101).finish();
                            }
                            status.setMessage(error.getMessage());
                            if (error.getType() == 2) {
                                status.setMessage("timeout");
                            }
                            Method method = http.getClass().getMethod(toCallbackName(catchMed), url.getClass(),
                                    HttpResponse.class, status.getClass());
                            method.invoke(http, url, response, status);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        // The URL is set without its query string because those parameters were already moved into
        // the builder. The force-refresh flag is only switched on, never explicitly off, and the
        // cache key is the signed URL.
        httpbuilder.setShouldCache(true);
        httpbuilder.setUrl(url_array[0]);
        httpbuilder.setMethod(0);
        httpbuilder.setTimeout(8000);
        if (forceRefresh) {
            httpbuilder.setForceRefresh(true);
        }
        httpbuilder.setCacheKey(signurl);
        requestManager.addRequest(httpbuilder);
        return null;
    }

    /**@param http
     * @param url 请求路径
     * @param catchMed 回调方法名
     * @param params 请求参数
     */
    private ActivityHelper sendRequest(ApiCallbackHandler http, String url, String catchMed,
            Map<String, Object> params) {
        // Same as sendCallbackRequest with an empty tag, so handlers of these endpoints see an
        // empty extra on the status.
        return sendCallbackRequest(http, url, catchMed, params, "", 0);
    }

    /**@param http
     * @param url 请求路径
     * @param catchMed 回调方法名
     * @param params 请求参数
     * @param tager
     */
    private ActivityHelper sendCallbackRequest(final ApiCallbackHandler http, final String url,
            final String catchMed, Map<String, Object> params,final String tager,int timeout) {

        // The tag is stored in status.extra, so one handler method can tell apart calls that share
        // a callback name. Unlike the GET path, a null params map is accepted, URL query
        // parameters are not merged, and no cache key or refresh flag is set.
        final MethodCallResult status = new MethodCallResult();
        status.setUrl(url).extra = tager;
        status.url = url;
        HttpRequestBuilder httpbuilder = new HttpRequestBuilder();
        if (params != null) {
            for (Entry<String, Object> entry : params.entrySet()) {
                if (null != entry.getValue()) {
                    httpbuilder.addParam(entry.getKey(), entry.getValue().toString());
                }
            }
        }
        httpbuilder.setListener(new HttpListener() {

                    @Override
                    public void onHttpStart(HttpRequest request) {
                    }

                    @Override
                    public void onHttpResponse(HttpRequest request) {
                        try {
                            HttpResponse response = (HttpResponse) request.getResponse();
                            if (response.getStatusCode() != 200) {
                                requestManager.cancel(request.getTag());
                            }
                            Method method = http.getClass().getMethod(toCallbackName(catchMed), url.getClass(),
                                    response.getClass(), status.getClass());
                            method.invoke(http, url, response, status);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            // Logs the requested URL when the handler's own callback method
                            // throws, before printing the stack trace.
                            Log.e(getClass().getName(), "url " + url);
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onHttpError(HttpRequest request) {
                        try {
                            HttpError error = request.getError();
                            // The response is taken from the error for every error kind. So,
                            // unlike the GET path, non-server errors pass along whatever
                            // getResponse returns instead of null.
                            HttpResponse response = error.getResponse();
                            HttpResponse responseTemp = response;
                            if(error instanceof HttpServerError){
                                status.setCode(200).finish();
                            }else {
                                status.setCode(-101).finish();
                            }
                            status.setMessage(error.getMessage());
                            if(error.getType() == 2){
                                status.setMessage("timeout");
                            }
                            Method method = http.getClass().getMethod(toCallbackName(catchMed), url.getClass(),
                                    HttpResponse.class, status.getClass());
                            method.invoke(http, url, responseTemp, status);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        // The full URL is used as given, and the method code is 1 here versus 0 in sendGetRequest.
        httpbuilder.setShouldCache(true);
        httpbuilder.setUrl(url);
        httpbuilder.setMethod(1);
        httpbuilder.setTimeout(8000);
        requestManager.addRequest(httpbuilder);
        return null;
    }

    /**
     * Results go to favoriteDeleteCallback with force refresh on; only token and url reach the
     * request.
     */
    public final ActivityHelper cancelCollect(final ApiCallbackHandler http, String token, String url, int dataType, long blogId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("url", url);
        if(0L != 0L){
            params.put("newsId",0L);
        }
        return sendGetRequest(http, UrlConfig.cancelCollect, "favoriteDelete", params, true);
    }

    public final
    ActivityHelper getNewsCount(final ApiCallbackHandler handler, String token, String url) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("url", url);
        return sendGetRequest(handler, UrlConfig.newsCount, "newsCount", params, true);
    }

    public final
    ActivityHelper getNewsDetail(final ApiCallbackHandler http, String keyword, String srpId, long pushId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("keyword", keyword);
        params.put("", srpId);
        params.put("pushId", String.valueOf(pushId));
        params.put("uid", UserManager.getInstance()
                .getUid());
        return sendGetRequest(http, UrlConfig.newsDetail, "newsDetail", params, false);
    }

    public final
    ActivityHelper share(ApiCallbackHandler http, String token, long newsId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("newsId", String.valueOf(newsId));
        return sendGetRequest(http, UrlConfig.share, "share", params, true);
    }

    public final
    ActivityHelper shareNews(ApiCallbackHandler http, String token, String url, String title, String image,
            String description, String date, String source, String keyword, String srpId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("url", url);
        params.put("title", title);
        params.put("image", image);
        params.put("description", description);
        params.put("date", date);
        params.put("source", source);
        params.put("keyword", keyword);
        params.put("", srpId);
        return sendRequest(http, UrlConfig.share, "share", params);
    }

    public final
    ActivityHelper up(ApiCallbackHandler httpCa,String token, long newsId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("newsId", String.valueOf(newsId));
        params.put("imei", AppVersion.getImei());
        return sendGetRequest(httpCa,UrlConfig.up, "", params, true);
    }

    public final
    ActivityHelper upNews(ApiCallbackHandler http,String token, String url, String title, String image, String description,
            long date, String source, String keyword, String srpId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("url",url);
        params.put("title",title);
        params.put("image", image);
        params.put("description", description);
        params.put("date", String.valueOf(date));
        params.put("source", source);
        params.put("keyword", keyword);
        params.put("", srpId);
        params.put("imei", AppVersion.getImei());
        return sendRequest(http,UrlConfig.up, "", params);
    }
    /**
     * @param httpCa
     * @param url 长路径转短路径
     */
    public final
    ActivityHelper getShortUrl(ApiCallbackHandler httpCa,String url) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("method", "set");
        params.put("url", url);
        return sendRequest(httpCa, UrlConfig.shortURL, "shortURL", params);
    }

    public final
    ActivityHelper favoriteAdd(ApiCallbackHandler http, String token, String url, String title,
            String image, String description, long date, String source, String keyword, String srpId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("url", url);
        params.put("title", title);
        params.put("image", image);
        params.put("description", description);
        params.put("date", String.valueOf(date));
        params.put("source", source);
        params.put("keyword", keyword);
        params.put("", srpId);
        return sendRequest(http, UrlConfig.favoriteAdd, "favoriteAdd", params);
    }

    /**
     * Shared generator used both for the time parameter in getAdList and for the characters
     * inserted by buildSignedBody.
     */
    public static Random random = new Random();

    public final
    ActivityHelper getAdList(ApiCallbackHandler handler, String keyword, String srpId, int page) {
        String appKey = "";
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appName", AppVersion.appName);
        params.put("appVersion", AppVersion.getAppVersion());
        params.put("deviceName", AppVersion.deviceName);
        params.put("osName", AppVersion.osName);
        params.put("osVersion", AppVersion.osVersion);
        params.put("longitude", String.valueOf(AppVersion.getLocation()[0]));
        params.put("latitude", String.valueOf(AppVersion.getLocation()[1]));
        params.put("networkOperator", AppVersion.getNetworkOperator());
        params.put("networkType", AppVersion.getNetworkType());
        params.put("imei", AppVersion.getImei());
        params.put("sign", LocalFileStore.sign(timestamp + appKey));
        StringBuffer sb = new StringBuffer();
        sb.append(timestamp
                .substring(timestamp.length() - 5, timestamp.length()));
        sb.append(random.nextInt(99999999));
        sb.append(timestamp.substring(0, 5));
        params.put("time", sb.toString());
        params.put("", keyword);
        params.put("", srpId);
        params.put("page", "0");
        return sendGetRequest(handler, UrlConfig.adList, "adList", params, false);
    }

    public final
    ActivityHelper getBannerAd(ApiCallbackHandler handler, String keyword, String srpId, int page,final String hole) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("app_id", SessionState.getAppId());
        params.put("app_name", AppVersion.appName);
        params.put("ad_format", "banner");
        params.put("ad_location", "3");
        params.put("srp_key_word", keyword);
        params.put("", srpId);
        params.put("device_id", AppVersion.getImei());
        params.put("device_name", AppVersion.deviceName);
        params.put("device_os", AppVersion.osName.toLowerCase(Locale.CHINA));
        params.put("device_version", AppVersion.osVersion);
        params.put("network_type", AppVersion.getNetworkType() == null ? "" : AppVersion.getNetworkType()
                .toLowerCase(Locale.CHINA));
        params.put("network_operator", AppVersion.getNetworkOperator());
        params.put("network_ip", AppVersion.getNetworkIp());
        params.put("active_pix", AppVersion.getActivePix());
        params.put("active_longitude", String.valueOf(AppVersion.getLocation()[0]));
        params.put("active_latitude", String.valueOf(AppVersion.getLocation()[1]));
        params.put("version", "1.0.1");
        return sendAdRequest(handler, UrlConfig.getAdList, "getAdList", params, hole);
    }

    /**
     * The request goes to the url argument, while the ad host from UrlConfig is used only as the
     * signing secret. The body is the signed string from buildSignedBody wrapped in a StringEntity
     * under CONTENT_ENTITY, and that map is the only payload sent. Any exception inside the try is
     * printed, and the request is still sent with whatever headers and entity were set before it.
     */
    private ActivityHelper sendAdRequest(ApiCallbackHandler handler, String url, String httpName,
            Map<String, Object> params, String hole) {
        String url1 = UrlConfig.getSouyueADHost();
        Map<String, Object> params1 = new HashMap<String, Object>();
        String appid = "";

        try {
           String appName = "";
            if (params.get("app_name") != null) {
                appName = (String) params.get("app_name");
            }
            putHeader("Accept-Sign", signRequest(params, url1));
            String referer = "";
            if(StringUtils.isEmpty(hole)){
                String timestamp = String.valueOf(System.currentTimeMillis());
                // With no hole, the Referer is a custom URI carrying the encoded app name and the
                // timestamp in seconds, formed by dropping the last three millisecond digits;
                // "1234567890123" gives dt=1234567890.
                referer = "custom://app=" + urlEncode(appName) + "&localtion=1&dt="
                        + timestamp.substring(0, (timestamp.length() - 3));
            }else{
                referer = urlEncode(hole);
            }
            putHeader("Referer", referer);
            StringEntity entity = new StringEntity(buildSignedBody(params), "UTF-8");
            params1.put(CONTENT_ENTITY, entity);
            if (params.get("app_id") != null) {
                appid = (String) params.get("app_id");
                if (appid.equals(SessionState.getAppId())) {
                    appid = "souyue";
                } else if (appid.equals(SessionState.getAppId())) {
                    appid = "superapp";
                } else {
                    appid = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Delivery is handed to ActivityHelper with the toast handler, along with the callback
        // name built the same way as in the other senders, the shared headers map and the derived
        // app id.
        ActivityHelper result = (ActivityHelper) new ActivityHelper(MainApplication.getInstance())
                .setHandler(ToastHelper.getHandler());
        return result.send(url, params1, HttpResponse.class, handler, toCallbackName(httpName), false,
                headers, appid);
    }

    /**
     * Creates the shared map on first use and returns that same map on every call.
     */
    private Map<String, String> putHeader(String key, String value) {
        if (null == headers) {
            headers = new HashMap<String, String>();
        }
        headers.put(key, value);
        return headers;
    }

    public final
    ActivityHelper getCateTree(ApiCallbackHandler handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("parent_id", 0l);
        params.put("type", 1);
        params.put("imei", AppVersion.getImei());
        params.put("", AppVersion.getAppVersion());
        params.put("appName", AppNameProvider.getAppName(MainApplication.getInstance()));
        params.put("pfAppName", AppNameProvider.getAppName(MainApplication.getInstance()));
        params.put("", AppVersion.getDeviceIdentifier());
        params.put("token", UserManager.getInstance().getToken());
        return sendGetRequest(handler, UrlConfig.cateTree30, "cateTree30", params, true);
    }

    public final
    ActivityHelper getSubCateTree(ApiCallbackHandler handler, long parentId, int type) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("parent_id", parentId);
        params.put("type", 2);
        params.put("imei", AppVersion.getImei());
        params.put("", AppVersion.getAppVersion());
        params.put("appName", AppNameProvider.getAppName(MainApplication.getInstance()));
        params.put("pfAppName", AppNameProvider.getAppName(MainApplication.getInstance()));
        params.put("", AppVersion.getDeviceIdentifier());
        params.put("token", UserManager.getInstance().getToken());
        return sendGetRequest(handler, UrlConfig.cateTree30, "", params, true);
    }

    public final
    ActivityHelper srpSubscribe(ApiCallbackHandler handler, List srpaddids, List srpdelids,String tager) {
        Map<String, Object> params = new HashMap<String, Object>();
        String token = UserManager.getInstance().getToken();
        token = token==null?"":token;
        params.put("token", token);
        Gson gson = new Gson();
        try {
            params.put("add", srpaddids != null ? gson.toJson(srpaddids) : "");
            params.put("del", srpdelids != null ? gson.toJson(srpdelids) : "");
        } catch (Exception e) {
        }
        return sendCallbackRequest(handler, UrlConfig.srpSubscribe30, "srpSubscribe30", params,tager,0);
    }
    public final
    ActivityHelper reportPv(ApiCallbackHandler httpCa,String type,String taget,String url){
        Map<String, Object> params = new HashMap<String, Object>();
        String uid = UserManager.getInstance().getUid();
        params.put("type", type);
        params.put("taget", taget);
        params.put("uid", uid);
        params.put("url", url);
        params.put("client", "android");
        return sendCallbackRequest(httpCa,UrlConfig.pv, "", params, "", 0);
    }

    public final ActivityHelper getSettingList(ApiCallbackHandler handler,String requestUrl,String token,boolean forceRefresh,int parent_id){

        Map<String,Object> params = new HashMap<String,Object>();

        params.put("token", token);
        params.put("imei", AppVersion.getImei());
        params.put("parent_id", parent_id);
        params.put("", AppVersion.getAppVersion());
        params.put("", "android");
        params.put("appName", AppNameProvider.getAppName(MainApplication.getInstance()));
        params.put("pfAppName", AppNameProvider.getAppName(MainApplication.getInstance()));
        params.put("", AppVersion.getDeviceIdentifier());
        SharedPrefs.init();
        params.put("module_uuid", SharedPrefs.getModuleUuid("", "0"));
        return sendGetRequest(handler, requestUrl, "getSettingList", params, forceRefresh);
    }
    public final ActivityHelper getRecommendList(ApiCallbackHandler handler,String requestUrl,String token,boolean forceRefresh,int parent_id){

        Map<String,Object> params = new HashMap<String,Object>();
        params.put("token", token);
        params.put("imei", AppVersion.getImei());
        params.put("parent_id", 0);
        params.put("", AppVersion.getAppVersion());
        SharedPrefs.init();
        params.put("module_uuid", SharedPrefs.getModuleUuid("", "0"));
        params.put("pfAppName", AppNameProvider.getAppName(MainApplication.getInstance()));
        params.put("", AppVersion.getDeviceIdentifier());
        return sendGetRequest(handler, requestUrl, "getRecommendList", params, true);
    }


    public final ActivityHelper getSudokuUpdateTime(ApiCallbackHandler handler, String url,
                                                     boolean forceRefresh) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("module_uuid", ((CloudingConfigBean.CloudingTab) CloudingConfigBean
                .getInstance(MainApplication.getInstance()).getTabs().get(0)).getTabUUID());
        params.put("pfAppName", AppNameProvider.getAppName(MainApplication.getInstance()));
        params.put("", AppVersion.getDeviceIdentifier());
        return sendGetRequest(handler, url, "getSudokuUpdateTime", params, true);
    }

    /**
     * Key under which sendAdRequest places the request body entity in the map it passes to
     * ActivityHelper.send.
     */
    final static String CONTENT_ENTITY = "%entity";

    /**
     * Produces the MD5 of the JSON form of params concatenated with the second argument. A null
     * map or a serialization failure returns null, which putHeader then stores as the header
     * value.
     */
    private static String signRequest(Map<String, Object> params, String appSecret) {
        String body = null;
        if (null != params) {
            try {
                body = json.JsonMapper.toJsonObject(params).toString();
            } catch (Exception e) {
                e.printStackTrace();
                body = null;
            }
        }
        String result = null;
        if (body != null) {
            result = ScreenUtils.md5(body + appSecret);
        }
        return result;
    }

    /**
     * Pipeline: JSON, then urlEncode, then ScreenUtils.encodeBody, then insertions, then a count
     * prefix and a final urlEncode. For an encoded length of 10, characters are inserted at
     * positions 2, 4 and 8, and the loop stops at 16, so the prefix is "13" followed by the body.
     * Positions use the string lengthened by earlier insertions, while the stop test uses the
     * original length, so the count is at most 8. A null map returns "", and a serialization
     * failure returns null.
     */
    private static String buildSignedBody(Map<String, Object> paramMap) {
        String body = null;
        if (paramMap != null) {
            try {
                body = json.JsonMapper.toJsonObject(paramMap).toString();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        if (body != null) {
            String encodedBody = ScreenUtils.encodeBody(urlEncode(body));
            int bodyLength = encodedBody.length();
            String bodyMd5 = ScreenUtils.md5(encodedBody);
            int index = 1;
            // 在2的幂位置插入MD5中的随机字符，最多8次
            for (; index <= 8; index++) {
                int position = (int) Math.pow(2, index);
                if (bodyLength <= position) {
                    break;
                }
                // Each inserted character is one of the first 31 characters of the body's MD5,
                // chosen from the shared random generator.
                encodedBody = encodedBody.substring(0, (int) Math.pow(2, index)) + bodyMd5.charAt(random.nextInt(31))
                        + encodedBody.substring((int) Math.pow(2, index));
            }
            String prefix = String.valueOf(index - 1);
            // The prefix is the number of insertions preceded by the count of its digits. The
            // maximum of 8 insertions therefore gives "18".
            return urlEncode(String.valueOf(prefix.length()) + prefix + encodedBody);
        }
        return "";
    }

}
