/*
 * Shares a live page to one platform and then closes itself. onCreate reads the channel, title,
 * URL and image URL from the intent. It tries one bitmap lookup by URL, falls back to the image
 * loader's disk cache, builds a ShareContent2, and passes it to the helper for the chosen channel.
 * SHARE_TO_WEIX, SHARE_TO_FRIENDS, SHARE_TO_QQFRIEND and SHARE_TO_QQZONE finish right after
 * handing off. SHARE_TO_SINA and unknown channels stay open until the delayed finish scheduled in
 * onResume runs, or until a result arrives.
 */
package com.veldania.souyue.live.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.facebook.drawee.view.e_2;
import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.share.WeiboShareHelper;
import com.veldania.souyue.share.WeChatFriendShareHelper;
import com.veldania.souyue.share.QQShareHelper;
import com.veldania.souyue.share.QZoneShareHelper;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.ImageUtil;

import imageloader.ImageLoader;

import share.ShareContent2;

import java.io.File;

public class LiveShareActivity extends BaseActivity {
    private static final String TAG = LiveShareActivity.class.getName();

    /**
     * -1 when the extra is absent, which matches no case below, so nothing is shared.
     */
    private int channel = -1;
    /**
     * 分享到微博
     */
    public static final int SHARE_TO_SINA = 1;
    /**
     * 分享到微信
     */
    public static final int SHARE_TO_WEIX = 2;
    /**
     * 分享到朋友圈
     */
    public static final int SHARE_TO_FRIENDS = 3;
    /**
     * 分享给QQ
     */
    public static final int SHARE_TO_QQFRIEND = 11;
    /**
     * 分享到空间
     */
    public static final int SHARE_TO_QQZONE = 12;
    private String title;

    private Handler handler = new Handler();
    private Bitmap shareImage = null;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        channel = getIntent().getIntExtra("channel", -1);
        title = getIntent().getStringExtra("title");
        String shareUrl = getIntent().getStringExtra("url");
        final String imageUrl = getIntent().getStringExtra("imageUrl");
        if (!TextUtils.isEmpty(imageUrl)) {
            if (shareImage == null) {
                shareImage = e_2.a(imageUrl);
            }
            // The disk cache is tried only when the first lookup gave nothing; any exception is
            // printed, shareImage stays null, and the share goes ahead without a bitmap.
            if (shareImage == null) {
                try {
                    File file = ImageLoader.getInstance().getDiskCache().get(imageUrl);
                    String path = file != null ? file.getAbsolutePath() : "";
                    shareImage = ImageUtil.decodeFile(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        String mContent = getString(R.string.live_share_content3);

        // A missing title is replaced by the default share title string.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.live_share_title);
        }
        ShareContent2 shareContent =
                new ShareContent2(StringUtils.buildTitle(title, mContent),
                        shareUrl, shareImage, StringUtils.getShareBrief(mContent), imageUrl);
        shareContent.setShareUrl(shareUrl);
        switch (channel) {
            case SHARE_TO_SINA:
                WeiboShareHelper.getInstance().shareContent(this, shareContent);
                break;
            case SHARE_TO_WEIX:// 微信
                WeChatFriendShareHelper.getInstance().share(shareContent, false);
                finish();
                break;
            case SHARE_TO_FRIENDS:// 朋友圈
                // For SHARE_TO_FRIENDS, the content text is copied into the title before sending.
                shareContent.setTitle(shareContent.getContent());
                WeChatFriendShareHelper.getInstance().share(shareContent, true);
                finish();
                break;
            case SHARE_TO_QQFRIEND:// QQ好友
                QQShareHelper.getInstance().share(this, shareContent);
                finish();
                break;
            case SHARE_TO_QQZONE: // 空间
                QZoneShareHelper.getInstance().share(this, shareContent);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume schedules a finish after 500 ms, so the activity closes half a second after
        // it returns to the front.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears every pending post, so leaving for another app's share screen does not close this
        // activity in the background.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result coming back from a share screen ends the activity at once.
        finish();
    }
}
