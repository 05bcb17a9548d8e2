/*
 * Shows a QR code and description taken from the recommend-list API, and lets the user share an
 * app recommendation to social platforms. onCreate draws from the JSON cached under
 * "recommend_cache" when there is one, and requests the list when there is not.
 * getRecommendListSuccess parses the response and rewrites the cache and the screen only when the
 * JSON changed; getRecommendListError falls back to the JSON stored under "setting_cache". The
 * share button opens a ShareHelper, and loadData turns the chosen platform position into a
 * ShareContent2 built by getShareContent. recommendInfo is the shared state, and loadData does
 * nothing until a response or the cache has filled it.
 */
package com.veldania.souyue.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.tuita.sdk.AppNameProvider;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.im.util.DisplayOptions;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.ApiCallbackHandler;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.SouyueApiClient;
import com.veldania.souyue.share.QQShareHelper;
import com.veldania.souyue.share.QZoneShareHelper;
import com.veldania.souyue.share.ShareHelper;
import com.veldania.souyue.share.WeChatFriendShareHelper;
import com.veldania.souyue.share.WeiboShareHelper;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.ImageUtil;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.ydypt.module.RecommendListInfo;
import com.veldania.souyue.ydypt.module.RecommendListSecondInfo;
import com.veldania.souyue.ydypt.utils.ThemeViewUtils;
import com.veldania.souyue.net.UrlConfig;

import imageloader.ImageOptions;
import imageloader.ImageLoader;

import share.ShareContent2;
import login.LoginChecker;
import http.RequestManager;
import callback.MethodCallResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Hashtable;
import java.util.List;

public class RecommendFriendActivity extends RightSwipeActivity implements ActivityCallback{

	
	private ApiCallbackHandler netClient;
	private SharedPrefs prefsHelper = SharedPrefs.getInstance();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	private  Button recommendButton;         //应用分享分享
	private String[] appShareItems ;
	private ShareHelper  shareHelper;
	
    /**
     * The parsed recommend list, set from the cache in onCreate or from a response. loadData and
     * getShareContent need both it and its second info to be non-null.
     */
    private  RecommendListInfo recommendInfo;
    private ImageView logoImage;//二维码图片
    private  RecommendListSecondInfo secondInfo;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		netClient = new ApiCallbackHandler(this);
		this.setContentView(R.layout.recommend_friend);
		
	    ((TextView) findViewById(R.id.activity_bar_title)).setText(getString(R.string.settingActivity_recommend_friend));
        recommendButton=(Button) findViewById(R.id.btn_recomment_friend); 
        appShareItems  = getResources().getStringArray(R.array.appShare);   
        
