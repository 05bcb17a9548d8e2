/*
 * Builds a full-width popup grid of share targets from seven built-in entries, lets callers drop
 * entries by type, then shows the popup under an anchor view. Each grid cell gets a click listener
 * that checks storage and network first. It then dispatches on the entry's type, either to a
 * platform share helper with the ShareContent2 or, for the two in-app types, through a login
 * prompt for users whose type is not "1". The popup is dismissed after a dispatch. Callers must
 * finish any removeShareType calls before show3, because the grid height is computed from the item
 * count at show time.
 */
package com.veldania.souyue.league.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.dialog.ShareToSouyueFriendsDialog;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.share.QQShareHelper;
import com.veldania.souyue.share.QZoneShareHelper;
import com.veldania.souyue.share.WeChatFriendShareHelper;
import com.veldania.souyue.share.WeiboShareHelper;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.uikit.LoginDialog;
import com.veldania.souyue.utils.StorageUtils;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;

import config.AppConfig;
import widget.ResizablePopupWindow;
import sharedata.ShareContent;
import share.ShareContent2;

import java.util.ArrayList;

/**
 * 封装的一个PopWindow（九宫格）
 * 
 */
public final class SharePopMenu {

	/**
	 * Host activity, used for inflation, display density and starting the friend-share dialog.
	 */
	private Activity context;

	private View contentView;
	private GridView gridView;

	private ShareAdapter adapter;

	public ResizablePopupWindow popupWindow;

	OnShareItemClickListener listener;

	/**
	 * Menu entries in display order; removeShareType edits this list and the adapter reads it
	 * directly.
	 */
	ArrayList<ShareItem> items = new ArrayList<ShareItem>();

	public interface OnShareItemClickListener {
		boolean onClick(ShareItem item);
	}

	public enum ShareType {
		SOUYUE_FRIEND, FRIEND_RECOMMEND, QQ, QQ_ZONE, SINA_WEIBO, WEI_XIN, WEI_XIN_CIRCLE, TENCENT_WEIBO, REN_REN, EMAIL, SMS
	}

	final class ShareItem {
		public int iconRes;
		public String label;
		public int position;
		public ShareType type;

		public ShareItem(int iconRes, String label, int position, ShareType type) {
			this.iconRes = iconRes;
			this.label = label;
			this.position = 0;
			this.type = type;
		}
	}

	String userLevel;
	com.veldania.souyue.net.ApiCallbackHandler netClient;

	/**
	 * Takes the optional in-app share data and stores it as shareContent; the public constructor
	 * passes null for it.
	 */
	private SharePopMenu(final Activity context, final ShareContent2 content, final ShareContent interContent) {
		this.context = context;
		this.content = content;
		this.shareContent = interContent;

		// Seven entries are always added. EMAIL, SMS, TENCENT_WEIBO and REN_REN have no entry, so
		// removing those types changes nothing.
		items.add(new ShareItem(R.drawable.ic_sy_friend_icon, "搜悦网友", 0,
				ShareType.SOUYUE_FRIEND));
		items.add(new ShareItem(R.drawable.ic_sy_digest_icon, "网友推荐区", 0,
				ShareType.FRIEND_RECOMMEND));
		items.add(new ShareItem(R.drawable.ic_tencent_qq_friend_icon, "QQ",
				0, ShareType.QQ));
		items.add(new ShareItem(R.drawable.ic_tencent_qq_zone_icon, "QQ空间",
				0, ShareType.QQ_ZONE));
		items.add(new ShareItem(R.drawable.ic_weix_icon, "微信好友", 0,
				ShareType.WEI_XIN));
		items.add(new ShareItem(R.drawable.ic_friends_quan_icon, "朋友圈", 0,
				ShareType.WEI_XIN_CIRCLE));
		items.add(new ShareItem(R.drawable.ic_sina_icon, "新浪微博", 0,
				ShareType.SINA_WEIBO));

		contentView = LayoutInflater.from(this.context).inflate(
				R.layout.ydy_league_share_menu_pop, null);
		adapter = new ShareAdapter(context);
		gridView = (GridView) contentView.findViewById(R.id.share_gridview);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Full width, with a height that wraps the grid; the final true makes the popup focusable.
		popupWindow = new ResizablePopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup can dismiss it, which
		// many platform versions require.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	
	public SharePopMenu(final Activity context, final ShareContent2 share) {
		this(context, share, null);
	}
	public final void show3(final View parent) {
		int itemCount = items.size();
		// Rows hold four cells each. After the activity removes two entries, 5 items give
		// ceil(5/4) = 2 rows, so height = 2 * 75 * density, for example 300 px at density 2.0.
		double size =  Math.ceil(itemCount / 4.0);
		double height = size * 75 * context.getResources().getDisplayMetrics().density;

		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) height);
		gridView.setLayoutParams(p);
		popupWindow.resizable = true;

