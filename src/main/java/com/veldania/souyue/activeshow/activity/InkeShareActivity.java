/*
 * Reads share text, content, URL, picture URL and a platform key from the intent. It builds a
 * ShareContent2, with a bitmap of the picture when one can be loaded, and passes it to the share
 * helper that matches the platform. Most branches finish right after the handoff. The
 * SHARE_TO_SINA branch stays open and ends through onActivityResult or the 500 ms delayed finish
 * posted in onResume, which onPause cancels.
 */
package com.veldania.souyue.activeshow.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.facebook.drawee.view.e_2;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.share.QQShareHelper;
import com.veldania.souyue.share.QZoneShareHelper;
import com.veldania.souyue.share.WeChatFriendShareHelper;
import com.veldania.souyue.share.WeiboShareHelper;
import com.veldania.souyue.utils.ImageUtil;
import com.veldania.souyue.utils.StringUtils;

import imageloader.ImageLoader;

import share.ShareContent2;

import java.io.File;

public class InkeShareActivity extends BaseActivity {

    private static final String className = InkeShareActivity.class.getName();
    private String platform;
    private int resultFlag = -1;

    // 分享的文字内容
    private String shareText;
    // 分享的分享文字或图片简介
    private String shareContent;
    // 分享的网址
    private String shareUrl;

    // 分享图片地址
    private String picUrl;

    // 会话qq好友
    public static final String SHARE_TO_QQFRIEND = "qq";
    // 微信朋友圈
    public static final String SHARE_TO_FRIENDS = "moments";
    //QQ空间
    public static final String SHARE_TO_QQZONE = "qqzone";
    //微博
    public static final String SHARE_TO_SINA = "weibo";
    //微信
    public static final String SHARE_TO_WEIX = "wechat";

    /**
     * Stays null when there is no picture URL or no lookup yields an image; the share content is
     * then built with a null bitmap.
     */
    private Bitmap bitmap = null;

    @Override
    protected void onCreate(Bundle arg0) {

        super.onCreate(arg0);

        platform = getIntent().getStringExtra("platform");
        shareText = getIntent().getStringExtra("text");
        shareContent = getIntent().getStringExtra("content");
        shareUrl = getIntent().getStringExtra("shareUrl");
        picUrl = getIntent().getStringExtra("picUrl");

        String imgUrl = picUrl;
        if (!TextUtils.isEmpty(imgUrl)) {
            if (bitmap == null) {
                bitmap = e_2.a(imgUrl);
            }
            // When the first lookup gives no bitmap, the file cached on disk by ImageLoader for
            // the URL is decoded instead; any exception is printed and the bitmap stays null.
            if (bitmap == null) {
                try {
                    File file = ImageLoader.getInstance().getDiskCache().get(imgUrl);
                    String pathName = "";
                    if (file != null){
                        pathName = file.getAbsolutePath();
                    }
                    bitmap = ImageUtil.decodeFile(pathName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The title is built from the text and the content, and the brief from the content alone.
        final ShareContent2 shareContentBean = new ShareContent2(StringUtils.buildTitle(shareText, shareContent),
                shareUrl, bitmap, StringUtils.getShareBrief(shareContent), picUrl);
        shareContentBean.setShareUrl(shareUrl);
        // A platform value that matches no case shares nothing and leaves the activity to the
        // delayed finish from onResume.
        switch (platform) {

            case SHARE_TO_SINA://微博
                WeiboShareHelper.getInstance().shareContent(this, shareContentBean);
                break;

            case SHARE_TO_WEIX://微信分享
                WeChatFriendShareHelper.getInstance().share(shareContentBean, false);
                finish();
                break;

            case SHARE_TO_FRIENDS:
                // The SHARE_TO_FRIENDS branch uses the content as the title and passes true where
                // the SHARE_TO_WEIX branch passes false.
                shareContentBean.setTitle(shareContentBean.getContent());
                WeChatFriendShareHelper.getInstance().share(shareContentBean, true);
                finish();
                break;

            case SHARE_TO_QQFRIEND://Q+
                QQShareHelper.getInstance().share(this, shareContentBean);
                finish();
                break;

            case SHARE_TO_QQZONE://QQ空间
                QZoneShareHelper.getInstance().share(this, shareContentBean);
                finish();
                break;
        }

    }

    private Handler handler = new Handler();

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, for example when coming back from the sharing app, so the
        // activity closes 500 ms later.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                InkeShareActivity.this.finish();
            }
        }, 500);
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Dropping the pending finish means it fires only while the activity stays in the
        // foreground.
        handler.removeCallbacksAndMessages(null);  //移除handler中的回调
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result closes the activity, whatever its request or result code.
        this.finish();
    }
}