        // The ShareHelper is created on the first click and reused after that. This activity
        // implements ActivityCallback, whose loadData handles the platform position.
        recommendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareHelper == null) {
                	shareHelper = new ShareHelper(RecommendFriendActivity.this, RecommendFriendActivity.this, "8");
                }
                shareHelper.show();
            }
        });

        logoImage = (ImageView) findViewById(R.id.about_logo_icon_img);
        
		// titleBar、titleText 为父类字段
		titleBar = (RelativeLayout) findViewById(R.id.rl_login_titlebar);
		titleText = (TextView) findViewById(R.id.activity_bar_title);
		ThemeViewUtils.setHeadBackground(titleBar);
		ThemeViewUtils.setTitleTextColor(titleText);

        // An empty cached string means no response was stored yet, so the list is fetched. When a
        // cache exists, onCreate renders it and sends no request.
        String cacheInfo = SharedPrefs.getInstance().getString("recommend_cache", "");
        if ("".equals(cacheInfo)) {
            requestRecommendList();
        } else {
            // The cached string is what getRecommendListSuccess stored from resp.json.
            JsonObject jsonObject = new JsonParser().parse(cacheInfo).getAsJsonObject();
            HttpResponse resp = new HttpResponse(jsonObject);
            recommendInfo = new Gson().fromJson(resp.getBody(),RecommendListInfo.class);
            if(recommendInfo!=null&&recommendInfo.getSecondInfo()!=null){
            	info2Data(recommendInfo);
            	ImageLoader.getInstance().displayImage(recommendInfo.getSecondInfo().ercode, logoImage,options);
            }
        }
	}
    /**
     * Sizes the code to half of the shorter screen side minus 20dp. For example, a 1080x1920
     * screen at density 3 gives (1080 - 60) / 2 = 510 pixels square. The uid is appended to the
     * link.
     */
    public Bitmap getBitMap(String qrcontent) throws WriterException, FileNotFoundException {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        if (w >= h) {
            w = h;
        }
        int createQuanping = (int) (1 * (w - 20 * dm.density) / 2);
        // 构建一个二维码的bitmap
        Bitmap bitmap = null;
        bitmap = createQRCode("http://app.example/?t=userim&uid=" + qrcontent, createQuanping);
        return bitmap;
    }
    public static final int BLACK = 0xff000000;
    public static final int WHITE = 0xffffffff;
    /**
     * Adds the app name as a pfAppName parameter when content is non-null. It then encodes a
     * size-by-size QR matrix and copies it into an ARGB_8888 bitmap, with set modules black and
     * clear ones white.
     */
    public static Bitmap createQRCode(String content, int size) throws WriterException, FileNotFoundException {

        if (content != null) {
            content += "&pfAppName=" + AppNameProvider.getAppName(MainApplication.getInstance());
        }
        Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];

        // Pixels are stored row by row, so module (x, y) goes to index y * width + x. In a
        // 510-wide matrix, (3, 2) lands at 1023.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)){
                	pixels[y * width + x] = BLACK;
                }else {
                	pixels[y * width + x] = WHITE;
                }
            }
        }
        Bitmap bi=  Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bi.setPixels(pixels, 0, width, 0, 0, width, height);
        return bi;
    }
	
	/**
	 * Shared by onCreate and info2Data for the QR image. default_head is shown while loading, for
	 * an empty URI and on failure. RGB_565 uses 2 bytes per pixel instead of 4.
	 */
	public static ImageOptions options = new ImageOptions.ImageOptionsBuilder()
													.showImageOnLoading(R.drawable.default_head)
													.showImageForEmptyUri(R.drawable.default_head)
													.showImageOnFail(R.drawable.default_head)
													.cacheInMemory(true)
													.cacheOnDisk(true)
													.bitmapConfig(Bitmap.Config.RGB_565).build();
	
 
    /**
     * The last decoded share image. It stays null when no disk cache lookup gives a decodable
     * file.
     */
    Bitmap shareBitmap;
    /**
     * 获取推荐好友的分享内容
     *
     * @return
     */
    public ShareContent2 getShareContent() {
    	// Requires a non-null second info, which loadData checks first. secondInfo is rebuilt by
    	// passing the second info's toString text back through Gson.
    	secondInfo = new Gson().fromJson(
    			recommendInfo.getSecondInfo().toString(), RecommendListSecondInfo.class);
    	String content = recommendInfo.getMsg();
        String title = secondInfo.getTitle();
        String imageUrl = secondInfo.ercode;
        // The image is read from the loader's disk cache, keyed by the encoded QR URL. If decoding
        // fails, a load into a throwaway ImageView is started and the cache is read once more, so
        // shareBitmap can still be null after this block.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader loader = imageLoader;
            try {
                shareBitmap = ImageUtil.decodeFile(loader.getDiskCache().get(StringUtils.encodeUrl(imageUrl)).getAbsolutePath());
            } catch (Exception e) {
                shareBitmap = null;
            }
            if (shareBitmap == null) {
                PhotoUtils.loadImage(PhotoUtils.UriType.HTTP, StringUtils.encodeUrl(imageUrl), new ImageView(
                        this), DisplayOptions.defaultOptions);
                try {
                    File file = loader.getDiskCache().get(StringUtils.encodeUrl(imageUrl));
                    shareBitmap = ImageUtil.decodeFile(file != null ? file.getAbsolutePath() : "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
       // The link is SHARE2FRIENDS_URL plus a pfAppName taken from the app_en_name resource,
       // looked up by name. A logged-in user gets the same URL; only the user ID is read.
       String targetUrl=UrlConfig.SHARE2FRIENDS_URL;
        
        int resId = getResources().getIdentifier("app_en_name", "string", getPackageName());
		String appName = getResources().getString(resId);
		targetUrl =targetUrl + "&pfAppName=" + appName;
		String userId = "";
		if (LoginChecker.isLoggedIn()) {
        	User userInfo=UserManager.getInstance().getUser();
        	if(userInfo!=null){
        	  userId =String.valueOf(userInfo.userId());
        	  targetUrl =UrlConfig.SHARE2FRIENDS_URL + "&pfAppName=" + appName;
        	}
        }
        final ShareContent2 shareContent = new ShareContent2(title, targetUrl, shareBitmap, content, imageUrl);
		shareContent.setShareMode(ShareContent2.SHARE_MODE_DEFAULT);
        return shareContent;
    }

	@Override
	public void loadData(int position) {
		// With no parsed list or second info there is nothing to share, so a pick made before the
		// first response or cache load is ignored.
		if (recommendInfo == null || recommendInfo.getSecondInfo() == null) {
			return;
		}
		// The content is built before the network check. Positions other than the five below share
		// nothing, and without a network only a toast appears.
		ShareContent2 shareContent = getShareContent();
		if (RequestManager.getInstance().isNetworkAvailable(this)){
		switch (position) {
		case 1:     //新浪微博好友
		     WeiboShareHelper.getInstance().shareContent(this, shareContent);
		     break;
	    case 2://微信好友
		     WeChatFriendShareHelper.getInstance().share(shareContent, false);
             break;
	    case 3://微信朋友圈
             WeChatFriendShareHelper.getInstance().share(shareContent, true);
		     break;
	    case 11: //QQ好友
		     QQShareHelper.getInstance().share(this, shareContent);
		     break;
	    case 12:   //QQ空间
		     QZoneShareHelper.getInstance().share(this, shareContent);
		     break;
		default:
			 break;
		}
		}else {
			ToastHelper.show(this, getString(R.string.nonetworkerror), Toast.LENGTH_SHORT);
			ToastHelper.cancel();
		}		
	}


    /**
     * Called from onCreate when there is no cache, and again after an expired result. SETTING_ID
     * defaults to 0 when unset.
     */
    private void requestRecommendList() {
          netClient.setCachePolicy(2);
        SouyueApiClient.getInstance().
        getRecommendList(netClient,
        		UrlConfig.recommend_list,
                UserManager.getInstance().getUserId(),
                true,
                SharedPrefs.getInstance().getInt("SETTING_ID", 0));
    }
    /**
     * This overload is empty; only the HttpResponse overload updates the screen.
     */
    public void getRecommendListSuccess(List list, MethodCallResult status) {

    }

    /**
     * Parses the body first. If the result is marked expired and a network is connected, it
     * requests a fresh copy, but still applies the current result while that request runs.
     */
    public void getRecommendListSuccess(HttpResponse resp, MethodCallResult status) {

        recommendInfo = new Gson().fromJson(resp.getBody(),RecommendListInfo.class);

        if (status.hasExpired && ApiCallbackHandler.isNetworkConnected(MainApplication.getInstance())) {
            requestRecommendList();
        }
     
        if (recommendInfo != null) {
            String temp = SharedPrefs.getInstance().getString("recommend_cache", "");
            // The raw JSON is compared with the cached copy, so the cache is rewritten and the
            // screen redrawn only when it changed.
            if (!(temp.equals(resp.json.toString()))) {
                SharedPrefs.getInstance().putString("recommend_cache", resp.json.toString());
                info2Data(recommendInfo);
            }
        }

    }

    /**
     * On failure, reuses the JSON under setting_cache by putting it into resp.json, so getBody
     * reads the cached body. An empty setting_cache leaves the screen unchanged.
     */
    public void getRecommendListError(HttpResponse resp) {
        String info = SharedPrefs.getInstance().getString("setting_cache", "");
        if(!info.equals("")){
            JsonParser parser = new JsonParser();
            resp.json = parser.parse(info).getAsJsonObject();
            recommendInfo = new Gson().fromJson(resp.getBody(),RecommendListInfo.class);
             info2Data(recommendInfo);
        }
    }
    /**
     * Makes the QR image visible, then loads the ercode URL into it and shows the description. A
     * null info or second info leaves only the visibility change.
     */
    public void info2Data(RecommendListInfo recommendinfo) {
        if (logoImage.getVisibility()==View.GONE){
            logoImage.setVisibility(View.VISIBLE);
        }
        if(recommendinfo!=null&&recommendinfo.getSecondInfo()!=null){
            ImageLoader.getInstance().displayImage(recommendinfo.getSecondInfo().ercode, logoImage,options);
        }
        TextView fontTextView= (TextView) findViewById(R.id.font);
        if(recommendinfo!=null&&recommendinfo.getSecondInfo()!=null){
        	fontTextView.setText(recommendinfo.getSecondInfo().getDesc());
        }
    }
    
}
