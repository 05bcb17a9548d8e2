/*
 * Routes finished API responses to one target object by reflection. Most public ...Callback
 * methods first pass the HttpResponse and MethodCallResult through handleResponse, which rejects a
 * non-200 HTTP status, a null parse result, or a server code other than 200 (a false "stat" flag
 * on integral-host URLs). On rejection it runs code-specific prompts or login handling, reports
 * the failure to the target if it is an HttpResponseListener, and deletes the cached file for the
 * request URL. On acceptance it persists any guest token or valiNo value in the body, and the
 * callback converts the body (Gson model or raw HttpResponse) and hands it to notifySuccess, which
 * invokes the target's public method named after the interface plus "Success". The request*
 * methods start calls through SouyueApiClient with this handler as the first argument.
 */
package com.veldania.souyue.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.circle.model.CircleCardInfo;
import com.veldania.souyue.circle.model.CircleMemberInfo;
import com.veldania.souyue.module.AdList;
import com.veldania.souyue.module.CateTree;
import com.veldania.souyue.module.CircleBlogReplyList;
import com.veldania.souyue.module.Comment;
import com.veldania.souyue.module.CommentList;
import com.veldania.souyue.module.Group;
import com.veldania.souyue.module.GroupKeywordItem;
import com.veldania.souyue.module.HomePage;
import com.veldania.souyue.module.HomePageItem;
import com.veldania.souyue.module.MyPoints;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.NewsBean;
import com.veldania.souyue.module.NewsCount;
import com.veldania.souyue.module.NewsDetail;
import com.veldania.souyue.module.Notice;
import com.veldania.souyue.module.NoticeList;
import com.veldania.souyue.module.PlazaHome;
import com.veldania.souyue.module.PlazaSubRSS;
import com.veldania.souyue.module.PlazaSubSRP;
import com.veldania.souyue.module.RecDYPage;
import com.veldania.souyue.module.RecDYPageSub;
import com.veldania.souyue.module.RssBean;
import com.veldania.souyue.module.RssCate;
import com.veldania.souyue.module.SearchResult;
import com.veldania.souyue.module.SelfCreate;
import com.veldania.souyue.module.Subscribe;
import com.veldania.souyue.module.SubscribeBack;
import com.veldania.souyue.module.SubscribeGroup;
import com.veldania.souyue.module.SubscribeItem;
import com.veldania.souyue.module.SubscribeKeywordBack;
import com.veldania.souyue.module.ToolTip;
import com.veldania.souyue.module.User;
import com.veldania.souyue.module.WendaDetail;
import com.veldania.souyue.module.WendaSameAsk;
import com.veldania.souyue.module.WendaUpDown;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.ActivityStack;

import callback.MethodCallResult;
import helper.ActivityHelper;
import store.LocalFileStore;
import stats.EventTracker;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds a single callback target for its whole lifetime; every success callback and every failure
 * notification produced by this instance is delivered to that same object, so one handler cannot
 * serve two screens at once.
 */
@Deprecated
public final class ApiCallbackHandler
{
    /**
     * Receives results in three ways: its public "<name>Success" methods are found and invoked by
     * reflection, it gets onFailure when it implements HttpResponseListener, and it is cast to
     * Activity when the server returns code 604.
     */
    private Object callbackTarget;

    /**
     * Used as the Context for LocalFileStore.getDir when handleResponse deletes the cache file of
     * a failed request; the local variable of the same name in the 601 branch is a different
     * variable.
     */
    private Activity activity;

    /**
     * 构造ApiCallbackHandler
     * 
     * @param callbackHandler
     *            回调对象
     */
    public ApiCallbackHandler(Object callbackHandler)
    {
        // A null target is not rejected here; later getClass calls in invokeCallbackMethod then
        // throw NullPointerException, which that method's catch block logs instead of propagating.
        callbackTarget = callbackHandler;
    }

    /**
     * 得到回调对象
     */
    public Object getCallbackTarget()
    {
        return this.callbackTarget;
    }

