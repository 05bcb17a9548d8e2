/*
 * Handles user actions on the rows of a feed ListView and the HTTP replies they trigger. Each row
 * action reads the row's BaseListData and its invoke, tags the request with the view holder and
 * data through putParam, and sends it with this object as listener. onHttpResponse and onHttpError
 * then branch on the request id to update footer counters and holders. bindListView must run
 * before any method that maps a row position. One inline video is tracked through playPosition and
 * mediaPlayer, driven by the receivers the register methods set up.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import androidx.fragment.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.ActivityCallback;
import com.veldania.souyue.activity.GalleryCommentActivity;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.circle.activity.CircleSelImgGroupActivity;
import com.veldania.souyue.circle.activity.DetailActivity;
import com.veldania.souyue.circle.model.Posts;
import com.veldania.souyue.circle.ui.AppUtils;
import com.veldania.souyue.circle.view.CommentDialog;
import com.veldania.souyue.im.ac.IMShareActivity;
import com.veldania.souyue.im.module.ImShareNews;
import com.veldania.souyue.media.utils.MobileNetDialog;
import com.veldania.souyue.module.DiskLikeBean;
import com.veldania.souyue.module.GalleryCommentDetailItem;
import com.veldania.souyue.module.listmodule.BaseInvoke;
import com.veldania.souyue.module.listmodule.BaseListData;
import com.veldania.souyue.module.listmodule.FootItemBean;
import com.veldania.souyue.module.listmodule.SigleBigImgBean;
import com.veldania.souyue.module.listmodule.SpecialItemData;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.share.QQShareHelper;
import com.veldania.souyue.share.QZoneShareHelper;
import com.veldania.souyue.share.ShareHelper;
import com.veldania.souyue.share.WeChatFriendShareHelper;
import com.veldania.souyue.share.WeiboShareHelper;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.view.ConfirmDialog;
import com.veldania.souyue.utils.DensityUtils;
import com.veldania.souyue.utils.InvokeHelper;
import com.veldania.souyue.utils.ReceiverUtils;
import com.veldania.souyue.utils.ScreenUtils;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.video.BaseVideoManager;
import com.veldania.souyue.video.MiniVideoPlayer;
import com.veldania.souyue.video.VideoPlayState;
import com.veldania.souyue.video.VideoPlayer;
import com.zs.zssdk.ZSClickAgent;

import callback.Callback;
import commentapi.CommentDownRequest;
import commentapi.CommentUpRequest;
import commentapi.FavoriteAddRequest;
import favorite.FavoriteCancelRequest;
import homeapi.DeleteItemRequest;
import login.LoginChecker;
import http.HttpError;
import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;
import readrecord.ReadRecordManager;
import router.ActivityRouter;
import shareapi.ShareRequest;
import share.ShareContent2;
import stats.EventTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * listView的事件处理器
 *
 */