		popupWindow.showAsDropDown(parent, 0, 0); //设置layout在PopupWindow中显示的位置
		popupWindow.update();

	}



	public final SharePopMenu removeShareType(ShareType type) {
		// Removes at most the first match; breaking right after the removal stops the for-each
		// loop from continuing over a list that has just changed.
		for (ShareItem item : items) {
			if (type == item.type) {
				items.remove(item);
				break;
			}
		}
		// Refreshes the grid even when no entry matched, and returns this so calls can be chained.
		adapter.notifyDataSetChanged();
		return this;
	}

	private final class ShareAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public ShareAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public final int getCount() {
			return items.size();
		}

		public final Object getItem(int position) {
			return items.get(position);
		}

		public final long getItemId(int position) {
			return position;
		}

		public final View getView(int position, View convertView,
                                  ViewGroup parent) {
			// A new holder is built on each call, but the tagged holder replaces it when a view is
			// recycled.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.sharemenu_item, parent,
						false);
				holder.title = (TextView) convertView
						.findViewById(R.id.share_way);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.share_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ShareItem item = (ShareItem) getItem(position);
			holder.title.setText(item.label);
			holder.icon.setImageResource(item.iconRes);

			// The listener is reattached on every bind, so a recycled cell responds to the item it
			// currently shows.
			convertView.setOnClickListener(new ShareClickListener(item,
					convertView, context));

			return convertView;
		}
	}

	private static final class ViewHolder {
		TextView title;
		ImageView icon;
	}

	/**
	 * Null when the menu is built through the public constructor; the in-app share paths read its
	 * fields.
	 */
	ShareContent shareContent = null;

	/**
	 * Payload passed to every platform share helper.
	 */
	ShareContent2 content;

	private class ShareClickListener implements OnClickListener {

		private ShareItem item;
		private View popWindow;
		private Activity activity;

		public ShareClickListener(ShareItem item, View popWindow, Activity activity) {
			this.item = item;
			this.popWindow = popWindow;
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			handleShareClick(item, popWindow, activity);
		}
	}

	private void handleShareClick(ShareItem item, View view, final Activity activity) {
		// Checks run in order: storage must be mounted, then the network must be connected. Either
		// failure shows a toast, and nothing is shared.
		if (!StorageUtils.isSdcardMounted()) {
			Toast.makeText(MainApplication.getInstance(), activity.getString(R.string.sdcard_exist),
					Toast.LENGTH_SHORT).show();
		} else if (com.veldania.souyue.net.ApiCallbackHandler.isNetworkConnected(MainApplication.getInstance())) {
			// Read afresh on each click. A value of "1" lets the share go straight through; any
			// other non-null value first shows a login dialog whose success callback performs the
			// share; a null value skips the login.
			userLevel = UserManager.getInstance().getUserType();
			// Created on each click and used by sendShare, including when sendShare runs later
			// from the login callback.
			netClient = new com.veldania.souyue.net.ApiCallbackHandler(this);
			switch (item.type) {
			case FRIEND_RECOMMEND:
				// 非正式用户需先登录
				if (userLevel != null && !userLevel.equals("1")) {
					new LoginDialog(activity, new LoginDialog.OnLoginListener() {
						@Override
						public void onLoginSuccess() {
							sendShare();
						}
					}, AppConfig.loginTip, 0).show();
					break;
				}
				sendShare();
				break;
			case QQ:
				QQShareHelper.getInstance().share(activity, content);
				break;
			case QQ_ZONE:
				QZoneShareHelper.getInstance().share(activity, content);
				break;
			case SINA_WEIBO: {
				WeiboShareHelper.getInstance();
				WeiboShareHelper.shareContent(activity, content);
				break;
			}
			case WEI_XIN:
				WeChatFriendShareHelper.getInstance().share(content, false);
				break;
			case WEI_XIN_CIRCLE:
				WeChatFriendShareHelper.getInstance().share(content, true);
				break;
			case SOUYUE_FRIEND:
				if (userLevel != null && !userLevel.equals("1")) {
					new LoginDialog(activity, new LoginDialog.OnLoginListener() {
						@Override
						public void onLoginSuccess() {
							shareToSouyueFriends(shareContent.content);
						}
					}, AppConfig.loginTip, 1).show();
					break;
				}
				shareToSouyueFriends(shareContent.content);
				break;
			default:
				break;
			}
			// The popup closes after any dispatch, even while a login dialog is still open.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		} else {
			ToastHelper.makeText(activity, activity.getString(R.string.nonetworkerror), 0);
			ToastHelper.show();
		}
	}

	/**
	 * Copies keyword, srpId, title and description from shareContent into a search item, then
	 * opens the friend-share dialog activity with that item and the given text.
	 */
	private void shareToSouyueFriends(String content) {
		SearchResultItem item = new SearchResultItem();
		item.keyword_$eq(shareContent.keyword);
		item.srpId_$eq(shareContent.srpId);
		item.keyword_$eq(shareContent.keyword);
		item.title_$eq(shareContent.title);
		item.description_$eq(shareContent.description);
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		bundle.putSerializable("searchResultItem", item);
		intent.setClass(context, ShareToSouyueFriendsDialog.class);
		intent.putExtras(bundle);
		intent.putExtra("content", content);
		context.startActivity(intent);
	}
	public final void sendShare() {
		// A positive newsId selects the request by id. Otherwise the full share is sent, with
		// title and description merged by StringUtils.buildTitle, the image sent as trimmed text
		// (or empty when absent), and newsType sent as a string.
		if (shareContent.newsId > 0) {
			netClient.requestWithNewsId(UserManager
					.getInstance().getUserId(), shareContent.newsId);
		} else {
			netClient.requestShare(UserManager
					.getInstance().getUserId(), shareContent.url, StringUtils
					.buildTitle(shareContent.title, shareContent.description),
					shareContent.image == null ? "" : shareContent.image.toString()
							.trim(), shareContent.description, shareContent.newsType + "",
					shareContent.source, shareContent.keyword,
					shareContent.srpId);
		}
	}

}