    /**
     * Returns true only when there is an active network that reports both available and connected
     * and whose type is TYPE_WIFI; any exception, such as a missing connectivity service, is
     * logged at verbose level and yields false.
     */
    public static boolean isWifiConnected(Context context)
	{
		NetworkInfo activeNetInfo;
		try
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			activeNetInfo = connectivityManager.getActiveNetworkInfo();
			// All three checks must pass; an active network that is still connecting reports
			// isConnected false and therefore counts as not connected even on Wi-Fi.
			if ((activeNetInfo != null) && (activeNetInfo.isAvailable())
					&& (activeNetInfo.isConnected())) {

				// A connected mobile network falls through to the final return false, so callers
				// can tell Wi-Fi apart from any other connection.
				if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					return true;
				}

			}
		}
		catch (Exception exception)
		{
			Log.v("connectivity", exception.toString());
		}
		return false;
	}

	/**
	 * Same availability test as isWifiConnected but without the type check, so Wi-Fi, mobile or
	 * any other connected active network returns true.
	 */
	public static boolean isNetworkConnected(Context context)
	{
		try
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if ((info != null) && (info.isAvailable()) && (info.isConnected()))
			{
				return true;
			}
		}
		catch (Exception localException)
		{
			Log.v("Connectivity", localException.getMessage());
		}
		return false;
	}

	/**
	 * 处理响应数据
	 * 
	 * @param json
	 *            json对象
	 * @param status
	 *            状态信息
	 * @return true-处理成功, false-处理出错
	 */
	private boolean handleResponse(Object ctx, HttpResponse json, MethodCallResult status, String mName)
    {
        // Checks run in a fixed order and the first match decides the failure: HTTP status, then a
        // null parse result, then the server code for ordinary URLs, then the "stat" flag for
        // integral URLs. For example HTTP 200 with code 602 on "favoriteAdd" shows the server
        // message, sets status.errorMessage, notifies the listener under "favoriteAdd" and returns
        // false, so favoriteAddCallback sends no success call.
        String errorMessage = null;
        // The response is stored on the status before any check, so a listener's onFailure and the
        // success callbacks can both read the parsed body from the same MethodCallResult,
        // including a null one.
        status.response = json;
        boolean isError = false;
        try
        {
            // The HTTP status wins over the body: a 404 with a well-formed JSON body still fails
            // here, producing the message "http code 404 on <name>:<description>", and the server
            // code is never looked at.
            if (status.getStatusCode() != 200)
            {//网络错误时
            	errorMessage = "http code " + status.getStatusCode()  + " on " + mName  + ":" + status.getDescription();
            	new ApiErrorHandler(mName).handleHttpError(status);
                isError = true;
            }
            else if (json == null)
            {//json解析错误时
                errorMessage = "json parse null and code "  + status.getStatusCode() + " on " + mName  + ":" + status.getDescription();
            	new ApiErrorHandler(mName).handleJsonError();
                isError = true;
            }
            else if (!isIntegralUrl(status) && 200 != json.getCode())
            {
                	Log.i("ttt", "json.getCode() = " + json.getCode());
                	// Each listed code triggers its own user-facing side effect, then every path
                	// that breaks out of the switch, including unlisted codes through default,
                	// reaches the shared lines below that mark the call as failed.
                	switch (json.getCode())
                	{
                		case 200:
            				return true;    
                		case 500:
                			new ApiErrorHandler(mName);
                			// Code 500 shows the body's "error" field as a short Toast on the
                			// application context, and only when that field is non-empty.
                			if(!StringUtils.isEmpty(json.getString("error")))
                			Toast.makeText(MainApplication.getInstance(), json.getString("error"), Toast.LENGTH_SHORT).show();
                			break;
                		case 600:
                			// Code 600 uses the server message; a message containing 邮箱 (email) is
                			// first passed through ToastHelper show and cancel, and every message,
                			// including null, is then given to ApiErrorHandler.showError.
                			String email = json.getMessage();
                			if(email != null && email.contains("邮箱"))
                			{
                				ToastHelper.show(MainApplication.getInstance(), email, 0);
        						ToastHelper.cancel();
                			}
                			new ApiErrorHandler(mName);
                			ApiErrorHandler.showError(email);
               			 break;
                		// Code 601 needs at least one activity on ActivityStack; the most recently
                		// added one (getLast) is handed to handleTokenExpired, and with a null or
                		// empty stack nothing happens beyond the failure marking below.
                		case 601: //TOKEN_EXPRIED
                			 ActivityStack.getInstance();
                			 if(ActivityStack.activities!=null){
                				ActivityStack.getInstance();
      						    if (!ActivityStack.activities.isEmpty()) 
      						    {
      						    	 Log.i("life", "method===" + mName
											+ "onTokenExpired");
      							    ActivityStack.getInstance();
      							    Activity activity = ActivityStack.activities.getLast();
      							    new ApiErrorHandler(mName,activity).handleTokenExpired();
      							}
                			 }
                			break;
                		case 602:
                			new ApiErrorHandler(mName);
                			ApiErrorHandler.showError(json.getMessage());
                			break;
                		case 603:
                			new ApiErrorHandler(mName);
                			ApiErrorHandler.showError(json.getMessage());
               			 break;
                		case 604:
                			// Code 604 keeps the server message under the "preusername" preference
                			// before login handling, so a login screen can read it back.
                			errorMessage = json.getMessage();
							SharedPrefs.getInstance().putString("preusername", errorMessage);
                			// This branch requires callbackTarget to be an Activity; any other
                			// type makes the cast throw, and the outer catch then marks the call
                			// failed without reaching handleLoginRequired.
                			Activity loginActivity = (Activity) callbackTarget;
                			new ApiErrorHandler(mName, loginActivity).handleLoginRequired();
                			break;
                		case 700:
                			new ApiErrorHandler(mName);
                			ApiErrorHandler.showError(json.getMessage());
                			break;
                		case 701:
                			new ApiErrorHandler(mName);
                			ApiErrorHandler.showError(json.getMessage());
                			break;
                		default:
                			break;
                	}
                	// Shared tail for every non-200 server code: errorMessage is replaced with the
                	// full body text and the server message is copied to status.errorMessage,
                	// which is what onFailure receivers read.
                	errorMessage ="call " + mName + " error:" + json.toString();
                	status.errorMessage = json.getMessage();
                	isError = true;
            }
            else if (isIntegralUrl(status) && !json.getBoolean("stat"))
            {//积分接口以stat标识成败
                errorMessage = "call " + mName + " error:" + json.toString();
                isError = true;
            }
        }
        catch (Exception ex)
        {
            errorMessage = "call " + mName + " error:" + json.toString();
            isError = true;
        }
        
        StringUtils.isNotEmpty(errorMessage);
        
        if (isError)
        {
        	// A 603 response is reported to the listener under the name "dumpEditNick" instead of
        	// the interface name, so a listener must switch on that name to react to it.
        	if(null != json && 603 == json.getCode())
        		notifyListener(ctx, "dumpEditNick", status);
        	else
        		notifyListener(ctx, mName, status);
            boolean isError2 = true;
            // 请求出错时删除该url对应的缓存文件
            File imageCache = LocalFileStore.getCacheFile(LocalFileStore.getDir(activity, 1),
                    status.requestUrl);
            if (imageCache == null)
            {
                imageCache = LocalFileStore.getCacheFile(LocalFileStore.getDir(activity, 0),
                        status.requestUrl);
            }
            if (imageCache != null)
            {
                if (imageCache.exists())
                {
                    imageCache.delete();
                }
            }
            // The failure branch always returns false, which makes the calling callback skip its
            // success step.
            return !isError2;
        }
        else
        {
			// On success a body that carries "guestToken" also must carry "guestId"; the two
			// values replace the token and id of the stored user (or a new one) and set its type
			// to "0".
			if (status.getStatusCode() == 200) 
			{
				if (json.getJsonObject().get("guestToken") != null) 
				{
					long userId = json.getJsonObject().get("guestId").getAsLong();
					String token = json.getJsonObject().get("guestToken").getAsString();
					// A zero guestId or an empty token leaves the stored user untouched; for
					// example guestId 0 with a valid token saves nothing.
					if (userId != 0 && StringUtils.isNotEmpty(token)) {
						User newUser = UserManager.getInstance().getUser();
						if (newUser == null) {
							newUser = new User();
						}
						newUser.token_$eq(token);
						newUser.userId_$eq(userId);
						newUser.userType_$eq("0");
						UserManager.getInstance().saveUser(newUser);
					}
				}
			}

			if (status.getStatusCode() == 200)
			{
				// A "valiNo" field in any successful body is written as raw bytes through
				// LocalFileStore.saveBytes; a failure while saving is printed and does not turn
				// the call into a failure.
				if (json.getJsonObject().get("valiNo") != null)
				{
					try
					{
						LocalFileStore.saveBytes(MainApplication.getInstance(),json.getJsonObject().get("valiNo").getAsString().getBytes());
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
        }
        // Returned only when no failure condition matched, including integral URLs whose "stat"
        // was true.
        return true;
    }

    /**
     * A null status or a status without url counts as a non-integral call; the check uses
     * status.url, a different field from status.requestUrl used for cache deletion.
     */
    private static boolean isIntegralUrl(MethodCallResult status) {
		return  (status == null || status.url == null) ? false : status.url
				.startsWith(UrlConfig.HOST_INTEGRAL);
	}

    /**
     * 通知成功
     * 
     * @param methodName
     *            接口名称
     * @param status
     *            响应状态
     */
    private void notifySuccess(String methodName, MethodCallResult status)
    {
        // Calls the target's "<methodName>Success" method that takes only a MethodCallResult; for
        // example favoriteDeleteCallback ends in favoriteDeleteSuccess(MethodCallResult).
        invokeCallbackMethod(methodName + "Success", null, status);
    }

    /**
     * 通知成功，带成功返回数据参数
     * 
     * @param methodName
     *            接口名称
     * @param obj
     *            回调返回对象
     * @param status
     *            响应状态
     */
    private void notifySuccess(String methodName, Object obj,
            MethodCallResult status)
    {
        // Payload variant: the lookup in invokeCallbackMethod is driven by the payload's runtime
        // class, so the target must declare a parameter of exactly that class.
        invokeCallbackMethod(methodName + "Success", obj, status);
    }

    /**
     * 调用回调方法，该调用方法规则为:接口名称+Success
     * 
     * @param methodName
     *            接口名称
     * @param obj
     *            回调参数对象
     * @param status
     *            响应状态
     */
    private void invokeCallbackMethod(String methodName, Object obj,
            MethodCallResult status)
    {
        // Resolves the target method with Class.getMethod, so only public methods are found, and
        // tries the two-argument form (payload, MethodCallResult) before the one-argument form
        // (payload); hasExpired records that the two-argument form was found. A null payload only
        // matches a single MethodCallResult parameter. Lookup works on exact classes: a Long
        // payload needs a Long parameter, and a declared Number or Object parameter is not
        // matched.
        boolean hasExpired = false;
        Method method;
        try
        {
            if (obj == null)
            {
                method = callbackTarget.getClass().getMethod(methodName,
                            MethodCallResult.class);
            }
            else if (obj instanceof List)
            {
                try
                {
                    method = callbackTarget.getClass().getMethod(methodName,
                    			List.class, MethodCallResult.class);
                    hasExpired = true;
                }
                catch (Exception ex)
                {
                    method = callbackTarget.getClass().getMethod(methodName,
                    			List.class);
                }
            }
            else
            {
                try
                {
                    // For non-List payloads obj.getClass() is the exact runtime class, for example
                    // HttpResponse, Boolean or a Gson-built model class.
                    method = callbackTarget.getClass().getMethod(methodName,
                    			obj.getClass(), MethodCallResult.class);
                    hasExpired = true;
                }
                catch (Exception ex)
                {
                    // If neither form exists, this second getMethod throws NoSuchMethodException,
                    // which the catch block below logs.
                    method = callbackTarget.getClass().getMethod(methodName,
                                obj.getClass());
                }
            }
            if (null == method)
            {
                if (methodName.contains("Success"))
                {
                    Log.e("method not found:", callbackTarget.getClass()
                            .getName()
                            + "."
                            + methodName
                            + "("
                            + obj.getClass().getName() + ")");
                }
            }
            else
            {
                if (obj != null)
                {
                    // 回调方法带状态参数时一并传入状态
                    if (hasExpired && (status != null))
                    {
                        method.invoke(callbackTarget, obj, status);
                    }
                    else
                    {
                        method.invoke(callbackTarget, obj);
                    }
                }
                else
                {
                    // With no payload the MethodCallResult is the only argument.
                    method.invoke(callbackTarget, status);
                }
            }
        }
        catch (Exception e)
        {
            // Lookup failures and exceptions thrown inside the target's own callback, which arrive
            // wrapped in InvocationTargetException, both end here: they are logged with the method
            // name and printed, and nothing is rethrown or reported to a failure listener.
            Exception c = e;
            if (c instanceof InvocationTargetException)
            {
                InvocationTargetException i = (InvocationTargetException) c;
                i.getTargetException();
            }
            Log.e("invokeMethod", methodName + "-----" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 通用没有用户对象通用回调,回调Fail回调Success并返回(true/false)
     * 
     * @param url
     *            请求的url
     * @param responseResult
     *            请求后的正确或错误信息
     * @param status
     *            请求的状态
     */
    public void commonBooleanCallback(String url, HttpResponse responseResult,
            MethodCallResult status, String mName)
    {
        // Generic variant for interfaces that only need a yes/no answer: the caller supplies the
        // interface name, and on acceptance the target receives Boolean.TRUE through
        // "<mName>Success(Boolean[, MethodCallResult])". On failure no success call is made.
        boolean result = handleResponse(callbackTarget, responseResult, status, mName);
        if (result)
        {
            notifySuccess(mName, Boolean.valueOf(result), status);
        }
    }

	public void subscribeCheckCallback(String url, HttpResponse responseResult,
			MethodCallResult status) 
    {
    	String mName = "subscribeCheck";
		if (handleResponse(callbackTarget, responseResult, status, mName))
		{
			// The payload is the response's no-argument getLong value, delivered as a Long, so the
			// target needs subscribeCheckSuccess(Long[, MethodCallResult]).
			notifySuccess(mName, responseResult.getLong(), status);
		}

	}

    /**
     * 通用回调，可触发外部传入的回调
     * 
     * @param methodName
     *            调用函数
     * @param status
     *            响应状态对象
     */
    private static void notifyListener(Object ctx, String methodName, MethodCallResult status)
    {
        // Only targets implementing HttpResponseListener learn about failures through onFailure;
        // for any other target a failed request produces no callback at all beyond the
        // ApiErrorHandler side effects.
        if (ctx instanceof HttpResponseListener)
        {
            ((HttpResponseListener) ctx).onFailure(methodName, status);
        }
    }

    /**
     * 用户发表评论回调
     * 
     * @param url
     *            网络请求url
     * @param responseResult
     *            网络请求返回值
     * @param status
     *            网络请求状态码
     */
    public void commentAddCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
    	// The parsed Comment is reported to EventTracker with its keyword, srpId, title and url
    	// before the target is notified, so the event is recorded even if the target's success
    	// method is missing.
    	String mName = "commentAdd";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            Gson gson = new Gson();
            Comment comment = gson.fromJson(responseResult.getJsonElement(), Comment.class);
            EventTracker.record(MainApplication.getInstance(), "", comment.keyword(), comment.srpId(), comment.title(), comment.url());
            notifySuccess(mName, comment, status);
        }
    }

    /**
     * 评论列表回调
     * 
     * @param url
     *            网络请求url
     * @param responseResult
     *            网络请求返回值
     * @param status
     *            网络请求状态码
     */
    public void commentListCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
    	// The three comment-list callbacks build the same CommentList and differ only in the
    	// success method they reach: commentListSuccess, commentListToLoadMoreSuccess or
    	// commentListToPullDownRefreshSuccess.
    	String mName = "commentList";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, new CommentList(responseResult), status);
        }
    }

    /**
     * 搜悦上拉
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void commentListToLoadMoreCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
    	// Load-more variant; the target tells the page direction apart by which success method is
    	// called.
    	String mName = "commentListToLoadMore";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, new CommentList(responseResult), status);
        }
    }

    /**
     * 搜悦下拉
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void commentListToPullDownRefreshCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
    	// Pull-down-refresh variant of the same CommentList conversion.
    	String mName = "commentListToPullDownRefresh";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, new CommentList(responseResult), status);
        }
    }
        
    public void commentListMyCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
    	// Unlike the other comment callbacks the body is wrapped in CircleBlogReplyList.
    	String mName = "commentListMy";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, new CircleBlogReplyList(responseResult), status);
        }
    }

    /**
     * 用户收藏回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void favoriteAddCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
        // The payload is the "newsId" field of the body boxed as Long, so favoriteAddSuccess must
        // take a Long parameter.
        String mName = "favoriteAdd";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, Long.valueOf(responseResult.getLong("newsId")),
                    status);
        }
    }

    /**
     * 用户取消收藏回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void favoriteDeleteCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
        // No body data is passed; favoriteDeleteSuccess receives only the MethodCallResult.
        String mName = "favoriteDelete";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, status);
        }
    }

    /**
     * 新聚合私信列表回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void noticeListCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
        // "hasMore" is read from the top-level JSON object and must be present, while the notices
        // themselves come from the data string parsed as List<Notice>.
        String mName = "noticeList";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            // Resolve notice list
            NoticeList noticeList = new NoticeList();
            noticeList.hasMore_$eq(responseResult.getJsonObject()
                    .get("hasMore").getAsBoolean());
            noticeList.items_$eq((List<Notice>) new Gson().fromJson(responseResult.getDataString(),
	                new TypeToken<List<Notice>>()
	                {
	                }.getType()));
            notifySuccess(mName, noticeList, status);
        }
    }

    /**
     * 聊天室列表回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void groupListCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
        // The data string is parsed by Gson into List<Group>; a missing or null data string gives
        // a null payload, which invokeCallbackMethod then treats as a status-only call.
        String mName = "groupList";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, (List<Group>) new Gson().fromJson(responseResult.getDataString(),
                    new TypeToken<List<Group>>()
                    {
                    }.getType()), status);
        }
    }

    /**
     * 广告列表回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void adListCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
        // adListCallback and getAdListCallback build the same AdList and differ only in the
        // success method name they reach.
        String mName = "adList";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, new AdList(responseResult), status);
        }
    }

    /**
     * 广告列表回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void getAdListCallback(String url,
			HttpResponse responseResult, MethodCallResult status) {
		String mName = "getAdList";
		if (handleResponse(callbackTarget, responseResult, status, mName)) {
			notifySuccess(mName, new AdList(responseResult), status);
		}
	}

    /**
     * 广告点击回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void adClickCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
        // The outcome is not used: there is no success call, while a failure still triggers the
        // error handling, listener notification and cache deletion inside handleResponse.
        String mName = "adClick";
        handleResponse(callbackTarget, responseResult, status, mName);

    }

    /**
     * 订阅分类回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void rssCateListCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
        // The data string is parsed into List<RssCate> and delivered as a List payload.
        String mName = "rssCateList";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, (List<RssCate>) new Gson().fromJson(responseResult.getDataString(),
                    new TypeToken<List<RssCate>>()
                    {
                    }.getType()), status);
        }
    }

    /**
     * 我的新creat列表删除回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void delSelfCreateCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
        String mName = "delSelfCreate";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, status);
        }
    }

    /**
     * 我的creat列表回去刷新回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void selfCreateListToPullRefreshCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        // The request url is copied onto the result, so the target can tell which request a
        // refresh answer belongs to; the load-more variants below leave requestUrl unset.
        String mName = "selfCreateListToPullRefresh";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            SelfCreate selfResult = new SelfCreate(responseResult);
            selfResult.requestUrl_$eq(url);
            notifySuccess(mName, selfResult, status);
        }
    }
    
    /**
     * 好友信息流下拉刷新
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void friendCreateListToPullRefreshCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        // Same url tagging as the self-created list refresh, under its own success name.
        String mName = "friendCreateListToPullRefresh";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            SelfCreate selfResult = new SelfCreate(responseResult);
            selfResult.requestUrl_$eq(url);
            notifySuccess(mName, selfResult, status);
        }
    }
    

    /**
     * 我的creat列表下拉刷新回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void selfCreateListToLoadMoreCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        // Load-more results are wrapped in SelfCreate without a requestUrl.
        String mName = "selfCreateListToLoadMore";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, new SelfCreate(responseResult), status);
        }
    }
    
    /**
     * 好友creat列表下拉刷新回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void friendCreateListToLoadMoreCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        // Friend load-more counterpart; also delivered without requestUrl.
        String mName = "friendCreateListToLoadMore";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, new SelfCreate(responseResult), status);
        }
    }
    

    /**
     * 个人主页回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
	public void homepageCallback(String url, HttpResponse responseResult,
			MethodCallResult status) {
		// The whole response is wrapped in HomePage.
		String mName = "homepage";
		if (handleResponse(callbackTarget, responseResult, status, mName)) {
			notifySuccess(mName, new HomePage(responseResult), status);
		}
	}

    /**
     * 聊天室更新设置回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void groupSettingModifyCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        // Status-only notification: groupSettingModifySuccess receives just the MethodCallResult.
        String mName = "groupSettingModify";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, status);
        }
    }

    /**
     * 登录回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
	public void loginCallback(String url, HttpResponse responseResult,
			MethodCallResult status) {
		String mName = "login";
		if (handleResponse(callbackTarget, responseResult, status, mName)) {
			// If any of "activityUrl", "guide_url" or "cpmRecommend" holds a non-empty string the
			// target gets the raw HttpResponse; otherwise it gets a Gson-built User. Each key is
			// tested twice, first the element and then its string value, so loginSuccess must
			// exist for both HttpResponse and User parameters.
			if ((StringUtils.isNotEmpty(responseResult.getJsonObject().get(
					"activityUrl")) && StringUtils.isNotEmpty(responseResult
					.getJsonObject().get("activityUrl").getAsString()))
					|| (StringUtils.isNotEmpty(responseResult.getJsonObject()
							.get("guide_url")) && StringUtils
							.isNotEmpty(responseResult.getJsonObject()
									.get("guide_url").getAsString()))
					|| (StringUtils.isNotEmpty(responseResult.getJsonObject()
							.get("cpmRecommend")) && StringUtils
							.isNotEmpty(responseResult.getJsonObject()
									.get("cpmRecommend").getAsString()))) {
				notifySuccess(mName, responseResult, status);
			} else {
				notifySuccess(mName, new Gson().fromJson(
						responseResult.getJsonElement(), User.class), status);
			}
		}
	}

    /**
     * 根据access token获取用户信息
     * 
     * @param url
     * @param responseResult
     * @param status
     */
	public void tokenCallback(String url, HttpResponse responseResult,
			MethodCallResult status) {

		// Same two-way delivery as login, but only "cpmRecommend" switches to the raw
		// HttpResponse.
		String mName = "token";
		if (handleResponse(callbackTarget, responseResult, status, mName)) {
			if (StringUtils.isNotEmpty(responseResult.getJsonObject().get(
					"cpmRecommend"))
					&& StringUtils.isNotEmpty(responseResult.getJsonObject()
							.get("cpmRecommend").getAsString())) {
				notifySuccess(mName, responseResult, status);
			} else {
				notifySuccess(mName, new Gson().fromJson(
						responseResult.getJsonElement(), User.class), status);
			}
		}
	}

    /**
     * 更新用户信息接口回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void updateUserInfoCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        // updateUserInfo and updateProfile both deliver only the status on success.
        String mName = "updateUserInfo";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, status);
        }
    }

    /**
     * 更新用户信息接口回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void updateProfileCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
        String mName = "updateProfile";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, status);
        }
    }

    /**
     * 新闻详细信息回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
	public void newsDetailCallback(String url, HttpResponse responseResult,
			MethodCallResult status) {
		String mName = "newsDetail";
		if (handleResponse(callbackTarget, responseResult, status, mName)) {
			// The "nav" array is parsed separately into NavigationBar items and set on the result;
			// when the body has no "nav" array the NewsDetail keeps whatever Gson produced for
			// that field.
			NewsDetail nd = new Gson().fromJson(
					responseResult.getJsonElement(), NewsDetail.class);
			JsonArray jsonNav = responseResult.getJsonObject().getAsJsonArray(
					"nav");
			if (jsonNav != null) {
				List<NavigationBar> navList = new Gson().fromJson(jsonNav,
						new TypeToken<List<NavigationBar>>() {
						}.getType());
				nd.nav_$eq(navList);
			}
			notifySuccess(mName, nd, status);
		}
	}

    /**
     * 我的信息统计
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void newsCountCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
        // The whole body is mapped onto NewsCount by Gson.
        String mName = "newsCount";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, new Gson().fromJson(responseResult.getJsonElement(),
                    NewsCount.class), status);
        }
    }

    /**
     * 搜索结果回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void searchResultCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
        String mName = "searchResult";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            // The hasExpired flag of the status is copied onto the result so the target can tell
            // an expired cached answer from a fresh one; the pull-down and load-more variants
            // below do the same and differ only in the success name.
            SearchResult listResult = new SearchResult(responseResult);
            listResult.hasExpired_$eq(status.hasExpired);
            notifySuccess(mName, listResult, status);
        }
    }

    /**
     * 获取搜索结果下拉刷新
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void searchResultToPullDownRefreshCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        // Pull-down refresh variant with the same expiry copy.
        String mName = "searchResultToPullDownRefresh";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            SearchResult listResult = new SearchResult(responseResult);
            listResult.hasExpired_$eq(status.hasExpired);
            notifySuccess(mName, listResult, status);
        }
    }

    /**
     * 获取搜索结果上拉刷新
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void searchResultToLoadMoreCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        // Load-more variant with the same expiry copy.
        String mName = "searchResultToLoadMore";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            SearchResult listResult = new SearchResult(responseResult);
            listResult.hasExpired_$eq(status.hasExpired);
            notifySuccess(mName, listResult, status);
        }
    }

    /**
     * 我的宫格回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void iWorksCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
        // The three iWorks callbacks all tag the SelfCreate result with the request url and differ
        // only in the success name.
        String mName = "iWorks";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
        	SelfCreate retSelfCreate = new SelfCreate(responseResult);
        	retSelfCreate.requestUrl_$eq(url);
            notifySuccess(mName, retSelfCreate, status);
        }
    }

    /**
     * 我的宫格回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void iWorksRefreshCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "iWorksRefresh";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
        	SelfCreate retSelfCreate = new SelfCreate(responseResult);
        	retSelfCreate.requestUrl_$eq(url);
            notifySuccess(mName, retSelfCreate, status);
        }
    }

    /**
     * 我的宫格刷新回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void iWorksMoreCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
        String mName = "iWorksMore";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
        	SelfCreate retSelfCreate = new SelfCreate(responseResult);
        	retSelfCreate.requestUrl_$eq(url);
            notifySuccess(mName, retSelfCreate, status);
        }
    }

    /**
     * 分享回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void shareCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
        // Same Long newsId payload as favoriteAdd, delivered to shareSuccess.
        String mName = "share";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName,
                    Long.valueOf(responseResult.getLong("newsId")), status);
        }
    }

    /**
     * 用户注册回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
	public void registerCallback(String url, HttpResponse responseResult,
			MethodCallResult status) {
		String mName = "register";
		if (handleResponse(callbackTarget, responseResult, status, mName)) {
			// A non-empty "guide_url" makes the target receive the raw HttpResponse; otherwise a
			// Gson-built User.
			if ((StringUtils.isNotEmpty(responseResult.getJsonObject().get(
					"guide_url")) && StringUtils.isNotEmpty(responseResult
					.getJsonObject().get("guide_url").getAsString()))) {
				notifySuccess(mName, responseResult, status);
			} else {
				notifySuccess(mName, new Gson().fromJson(
						responseResult.getJsonElement(), User.class), status);
			}
		}
	}

    /**
     * 验证用户名回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
	public void registerValidateNickCallback(String url, HttpResponse responseResult, MethodCallResult status) {
		// Same behaviour as commonBooleanCallback with the name fixed to "registerValidateNick".
		String mName = "registerValidateNick";
		boolean result = handleResponse(callbackTarget, responseResult, status, mName);
		if (result) {
			notifySuccess(mName, Boolean.valueOf(result), status);
		}
	}

    /**
     * 举报信息
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void reportCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
        // Status-only notification for a report request.
        String mName = "report";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, status);
        }
    }

    /**
     * RSS订阅列表回调。
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void rssListCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
        String mName = "rssList";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            // The result is tagged with status.requestUrl, not with the url parameter used by the
            // self-created list callbacks.
            Subscribe result = new Subscribe(responseResult);
            result.requestUrl_$eq(status.requestUrl);
            notifySuccess(mName, result, status);
        }
    }

    /**
     * 获得订阅列表数据
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void subscribeListCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "subscribeList";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            // Parsed with Gson into List<SubscribeItem> and delivered as a List payload.
            notifySuccess(mName, (List<SubscribeItem>) new Gson().fromJson(responseResult.getDataString(),
                    new TypeToken<List<SubscribeItem>>()
                    {
                    }.getType()), status);
        }
    }

    /**
     * 获得短地址回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void shortURLCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
        String mName = "shortURL";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            // The payload is the server message string, so the short address arrives in
            // shortURLSuccess(String[, MethodCallResult]).
            notifySuccess(mName, responseResult.getMessage(), status);
        }
    }

    /**
     * 添加RSS订阅
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void subscribeAddRssCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "subscribeAddRss";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            // RSS and SRP subscription adds both map the body onto SubscribeBack.
            notifySuccess(mName, (SubscribeBack) new Gson().fromJson(responseResult.getJsonElement(),
                    SubscribeBack.class), status);
        }
    }

    /**
     * 添加搜索结果订阅
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void subscribeAddSrpCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "subscribeAddSrp";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, (SubscribeBack) new Gson().fromJson(responseResult.getJsonElement(),
                    SubscribeBack.class), status);
        }
    }

    /**
     * 删除订阅Rss或Srp
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void subscribeDeleteCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "subscribeDelete";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            // The response's no-argument getLong value is delivered boxed as Long.
            notifySuccess(mName, Long.valueOf(responseResult.getLong()), status);
        }
    }

    /**
     * 新增或更新RSS分组
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void groupModifyNewCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
        // This and the subscribe modify and move callbacks below deliver only the status; the
        // target reads any body data from status.response, which handleResponse set.
        String mName = "groupModifyNew";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, status);
        }
    }

    /**
     * 修改订阅分组
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void subscribeModifyGroupCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "subscribeModifyGroup";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, status);
        }
    }

    /**
     * 修改订阅分类名称
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void subscribeModifySubCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "subscribeModifySub";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, status);
        }
    }

    /**
     * 修改已订阅的SRP属性
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void subscribeModifySrpCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "subscribeModifySrp";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, status);
        }
    }

    /**
     * 订阅的公共SRP移动接口
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void publicSubscribeMoveCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "publicSubscribeMove";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, status);
        }
    }

    /**
     * 订阅的RSS和SRP移动接口
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void subscribeMoveCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "subscribeMove";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, status);
        }
    }

    /**
     * 提示语回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void tooltipCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
        String mName = "tooltip";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            // Parsed from the data string into List<ToolTip>.
            notifySuccess(mName, (List<ToolTip>) new Gson().fromJson(responseResult.getDataString(),
                    new TypeToken<List<ToolTip>>()
                    {
                    }.getType()), status);
        }
    }

    /**
     * 提问回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void wendaAskCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
        // Ask and answer deliver only the status on success.
        String mName = "wendaAsk";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, status);
        }
    }

    /**
     * 问答回答回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void wendaAnswerCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
        String mName = "wendaAnswer";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, status);
        }
    }

    /**
     * 获取问答明细回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void wendaDetailCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
        String mName = "wendaDetail";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            // The whole response is wrapped in WendaDetail.
            notifySuccess(mName, new WendaDetail(responseResult), status);
        }
    }

    /**
     * 顶踩
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void wendaDownCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
        String mName = "wendaDown";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            // Down and up votes both map the body onto WendaUpDown and differ only in success
            // name.
            notifySuccess(mName, (WendaUpDown) new Gson().fromJson(responseResult.getJsonElement(),
                    WendaUpDown.class), status);
        }
    }

    /**
     * 搜索同问回调
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void wendaSameAskCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "wendaSameAsk";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            // The body is mapped onto WendaSameAsk by Gson.
            notifySuccess(mName, (WendaSameAsk) new Gson().fromJson(responseResult.getJsonElement(),
                    WendaSameAsk.class), status);
        }
    }

    /**
     * 顶层
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void wendaUpCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
        String mName = "wendaUp";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, (WendaUpDown) new Gson().fromJson(responseResult.getJsonElement(),
                    WendaUpDown.class), status);
        }
    }

    /**
     * opFilter返回的数据为json object,不是json结构体.因此需要单独处理.
     * 
     * @param url
     *            网络请求url
     * @param responseResult
     *            网络请求返回值
     * @param status
     *            网络请求状态码
     */
    public void readNewsDetailCallback(String url,
            String responseResult, MethodCallResult status)
    {
        // The body arrives as a plain String and skips handleResponse, so only the HTTP status is
        // checked: a non-200 status goes to handleHttpError without listener notification or cache
        // deletion, and a 200 delivers the raw String to readNewsDetailSuccess.
        String mName = "readNewsDetail";
        if (200 != status.getStatusCode())
        {
            new ApiErrorHandler(mName).handleHttpError(status);
        }
        else
        {
            notifySuccess(mName, responseResult, status);
        }
    }

    /**
     * 请求我的信息条数
     * 
     * @param accessToken
     *            请求accessToken参数
     * @param url
     *            请求url
     */
    public ActivityHelper requestWithToken(String accessToken, String url)
    {
        // The request helpers start their call through the shared SouyueApiClient with this
        // handler as the first argument and return the client's ActivityHelper.
        return SouyueApiClient.getInstance().getNewsCount(this, accessToken, url);
    }

    /**
     * 请求搜悦列表
     * 
     * @param keyWord
     * @param srpId
     * @param taskId
     */
    public ActivityHelper requestKeywordPush(String keyWord, String srpId,
            Long taskId)
    {
        // taskId is unboxed here, so a null taskId throws NullPointerException before any request
        // starts.
        return SouyueApiClient.getInstance().getNewsDetail(this, keyWord, srpId,
                taskId.longValue());
    }

    /**
     * 新闻分享
     * 
     * @param accessToken
     *            用户token
     * @param newsId
     *            需要分享的新闻Id
     */
    public ActivityHelper requestWithNewsId(String accessToken, Long newsId)
    {
        // newsId is unboxed here, so it must be non-null.
        return SouyueApiClient.getInstance().share(this, accessToken,
                newsId.longValue());
    }

    /**
     * 分享新闻
     * 
     * @param token
     *            token
     * @param shareUrl
     *            分享的url
     * @param keyword
     *            关键字
     * @return
     */
    public ActivityHelper requestShare(String token, String shareUrl,
            String title, String image, String description, String date,
            String id, String keyword, String srpId)
    {
        // 上报分享
        SouyueApiClient.getInstance().reportPv(this,
                "share", "souyue", shareUrl);
        // A page-view report with the values "share" and "souyue" and the shared url is issued
        // first, and its return value is not used; only the share request's ActivityHelper is
        // returned.
        return SouyueApiClient.getInstance().shareNews(this, token, shareUrl,
                title, image, description, date, id, keyword, srpId);
    }

    /**
     * 获取短地址
     * 
     * @param url
     *            需要缩短的URL地址
     */
    public ActivityHelper requestByUrl(String url)
    {
        return SouyueApiClient.getInstance().getShortUrl(this, url);
    }

    /**
     * 好友信息流
     * 
     */
    public void friendCreateListCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "friendCreateList";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            // Friend list results are wrapped in SelfCreate without a requestUrl.
            notifySuccess(mName, new SelfCreate(responseResult), status);
        }
    }
    /**
     * 设置新闻默认的缓存策略
     * 
     * @param policy
     */
    @Deprecated
    public void setCachePolicy(int policy)
    {
        this.cachePolicy = 2;
    }

    int cachePolicy = 2;

    public void cateTree30Callback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "cateTree30";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {

            // The data string is parsed into List<CateTree> and delivered unchanged.
            List<CateTree> cates = (List<CateTree>) new Gson().fromJson(responseResult.getDataString(),
                    new TypeToken<List<CateTree>>()
                    {
                    }.getType());
            notifySuccess(mName,
                    cates,
                    status);
        }
    }

    public void cateTree30SCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
        String mName = "cateTree30S";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
        	List<CateTree> cates = (List<CateTree>) new Gson().fromJson(responseResult
    				.getDataString(), new TypeToken<List<CateTree>>()
    		{
    		}.getType());
			// Each category is marked as subscribed exactly when its sid is non-empty; a null list
			// skips the loop and is delivered as a null payload.
			if(cates != null)
			{
				for (int i = 0; i < cates.size(); i++) {
					CateTree cateTree = cates.get(i);
					cateTree.hassubscribed_$eq(StringUtils.isNotEmpty(cateTree.sid()));
				}
			}
            notifySuccess(mName,
            		cates,
                    status);
        }

    }

    public void Qrcode_WebCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
        String mName = "Qrcode_Web";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            // The raw HttpResponse is handed to Qrcode_WebSuccess.
            notifySuccess(mName, responseResult, status);
        }
    }

	public void srpSubscribe30Callback(String url,
			HttpResponse responseResult, MethodCallResult status) {

		String mName = "srpSubscribe30";

		if (handleResponse(callbackTarget, responseResult, status, mName)) {
			// Parsed from the data string into List<SubscribeKeywordBack>.
			notifySuccess(mName, (List<SubscribeKeywordBack>) new Gson()
					.fromJson(responseResult.getDataString(),
							new TypeToken<List<SubscribeKeywordBack>>() {
							}.getType()), status);
		}

	}


    public void entAddCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
    	String mName = "entAdd";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            // The server message string is the payload.
            notifySuccess(mName, responseResult.getMessage(), status);
        }
    }

	public void homepage30Callback(String url, HttpResponse responseResult,
			MethodCallResult status) {
		String mName = "homepage30";
		if (handleResponse(callbackTarget, responseResult, status, mName)) {
			// Parsed from the data string into List<HomePageItem>.
			notifySuccess(mName, (List<HomePageItem>) new Gson().fromJson(
					responseResult.getDataString(),
					new TypeToken<List<HomePageItem>>() {
					}.getType()), status);
		}
	}

    public void subscribeGroupHomepageCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
    	String mName = "subscribeGroupHomepage";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            // subscribeGroupHomepage and subscribeGroupList parse the same List<SubscribeGroup>
            // and differ only in success name.
            List<SubscribeGroup> groups = (List<SubscribeGroup>) new Gson()
                    .fromJson(responseResult.getDataString(),
                            new TypeToken<List<SubscribeGroup>>()
                            {
                            }.getType());
            notifySuccess(mName, groups, status);
        }

    }

    public void subscribeGroupListCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
    	String mName = "subscribeGroupList";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            List<SubscribeGroup> groups = (List<SubscribeGroup>) new Gson()
                    .fromJson(responseResult.getDataString(),
                            new TypeToken<List<SubscribeGroup>>()
                            {
                            }.getType());
            notifySuccess(mName, groups, status);
        }
    }

    // 得到广场数据1条
	public void getPlazaHomeCallback(String url,
			HttpResponse responseResult, MethodCallResult status) {
		String mName = "getPlazaHome";
		if (handleResponse(callbackTarget, responseResult, status, mName)) {
			try {
				// Parses the whole body field rather than the data string; a parse failure is
				// printed and the target gets neither a success nor a failure callback.
				PlazaHome ph = (PlazaHome) new Gson().fromJson(
						responseResult.body,
						new TypeToken<PlazaHome>() {
						}.getType());
				notifySuccess(mName, ph, status);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    // 得到团体搜索中的推荐
    public void recommentGroupCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
    	String mName = "recommentGroup";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, (List<RecDYPage>) new Gson().fromJson(responseResult.getDataString(),
                    new TypeToken<List<RecDYPage>>()
                    {
                    }.getType()), status);
        }
    }

    // 得到广场全部数据列表
    public void getPlazaDataCallback(String url, HttpResponse responseResult, MethodCallResult status)
    {
    	String mName = "getPlazaData";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            // The raw HttpResponse is delivered.
            notifySuccess(mName, responseResult, status);
        }
    }

	public void getPlazaSubSRPCallback(String url,
			HttpResponse responseResult, MethodCallResult status) {
		String mName = "getPlazaSubSRP";
		if (handleResponse(callbackTarget, responseResult, status, mName)) {
			try {
				// A parse failure is printed and no callback follows.
				ArrayList<PlazaSubSRP> plazaSubSRP = (ArrayList<PlazaSubSRP>) new Gson().fromJson(
						responseResult.getDataString(),
						new TypeToken<ArrayList<PlazaSubSRP>>() {
						}.getType());
				notifySuccess(mName, plazaSubSRP, status);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void getPlazaSubRSSCallback(String url,
			HttpResponse responseResult, MethodCallResult status) {
		String mName = "getPlazaSubRSS";
		if (handleResponse(callbackTarget, responseResult, status, mName)) {
			// Without a try block, a parse failure here propagates to whoever invoked this
			// callback.
			ArrayList<PlazaSubRSS> plazaSubRSS = (ArrayList<PlazaSubRSS>) new Gson().fromJson(
					responseResult.getDataString(),
					new TypeToken<ArrayList<PlazaSubRSS>>() {
					}.getType());
			notifySuccess(mName, plazaSubRSS, status);
		}
	}

    public void searchResultByPageCallback(String url, HttpResponse responseResult, MethodCallResult status)
    {
    	String mName = "searchResultByPage";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            // Parsed from the data string into List<RecDYPageSub>.
            notifySuccess(mName, (List<RecDYPageSub>)new Gson().fromJson(responseResult.getDataString(),
                    new TypeToken<List<RecDYPageSub>>()
                    {
                    }.getType()), status);
        }
    }

	public void keywordVersionCallback(String url,
			HttpResponse responseResult, MethodCallResult status) {

		String mName = "keywordVersion";
		if (handleResponse(callbackTarget, responseResult, status, mName)) {
			// The whole response is wrapped in a ToolTip.
			notifySuccess(mName, new ToolTip(responseResult), status);
		}
	}

    // 返回结果无需处理
    public void pvCallback(String url, HttpResponse responseResult, MethodCallResult status)
    {
    }
  //获取我的积分
    public void integralCallback(String url, HttpResponse responseResult,
            MethodCallResult status)
    {
    	String mName = "integral";
        if (!handleResponse(callbackTarget, responseResult, status, mName))
        {
            return;
        }
        else
        {
            // The target is notified before the stored user is updated, so code in integralSuccess
            // reading the stored user still sees the previous level.
            notifySuccess(mName,
                    (MyPoints) new Gson().fromJson(responseResult.getJsonElement(),
                            new TypeToken<MyPoints>()
                            {
                            }.getType()), status);
            User newuser = UserManager.getInstance().getUser();
            if (newuser == null)
            {
                newuser = new User();
            }
            // "userlevel" and "userleveltitle" must both be present in the body; their string
            // values and the current time in milliseconds, as a decimal string, are saved on the
            // stored user or on a new one.
            newuser.user_level_$eq(responseResult.getJsonElement().get("userlevel").getAsString());
            newuser.user_level_title_$eq(responseResult.getJsonElement()
                    .get("userleveltitle")
                    .getAsString());
            newuser.user_level_time_$eq(String.valueOf(System.currentTimeMillis()));
            UserManager.getInstance().saveUser(newuser);
        }     	
    }
    
    public void validateCodeCallback(String url, HttpResponse responseResult, MethodCallResult status)
    {
        try {
        	// No handleResponse step: the raw response, even a failed or null one, is delivered to
        	// validateCodeSuccess; a null response makes invokeCallbackMethod look up the
        	// status-only form.
        	String mName = "validateCode";
			notifySuccess(mName, responseResult, status);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
// chatroom
    public void chatRoomListLoadMoreCallback(String url, HttpResponse responseResult, MethodCallResult status)
    {
        // Uses the comment-list interface name, so chat room load-more results arrive in
        // commentListToLoadMoreSuccess like comment pages do.
        String mName = "commentListToLoadMore";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, new CommentList(responseResult), status);
        }
    }

    public void chatRoomRefreshListCallback(String url, HttpResponse responseResult, MethodCallResult status)
    {
        // Likewise reaches commentListToPullDownRefreshSuccess.
        String mName = "commentListToPullDownRefresh";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, new CommentList(responseResult), status);
        }
    }
    
    public void userSharePointCallback(String url,HttpResponse responseResult, MethodCallResult status)
    {
    	
    }

	public ActivityHelper requestCategories(String url, String token,
			boolean isCurrent, int position) {

		// Forwards url, token, isCurrent and position unchanged to the settings list request.
		return SouyueApiClient.getInstance().getSettingList(this, url, token,
				isCurrent, position);
	}

	public ActivityHelper requestRefresh(String url, boolean isCurrent) {
		// The update-time request is sent with true as its flag.
		return SouyueApiClient.getInstance().getSudokuUpdateTime(this, url,
				true);
	}
	
	/**
    * 获取新发现请求结果
    * 
    * @param url
    * @param responseResult
    * @param status
    */
