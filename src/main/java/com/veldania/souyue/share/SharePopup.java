/*
 * Shows a popup with two share targets and, on a tap, turns the stored share details into a
 * ShareContent2 for the WeChat friend share helper. The constructor inflates the layout, measures
 * it, hooks both targets to this listener and builds the window. setShareInfo stores the title,
 * URL, source and image URL that onClick reads later, so it has to run before a target is tapped.
 */
package com.veldania.souyue.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.veldania.souyue.R;
import com.veldania.souyue.im.util.BitmapUtils;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.utils.StringUtils;
import share.ShareContent2;
import router.ActivityRouter;
import widget.ResizablePopupWindow;

public final class SharePopup implements
		View.OnClickListener {
	private final Context context;
	public ResizablePopupWindow popupWindow;
	private View contentView;
	private String shareUrl;
	private String shareTitle, shareSource;
	private String imageUrl;
	private View weixinView;
	private View friendView;

	
	public View getWeixinView() {
		return weixinView;
	}
	
	public View getFriendView() {
		return friendView;
	}

	public void setShareInfo(String shareTitle, String shareUrl, String shareSource, String imageUrl) {
		this.shareTitle = shareTitle;
		this.shareUrl = shareUrl;
		this.shareSource = shareSource;
		this.imageUrl = imageUrl;
	}
	
	public SharePopup(Context context) {
		this.context = context;
		if (popupWindow == null) {
			contentView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.srp_share, null);
			// Measuring with zero specs (unspecified mode, no size limit) gives the layout its
			// natural size, which then becomes the popup's width and height.
			contentView.measure(0, 0);
			weixinView = contentView.findViewById(R.id.ll_weixin);
			weixinView.setOnClickListener(this);
			friendView = contentView.findViewById(R.id.ll_friend);
			friendView.setOnClickListener(this);
		}
		popupWindow = new ResizablePopupWindow(contentView,
				contentView.getMeasuredWidth(), contentView.getMeasuredHeight(),
				true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
	}

	@Override
	public  void onClick(View v) {
		String content;
		// Cases 1 and 2 pick a fixed title that is formatted with only the app name, while any
		// other type formats the generic text with both the app name and the title.
		switch (StringUtils.getShareType(shareTitle, null)) {
		case 1:
			content = String.format(context
					.getString(R.string.srp_cj_share_title), ActivityRouter
					.appName);
			break;
		case 2:
			content = String.format(context
					.getString(R.string.srp_cm_share_title), ActivityRouter
					.appName);
			break;
		default:
			content = String.format(context
					.getString(R.string.srp_share_content), ActivityRouter
					.appName, shareTitle);
			break;
		}
		// Formats the chosen text a second time with the title, so any specifier still left in it,
		// as in a case 1 or 2 string, is filled with the title.
		content = String.format(content, shareTitle);
	// Decoded on every click from the cached file for imageUrl; no bitmap without an imageUrl.
	Bitmap 	bitmap = imageUrl == null ? null : BitmapUtils.decodeFile(PhotoUtils.getInstance().getDiskCache().get(imageUrl).getAbsolutePath());
		ShareContent2 shareContent = new ShareContent2(shareTitle, shareUrl, bitmap, content, imageUrl);
		shareContent.setShareUrl(shareUrl);
        shareContent.setTitle(shareTitle);
        shareContent.setSource(shareSource);
		// The content is built before the id is checked, so a click from any other view shares
		// nothing and leaves the popup open. The flag passed to share is false for ll_weixin and
		// true for ll_friend.
		switch (v.getId()) {
		case R.id.ll_weixin:
			WeChatFriendShareHelper.getInstance().share(shareContent, false);
			popupWindow.dismiss();
			break;
		case R.id.ll_friend:
			WeChatFriendShareHelper.getInstance().share(shareContent, true);
			popupWindow.dismiss();
			break;
		}
	}
}