public final class ListManager extends BaseVideoManager implements
		ActivityCallback, VideoPlayState, HttpListener {
	/**
	 * Loaded once in the constructor and reused by every removeItemWithAnimation call, which sets
	 * a new listener on it each time.
	 */
	protected Animation slideOutAnimation;
	BaseListAdapter2 adapter;
	private ListView listView;
	/**
	 * While true, showDislikePopup returns at once without showing anything.
	 */
	private boolean refreshing;
	/**
	 * Keeps a second dislike popup from opening over the first. It is set only when SDK_INT > 11
	 * and cleared in each popup's dismiss listener.
	 */
	boolean popupShowing;
	/**
	 * Set on invokes through setChan and passed to EventTracker and CommentSharePopupWindow. It is
	 * package-private because ListManager$5 and ListManager$6 read it too.
	 */
	String channel;
	// 对应的ball
	private String ballTitle;
	/**
	 * Adapter position of the row whose video plays, or -1 for none. stopVideo resets it and
	 * checkPosition compares it with the visible range.
	 */
	private int playPosition = -1;
	private VideoPlayer videoPlayer;
	private MiniVideoPlayer miniVideoPlayer;
	/**
	 * Row item that holds the inline video. stopVideo and releaseIdleVideo release it and set it
	 * to null.
	 */
	protected BaseListItem mediaPlayer;
	private boolean isVideoPlaying = false;
	private String videoStatus = "";
	/**
	 * Created by registerCancelReceiver on first call; while non-null, further calls register
	 * nothing.
	 */
	CancelAllReceiver cancelReceiver;
	/**
	 * Created by registerUpdateReceiver. CancelAllReceiver unregisters it and sets it back to
	 * null, which lets a later registerUpdateReceiver call register a fresh one.
	 */
	VideoUpdateBroadCastRecever updateReceiver;
	private boolean isFlagged = false;
	/**
	 * Action string that CancelAllReceiver filters on. It is public static so senders can use the
	 * same value.
	 */
	public static String cancelAllAction = "cancle_all_action";
	/**
	 * Priority given to the update receiver's filter. It matters for ordered broadcasts, where
	 * that receiver may call abortBroadcast on a mobile-data change.
	 */
	private int receiverPriority = 111110;
	private Callback playListener;
	private boolean loadingEnabled;
	private ShareHelper shareHelper;
	/**
	 * Set when a down-vote request goes out and cleared by its success or error branch. Until
	 * then, further commentDown taps send nothing.
	 */
	private boolean commentPending;
	/**
	 * Link chosen by share: the footer's short share URL when non-empty, else the invoke URL.
	 * loadData reads it to build the share content.
	 */
	private String shareUrl;
	private Posts post;
	/**
	 * Reasons popup stored as a field because the confirm listener in layoutDislikePopup dismisses
	 * it. The popup's own dismiss listener nulls it.
	 */
	PopupWindow popupWindow;
	private View popupView;
	// 当前item
	private BaseListData currentData;
	/**
	 * Menu view inflated afresh each time the more-options button in the comment dialog is tapped.
	 * Each of its three buttons dismisses addImgDialog before acting.
	 */
	private ViewGroup addImgMenu;
	Dialog addImgDialog;
	private Uri photoUri;
	/**
	 * A value of 0 together with memberRequired makes openCircleComment ask the user to join the
	 * circle before commenting.
	 */
	private int memberRole;
	private boolean memberRequired;
	/**
	 * Circle id as a string. The second constructor sets it, openCircleComment overwrites it
	 * before showing the join dialog, and saveRecomentCirclesSuccess uses it for the join event.
	 */
	private String interestId;
	private Callback roleChangeListener;
	/**
	 * Comment dialog created by the latest openCircleComment. selectPicture and takePhoto read its
	 * picture count, so they can only run after it exists.
	 */
	CommentDialog circleInputView;
	/**
	 * A value of 1 makes openCircleComment show a toast instead of opening the comment dialog.
	 */
	private int circleState;
	/**
	 * RequestManager singleton cached in the constructor. Some methods send through this field,
	 * others call getInstance() again.
	 */
	RequestManager requestManager;

	/**
	 * Works on the result of clone() of the row's invoke: it sets the type from the footer's
	 * channelInvokeType (0 when there is no footer) and the channel, then passes it to
	 * InvokeHelper.invoke. The null check covers only the clone; getInvoke() itself must return
	 * non-null.
	 */
	public final void openDetail(BaseListData data) {
		MobclickAgent.onEvent(activity, "home_headline_item_right_down_click");
		BaseInvoke ivoke = data.getInvoke().clone();
		if (ivoke != null) {
			FootItemBean foot = data.getFootView();
			int channelInvokeType = 0;
			if (foot != null)
				channelInvokeType = foot.getChannelInvokeType();
			ivoke.setType(channelInvokeType);
			ivoke.setChan(channel);
			InvokeHelper.invoke(activity, ivoke);

		}
	}
	/**
	 * Shows one of two popups beside the anchor view v. With no dislike reasons, a small popup
	 * whose tap deletes the row through deleteItem. With reasons, a full-width popup laid out by
	 * layoutDislikePopup that halves the window alpha and disables MainActivity until dismissed.
	 * Both dim the row's child view and restore it on dismiss. Nothing opens while refreshing, or
	 * while popupShowing is set.
	 */
	public final void showDislikePopup(final View v, final int position, final BaseListData item) {
		if (refreshing)
			return;
		 List<DiskLikeBean> datas = item.getFootView().getDisLike();
		 // A null or empty reason list takes the simple popup; a non-empty list takes the reasons
		 // branch below. Either branch is skipped while a popup is marked as showing.
		 if (datas == null || datas.size() == 0 ) {
		 if (!popupShowing) {
		
		 // On API 11 and below the flag is never set, so nothing stops a second popup there.
		 if (Build.VERSION.SDK_INT > 11) {
			 popupShowing = true;
		 }
		 popupView = LayoutInflater.from(activity).inflate(R.layout.popup_window_unintersting_old, null);
		 final PopupWindow window = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
		 ViewGroup.LayoutParams.WRAP_CONTENT);
		 window.setBackgroundDrawable(activity.getResources().getDrawable(
		 R.drawable.homepage_popup_bg));
		 window.setFocusable(true);
		 window.setOutsideTouchable(true);
		 // Maps the adapter position to a child index: children start at the first visible
		 // position, and the +1 matches the same offset in removeItemWithAnimation. For example,
		 // position 7 with first visible 5 gives child 3. getChildAt returns null outside the
		 // range, which dimView and restoreView accept.
		 final int listViewPosition = position
		 - listView.getFirstVisiblePosition() + 1;
		
		 final View itemview = listView.getChildAt(listViewPosition);
		 // 透明度为50%
		 dimView(itemview);
		 int[] location = new int[2];
		 v.getLocationInWindow(location);
		 window.setAnimationStyle(R.style.home_page_pop_style_old);
		 // Places the popup's left edge at the anchor's right edge and its top at the anchor's
		 // top, in window coordinates.
		 window.showAtLocation(listView, Gravity.TOP | Gravity.LEFT,
		 location[0] + v.getWidth(), location[1]);
		 window.update();
		 window.setOnDismissListener(new PopupWindow.OnDismissListener() {
		
		 @Override
		 public void onDismiss() {
		// 当隐藏的时候恢复item的透明度
		 restoreView(itemview);
		 popupShowing = false;
		 }
		 });
		
		 // Any tap on the small popup closes it and removes the row locally and on the server.
		 popupView.setOnClickListener(new View.OnClickListener() {
		
		 @Override
		 public void onClick(View view) {
		 window.dismiss();
		 deleteItem(popupView, position, item);
		
		 }
		 });
		
		 }
		 } else if (!popupShowing){
		 // Input to MainActivity is switched off while the reasons popup is open; the dismiss
		 // listener below switches it back on.
		 if (activity instanceof MainActivity) {
			 ((MainActivity) activity).setEnable(false);
		 }
		 if (Build.VERSION.SDK_INT > 11) {
		 popupShowing = true;
		 }
		 popupView = LayoutInflater.from(activity).inflate(R.layout.popup_window_unintersting, null);
		
		 // Kept in the field so the confirm button set up in layoutDislikePopup can dismiss it. It
		 // is sized to the list's full width.
		 popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
		 ViewGroup.LayoutParams.WRAP_CONTENT, true);
		 popupWindow.setWidth(listView.getWidth());
		 popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(
		 R.color.transparent));
		 popupWindow.setFocusable(true);
		 popupWindow.setOutsideTouchable(true);
		 final int listViewPosition = position
		 - listView.getFirstVisiblePosition() + 1;
		
		 final View itemview = listView.getChildAt(listViewPosition);
		 // 透明度为50%
		 dimView(itemview);
		 int[] location = new int[2];
		 v.getLocationInWindow(location);
		 boolean isTop;
		// 判断箭头的方向
		 if (location[1] > ScreenUtils.getScreenHeight() / 2) {
			 isTop = false;
		 } else {
			 isTop = true;
		 }
		 int y = location[1];
		 // 布局出来的高度，用来调整偏移位置
		 int height = layoutDislikePopup(popupView, item, isTop, itemview,
		 position);
		 // Below the anchor the popup is pushed down 25 dp. Above it, the popup is raised by the
		 // full laid-out height so its bottom meets the anchor: an anchor at y = 1500 with height
		 // 400 shows at y = 1100.
		 if (isTop) {
			 y += DensityUtils.dip2px(activity, 25);
			 popupWindow.setAnimationStyle(R.style.home_page_pop_style);
			
		 } else {
			 y -= height;
			 popupWindow.setAnimationStyle(R.style.home_page_pop_style_bottom);
		 }
		 popupWindow.showAtLocation(listView, Gravity.TOP | Gravity.LEFT,
		 location[0] + v.getWidth(), y);
		 popupWindow.update();
		 // Dims the whole window behind the popup; the dismiss listener puts alpha back to 1.
		 WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		 lp.alpha = 0.5f;
		 activity.getWindow().setAttributes(lp);
		 popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
		
		 @Override
		 public void onDismiss() {
		// 当隐藏的时候恢复item的透明度
		 restoreView(itemview);
		 popupShowing = false;
		 // Clearing the field lets the next reasons popup replace it cleanly.
		 popupWindow = null;
		 WindowManager.LayoutParams lp = activity.getWindow()
		 .getAttributes();
		 lp.alpha = 1f;
		 activity.getWindow().setAttributes(lp);
		 if (activity instanceof MainActivity) {
			 ((MainActivity) activity).setEnable(true);
		 }
		 }
		 });
		 MobclickAgent.onEvent(activity, "dislike_click");
		 }
		// Logs a click event whose object_id depends on the row's category. It runs after either
		// branch, and also when no popup opened because one was already showing.
		if (item != null && v != null) {
			if (item.getCategory() != null) {
				if (item.getCategory().equals("")) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("object_id", "news.dislike.click");
					ZSClickAgent.onEvent(v.getContext(), "click", map);
				} else if (item.getCategory().equals("")) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("object_id", "group.dislike.click");
					ZSClickAgent.onEvent(v.getContext(), "click", map);
				} else if (item.getCategory().equals("")) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("object_id", "duanzi.dislike.click");
					ZSClickAgent.onEvent(v.getContext(), "click", map);
				}else if (item.getCategory().equals("GIF")) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("object_id", "gif.dislike.click");
					ZSClickAgent.onEvent(v.getContext(), "click", map);
				}else if (item.getCategory().equals("")) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("object_id", "tuji.dislike.click");
					ZSClickAgent.onEvent(v.getContext(), "click", map);
				}else if (item.getCategory().equals("")) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("object_id", "topic.dislike.click");
					ZSClickAgent.onEvent(v.getContext(), "click", map);
				}
			}
		}
			
	}
	/**
	 * Without network only a toast appears and the row stays. Otherwise the row is animated out
	 * and removed from the adapter before the server delete is sent, so the list does not wait for
	 * the reply. Request id 0 reaches the default branch of both HTTP callbacks.
	 */
	public final void deleteItem(View v, int position, BaseListData data) {
		//判断网络是否连接，未连接则提示
		RequestManager.getInstance();
		if (!RequestManager.isNetworkAvailable(activity)) {
			ToastHelper.makeText(activity, R.string.souyue_neterror, 1);
			ToastHelper.show();
		} else {

		// Removal happens only if the row's child view is on screen; see removeItemWithAnimation.
		removeItemWithAnimation(data, position);
		DeleteItemRequest request= new DeleteItemRequest(0, this);
		request.setParams(data.getId());
		requestManager.addRequest(request);
		}
	}
	/**
	 * Fills the reasons popup and returns its expected height in pixels, which showDislikePopup
	 * uses to raise a popup opened above the anchor. The height is fixed dp parts plus one row per
	 * two reasons. For 5 reasons with istop: 40 + 30 top part, 30 margin, and 3 rows of 12 + 22,
	 * giving 202 dp. Selected reasons are sent with the dislike request when confirm is tapped.
	 */
	private int layoutDislikePopup(View view, final BaseListData item,
			boolean istop, final View itemview, final int positionIndex) {

		final RelativeLayout rootview = (RelativeLayout) view
				.findViewById(R.id.rl_homepage_delete_item);
		final RelativeLayout top = (RelativeLayout) view
				.findViewById(R.id.rl_homepage_delete_top);
		final Button confirm = (Button) view
				.findViewById(R.id.bt_homepage_delete_confirm);
		final Button disLike = (Button) view
				.findViewById(R.id.bt_homepage_ubsubed_confirm);
		final LinearLayout bottomContainer = (LinearLayout) view
				.findViewById(R.id.homepage_delete_bottom_popup_container);

		final TextView bottomtext = (TextView) view
				.findViewById(R.id.tv_homepage_delete_title);

		final LinearLayout.LayoutParams topparams = (LinearLayout.LayoutParams) top.getLayoutParams();
		final RelativeLayout.LayoutParams btparams = (RelativeLayout.LayoutParams) bottomContainer
				.getLayoutParams();
		final RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomtext
				.getLayoutParams();
		// 默认不显示
		disLike.setVisibility(View.GONE);

		// 底部高度
		int height = 0;
		// The two directions use different backgrounds and part sizes. istop sizes the top part at
		// 40 dp; otherwise the bottom container is fixed at 50 dp.
		if (istop) {
			bottomContainer
					.setBackgroundResource(R.drawable.homepage_delete_bottom_popup_button);
			top.setBackgroundResource(R.drawable.home_delete_item_top);
			topparams.height = DensityUtils.dip2px(activity, 40);
			bottomParams.topMargin = DensityUtils.dip2px(activity, 3);
			
			height = topparams.height+DensityUtils.dip2px(activity, 30);
          
		} else {
			bottomContainer
					.setBackgroundResource(R.drawable.homepage_delete_bottom_popup_button_anthor);
			topparams.height = DensityUtils.dip2px(activity, 30);
			bottomParams.topMargin = DensityUtils.dip2px(activity, 4);
			btparams.height = DensityUtils.dip2px(activity, 50);

			height = btparams.height +DensityUtils.dip2px(activity, 30);
		}

		
		int marginTop = DensityUtils.dip2px(activity, 30);
		height +=marginTop;
		// 已选中的不感兴趣原因
		final Map<String, String> obj = new HashMap<String, String>();
		List<DiskLikeBean> datas = item.getFootView().getDisLike();
		if (datas != null) {
			final View.OnClickListener click = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The same listener is set on the top area, the root and disLike, but only the
					// confirm button's id does anything here.
					switch (v.getId()) {
					case R.id.bt_homepage_delete_confirm:
						restoreView(itemview);
						removeItemWithAnimation(item,positionIndex);
						JSONObject o = new JSONObject();
						for (Map.Entry<String, String> data : obj.entrySet()) {
							try {
								o.put(data.getKey(), data.getValue());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						MobclickAgent.onEvent(activity, "dislike_confirm_click");
						// Needs the popupWindow field to still hold this reasons popup; its
						// dismiss listener then restores the window alpha and clears the field.
						popupWindow.dismiss();
						BaseInvoke invoke = item.getInvoke();
						// Sends the dislike with id 1005 together with the selected reasons as
						// JSON; onHttpResponse case 1005 then marks the item as disliked in the
						// read records.
						requestManager.submitDislike(1005, UserManager.getInstance().getToken(), invoke.getUrl(), invoke.getBlogId() + "", invoke.getInterestId() + "", o.toString(), ListManager.this, item,invoke.getChan(), item.getCategory());
						break;
					default:
						break;
					}
				}
			};
			final View.OnTouchListener listener = new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Selection toggles on ACTION_DOWN: a second touch on the same reason removes
					// it and resets its colors. Returning false lets normal touch handling
					// continue.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						Object ox = v.getTag();
						if (ox instanceof DiskLikeBean) {
							DiskLikeBean bean = (DiskLikeBean) ox;
							TextView tv = (TextView) v;
							if (obj.containsKey(bean.getLog())) {
								obj.remove(bean.getLog());
								tv.setBackgroundResource(R.drawable.homepage_delete_item_normal);
								tv.setTextColor(activity.getResources().getColor(
										R.color.ball_text_color));
							} else {
								obj.put(bean.getLog(), bean.getTag());
								tv.setBackgroundResource(R.drawable.homepage_delete_item_checked);
								tv.setTextColor(activity.getResources().getColor(
										R.color.homepage_delete_red));
							}
						}
					}
					return false;
				}
			};
			confirm.setOnClickListener(click);
			top.setOnClickListener(click);
			rootview.setOnClickListener(click);
			disLike.setOnClickListener(click);
			int textHeight = DensityUtils.dip2px(activity, 22);
			int topdp = DensityUtils.dip2px(activity, 12);
			int dataCount = datas.size();
			// Despite its name, this counts rows of two reasons, rounded up: 5 reasons give 3
			// rows.
			int column = (dataCount + 1) / 2;
			height += column * topdp;
			height += column * textHeight;
			int index = 0;
			LinearLayout pre = null;
			for (int i = 0; i < column; i++) {
				LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(
						activity).inflate(R.layout.popup_window_unintersting_text,
						null);
				// A distinct id per row lets the next row be placed BELOW it in the
				// RelativeLayout.
				linearLayout.setId(R.id.tagId + i);
				TextView tv1 = (TextView) linearLayout
						.findViewById(R.id.tv_uninterest_item1);
				DiskLikeBean bean = datas.get(index);
				tv1.setTag(bean);
				tv1.setText(bean.getTag());
				tv1.setOnTouchListener(listener);
				index++;
				TextView tv2 = (TextView) linearLayout
						.findViewById(R.id.tv_uninterest_item2);
				// With an odd count, the last row's second cell is hidden with INVISIBLE, which
				// keeps its space so the single cell sits where it would in a full row.
				if (index >= dataCount) {
					tv2.setVisibility(View.INVISIBLE);
				} else {
					bean = datas.get(index);
					tv2.setTag(bean);
					tv2.setText(bean.getTag());
					tv2.setOnTouchListener(listener);
					index++;
				}
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = topdp;
				// The first row has no BELOW rule and sits at the top of rootview, offset only by
				// topMargin.
				if (pre != null) {
					
					params.addRule(RelativeLayout.BELOW,pre.getId());
				}
				rootview.addView(linearLayout, params);
				pre = linearLayout;
				
			}

		}
		// With a null reason list, no reason rows or listeners are added and only the fixed parts
		// are counted.
		return height;
	}

	/**
	 * 对ListView中的某个项加入删除动画
	 *
	 * @param item
	 * @param positionIndex
	 */
	protected final void removeItemWithAnimation(final BaseListData item, final int positionIndex) {
		// Uses the same position-to-child mapping as showDislikePopup. If the child is off screen,
		// the item is not removed from the adapter at all.
		int first = listView.getFirstVisiblePosition();
		final int index = positionIndex - first + 1;
		View view = listView.getChildAt(index);
		if (view != null) {
			final ViewGroup vvv = (ViewGroup) view;
			final BaseListData posi = item;
			vvv.setVisibility(View.INVISIBLE);

			slideOutAnimation
					.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							final ViewGroup v = vvv;
							final BaseListData data = posi;
							// Height measured once when the slide ends; the collapse below shrinks
							// from it.
							final int h = v.getMeasuredHeight();
							// 逐渐收起该项的高度
							Animation divideAnimation = new Animation() {
								@Override
								protected void applyTransformation(
										float interpolatedTime, Transformation t) {
									ViewGroup.LayoutParams params = v
											.getLayoutParams();
									// Linear collapse: with h = 300 at interpolatedTime 0.5 the
									// row is 150 px tall, and at 1.0 it is 0.
									params.height = h
											- ((int) (h * interpolatedTime));
									v.setLayoutParams(params);
									v.requestLayout();
								}
							};
							divideAnimation
									.setAnimationListener(new Animation.AnimationListener() {

										@Override
										public void onAnimationStart(
												Animation animation) {
										}

										@Override
										public void onAnimationRepeat(
												Animation animation) {
										}

										@Override
										public void onAnimationEnd(
												Animation animation) {
											// The data is removed only after the row has fully
											// collapsed, so the list shifts once, at the end.
											adapter.removeItem(data);
											adapter.notifyDataSetChanged();
										}
									});
							divideAnimation.setDuration(300L);
							v.clearAnimation();
							v.startAnimation(divideAnimation);
							// Children are hidden so only the shrinking empty row is seen during
							// the collapse.
							for (int i = 0; i < v.getChildCount(); i++) {
								View child = v.getChildAt(i);
								child.setVisibility(View.INVISIBLE);
							}
						}
					});
			vvv.clearAnimation();
			vvv.startAnimation(slideOutAnimation);
		}
	}

	/**
	 * Null-safe, and on API 11 and below the view keeps its alpha.
	 */
	private static void dimView(View view) {
		if (view == null) {
			return;
		}
		if (Build.VERSION.SDK_INT > 11) {
			view.setAlpha(0.5f);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected static void restoreView(View view) {
		if (view == null) {
			return;
		}
		if (Build.VERSION.SDK_INT > 11) {
			view.setAlpha(1);
		}
	}

	/**
	 * Base class stores activity first, so this.activity is ready for loading the slide animation.
	 */
	public ListManager(Activity activity) {
		super(activity);
		requestManager = RequestManager.getInstance();
		slideOutAnimation = AnimationUtils.loadAnimation(this.activity,
				R.anim.right_out);
	}

	public final void setRefreshing(final boolean refreshing) {
		this.refreshing = refreshing;
	}

	/**
	 * Must be called before any method that maps a row position or removes items, since those use
	 * listView and adapter.
	 */
	public final void bindListView(BaseListAdapter2 adapter, ListView listView) {
		this.adapter = adapter;
		this.listView = listView;
	}

	public final void setChannel(final String channel) {
		this.channel = channel;
	}

	public final void setBallTitle(String ball) {
		this.ballTitle = ball;
	}

	/**
	 * Sets the channel on the row's own invoke, not a clone as openDetail does, then logs the
	 * click and opens the invoke. A missing footer logs an empty source.
	 */
	public final void trackItemClick(BaseListData item) {
		BaseInvoke invoke = item.getInvoke();
		invoke.setChan(channel);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("title", invoke.getTitle());
		params.put("", invoke.getSrpId());
		params.put("keyword", invoke.getKeyword());
		params.put("url", invoke.getUrl());
		params.put("source", item.getFootView() != null ? item.getFootView().getSource() : "");
		params.put("category", invoke.getCategory());
		params.put("channel", ballTitle);
		params.put("blogId", invoke.getBlogId() + "");
		ZSClickAgent.onEvent(activity, "dev.list.item.click", params);
		InvokeHelper.invoke(activity, invoke);
	}

	/**
	 * Sends an up-vote with id 40009 unless there is no network or isActionBlocked() returns true.
	 * Unlike commentDown, no pending flag is checked.
	 */
	public final void commentUp(BottomViewHolderBase bottomViewRender, View view, BaseListData listData) {
		RequestManager.getInstance();
		if (!RequestManager.isNetworkAvailable(activity)) {
			ToastHelper.makeText(activity, R.string.souyue_neterror, 1);
			ToastHelper.show();
		} else {
			if (isActionBlocked()) {
				return;
			}
			CommentUpRequest commentUpRequest = new CommentUpRequest(
					40009, this);
			commentUpRequest.setParams(listData.getInvoke().getKeyword(),
					listData.getInvoke().getSrpId(),
					listData.getInvoke().getUrl(), UserManager.getInstance()
							.getToken(), 3, 1, 0L, "", "", "", "",
					"", listData.getInvoke().getBlogId());
			// The holder and data travel with the request under these keys so onHttpResponse case
			// 40009 can update them.
			commentUpRequest.putParam("render", bottomViewRender);
			commentUpRequest.putParam("data", listData);
			RequestManager.getInstance().addRequest(commentUpRequest);
		}
	}

	/**
	 * Increments the footer's up count, marks the row as voted up, then refreshes the holder by
	 * its type; only CommentBottomViewHolder plays the animation.
	 */
	public final void commentUpSuccess(BottomViewHolder bottomViewRender,
			BaseListData listData, HttpResponse result) {
		int upCount = listData.getFootView().getUpCount();
		upCount += 1;
		// Keeps the shown count at least 1 after a vote: a stored -3 becomes -2 and is raised to
		// 1, while 4 simply becomes 5.
		if (upCount <= 0) {
			upCount = 1;
		}
		FootItemBean foot = listData.getFootView();
		foot.setUpCount(upCount);
		foot.setIsUp(1);
		if (bottomViewRender instanceof CommentBottomViewHolder) {
			((CommentBottomViewHolder) bottomViewRender).setUpChecked(true);
			((CommentBottomViewHolder) bottomViewRender).updateUpCount();
			((CommentBottomViewHolder) bottomViewRender).playUpAnimation();
		} else if (bottomViewRender instanceof LikeBottomViewHolder) {
			((LikeBottomViewHolder) bottomViewRender).setUpChecked(true);
			((LikeBottomViewHolder) bottomViewRender).updateUpCount();

		}
		RequestManager.getInstance().notifyTask(
				19 + "");
	}

	/**
	 * Sends a down-vote with id 40010 carrying the title and the first image, or an empty image
	 * string when the row has none.
	 */
	public final void commentDown(BottomViewHolderBase bottomViewRender, BaseListData listData) {
		RequestManager.getInstance();
		if (!RequestManager.isNetworkAvailable(activity)) {
			ToastHelper.makeText(activity, R.string.souyue_neterror, 1);
			ToastHelper.show();
		} else if (!commentPending) {
			commentPending = true;
			String schedImg = "";
			if (listData.getImage() != null && listData.getImage().size() > 0) {
				schedImg = listData.getImage().get(0);
			}
			CommentDownRequest commentDownRequest = new CommentDownRequest(
					40010, this);
			commentDownRequest.setParams(listData.getInvoke().getKeyword(),
					listData.getInvoke().getSrpId(),
					listData.getInvoke().getUrl(), UserManager.getInstance()
							.getToken(), 3, 1,
					listData.getInvoke().getTitle(), schedImg, "", "", "");
			commentDownRequest.putParam("render3", bottomViewRender);
			commentDownRequest.putParam("data3", listData);
			RequestManager.getInstance().addRequest(commentDownRequest);
		}
	}

	/**
	 * Adds a favorite when isFavorator is 0, otherwise cancels it. The image is the first list
	 * image, else the invoke's big image, else empty. The title is the truncated result of
	 * buildTitle(title, desc).
	 */
	public final void toggleFavorite(BottomViewHolderBase bottomViewRender,BaseListData listData){
		RequestManager.getInstance();
		if (!RequestManager.isNetworkAvailable(activity)) {
			ToastHelper.makeText(activity, R.string.souyue_neterror, 1);
			ToastHelper.show();
		} else if (listData.getFootView().getIsFavorator() == 0) {
			String schedImg = "";
			List<String> imgUrs = listData.getImage();
			if (imgUrs != null && imgUrs.size() > 0) {
				schedImg = imgUrs.get(0);
			} else {
				BaseInvoke invoke = listData.getInvoke();
				if (null != invoke) {
					schedImg = invoke.getBigImgUrl();
				}
			}
			String listTitle = listData.getTitle();
			String desc = listData.getDesc();
			String title = StringUtils.truncate(StringUtils.buildTitle(listTitle, desc));
			FavoriteAddRequest favoriteAddRequest = new FavoriteAddRequest(
					40011, this);
			String imageURL = schedImg;
			favoriteAddRequest.setParams("1", listData.getInvoke().getUrl(),
					UserManager.getInstance().getToken(), 3, listData
							.getInvoke().getSrpId(), listData
							.getInvoke().getKeyword(), title,imageURL);
			// Each direction uses its own parameter keys, render1/data1 for add and render2/data2
			// for cancel, matching the keys read in the 40011 and 10010 branches of
			// onHttpResponse.
			favoriteAddRequest.putParam("render1", bottomViewRender);
			favoriteAddRequest.putParam("data1", listData);
			RequestManager.getInstance().addRequest(favoriteAddRequest);
		} else {
			FavoriteCancelRequest favoriteCancelRequest = new FavoriteCancelRequest(
					10010, this);
			favoriteCancelRequest.setParams(UserManager.getInstance().getToken(),
					listData.getInvoke().getUrl(), 1, 3);
			favoriteCancelRequest.putParam("render2", bottomViewRender);
			favoriteCancelRequest.putParam("data2", listData);
			RequestManager.getInstance().addRequest(favoriteCancelRequest);
		}
	}
	/**
	 * 分享
	 */
	public final void share(BaseListData data) {
		RequestManager.getInstance();
		if (!RequestManager.isNetworkAvailable(activity)) {
			ToastHelper.makeText(activity, R.string.souyue_neterror, 1);
			ToastHelper.show();
		} else if (isActionBlocked()) {
			return;
		} else {
			// 优先使用短链，没有则使用原链接
			FootItemBean foot = data.getFootView();
			String surl="";
			if (foot != null) {
				surl=foot.getShareUrl();
			}
			// StringUtils.isNotEmpty decides the fallback, so a null or empty short link or a
			// missing footer leads to the invoke URL.
			if (StringUtils.isNotEmpty(surl)) {
				shareUrl = surl;
			}else{
				shareUrl = data.getInvoke().getUrl();
			}
				
			shareHelper = new ShareHelper(activity, this,"16");
			this.currentData = data;
			shareHelper.show();
		}
	}

	/**
	 * Builds one ShareContent2 from currentData and hands it to the action for platformID; unknown
	 * ids do nothing. The image falls back from the first list image to the big image of
	 * SigleBigImgBean or SpecialItemData. The title falls back to the description. currentData
	 * must have been set by share first.
	 */
	@Override
	public final void loadData(int platformID) {
		String imgUrl = "";
		if (this.currentData.getImage() != null
				&& this.currentData.getImage().size() > 0) {
			imgUrl = this.currentData.getImage().get(0);
		}
		if (StringUtils.isEmpty(imgUrl)) {
			if (this.currentData instanceof SigleBigImgBean) {
				imgUrl = ((SigleBigImgBean) this.currentData).getBigImgUrl();
			} else if (this.currentData instanceof SpecialItemData) {
				imgUrl = ((SpecialItemData) this.currentData).getBigImgUrl();
			}
		}
		String shareTitle = "";
		if (StringUtils.isNotEmpty(this.currentData.getTitle())) {
			shareTitle = this.currentData.getTitle();
		} else {
			shareTitle = this.currentData.getDesc();
		}


		String listTitle = shareTitle;
		// The content URL is shareUrl when non-empty, else the invoke URL. The description has
		// HTML stripped by clearHtml.
		final ShareContent2 content = new ShareContent2(
				StringUtils.buildTitle(listTitle, null),
				StringUtils.isNotEmpty(shareUrl) ?shareUrl: this.currentData.getInvoke()
						.getUrl(), null, StringUtils.clearHtml(this.currentData.getDesc()),imgUrl);
		// Short URL is set even when shareUrl is null, so later getShortUrl calls receive a
		// non-null value.
		content.setShortUrl(shareUrl == null ? "" : shareUrl);
		content.setKeyword(this.currentData.getInvoke().getKeyword());
		content.setSrpId(this.currentData.getInvoke().getSrpId());
		content.setContent(listTitle);
		final BaseListData data = this.currentData;
		// Separate from the content title: built from both title and description and truncated. It
		// is used for tracking, the IM share and the comment share popup.
		final String shareText = StringUtils.truncate(StringUtils.buildTitle(data.getTitle(), data.getDesc()));
		switch (platformID) {
		// Free-trial users must confirm first; ListManager$5 then repeats the tracking and tip
		// shown in the else branch, and the negative button does nothing.
		case 8:
			if (UserManager.getInstance().getUser().freeTrial()) {
				new AlertDialog.Builder(activity)
						.setMessage(activity.getString(R.string.share_mianshen))
						.setPositiveButton(
								activity.getString(R.string.alert_assent),
								new ListManager$5(this, data, shareText, content))
						.setNegativeButton(
								activity.getString(R.string.alert_cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).create().show();
			} else {
				// 送出统计
				EventTracker.trackShare(activity, channel, data.getInvoke().getKeyword(), data.getInvoke().getSrpId(), shareText, data.getInvoke().getUrl() , "sy_webfriend");
					showShareTip(content,"0");
			}
			break;
		// Only users whose userType is "1" reach the IM friend picker. Everyone else is sent to
		// LoginActivity with Only_Login set.
		case 9:
			if (UserManager.getInstance().getUser().userType()
					.equals("1")) {
				EventTracker.trackShare(activity, channel, data.getInvoke().getKeyword(), data.getInvoke().getSrpId(), shareText, data.getInvoke().getUrl() , "sy_friend");
				ImShareNews imShare = new ImShareNews(
						content.getKeyword(), content.getSrpId(),
						shareText,content.getShortUrl()
						, content.getContent());
				IMShareActivity.startSYIMFriendAct(activity, imShare);
			}  else {
				Intent intent = new Intent();
				intent.setClass(activity, LoginActivity.class);
				intent.putExtra("Only_Login", true);
				activity.startActivity(intent);
			}
			break;
		// Opens a ConfirmDialog whose positive action, ListManager$6, logs the share and calls
		// requestShare.
		case 0:
			if (!"0".equals("1")) {
				new ConfirmDialog(activity,
						new ListManager$6(this, data, shareText), ActivityRouter.CONFIRM_MODE,0).show();
			} else {
				EventTracker.trackShare(activity, channel, data.getInvoke().getKeyword(), data.getInvoke().getSrpId(), shareText, data.getInvoke().getUrl() , "");
				requestShare(data);
			}

			break;
		case 1:
			EventTracker.trackShare(activity, channel,data.getInvoke().getKeyword(),
					data.getInvoke().getSrpId(), shareText,
					data.getInvoke().getUrl(),
					"sina_wb");
			WeiboShareHelper.getInstance();
			WeiboShareHelper.shareContent(activity, content);
			break;

		// After confirmation, shows CommentSharePopupWindow anchored to the bottom center of the
		// activity's decor view.
		case 10:
			new ConfirmDialog(activity, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					CommentSharePopupWindow popup = new CommentSharePopupWindow(
							activity, shareText, data, channel);
					popup.showAtLocation(activity.getWindow().getDecorView(),
							Gravity.BOTTOM
									| Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}, ActivityRouter.CONFIRM_MODE,0).show();
			break;
		case 2:
			EventTracker.trackShare(activity, channel, data.getInvoke().getKeyword(), data.getInvoke().getSrpId(), shareText, data.getInvoke().getUrl() , "");
			WeChatFriendShareHelper.getInstance().share(content, false);
			break;
		// Only URLs containing urlContent.groovy? change: right after that marker, the URL-encoded
		// keyword, the srpId and an & are inserted ahead of the existing query. The rewritten URL
		// replaces the content URL for this share only.
		case 3:
			String timeline = content.getUrl();
			if (null != timeline
					&& timeline.contains("urlContent.groovy?"))
				timeline = timeline
						.replace(
								"urlContent.groovy?",
								"urlContent.groovy?keyword="
										+ StringUtils
												.urlEncode(data
														.getInvoke()
														.getKeyword())
										+ ""
										+ data
												.getInvoke()
												.getSrpId()
										+ "&");
			content.setUrl(timeline);
			EventTracker.trackShare(activity, channel, data.getInvoke().getKeyword(), data.getInvoke().getSrpId(), shareText, data.getInvoke().getUrl() , "friend");
			WeChatFriendShareHelper.getInstance().share(content, true);
			break;

		// QQ and QZone shares clear the content text before handing over, unlike the WeChat and
		// Weibo cases.
		case 11:
			EventTracker.trackShare(activity, channel, data.getInvoke().getKeyword(), data.getInvoke().getSrpId(), shareText, data.getInvoke().getUrl() , "qfriend");
			content.setContent("");
			QQShareHelper.getInstance().share(activity, content);
			break;
		case 12:
			EventTracker.trackShare(activity, channel, data.getInvoke().getKeyword(), data.getInvoke().getSrpId(), shareText, data.getInvoke().getUrl() , "qzone");
			content.setContent("");
			QZoneShareHelper.getInstance().share(activity, content);
			break;
		default:
			break;
		}
	}
		
	public final void setCircleState(int p) {
		this.circleState = p;
	}
	/**
	 * Sends the row's URL, title, first image (empty when none) and description as request 30003.
	 * That id falls to the default branch of both HTTP callbacks.
	 */
	public final void requestShare(BaseListData data) {
		String imageURL = "";
		if (data.getImage() != null && data.getImage().size() > 0) {
			imageURL = data.getImage().get(0);
		}
		ShareRequest request = new ShareRequest(
				30003, this);
		request.setParams(data.getInvoke().getUrl(), data.getTitle(), 
				imageURL,data.getDesc(), "", "",
				data.getInvoke().getKeyword(), data.getInvoke().getSrpId());
		requestManager.addRequest(request);
	}

	/**
	 * Shows a mode-1 ConfirmDialog with a do-nothing button unless utype is null or "1". Both
	 * callers here pass "0", so the dialog appears.
	 */
	void showShareTip(ShareContent2 content, String utype){
		if (utype != null&& !utype.equals("1")) {
			new ConfirmDialog(activity,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
						}
					}, ActivityRouter.CONFIRM_MODE,1).show();
		}
	}
	/**
	 * Checks run in order: network, login when membership is required, membership when required,
	 * circleState, and only then the comment dialog. The dialog restores a draft keyed by the
	 * invoke URL and saves it again on cancel.
	 */
	public final void openCircleComment(final BaseListData item) {
		RequestManager.getInstance();
		if (!RequestManager.isNetworkAvailable(activity)) {
			ToastHelper.makeText(activity, R.string.souyue_neterror, 1);
			ToastHelper.show();
		} else if (!LoginChecker.isLoggedIn()
				&& memberRequired) {
			// 900 is the request code passed to the login flow.
			LoginChecker
					.login(activity, 900);
		} else if (memberRole == 0
				&& memberRequired) {
			// The join dialog cannot be cancelled from outside; its positive button is
			// ListManager$2 and its negative button only cancels the dialog.
			final boolean required = memberRequired;
			// Stored in the field as well, so saveRecomentCirclesSuccess can log the join for this
			// circle once the subscribe reply arrives.
			final String circleId = interestId ="" +item.getInvoke().getInterestId();
			new AlertDialog.Builder(activity)
					.setMessage("您还不是该圈的成员，是否立即加入？")
					.setCancelable(false)
					.setPositiveButton("",
							new ListManager$2(this, required, circleId))
					.setNegativeButton("", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					}).create().show();
		} else if (circleState == 1) {
			// A circleState of 1 blocks commenting with only a toast.
			ToastHelper.makeText(activity, "", 0);
			ToastHelper.show();
		} else {
			circleInputView = new CommentDialog(activity, this,
					item.getInvoke().getUrl(), 3, item.getInvoke().getSrpId(),
					item.getInvoke().getKeyword(), post);
			circleInputView
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling keeps the typed text and pictures as a draft for this
							// URL, which is read back a few lines below the next time the dialog
							// opens.
							circleInputView.saveDraft(item
									.getInvoke().getUrl());
						}
					});
			// 添加图片点击事件监听
			circleInputView.setAddPicListener(new Callback() {

				@Override
				public void onCallback(Object obj) {
					// The add-picture callback opens the picker only when no picture has been
					// chosen yet.
					if (circleInputView.getPicCount() == 0) {
						selectPicture();
					}
				}
			});
			circleInputView.setListData(item);
			circleInputView
					.setInterestId(item.getInvoke().getSrpId());
			// 拍照图片点击事件监听
			circleInputView.setTakePhotoListener(new Callback() {
				@Override
				public void onCallback(Object obj) {
					takePhoto();
				}
			});

			// "更多选项"item点击事件监听
			circleInputView.setAddPicButtonListener(new Callback() {
				@Override
				public void onCallback(Object obj) {
					// The menu and its dialog are rebuilt on every tap, so addImgMenu and
					// addImgDialog always refer to the latest ones.
					LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					addImgMenu = (ViewGroup) mInflater.inflate(
							R.layout.circle_follow_add_img_menu, null, false);
					TextView xiangceTextView = (TextView) addImgMenu
							.findViewById(R.id.textView_xiangce);
					TextView photoTextView = (TextView) addImgMenu
							.findViewById(R.id.textView_photo);
					TextView cancelTextView = (TextView) addImgMenu
							.findViewById(R.id.textView_cancel);
					cancelTextView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							addImgDialog.dismiss();
						}
					});
					xiangceTextView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							addImgDialog.dismiss();
							selectPicture();
						}
					});
					photoTextView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							addImgDialog.dismiss();
							takePhoto();
						}
					});
					addImgDialog = DetailActivity.showAlert(activity,
							addImgMenu, Gravity.BOTTOM);
				}
			});
			circleInputView.show2();
			// 回显草稿的数据
			SharedPrefs.getInstance();
			// Draft text is stored under the invoke URL plus _text, with empty string as the
			// default.
			circleInputView.setDraftText(SharedPrefs.getInstance().getString(item
					.getInvoke().getUrl() + "_text", ""));
			SharedPrefs.getInstance();
			// Draft pictures are stored under the URL plus _img as a JSON array of paths and are
			// parsed with Gson only when that string is non-empty.
			String strImg = SharedPrefs.getInstance().getString(
					item.getInvoke().getUrl() + "_img", "");
			if (strImg != null && !strImg.equals("")) {
				List<String> imgCacheList = (List<String>) new Gson().fromJson(
						strImg, new TypeToken<List<String>>() {
                }.getType());
				if (imgCacheList != null && imgCacheList.size() != 0) {
					circleInputView.addPicPaths(imgCacheList);
				}
			}

		}

	}

	/**
	 * Sends the current picture count as piclen. The result comes back to the activity's
	 * onActivityResult with request code 100.
	 */
	private void selectPicture() {
		Intent i = new Intent(activity,
				CircleSelImgGroupActivity.class);
		i.putExtra("piclen", circleInputView.getPicCount());
		activity.startActivityForResult(i,
				100);
	}

	/**
	 * Allows at most 9 pictures in total. It inserts an empty MediaStore image row to get the
	 * output URI and keeps it in photoUri, read after capture through getPhotoUri. The result
	 * arrives with request code 200.
	 */
	private void takePhoto() {
		if (circleInputView.getPicCount() >= 9) {
			Toast.makeText(activity, "最多选择9张图片", Toast.LENGTH_LONG)
					.show();
		} else {
			try {
				// 调用系统照相功能
				Uri mImageCaptureUri = activity.getContentResolver()
						.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new ContentValues());
				photoUri = mImageCaptureUri;
				if (mImageCaptureUri != null) {
					Intent intent2 = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent2.putExtra(MediaStore.EXTRA_OUTPUT,
							mImageCaptureUri);
					// Starts the camera only when an app can handle the intent; otherwise a toast
					// says no camera app is present.
					if (ScreenUtils
							.isIntentAvailable((FragmentActivity) activity, intent2)) {
						((FragmentActivity) activity).startActivityForResult(
								intent2,
								200);
					} else {
						ToastHelper.makeText(activity,
								activity.getString(R.string.dont_have_camera_app), 0);
						ToastHelper.show();
					}
				} else {
					ToastHelper.makeText(activity,activity.getString(R.string.cant_insert_album), 0);
					ToastHelper.show();
				}
			} catch (Exception e) {
				// Any failure in the block ends here, including the FragmentActivity cast when the
				// host is not one, and shows the album toast.
				ToastHelper.makeText(activity,activity.getString(R.string.cant_insert_album), 0);
				ToastHelper.show();
			}
		}
	}
	/**
	 * 打开评论入口
	 *
	 */
	public final void openComment(BaseListData item) {
		RequestManager.getInstance();
		if (!RequestManager.isNetworkAvailable(activity)) {
			ToastHelper.makeText(activity, R.string.souyue_neterror, 1);
			ToastHelper.show();
			return;
		}
		BaseInvoke invoke = item.getInvoke();
		if (invoke.getCategory().equals("")) {
			Intent i = new Intent(activity, GalleryCommentActivity.class);
			GalleryCommentDetailItem data = new GalleryCommentDetailItem();
			data.setKeyword(invoke.getKeyword());
			data.setSrpId(invoke.getSrpId());
			data.setUrl(invoke.getUrl());
			data.setTitle(invoke.getTitle());
			data.setDescription(invoke.getDesc());
			data.nickname = UserManager.getInstance().getNickname();
			data.is_bantalk = 0;
			// 赋值正文额外属性
			FootItemBean foot = item.getFootView();
			if (foot != null) {
				data.pubTime = foot.getCtime();
				data.setSource(foot.getSource());
			}
			data.setChannel(channel);
			data.mRoletype = 0;
			i.putExtra("item", data);
			// 调转到段子详情
			activity.startActivity(i);
		} else {
			// 调用正文
			invoke.setFalg(0,true);
			invoke.setChan(channel);
			// Flag 0 is true only for the duration of this invoke call and is reset right after.
			InvokeHelper.invoke(activity, invoke);
			invoke.setFalg(0,false);
		}
	}
	public final void setRoleChangeListener(
			Callback onRoleChangeListener) {
		this.roleChangeListener = onRoleChangeListener;
	}
	/**
	 * A body state of 1 counts as a successful join: it logs the join, sets the update preference,
	 * notifies task 3 and calls roleChangeListener when one is set. Any other state shows only a
	 * toast.
	 */
	public final void saveRecomentCirclesSuccess(HttpResponse message) {
		if (message.getBody().get("state").getAsInt() == 1) {
			Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
			EventTracker.trackCircleJoin(activity, interestId+".","");
			SharedPrefs.getInstance();
			SharedPrefs.getInstance().putBoolean("update", true);
			RequestManager.getInstance().notifyTask(3
					+ "");
			if (this.roleChangeListener != null) {
				this.roleChangeListener.onCallback(null);
			}
		} else {
			Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();


		}
	}

	/**
	 * Routes each reply by request id. The branch reads back the holder and data stored with
	 * putParam, under the same keys the sending method used.
	 */
	@Override
	public final void onHttpResponse(HttpRequest request) {
		switch (request.getRequestId()) {
		// Marks the item as disliked for the current user in the read records; the row was already
		// removed from the list when confirm was tapped.
		case 1005: {
			BaseListData item = (BaseListData) request.getParam("SEARCH_ITEM");
			ReadRecordManager.getInstance().markDisliked(UserManager.getInstance().getUserId(), "" + item.getId());
			break;
		}
		case 10002:
			shareUrl = ((HttpResponse) request.getResponse()).getMessage();
			break;
		case 40009:
			BaseListData itemListData = (BaseListData) request
					.getParam("data");
			commentUpSuccess(
					(BottomViewHolder) request
							.getParam("render"),
					itemListData, (HttpResponse) request.getResponse());
			break;
		case 40010:
			BaseListData itemListData3 = (BaseListData) request
					.getParam("data3");
			commentDownSuccess((BottomViewHolder) request
					.getParam("render3"), itemListData3, (HttpResponse) request
					.getResponse());
			break;
		case 40011:
			BaseListData itemListData1 = (BaseListData) request
					.getParam("data1");
			newFavoriteAddSuccess(
					(BottomViewHolder) request
							.getParam("render1"),
					itemListData1);
			break;
		case 10010:
			BaseListData itemListData2 = (BaseListData) request
					.getParam("data2");
			cancelCollectSuccess(
					(BottomViewHolder) request
							.getParam("render2"),
					itemListData2);
			break;
			// Adds 1 to the comment count of the request's item, refreshes the list, closes the
			// comment dialog and notifies task 2.
			case 40012:
				BaseListData listData2 = (BaseListData) request.getParam("item");
				if (listData2!= null) {
					FootItemBean footView = listData2.getFootView();
					footView.setCommentCount(footView.getCommentCount()+1);
					adapter.notifyDataSetChanged();
				}
				circleInputView.dismissAll();
				ToastHelper.makeText(activity, R.string.comment_detail_success,
						1);
				ToastHelper.show();
				RequestManager.getInstance().notifyTask(2 + "");
				break;
		case 10005:
			saveRecomentCirclesSuccess((HttpResponse)request.getResponse());
			break;
		default:
			break;
		}
	}

	/**
	 * Clears the favorite flag, unchecks the holder when it is a LikeBottomViewHolder, and
	 * broadcasts a favorites refresh.
	 */
	public final void cancelCollectSuccess(BottomViewHolder bottomViewRender, BaseListData listData2) {
		ToastHelper.makeText(activity, "", 0);
		ToastHelper.show();
		if (bottomViewRender instanceof LikeBottomViewHolder) {
			((LikeBottomViewHolder) bottomViewRender).setFavoriteChecked(false);
		}
		listData2.getFootView().setIsFavorator(0);
		sendFavoriteRefresh();

	}

	/**
	 * Mirrors cancelCollectSuccess with the flag set to 1, and additionally logs the favorite
	 * through EventTracker.
	 */
	public final void newFavoriteAddSuccess(BottomViewHolder bottomViewRender,BaseListData listData) {
		ToastHelper.makeText(activity, "", 0);
		ToastHelper.show();
		listData.getFootView().setIsFavorator(1);
		if (bottomViewRender instanceof LikeBottomViewHolder) {
			((LikeBottomViewHolder) bottomViewRender).setFavoriteChecked(true);
		}

		sendFavoriteRefresh();
		EventTracker.trackFavorite(activity, channel,listData.getInvoke().getKeyword(),listData.getInvoke().getSrpId(), listData.getTitle(), listData.getInvoke().getUrl());
	}

	/**
	 * 发送刷新收藏页面的广播
	 */
	private void sendFavoriteRefresh() {
		Intent favIntent = new Intent();
		favIntent.setAction("favorite_refresh_action");
		activity.sendBroadcast(favIntent);
	}

	/**
	 * Clears commentPending so the next down-vote can go out, then applies the same
	 * raise-to-at-least-1 rule as commentUpSuccess to the down count.
	 */
	public final void commentDownSuccess(BottomViewHolder bottomViewRender,
			BaseListData listData, HttpResponse result) {
		commentPending = false;
		FootItemBean foot = listData.getFootView();
		int downCount = foot.getDownCount();
		downCount++;
		if (downCount <= 0) {
			downCount = 1;
		}
		foot.setDownCount(downCount);
		foot.setIsDown(1);
		if (bottomViewRender instanceof LikeBottomViewHolder) {
			((LikeBottomViewHolder) bottomViewRender).setDownChecked(true);
			((LikeBottomViewHolder) bottomViewRender).updateDownCount();
		}
	}

	/**
	 * Error type 0 shows a toast only for codes below 700, so such errors with code 700 or more
	 * are silent. Any other type shows the network error toast.
	 */
	@Override
	public final void onHttpError(HttpRequest request) {
		HttpError errorResult = request.getError();
		int netcode = errorResult.getType();
		int errorcode = errorResult.getCode();
		switch (request.getRequestId()) {
		case 10001:
			if (netcode == 0) {
				if (errorcode < 700) {
					ToastHelper.makeText(activity, "", 0);
					ToastHelper.show();
				}
			} else {
				ToastHelper.makeText(activity,
						R.string.networkerror, 0);
				ToastHelper.show();
			}
			break;
		case 40009:
			if (netcode == 0) {
				if (errorcode < 700) {
					ToastHelper.makeText(activity, "", 0);
					ToastHelper.show();
				}
			}  else {
				ToastHelper.makeText(activity,
						R.string.networkerror, 0);
				ToastHelper.show();
			}
			break;
		case 40010:
			// Clearing the flag here lets the user retry a down-vote after a failure.
			commentPending = false;
			if (netcode == 0) {
				if (errorcode < 700) {
					ToastHelper.makeText(activity, "", 0);
					ToastHelper.show();
				}
			} else {
				ToastHelper.makeText(activity,
						R.string.networkerror, 0);
				ToastHelper.show();
			}
			break;
		case 40011:
			if (netcode == 0) {
				if (errorcode < 700) {
					AppUtils.showToast(activity,
							"");
				}
			} else {
				ToastHelper.makeText(activity,
						R.string.networkerror, 0);
				ToastHelper.show();
			}
			break;
			case 40012:
				// The comment dialog is closed first so the error toast is not hidden behind it.
				if (circleInputView != null) {
					circleInputView.dismissAll();
				}
				if (netcode == 0) {
					if (errorcode < 700) {
						ToastHelper.makeText(activity, "",
								0);
						ToastHelper.show();
					}
				} else {
					ToastHelper.makeText(activity, R.string.networkerror, 0);
					ToastHelper.show();
				}
				break;
		// This branch checks only the error type, never the code.
		case 10005:
			if (request.getError().getType()==0) {
				AppUtils.showToast(activity, R.string.cricle_manage_save_circle_failed);
			} else {
				AppUtils.showToast(activity, R.string.networkerror);
			}
			break;
		case 10010:
			if (netcode == 0) {
				if (errorcode < 700) {
					ToastHelper.makeText(activity, "", 0);
					ToastHelper.show();
				}
			} else {
				ToastHelper.makeText(activity,
						R.string.networkerror, 0);
				ToastHelper.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onHttpStart(HttpRequest request) {
	}

	/**
	 * Runs the main constructor first, then records the circle id used by circle joins.
	 */
	public ListManager(Activity activity, long interest_id) {
		this(activity);
		this.interestId = String.valueOf(interest_id);
	}

	@Override
	public final void setPlayingPosition(int position) {
		this.playPosition = position;
	}

	@Override
	public final int getPlayingPosition() {
		return playPosition;
	}

	@Override
	public final void setVPlaying(boolean isPlaying) {
		this.isVideoPlaying = false;
	}

	/**
	 * Does nothing when no row holds the video, so playPosition keeps its value in that case.
	 */
	public final void stopVideo() {
		if (mediaPlayer != null) {
			isVideoPlaying = false;
			playPosition = -1;
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Releases only a video that has not made progress; isVideoPlaying and playPosition are left
	 * unchanged.
	 */
	public final void releaseIdleVideo() {
		if (mediaPlayer != null) {
			if (mediaPlayer.getProgress() > 0) return;
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Acts on the status extra: play resumes and pause pauses the current row's video, and stop
	 * runs stopVideo. Other values are ignored.
	 */
	public final void onVideoStatusChanged(Intent intent) {
		String status = intent.getStringExtra("status");
		int palyPosition = intent.getIntExtra("palyPosition", 0);
		if (status.equals("video_status_play")) {
			isVideoPlaying = true;
			videoStatus = "video_status_play";
			if (mediaPlayer != null) mediaPlayer.resume();
		} else if (status.equals("video_status_pause")) {
			isVideoPlaying = true;
			videoStatus = "video_status_pause";
			if (mediaPlayer != null) mediaPlayer.pause();
		} else if (status.equals("video_status_stop")) {
			stopVideo();
		}
	}

	/**
	 * Acts only while a video is playing: it pauses it and asks whether to continue on mobile
	 * data. Continue resumes, stop releases.
	 */
	public final void showMobileDataDialog() {
		if (mediaPlayer != null&& (mediaPlayer != null ? mediaPlayer.isPlaying() : false)) {
			mediaPlayer.pause();
			MobileNetDialog dialog = MobileNetDialog.create(activity,
					new MobileNetDialog.Listener() {
						@Override
						public void onContinue() {
							mediaPlayer.resume();
						}

						@Override
						public void onStop() {
							stopVideo();
						}
					});
			// When the activity is finishing, no dialog appears and the video stays paused.
			if (!activity.isFinishing()) {
				dialog.show();
			}
		}
	}

	/**
	 * refresh_video intents go to onVideoStatusChanged. For net_status_action, a switch to mobile
	 * data shows the data dialog, and loss of network releases an idle video.
	 */
	public class VideoUpdateBroadCastRecever extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent data) {
			String action = data.getAction();
			if (action.equals("refresh_video")) {
				onVideoStatusChanged(data);
			}
			//当网络状态变化时
			if (action.equals("net_status_action")) {
				String netStatus = data.getStringExtra("net_status");
				if (netStatus.equalsIgnoreCase("net_status_phone")) {
					showMobileDataDialog();
					// Stops lower-priority receivers of the ordered broadcast from handling the
					// same mobile-data change.
					abortBroadcast();
				} else if (netStatus.equalsIgnoreCase("net_status_no")) {
					releaseIdleVideo();
				}
			}
		}
	}

	/**
	 * At most one cancel receiver is registered while the field stays non-null.
	 */
	public final void registerCancelReceiver() {
		if (cancelReceiver == null) {
			IntentFilter inf = new IntentFilter();
			inf.addAction(cancelAllAction);
			cancelReceiver = new CancelAllReceiver();
			ReceiverUtils.register(activity, cancelReceiver, inf);
		}
	}

	/**
	 * Filters both actions handled by VideoUpdateBroadCastRecever at receiverPriority; a null
	 * field means none is registered.
	 */
	public final void registerUpdateReceiver() {
		if (updateReceiver == null) {
			IntentFilter inf = new IntentFilter();
			inf.addAction("refresh_video");
			inf.addAction("net_status_action");
			inf.setPriority(receiverPriority);
			updateReceiver = new VideoUpdateBroadCastRecever();
			ReceiverUtils.register(activity, updateReceiver, inf);
		}
	}

	/**
	 * On the cancel-all action, unregisters the update receiver and releases both players. It
	 * nulls each field so the matching register or init method can create it again.
	 */
	private final class CancelAllReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(final Context context, final Intent intent) {
			if (intent.getAction().equals(cancelAllAction)) {
				// Any unregister failure is swallowed, and the players are still released
				// afterwards.
				try {
					if (updateReceiver != null) {
						activity.unregisterReceiver(updateReceiver);
						updateReceiver = null;
					}
				} catch (Exception e) {
				}
				if (videoPlayer != null) {
					videoPlayer.release();
					videoPlayer = null;
				}
				if (miniVideoPlayer != null) {
					miniVideoPlayer.release();
					miniVideoPlayer = null;
				}
			}
		}
	}

	/**
	 * Creates and starts the full-screen player only once while the field is non-null.
	 * Interruption, pause and close all stop the inline video.
	 */
	public final void initVideoPlayer() {
		if (videoPlayer == null) {
			videoPlayer = new VideoPlayer(activity);
			videoPlayer.setListener(new VideoPlayer.Listener() {
				@Override
				public void onInterrupted() {
					stopVideo();
				}

				@Override
				public void onPaused() {
					stopVideo();
				}

				@Override
				public void onClosed() {
					stopVideo();
				}
			});
			videoPlayer.start();
		}
	}

	/**
	 * Same lazy pattern as initVideoPlayer; closing the mini player stops the inline video.
	 */
	public final void initMiniVideoPlayer() {
		if (miniVideoPlayer == null) {
			miniVideoPlayer = new MiniVideoPlayer(activity);
			miniVideoPlayer
					.setListener(new MiniVideoPlayer.Listener() {
						@Override
						public void onClosed() {
							stopVideo();
						}
					});
			miniVideoPlayer.start();
		}

	}

	public final void setPlayListener(Callback listener) {
		playListener = listener;
	}

	/** 列表加载更多时是否显示加载中 */
	public final void setLoadingEnabled(boolean enabled) {
		loadingEnabled = enabled;
	}

	/**
	 * 列表刷新后从 position 起检查正在播放的视频: 它的行已不在屏幕上时停止播放.
	 */
	public final void checkPosition(int position) {
		// Example: playPosition 12 with position 10 and rows 0 to 8 visible stops the video. A
		// playPosition of 5 with position 10 is left alone even off screen, and -1 never passes
		// for a non-negative position.
		if (playPosition >= position && listView != null && (playPosition < listView.getFirstVisiblePosition()
				|| playPosition > listView.getLastVisiblePosition())) {
			stopVideo();
		}
	}

	public final Callback getPlayListener() {
		return playListener;
	}

	public final Uri getPhotoUri() {
		return photoUri;
	}

	public final CommentDialog getCircleInputView() {
		return circleInputView;
	}
}