public void getDiscoverListCallback(String url,
       HttpResponse responseResult, MethodCallResult status) {
   // Here and in the similar list callbacks below, a failure is followed by a success call
   // carrying Collections.EMPTY_LIST, so the target also gets getDiscoverListSuccess(List[,
   // MethodCallResult]) after any onFailure. On acceptance the raw HttpResponse is delivered
   // instead, so both overloads are needed.
   String mName = "getDiscoverList";
   if (handleResponse(callbackTarget, responseResult, status, mName)) {
       notifySuccess(mName, responseResult, status);
   } else{
		notifySuccess(mName, Collections.EMPTY_LIST, status);
   }
}
/**
 * 获取云平台请求结果
 * 
 * @param url
 * @param responseResult
 * @param status
 */
public void getSettingListCallback(String url,
       HttpResponse responseResult, MethodCallResult status) {
   // Same success/empty-list pairing as getDiscoverList.
   String mName = "getSettingList";
   if (handleResponse(callbackTarget, responseResult, status, mName)) {
       notifySuccess(mName, responseResult, status);
   } else{
		notifySuccess(mName, Collections.EMPTY_LIST, status);
   }
}

/**
 * 获取推荐列表
 * @param url
 * @param responseResult
 * @param status
 */
public void getRecommendListCallback(String url,
       HttpResponse responseResult, MethodCallResult status) {
   // Same success/empty-list pairing as getDiscoverList.
   String mName = "getRecommendList";
   if (handleResponse(callbackTarget, responseResult, status, mName)) {
       notifySuccess(mName, responseResult, status);
   } else{
		notifySuccess(mName, Collections.EMPTY_LIST, status);
   }
}
/**
 * 获取宫格更新时间，只要有返回即视为成功
 * @param url
 * @param responseResult
 * @param status
 */
