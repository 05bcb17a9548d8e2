/*
 * Manages the Weibo session and starts ShareWeiboActivity with the share details packed as intent
 * extras. checkSession and logout both clear the stored session and all WebView cookies, but
 * checkSession does so only when the session is no longer valid. shareContent reads the session
 * token and a ShareContent2, chooses an image-style or a webpage-style set of extras by the
 * content's type, and starts the activity.
 */
package com.veldania.souyue.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.veldania.souyue.activity.ShareWeiboActivity;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.WeiboSessionUtils;
import share.ShareContent2;
import config.AppConfig;

import java.io.File;

public final class WeiboShareHelper {

    private static WeiboShareHelper instance;

    private WeiboShareHelper() {}
    
    public static String appKey = AppConfig.weiboAppKey;
    public static String redirectUrl = AppConfig.weiboRedirectUrl;
    
    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static WeiboShareHelper getInstance() {
        if (instance == null) {
            instance = new WeiboShareHelper();
        }
        return instance;
    }

    /**
     * When the stored session is invalid, wipes it and the cookies and returns false. Otherwise it
     * returns true and changes nothing.
     */
    public static boolean checkSession(Context context) {
        if (!WeiboSessionUtils.getSession(context).isSessionValid()) {
            WeiboSessionUtils.clearSession(context);
            clearCookies(context);
            return false;
        }
        return true;
    }
    
    public static void logout(Context context) {
        WeiboSessionUtils.clearSession(context);
        clearCookies(context);
    }

    private static void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

	public static void shareContent(Activity activity, ShareContent2 shareContent) {
		Intent intent = new Intent(activity, ShareWeiboActivity.class);
		intent.putExtra("com.weibo.android.accesstoken", WeiboSessionUtils.getSession(activity).getToken());
		// An empty or null title or description becomes "", and an empty description falls back to
		// the content. For example, title "", description null and content "abc" give "abc" as the
		// type 1 text.
		String title = StringUtils.isNotEmpty(shareContent.getTitle()) ? shareContent.getTitle() : "";
        String description = StringUtils.isNotEmpty(shareContent.getDescription()) ? shareContent.getDescription() : "";
        if (StringUtils.isEmpty(description)) {
        	description = StringUtils.isNotEmpty(shareContent.getContent()) ? shareContent.getContent() : "";
        }
        // Type 1 sends an empty webpage URL and uses the title as the text, or the description
        // when the title is empty.
        if (shareContent.type == 1) {
        	intent.putExtra("com.weibo.android.webpage.url", "");
			intent.putExtra("com.weibo.android.content", (StringUtils.isNotEmpty(title) ? title : description));
			File item = shareContent.getImageFile();
			String localImagePath = item != null ? item.getAbsolutePath() : null;
			// The local picture path is added only when an image file exists and its path is not
			// empty, so the receiving activity may find this extra absent.
			if (!TextUtils.isEmpty(localImagePath)) {
				intent.putExtra("com.weibo.android.pic.uri", localImagePath);
			}
			intent.putExtra("com.weibo.android.image.url", StringUtils.isNotEmpty(shareContent.getImageUrl()) ? shareContent.getImageUrl() : "");
        } else {
    		// Other types send the content's URL and content text, not the title or description,
    		// plus callback, srpId, keyword and shareUrl. Each of these string extras is "" rather
    		// than null when its value is empty.
    		intent.putExtra("com.weibo.android.webpage.url", StringUtils.isNotEmpty(shareContent.getUrl()) ? shareContent.getUrl() : "");
			intent.putExtra("com.weibo.android.content", StringUtils.isNotEmpty(shareContent.getContent()) ? shareContent.getContent() : "");
			File item = shareContent.getImageFile();
			String localImagePath = item != null ? item.getAbsolutePath() : null;
			if (!TextUtils.isEmpty(localImagePath)) {
				intent.putExtra("com.weibo.android.pic.uri", localImagePath);
			}
			intent.putExtra("callback", StringUtils.isNotEmpty(shareContent.getCallback()) ? shareContent.getCallback() : "");
			intent.putExtra("srpId", StringUtils.isNotEmpty(shareContent.getSrpId()) ? shareContent.getSrpId() : "");
			intent.putExtra("keyword", StringUtils.isNotEmpty(shareContent.getKeyword()) ? shareContent.getKeyword() : "");
			intent.putExtra("shareUrl", StringUtils.isNotEmpty(shareContent.getShareUrl()) ? shareContent.getShareUrl() : "");
			intent.putExtra("com.weibo.android.image.url", StringUtils.isNotEmpty(shareContent.getImageUrl()) ? shareContent.getImageUrl() : "");
        }
        activity.startActivity(intent);        
    }
}