public void getSudokuUpdateTimeCallback(String url,
       HttpResponse responseResult, MethodCallResult status) {
   // Skips handleResponse: any non-null response counts as success, whatever its HTTP status or
   // server code, and a null response gets the empty list.
   String mName = "getSudokuUpdateTime";
   if (responseResult != null) {
       notifySuccess(mName, responseResult, status);
   } else{
		notifySuccess(mName, Collections.EMPTY_LIST, status);
   }
}

/**
 * 获取钱包列表
 * @param url
 * @param responseResult
 * @param status
 */
public void getMine_PurseListCallback(String url,
       HttpResponse responseResult, MethodCallResult status) {
   // Same success/empty-list pairing as getDiscoverList.
   String mName = "getMine_PurseList";
   if (handleResponse(callbackTarget, responseResult, status, mName)) {
       notifySuccess(mName, responseResult, status);
   } else{
		notifySuccess(mName, Collections.EMPTY_LIST, status);
   }
}
/**
 * 获取新闻数据
 * @param url
 * @param responseResult
 * @param status
 */
public void getNewsItemCallback(String url,
       HttpResponse responseResult, MethodCallResult status) {
   String mName = "getNewsItem";
   if (handleResponse(callbackTarget, responseResult, status, mName)) {
	   // Parsed into ArrayList<NewsBean>, delivered as a List; failures produce no success call.
	   ArrayList<NewsBean> mNewsBeans = (ArrayList<NewsBean>) new Gson().fromJson(responseResult.getDataString(),
               new TypeToken<ArrayList<NewsBean>>(){}.getType());
       notifySuccess(mName, mNewsBeans, status);
   }

}

/**
 * 获取珊格item
 * @param url
 * @param responseResult
 * @param status
 */
public void getSubscibeCallback(String url,
        HttpResponse responseResult, MethodCallResult status) {
    String mName = "getSubscibe";
    if (handleResponse(callbackTarget, responseResult, status, mName)) {
        // Parsed into ArrayList<GroupKeywordItem>; on failure the empty list is delivered instead.
        ArrayList<GroupKeywordItem> mKeywordItems = (ArrayList<GroupKeywordItem>) new Gson().fromJson(responseResult.getDataString(),
                new TypeToken<ArrayList<GroupKeywordItem>>(){}.getType());
        notifySuccess(mName, mKeywordItems, status);
    } else{
        notifySuccess(mName, Collections.EMPTY_LIST, status);
    }
}

/**
 * 获取订阅项
 * @param url
 * @param responseResult
 * @param status
 */
public void getRssGroupCallback(String url,
       HttpResponse responseResult, MethodCallResult status) {
   String mName = "getRssGroup";
   if (handleResponse(callbackTarget, responseResult, status, mName)) {
	   // Parsed into ArrayList<RssBean>; on failure the empty list is delivered instead.
	   ArrayList<RssBean> rssGroups = (ArrayList<RssBean>) new Gson().fromJson(responseResult.getDataString(),
                  new TypeToken<ArrayList<RssBean>>(){}.getType());
       notifySuccess(mName, rssGroups, status);
   }else{
		notifySuccess(mName, Collections.EMPTY_LIST, status);
   }
}
/**
 * 获取搜索结果
 * @param url
 * @param responseResult
 * @param status
 */
public void getInterestGroupItemsCallback(String url,
        HttpResponse responseResult, MethodCallResult status) {
    String mName = "getInterestGroupItems";
    if (handleResponse(callbackTarget, responseResult, status, mName)) {
    	// Unlike searchResultCallback, the status's expiry flag is not copied onto this
    	// SearchResult.
    	SearchResult result = new SearchResult(responseResult);
		notifySuccess(mName, result, status);
    }
}
/**
 * 获取搜索结果
 * @param url
 * @param responseResult
 * @param status
 */
public void getSrpIndexDataCallback(String url,
        HttpResponse responseResult, MethodCallResult status) {
    // From here on most callbacks pass the accepted HttpResponse through unchanged, so each target
    // method takes an HttpResponse and parses what it needs.
    String mName = "getSrpIndexData";
    if (handleResponse(callbackTarget, responseResult, status, mName)) {
        notifySuccess(mName, responseResult, status);
    }

}
/**
 * 获取个人中心数据
 * @param url
 * @param responseResult
 * @param status
 */

public void getPersonalCenterInfoCallback(String url,
        HttpResponse responseResult, MethodCallResult status) {
    // Raw HttpResponse delivered after the standard acceptance checks.
    String mName = "getPersonalCenterInfo";
    if (handleResponse(callbackTarget, responseResult, status, mName)) {
        notifySuccess(mName, responseResult, status);
    }

}
/**
 * 获取推荐的圈子
 * 
 * @param url
 * @param responseResult
 * @param status
 */

public void getRecommendCirclesCallback(String url, HttpResponse responseResult, MethodCallResult status) {
    String mName = "getRecommendCircles";
    if (handleResponse(callbackTarget, responseResult, status, mName)) {
        notifySuccess(mName, responseResult, status);
    }

}
/**
 * 保存推荐的圈子
 * 
 * @param url
 * @param responseResult
 * @param status
 */

public void saveRecomentCirclesCallback(String url, HttpResponse responseResult, MethodCallResult status) {
    String mName = "saveRecomentCircles";
    if (handleResponse(callbackTarget, responseResult, status, mName)) {
        notifySuccess(mName, responseResult, status);
    }

}
/**
 * 清除主节点的红点
 * 
 * @param url
 * @param responseResult
 * @param status
 */

public void clearCircleMainPostCountCallback(String url, HttpResponse responseResult, MethodCallResult status) {
    String mName = "clearCircleMainPostCount";
    if (handleResponse(callbackTarget, responseResult, status, mName)) {
        notifySuccess(mName, responseResult, status);
    }

}
/**
 * 置顶
 * 
 * @param url
 * @param responseResult
 * @param status
 */

public void getToTopCallback(String url, HttpResponse responseResult, MethodCallResult status) {
    // Circle moderation actions such as top, prime, delete and push all deliver the raw response
    // on acceptance.
    String mName = "getToTop";
    if (handleResponse(callbackTarget, responseResult, status, mName)) {
        notifySuccess(mName, responseResult, status);
    }

}
/**
 * 加精
 * 
 * @param url
 * @param responseResult
 * @param status
 */

public void getPrimeCallback(String url, HttpResponse responseResult, MethodCallResult status) {
    String mName = "getPrime";
    if (handleResponse(callbackTarget, responseResult, status, mName)) {
        notifySuccess(mName, responseResult, status);
    }

}
/**
 * 删除帖子
 * 
 * @param url
 * @param responseResult
 * @param status
 */

public void deletePostsCallback(String url, HttpResponse responseResult, MethodCallResult status) {
    String mName = "deletePosts";
    if (handleResponse(callbackTarget, responseResult, status, mName)) {
        notifySuccess(mName, responseResult, status);
    }

}
/**
 * 取消置顶
 * 
 * @param url
 * @param responseResult
 * @param status
 */

public void cancleTotopCallback(String url, HttpResponse responseResult, MethodCallResult status) {
    String mName = "cancleTotop";
    if (handleResponse(callbackTarget, responseResult, status, mName)) {
        notifySuccess(mName, responseResult, status);
    }

}
/**
 * 取消加精
 * 
 * @param url
 * @param responseResult
 * @param status
 */

public void canclePrimeCallback(String url, HttpResponse responseResult, MethodCallResult status) {
    String mName = "canclePrime";
    if (handleResponse(callbackTarget, responseResult, status, mName)) {
        notifySuccess(mName, responseResult, status);
    }

}
/**
 * 推送
 * 
 * @param url
 * @param responseResult
 * @param status
 */

public void tuiSongCallback(String url, HttpResponse responseResult, MethodCallResult status) {
    String mName = "tuiSong";
    if (handleResponse(callbackTarget, responseResult, status, mName)) {
        notifySuccess(mName, responseResult, status);
    }

}
/**
 * 获取成员列表
 * 
 * @param url
 * @param responseResult
 * @param status
 */

public void getMemberListCallback(String url, HttpResponse responseResult, MethodCallResult status) {
    // Raw member list response delivered after acceptance.
    String mName = "getMemberList";
    if (handleResponse(callbackTarget, responseResult, status, mName)) {
        notifySuccess(mName, responseResult, status);
    }

}
/**
 * 邀请好友
 * 
 * @param url
 * @param responseResult
 * @param status
 */

public void inviteFriendCallback(String url, HttpResponse responseResult, MethodCallResult status) {
    String mName = "inviteFriend";
    if (handleResponse(callbackTarget, responseResult, status, mName)) {
        notifySuccess(mName, responseResult, status);
    }

}
/**
 * IM好友
 * 
 * @param url
 * @param responseResult
 * @param status
 */

public void imFriendCallback(String url, HttpResponse responseResult, MethodCallResult status) {
    String mName = "imFriend";
    if (handleResponse(callbackTarget, responseResult, status, mName)) {
        notifySuccess(mName, responseResult, status);
    }

}
/**
 * 禁言
 * 
 * @param url
 * @param responseResult
 * @param status
 */

public void banTalkCallback(String url, HttpResponse responseResult, MethodCallResult status) {
    String mName = "banTalk";
    if (handleResponse(callbackTarget, responseResult, status, mName)) {
        notifySuccess(mName, responseResult, status);
    }

}
/**
 * 踢出圈子
 * 
 * @param url
 * @param responseResult
 * @param status
 */

public void kickCircleCallback(String url, HttpResponse responseResult, MethodCallResult status) {
    String mName = "kickCircle";
    if (handleResponse(callbackTarget, responseResult, status, mName)) {
        notifySuccess(mName, responseResult, status);
    }

}
/**
 * 获取精华帖列表
 * 
 * @param url
 * @param responseResult
 * @param status
 */

public void getNewEssencePostListCallback(String url, HttpResponse responseResult, MethodCallResult status) {
    String mName = "getNewEssencePostList";
    // Skips handleResponse, so the target gets the response even after an HTTP or server error,
    // without cache deletion; a null response makes invokeCallbackMethod look up
    // getNewEssencePostListSuccess(MethodCallResult).
    notifySuccess(mName, responseResult, status);
}
    /**
     * （主页）圈子请求
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void getSingleCricleListCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        // Raw response delivered after acceptance; the pull-down variant below differs only in its
        // name.
        String mName = "getSingleCricleList";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, responseResult, status);
        }
    }
    /**
     * （主页）下拉刷新圈子
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void getNewSingleCricleListCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "getNewSingleCricleList";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, responseResult, status);
        }
    }
    /**
     * 圈子资料
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void getCricleManageInfoCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        // Circle profile reads and updates in this group all deliver the raw response after
        // acceptance.
        String mName = "getCricleManageInfo";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, responseResult, status);
        }
    }

    /**
     * 更改昵称
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void updateCricleManageNikenameCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "updateCricleManageNikename";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, responseResult, status);
        }
    }
    /**
     * 上传圈子封面
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void uploadCricleManagePhotoCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "uploadCricleManagePhoto";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, responseResult, status);
        }
    }
    /**
     * 修改签名
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void updateCricleManageSignatureCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "updateCricleManageSignature";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, responseResult, status);
        }
    }
    /**
     * 退出圈子
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void updateQuitCricleCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "updateQuitCricle";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, responseResult, status);
        }
    }
    /**
     * 设置屏蔽信息
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void updatePrivateInfoSettingCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "updatePrivateInfoSetting";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, responseResult, status);
        }
    }
    /**
     * 保存帖子信息
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void savePostsInfoCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "savePostsInfo";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, responseResult, status);
        }
    }
    /**
     * 获取兴趣标签
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void getInterestTagsCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "getInterestTags";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, responseResult, status);
        }
    }
    /**
     * 获取成员角色
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void getMemberRoleCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "getMemberRole";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, responseResult, status);
        }
    }
    /**
     * 删除评论
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void deleteCommentCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "deleteComment";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, responseResult, status);
        }
    }
    /**
     * 获取@我的帖子/@我的回复
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void getAtMePostListCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "getAtMePostList";
        // Like getNewEssencePostList, delivered without any acceptance check.
        notifySuccess(mName, responseResult, status);
    }
    /**
     * 向精华区申请
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void sharePostToDigistCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "sharePostToDigist";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, responseResult, status);
        }
    }
    /**
     * 我的圈子刷新
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void getSingleCricleListToPullDownRefreshCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        // Raw response delivered after acceptance under the pull-down name.
        String mName = "getSingleCricleListToPullDownRefresh";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, responseResult, status);
        }
    }
    /**
     * 用户推荐列表
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void getUserRecommendListCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "getUserRecommendList";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, responseResult, status);
        }
    }
    /**
     * 用户推荐详情
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void getUserRecommendCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "getUserRecommend";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, responseResult, status);
        }
    }
    /**
     * 系统推荐
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void getSysRecommendCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "getSysRecommend";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, responseResult, status);
        }
    }
    /**
     * 审核推荐
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void auditRecommendCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        // Raw audit result delivered after acceptance.
        String mName = "auditRecommend";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, responseResult, status);
        }
    }
    /**
     * 系统推荐列表
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void getSysRecommendListCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "getSysRecommendList";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, responseResult, status);
        }
    }
    /**
     * 获取freetrial信息
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void getFreetrialInfoCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "getFreetrialInfo";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, responseResult, status);
        }
    }
    /**
     * 设置是否拒绝体验认证
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void setFreetrialCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        // Raw response delivered after acceptance.
        String mName = "setFreetrial";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, responseResult, status);
        }
    }
    /**
     * 获取其他用户信息
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void getMemberInfoCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "getMemberInfo";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, responseResult, status);
        }
    }
    /**
     * 获取制定用户在对应圈子的发帖列表
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void getMemberPostListCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "getMemberPostList";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, responseResult, status);
        }
    }
    /**
     * 设定用户圈子背景
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void setbgimgCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "setbgimg";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            notifySuccess(mName, responseResult, status);
        }
    }
    /**
     * 获取全部发现信息
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void getInterestListAllCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "getInterestListAll";
        // Delivered without any acceptance check; a null response leads to the status-only lookup.
        notifySuccess(mName, responseResult, status);
    }
    /**
     * 与我相关的兴趣圈
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void interestMyCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "interestMy";
        // Delivered without any acceptance check.
        notifySuccess(mName, responseResult, status);
    }
    /**
     * 获取免费小说的最新版本
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void getDownloadFictionVersionCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "getDownloadFictionVersion";
        // Delivered without any acceptance check.
        notifySuccess(mName, responseResult, status);
    }
    /**
     * 获取客户端定制配置
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void getClientConfigCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "getClientConfig";
        // Delivered without any acceptance check, so the target must cope with error bodies
        // itself.
        notifySuccess(mName, responseResult, status);
    }
    /**
     * 提交新闻点赞和收藏请求
     * 
     * @param url
     * @param responseResult
     * @param status
     */
    public void newsShareCallback(String url,
            HttpResponse responseResult, MethodCallResult status)
    {
        String mName = "newsShare";
        if (handleResponse(callbackTarget, responseResult, status, mName))
        {
            // Raw response delivered after acceptance.
            notifySuccess(mName, responseResult, status);
        }
    }
    
   /**
    * 获取所有的名片信息
    * @param url
    * @param responseResult
    * @param status
    */
    public void getCircleCardInfomationCallback(String url,
			HttpResponse responseResult, MethodCallResult status) {
		String mName = "getCircleCardInfomation";
		if (handleResponse(callbackTarget, responseResult, status, mName)) 
		{
			// The body is mapped onto CircleCardInfo by Gson.
			notifySuccess(mName,(CircleCardInfo)new Gson().fromJson(
							responseResult.getJsonElement(),
							CircleCardInfo.class), status);
		}
	}
	/**
	 * 获取用户与指定的用户的关系
	 * 
	 * @param url
	 * @param responseResult
	 * @param status
	 */
	public void getRelationWithCircleCallback(String url,
			HttpResponse responseResult, MethodCallResult status) 
	{
		String mName = "getRelationWithCircle";
		if (handleResponse(callbackTarget, responseResult, status, mName)) 
		{
			notifySuccess(mName, responseResult, status);
		}
	}
	/**
	 * 申请加入秘密圈
	 * 
	 * @param url
	 * @param responseResult
	 * @param status
	 */
	public void applyForSecretCircleCallback(String url,
			HttpResponse responseResult, MethodCallResult status) 
	{
		// Raw response delivered after acceptance.
		String mName = "applyForSecretCircle";
		if (handleResponse(callbackTarget, responseResult, status, mName)) 
		{
				notifySuccess(mName, responseResult, status);
		}
	}
	
	public void getApplyTipsCallback(String url,HttpResponse responseResult,MethodCallResult status)
	{
		String mName="getApplyTips";
		if (handleResponse(callbackTarget, responseResult, status, mName)) 
		{
			notifySuccess(mName, responseResult, status);
		}
	}
	/**
	 * 圈会员申请管理
	 * 
	 * @param url
	 * @param responseResult
	 * @param status
	 */
	public void getMemberApplyListCallback(String url,HttpResponse responseResult, MethodCallResult status) 
	{
		String mName = "getMemberApplyList";
		if (handleResponse(callbackTarget, responseResult, status, mName)) 
		{
			notifySuccess(mName, responseResult, status);
		}
	}
	/**
	 * 用户在该圈子加入菜单
	 * 
	 * @param url
	 * @param responseResult
	 * @param status
	 */
	public void getCircleMenuCallback(String url, HttpResponse responseResult,MethodCallResult status) 
	{
		String mName = "getCircleMenu";
		if (handleResponse(callbackTarget, responseResult, status, mName)) 
		{
			notifySuccess(mName, responseResult, status);
		}
	}
	/**
	 * 圈管理页面上的权限
	 * 
	 * @param url
	 * @param responseResult
	 * @param status
	 */
	public void getPrimeHeaderCallback(String url, HttpResponse responseResult ,MethodCallResult status) 
	{
		// Raw response delivered after acceptance.
		String mName = "getPrimeHeader";
		if (handleResponse(callbackTarget, responseResult, status, mName)) 
		{
			notifySuccess(mName, responseResult, status);
		}
	}
	/**
	 * 获取兴趣组的IM Group
	 * 
	 * @param url
	 * @param responseResult
	 * @param status
	 */
	public void getInterestIMGroupListCallback(String url, HttpResponse responseResult,MethodCallResult status) 
	{
		String mName = "getInterestIMGroupList";
		if (handleResponse(callbackTarget, responseResult, status, mName)) 
		{
			notifySuccess(mName, responseResult, status);
		}
	}
	/**
	 * 查看是否是SRP管理人员
	 * 
	 * @param url
	 * @param responseResult
	 * @param status
	 */
	public void isSRPAdminCallback(String url, HttpResponse responseResult,MethodCallResult status) 
	{
		String mName = "isSRPAdmin";
		if (handleResponse(callbackTarget, responseResult, status, mName)) 
		{
			notifySuccess(mName, responseResult, status);
		}
	}
	/**
	 * 用来写访问记录
	 * 
	 * @param url
	 * @param responseResult
	 * @param status
	 */
	public void saveSendInfoCallback(String url, HttpResponse responseResult,MethodCallResult status) 
	{
		// Raw response delivered after acceptance.
		String mName = "saveSendInfo";
		if (handleResponse(callbackTarget, responseResult, status, mName)) 
		{
			notifySuccess(mName, responseResult, status);
		}
	}
	
	public void getCircelMemberInfoCallback(String url,
			HttpResponse responseResult, MethodCallResult status) 
	{
		String mName = "getCircelMemberInfo";
		if (handleResponse(callbackTarget, responseResult, status, mName)) 
		{
			// The body is mapped onto CircleMemberInfo by Gson.
			notifySuccess(mName, (CircleMemberInfo)new Gson().fromJson(responseResult.getJsonElement(), CircleMemberInfo.class),status);
		}
		
	}

	public void commentUpCallback(String url, HttpResponse responseResult,MethodCallResult status) 
	{
		// Comment up and down votes both deliver the raw response after acceptance.
		String mName = "commentUp";
		if (handleResponse(callbackTarget, responseResult, status, mName)) 
		{
			notifySuccess(mName, responseResult, status);
		}
	}
	
	public void commentDownCallback(String url, HttpResponse responseResult,MethodCallResult status) 
	{
		String mName = "commentDown";
		if (handleResponse(callbackTarget, responseResult, status, mName)) 
		{
			notifySuccess(mName, responseResult, status);
		}
	}
	
	public void newFavoriteAddCallback(String url, HttpResponse responseResult, MethodCallResult status)
	{
		// Raw response delivered after acceptance.
		String mName = "newFavoriteAdd";
		if (handleResponse(callbackTarget, responseResult, status, mName)) 
		{
			notifySuccess(mName, responseResult, status);
		}
	}
	
	public void commentDetailCallback(String url, HttpResponse responseResult,MethodCallResult status) 
	{
		String mName = "commentDetail";
		if (handleResponse(callbackTarget, responseResult, status, mName)) 
		{
			notifySuccess(mName, responseResult, status);
		}
	}
	
	public void getBlogCommentsNewCallback(String url, HttpResponse responseResult,MethodCallResult status) 
	{
		// Raw response delivered after acceptance.
		String mName = "getBlogCommentsNew";
		if (handleResponse(callbackTarget, responseResult, status, mName)) 
		{
			notifySuccess(mName, responseResult, status);
		}
	}
	
	public void deleteCommentNewCallback(String url, HttpResponse responseResult,MethodCallResult status) 
	{
		String mName = "deleteCommentNew";
		if (handleResponse(callbackTarget, responseResult, status, mName)) 
		{
			notifySuccess(mName, responseResult, status);
		}
	}
	public void replyNewCallback(String url, HttpResponse responseResult, MethodCallResult status) 
	{
		// Raw response delivered after acceptance.
		String mName = "replyNew";
		if (handleResponse(callbackTarget, responseResult, status, mName)) 
		{
			notifySuccess(mName, responseResult, status);
		}
	}

//取消收藏
public void cancelCollectCallback(String url, HttpResponse responseResult, MethodCallResult status) {
	String mName = "cancelCollect";
	// Delivered without any acceptance check; the target receives the response whatever its
	// status.
	notifySuccess(mName, responseResult, status);
}

}
