/*
 * Shows a full-screen comment dialog for text, emoji and up to nine pictures, and sends the
 * result. The host passes picture paths to addPicPaths, which builds one thumbnail row per path
 * and starts an ImageLoadTask; that task writes a compressed cache file and stores its path in the
 * thumbnail's tag. On send, those tags are collected, UploadTask replaces them with remote URLs,
 * and submitComment hands a CommentRequest to RequestManager. picPaths and mainPicLayout's
 * children stay in the same order, so delete and drag change both. show() runs onCreate, which
 * builds the views, so show2 must come before addPicPaths or setDraftText, and setInterestId
 * before show2.
 */
package com.veldania.souyue.circle.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.TouchGalleryActivity;
import com.veldania.souyue.circle.model.CommentsForCircleAndNews;
import com.veldania.souyue.circle.model.Posts;
import com.veldania.souyue.circle.ui.AppUtils;
import com.veldania.souyue.im.module.ExpressionBean;
import com.veldania.souyue.module.TouchGallerySerializable;
import com.veldania.souyue.module.listmodule.BaseListData;
import com.veldania.souyue.service.ZSAsyncTask;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.AnonymousHelper;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.ImageUtil;
import com.veldania.souyue.view.ExpressionView;

import adapter.ExpressionGridAdapter;
import adapter.GridPagerAdapter;
import callback.Callback;
import emoji.Emoji;
import emoji.EmojiManager;
import http.HttpListener;
import http.RequestManager;
import request.CommentRequest;
import upload.UpyunUploader;
import upyun.UpyunException;
import upyun.UpyunSigner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public final class CommentDialog extends Dialog implements View.OnClickListener {

	/**
	 * Key passed to AnonymousHelper when reading and storing the anonymous flag and the head
	 * bitmap; show2 reads it, so set it first.
	 */
	private String interestId;

	private Context context;

	private EditText editText;
	private LinearLayout attachLayout;
	private LinearLayout faceLayout;
	Button addButton;
	Button sendButton;
	private ImageView emojiButton;
	private ImageView keyboardButton;
	private LinearLayout addPicLayout;
	private LinearLayout takePhotoLayout;

	ViewPager viewPager;

	private List<List<Emoji>> expressionGroups;
	private ArrayList<View> pageViews;
	private View dragView;

	/**
	 * Local paths of the chosen pictures, kept in step with mainPicLayout: entry i belongs to
	 * child row i, which the view, delete and drag handlers rely on.
	 */
	private List<String> picPaths;
	/**
	 * Rebuilt at send time from the thumbnail tags, which hold cache paths. UploadTask gets this
	 * same list and overwrites each entry in place with its remote URL, so submitComment later
	 * sends the uploaded URLs.
	 */
	private List<String> uploadedImgUrls;
	private HttpListener httpListener;
	/**
	 * Sent with every CommentRequest, and used by onClick as the key for saveDraft.
	 */
	private String signInfo;
	private int operType;
	private String srpid;
	private String srpword;
	/**
	 * Loaded from AnonymousHelper in show2, flipped by the toggle click, read by
	 * AnonymousToggleListener to pick the icon, and sent with the request.
	 */
	boolean anonymous;

	/**
	 * 圆点
	 */
	ArrayList<ImageView> dotViews;
	private LinearLayout pageNumLayout;
	/**
	 * Emoji page index, one less than the pager position, because pager item 0 is a blank padding
	 * page.
	 */
	int currentPage = 0;
	private List<ExpressionGridAdapter> gridAdapters;
	private ExpressionGridAdapter gridAdapter;
	private GestureDetector gestureDetector;
	private ProgressDialog progressDialog;
	private BaseListData listData;
	/**
	 * Set on the first submitComment call and never cleared, so one dialog instance sends at most
	 * one CommentRequest.
	 */
	private boolean submitting = false;
	String SPACE = " ";
	String NEWLINE = "\n";
	/**
	 * Copied into the comments record by submitComment.
	 */
	public int role;

	// 图片拖动相关
	private RelativeLayout imgLayout;
	HorizontalScrollView galleryScroll;
	LinearLayout allPicLayout;
	private LinearLayout mainPicLayout;
	private LayoutInflater inflater;
	ImageView addPicView;
	/**
	 * Cleared by addPicPaths so that ScrollToEndPreDrawListener scrolls the picture strip to its
	 * end once, on the next pre-draw.
	 */
	boolean scrollInitialized = false;
	// 帖子的详细信息
	private Posts mainPosts;
	private String signId;
	private TextView selectedCountText;
	private TextView imgCountText;
	CheckBox anonymousCheck;
	private boolean loggedIn;
	private String extraText = "";
	private String extraParam;
	private int detailType;
	private String mainTitle;
	private String mainImages;
	private String mainDescription;
	private Callback addPicListener;
	private Callback takePhotoListener;
	private Callback addPicButtonListener;
	/**
	 * The user's head picture from AnonymousHelper; it is shown on the check box while the comment
	 * is not anonymous.
	 */
	Bitmap anonymousHeadBitmap;

	private CommentsForCircleAndNews comments;
	/**
	 * Receives taps from every emoji grid built in initGrids.
	 */
	private ExpressionView.EmojiItemListener emojiListener = new ExpressionView.EmojiItemListener() {
		@Override
		public void emojiItemClick(Emoji emoji) {
			if (emoji.getResId() == R.drawable.btn_msg_facedelete_selector) {
				int selectionStart = editText.getSelectionStart();
				String string = editText.getText().toString();
				// Only when the cursor is at the very end of the text, the last character is ']'
				// and the text holds a '[' is everything from the last '[' removed as one emoji
				// token. In every other case, one character before the cursor is removed.
				if (selectionStart > 0) {
					// Example: with text "hi[smile]" and the cursor at 9, the substring is "]", so
					// "[smile]" from index 2 to 9 is deleted; with the cursor at 2 the substring
					// is "i[smile]", so only the 'i' is deleted.
					String substring = string.substring(selectionStart - 1);
					if ("]".equals(substring) && string.lastIndexOf("[") >= 0) {
						int start = string.lastIndexOf("[");
						editText.getText().delete(start, selectionStart);
						return;
					}
					editText.getText().delete(selectionStart - 1, selectionStart);
				}
			}

			// Any emoji with text, including the delete key if it has text, is inserted at the
			// cursor as a span that EmojiManager builds from its drawable.
			if (!TextUtils.isEmpty(emoji.getText())) {
				EmojiManager.getInstance();
				SpannableString spannableString = EmojiManager.getEmojiSpan(context, emoji.getResId(),
						emoji.getText());
				int index = editText.getSelectionStart();
				Editable editable = editText.getText();
				editable.insert(index, spannableString);
			}
		}

		@Override
		public void expressionItemClick(ExpressionBean e) {
		}
	};

	/**
	 * Stores the request settings and turns the global anonymous state off; no views exist until
	 * onCreate runs on the first show().
	 */
	public CommentDialog(Context context, HttpListener response, String sign_info,
			int operType, String srpid, String srpword) {
		super(context, R.style.Circle_follow_Dialog_Fullscreen);
		AnonymousHelper.setAnonymous(false, null);
		this.httpListener = response;
		this.signInfo = sign_info;
		this.operType = operType;
		this.srpid = srpid;
		this.srpword = srpword;
		comments = new CommentsForCircleAndNews();
		gestureDetector = new GestureDetector(this.context, new CommentGestureListener());
	}

	/**
	 * Same as the constructor above, and also keeps the post that getMainPosts returns.
	 */
	public CommentDialog(Context context, HttpListener response, String sign_info,
			int operType, String srpid, String srpword, Posts mainPosts) {
		super(context, R.style.Circle_follow_Dialog_Fullscreen);
		AnonymousHelper.setAnonymous(false, null);
		this.httpListener = response;
		this.signInfo = sign_info;
		this.operType = operType;
		this.srpid = srpid;
		this.srpword = srpword;
		this.mainPosts = mainPosts;
		comments = new CommentsForCircleAndNews();
		gestureDetector = new GestureDetector(this.context, new CommentGestureListener());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getContext();
		setContentView(R.layout.circle_follow_layout);
		// The keyboard starts hidden, and the window resizes rather than being covered when the
		// keyboard opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		expressionGroups = EmojiManager.getInstance().emojiGroups;
		picPaths = new ArrayList<String>();
		uploadedImgUrls = new ArrayList<String>();

		anonymousCheck = (CheckBox) findViewById(R.id.circle_follow_anonymous);
		anonymousCheck.setOnClickListener(this);

		imgLayout = (RelativeLayout) this.findViewById(R.id.layout_img);
		faceLayout = (LinearLayout) this.findViewById(R.id.layout_face);
		attachLayout = (LinearLayout) this.findViewById(R.id.ll_circle_follow_attach);
		addButton = (Button) findViewById(R.id.circle_follow_add);
		sendButton = (Button) findViewById(R.id.circle_follow_send);
		// Send stays hidden until there is text or a picture; CommentTextWatcher and addPicPaths
		// swap it with addButton.
		sendButton.setVisibility(View.GONE);
		editText = (EditText) this.findViewById(R.id.circle_follow_edit_text);
		editText.addTextChangedListener(new CommentTextWatcher(this));
		emojiButton = (ImageView) this.findViewById(R.id.circle_follow_add_emoj);
		keyboardButton = (ImageView) this.findViewById(R.id.circle_follow_add_key);
		this.addPicLayout = (LinearLayout) this.findViewById(R.id.circle_follow_add_pic);
		this.takePhotoLayout = (LinearLayout) this
				.findViewById(R.id.circle_follow_take_photo);
		viewPager = (ViewPager) this.findViewById(R.id.viewpager);
		this.pageNumLayout = (LinearLayout) this.findViewById(R.id.layout_pagenum);
		selectedCountText = (TextView) this.findViewById(R.id.tv_img_num);
		imgCountText = (TextView) this.findViewById(R.id.tv_img_count);

		addButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		emojiButton.setOnClickListener(this);
		keyboardButton.setOnClickListener(this);
		addPicLayout.setOnClickListener(this);
		takePhotoLayout.setOnClickListener(this);
		editText.setOnClickListener(this);

		// 拖动相关
		galleryScroll = (HorizontalScrollView) findViewById(R.id.bolg_gallery);
		allPicLayout = (LinearLayout) findViewById(R.id.ll_all_pic);
		mainPicLayout = (LinearLayout) findViewById(R.id.ll_main_pic);
		inflater = LayoutInflater.from(context);
		addPicView = (ImageView) findViewById(R.id.iv_add_pic);
		addPicView.setOnClickListener(this);
		// initGrids must run first: initDots makes one dot per entry of pageViews, and the pager
		// adapter shows that same list.
		initGrids();
		initDots();
		viewPager.setAdapter(new GridPagerAdapter(pageViews));
		// Item 1 is the first real emoji page, because item 0 is the blank padding page, so
		// currentPage 0 names the first emoji group.
		viewPager.setCurrentItem(1);
		currentPage = 0;
		viewPager.setOnPageChangeListener(new DotPageChangeListener(this));
		// Runs before every draw of the picture strip but scrolls only while scrollInitialized is
		// false.
		galleryScroll.getViewTreeObserver().addOnPreDrawListener(
				new ScrollToEndPreDrawListener(this));
	}

	@Override
	public void onClick(View v) {
		// Handles every click in the dialog, switching on the view id.
		switch (v.getId()) {
		case R.id.imgBtn_bolg_image: // 用于查看，图片放大等操作
			// Finds the row that holds the tapped thumbnail; because rows and picPaths share
			// indices, the row index is also the gallery start index.
			int count = mainPicLayout.getChildCount();
			for (int i = 0; i < count; i++) {
				if (mainPicLayout.getChildAt(i) == v.getParent()) {
					Intent intent = new Intent();
					intent.setClass(context, TouchGalleryActivity.class);
					TouchGallerySerializable touchGalleryItems = new TouchGallerySerializable();
					touchGalleryItems.setItems(picPaths);
					touchGalleryItems.setClickIndex(i);
					Bundle bundle = new Bundle();
					bundle.putSerializable("touchGalleryItems", touchGalleryItems);
					intent.putExtras(bundle);
					context.startActivity(intent);
					break;
				}
			}
			break;
		case R.id.cicle_follow_delete_img:
			int count1 = mainPicLayout.getChildCount();
			for (int i = 0; i < count1; i++) {
				if (mainPicLayout.getChildAt(i) == v.getParent()) {
					// The view and the path are removed at the same index so later indices still
					// match.
					mainPicLayout.removeViewAt(i);
					picPaths.remove(i);
					refreshCountViews();
					updateSendButton();
					if (picPaths.size() <= 0) {
						imgCountText.setVisibility(View.GONE);
					} else {
						imgCountText.setVisibility(View.VISIBLE);
						imgCountText.setText(picPaths.size() + "");
					}
					break;
				}
			}
			break;
		case R.id.iv_add_pic:
			// The plus tile only calls the host's callback; picture paths come back through
			// addPicPaths.
			if (addPicButtonListener != null) {
				addPicButtonListener.onCallback(null);
			}
			break;
		case R.id.circle_follow_anonymous:
			// Guests get a toast and cannot toggle. Otherwise the flag flips before the animation
			// starts, so AnonymousToggleListener draws the new state at its halfway point, and the
			// choice is stored under interestId.
			if (!loggedIn) {
				ToastHelper.makeText(context,
						context.getString(R.string.guest_cant_hide), Toast.LENGTH_SHORT);
				ToastHelper.show();
				break;
			}
			anonymous = !anonymous;
			final ValueAnimator animator = ValueAnimator.ofFloat(0, 180);
			animator.addUpdateListener(new AnonymousToggleListener(this));
			animator.setDuration(200);
			animator.start();
			AnonymousHelper.setAnonymous(anonymous, interestId);
			break;
		// This case and the following ones switch between keyboard, emoji grid, attach menu and
		// picture strip, leaving at most one of those three panels visible and showing whichever
		// of the emoji and keyboard buttons is not active.
		case R.id.circle_follow_add_key:
			editText.requestFocus();
			showKeyboard();
			emojiButton.setVisibility(View.VISIBLE);
			keyboardButton.setVisibility(View.GONE);
			attachLayout.setVisibility(View.GONE);
			faceLayout.setVisibility(View.GONE);
			imgLayout.setVisibility(View.GONE);
			break;
		case R.id.circle_follow_add_emoj:
			attachLayout.setVisibility(View.GONE);
			faceLayout.setVisibility(View.VISIBLE);
			imgLayout.setVisibility(View.GONE);
			keyboardButton.setVisibility(View.VISIBLE);
			emojiButton.setVisibility(View.GONE);
			hideKeyboard();
			break;
		case R.id.circle_follow_add:
			attachLayout.setVisibility(View.VISIBLE);
			faceLayout.setVisibility(View.GONE);
			imgLayout.setVisibility(View.GONE);
			hideKeyboard();
			break;
		case R.id.circle_follow_edit_text:
			attachLayout.setVisibility(View.GONE);
			faceLayout.setVisibility(View.GONE);
			imgLayout.setVisibility(View.GONE);
			keyboardButton.setVisibility(View.GONE);
			emojiButton.setVisibility(View.VISIBLE);
			break;
		case R.id.circle_follow_add_pic:
			if (addPicListener != null) {
				addPicListener.onCallback(null);
			}
			attachLayout.setVisibility(View.GONE);
			faceLayout.setVisibility(View.GONE);
			imgLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.circle_follow_take_photo:
			attachLayout.setVisibility(View.GONE);
			faceLayout.setVisibility(View.GONE);
			imgLayout.setVisibility(View.VISIBLE);
			// Nine is the same limit at which refreshCountViews hides the plus tile.
			if (picPaths.size() >= 9) {
				Toast.makeText(context, "最多选择9张图片", Toast.LENGTH_LONG).show();
			} else if (takePhotoListener != null) {
				takePhotoListener.onCallback(null);
			}
			break;
		case R.id.circle_follow_send:
			// Checks run in order: network, then non-empty content (text or pictures), then login;
			// each failure shows a toast and sends nothing.
			if (!RequestManager.getInstance().isNetworkAvailable((Context) MainApplication.getInstance())) {
				Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
				break;
			} else if ((picPaths.size() == 0)
					&& (editText.getText().toString().length() == 0)) {
				Toast.makeText(context, "请输入内容", Toast.LENGTH_LONG).show();
				break;
			}
			if (!loggedIn) {
				ToastHelper.makeText(context, "请登录后再评论！", Toast.LENGTH_SHORT);
				ToastHelper.show();
				break;
			}
			// With no pictures the request goes out at once, with no upload step.
			if (picPaths.size() == 0) {
				submitComment();
				showProgress();
			} else {
				// ImageLoadTask sets a thumbnail's tag only when it finishes, so a missing tag
				// means a picture is still loading; the counts then differ and the break also
				// skips showProgress and saveDraft.
				List<String> mUploadedImgUrls = new ArrayList<String>();
				int count2 = mainPicLayout.getChildCount();
				for (int i = 0; i < count2; i++) {
					ImageView imageView = (ImageView) mainPicLayout.getChildAt(i)
							.findViewById(R.id.imgBtn_bolg_image);
					if (imageView.getTag() != null) {
						mUploadedImgUrls.add((String) imageView.getTag());
					}
				}
				uploadedImgUrls = mUploadedImgUrls;
				if (uploadedImgUrls.size() != picPaths.size()) {
					Toast.makeText(context, "图片加载中，请稍后发送", Toast.LENGTH_LONG).show();
					break;
				} else {
					// The upload runs in the background; its onPostExecute2 calls submitComment on
					// success.
					new UploadTask().execute(new List[] { uploadedImgUrls });
				}
				showProgress();
			}
			// Reached only when a send has started; it stores the text and picture paths, keyed by
			// signInfo.
			saveDraft(signInfo);
			break;
		default:
			break;
		}
	}

	/**
	 * Only long press is used, to start a drag. onDown returns false so the touch listener returns
	 * false for the down event, and the thumbnail's own click handling still gets the tap.
	 */
	private final class CommentGestureListener extends
			android.view.GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {

			return super.onSingleTapConfirmed(e);
		}

		@SuppressLint("NewApi")
		@Override
		public void onLongPress(MotionEvent e) {
			// Drags dragView, the row that touchListener recorded, and passes it as the local
			// state that dragListener reads on drop.
			super.onLongPress(e);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				ClipData data = ClipData.newPlainText("", "");// 得到ClipData
				ImageDragShadow shadowBuilder = new ImageDragShadow(dragView);
				// 开始拖拽
				dragView.startDrag(data, shadowBuilder, dragView, 0);
			}
		}

	}

	public void setListData(BaseListData listData) {
		this.listData = listData;
	}

	/**
	 * Appends the non-empty paths, then rebuilds every thumbnail row and starts a new
	 * ImageLoadTask for each picture, including ones shown before. Rebuilt rows have no tag until
	 * their tasks finish, so a send right after this waits. A null or empty list only shows an
	 * error toast.
	 */
	public void addPicPaths(List<String> picPaths) {
		if (picPaths != null && picPaths.size() != 0) {
			// Cleared so the pre-draw listener scrolls to the end and shows the newest pictures
			// next to the plus tile.
			scrollInitialized = false;
			for (String path : picPaths) {
				if (!StringUtils.isEmpty(path)) {
					this.picPaths.add(path);
				}
			}
			if (this.picPaths != null && this.picPaths.size() > 0) {
				addButton.setVisibility(View.GONE);
				sendButton.setVisibility(View.VISIBLE);
				sendButton
						.setBackgroundResource(R.drawable.circle_follow_btn_send_down);
				sendButton.setTextColor(Color.WHITE);
			}

			mainPicLayout.removeAllViews();
			for (int i = 0; i < this.picPaths.size(); i++) {
				View item_view = inflater.inflate(R.layout.circle_follow_image_item,
						null);
				ImageView image = (ImageView) item_view
						.findViewById(R.id.imgBtn_bolg_image);
				image.setOnTouchListener(touchListener);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					image.setOnDragListener(dragListener);
				}
				image.setOnClickListener(this);
				ImageView deleteImg = (ImageView) item_view
						.findViewById(R.id.cicle_follow_delete_img);
				deleteImg.setOnClickListener(this);
				ImageLoadTask imageLoadTask = new ImageLoadTask(image);
				imageLoadTask.execute(new String[] { this.picPaths.get(i) });
				mainPicLayout.addView(item_view);
			}
			refreshCountViews();
			updateSendButton();
		} else {
			Toast.makeText(context, R.string.self_get_image_error, Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void setSignId(String signId) {
		this.signId = signId;
	}

	private void refreshCountViews() {
		// Example: with 3 pictures the label reads 已选3张，还可以选6张, the badge shows 3 and the plus
		// tile is visible; at 9 the plus tile is hidden.
		int size = picPaths.size();
		addPicView.setVisibility(size == 9 ? View.GONE : View.VISIBLE);
		selectedCountText.setText("已选" + size + "张，" + "还可以选" + (9 - size) + "张");
		imgCountText.setText(String.valueOf(size));
		imgCountText.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
	}

	private void updateSendButton() {
		// Highlights send when there is text or at least one picture, the same rule
		// CommentTextWatcher.afterTextChanged uses.
		if (editText.getText().toString().length() > 0 || picPaths.size() > 0) {
			sendButton.setBackgroundResource(R.drawable.circle_follow_btn_send_down);
			sendButton.setTextColor(Color.WHITE);
		} else {
			sendButton.setBackgroundResource(R.drawable.circle_follow_btn_send);
			sendButton.setTextColor(Color.BLACK);
		}
	}

	// 显示到底部
	public void show2() {
		// Places the window at the bottom with content height and makes taps outside close it.
		// show() builds the views on the first call, and only then is the width set to the display
		// width. The keyboard is shown 50 ms later through a post on the edit text, and then login
		// and anonymous state are read.
		Window window = getWindow();
		WindowManager.LayoutParams attrs = window.getAttributes();
		attrs.gravity = Gravity.BOTTOM;
		window.setAttributes(attrs);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.onWindowAttributesChanged(attrs);
		this.setCanceledOnTouchOutside(true);
		this.show();
		// 使dialog全屏
		Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		attrs.width = d.getWidth();
		window.setAttributes(attrs);

		// 让软键盘显示
		this.editText.postDelayed(new Runnable() {
			@Override
			public void run() {
				showKeyboard();
			}
		}, 50);
		Log.e("comment", "取出匿名状态");
		// A user type of "1" counts as logged in; everyone else gets the default head, cannot
		// toggle anonymous and cannot send.
		loggedIn = UserManager.getInstance().getUserType().equals("1");
		anonymous = AnonymousHelper.isAnonymous(interestId);
		if (loggedIn) {
			anonymousHeadBitmap = AnonymousHelper.getHeadBitmap(context, interestId);
			if (!anonymous) {
				anonymousCheck.setBackgroundDrawable(new BitmapDrawable(
						anonymousHeadBitmap));
			} else {
				anonymousCheck
						.setBackgroundResource(R.drawable.common_comment_anonymous);
			}
		} else {
			anonymousCheck.setBackgroundResource(R.drawable.default_head);
		}
	}

	private void initGrids() {
		// Pages are a blank view, one seven-column GridView per emoji group, then another blank
		// view. Example: 3 groups give 5 pages, and real pages sit at indices 1 to 3;
		// DotPageChangeListener bounces off the blank ends.
		pageViews = new ArrayList<View>();

		// 两端加空的page，实现无极限循环
		View nullView1 = new View(context);
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView1);

		gridAdapters = new ArrayList<ExpressionGridAdapter>();

		for (int i = 0; i < expressionGroups.size(); ++i) {

			GridView view = new GridView(context);
			gridAdapter = new ExpressionGridAdapter(context, emojiListener,
					expressionGroups.get(i));
			view.setAdapter(gridAdapter);
			gridAdapters.add(gridAdapter);
			view.setNumColumns(7);
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(1);
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setPadding(5, 0, 5, 0);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new WindowManager.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			pageViews.add(view);
		}

		// 两端加空的page，实现无极限循环
		View nullView2 = new View(context);
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView2);
	}

	/**
	 * 初始化圆点 Method: initDots
	 */
	private void initDots() {
		// One dot per page, padding pages included, but the first and last dots are hidden and dot
		// 1 starts dark. Example: 5 pages give dots 0 to 4, with 0 and 4 gone.
		dotViews = new ArrayList<ImageView>();

		for (int i = 0; i < pageViews.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundResource(R.drawable.dot_hui);
			ViewGroup.LayoutParams layoutParam = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutParam;
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			pageNumLayout.addView(imageView, layoutParams);

			if (i == 0 || i == pageViews.size() - 1) {
				imageView.setVisibility(View.GONE);
			}
			if (i == 1) {
				imageView.setBackgroundResource(R.drawable.dot_hei);
			}
			dotViews.add(imageView);
		}
	}

	/**
	 * 选中的图点 Method: selectDot
	 * 
	 * @param position
	 */
	public void selectDot(int position) {
		// Starts at 1 because dot 0 belongs to the hidden padding page; the last, also hidden, dot
		// is recoloured like any other.
		for (int i = 1; i < dotViews.size(); i++) {
			if (position == i) {
				dotViews.get(i).setBackgroundResource(R.drawable.dot_hei);
			} else {
				dotViews.get(i).setBackgroundResource(R.drawable.dot_hui);
			}
		}
	}

	public void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void showKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's state, so calling this while the keyboard is
		// already up hides it.
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void setDetailType(int detailType) {
		this.detailType = detailType;
	}

	public void setMainDescription(String main_decsription) {
		this.mainDescription = main_decsription;
	}

	public void setMainImages(String main_images) {
		this.mainImages = main_images;
	}

	public void setMainTitle(String main_title) {
		this.mainTitle = main_title;
	}

	public void setInterestId(String mInterestId) {
		this.interestId = mInterestId;
	}

	private void submitComment() {

		// Both branches add the URL unchanged, so every uploaded URL is passed on; the request
		// receives the list as a JSON array string and the comments record receives it as a list.
		List<String> formatImgUrls = new ArrayList<String>();

		if (uploadedImgUrls != null) {
			for (String url : uploadedImgUrls) {
				if (url.contains("upaiyun.com")) {
					formatImgUrls.add(url);
				} else {
					formatImgUrls.add(url);
				}
			}
		}

		String images = new Gson().toJson(formatImgUrls);
		// Long.valueOf throws NumberFormatException when the stored user id is not a number.
		long uid = Long.valueOf(UserManager.getInstance().getUserId());
		comments.setUser_id(uid);
		comments.setBlog_id(0L);
		comments.setRole(role);
		comments.setCreate_time(System.currentTimeMillis() + "");

		comments.setImages(formatImgUrls);
		// Only the comments record gets the text with trailing spaces and newlines removed; the
		// request at setParams carries the text as typed.
		comments.setContent(trimTrailingBreaks(editText.getText().toString()));
		// 添加评论
		if (!submitting) {
			submitting = true;
			CommentRequest request = new CommentRequest(40012,
					httpListener);
			if (!StringUtils.isEmpty(signId)) {
				request.setSignId(signId);
			}
			request.setParams(UserManager.getInstance().getToken(), signInfo, editText.getText().toString(),
					"", images, 0, operType, srpid, srpword, detailType + 1,
					mainTitle, mainImages, mainDescription, extraText, extraParam,
					anonymous);
			if (listData != null) {
				request.putParam("item", listData);
			}
			RequestManager.getInstance().addRequest(request);
		}
	}

	private void showProgress() {
		// Built once and reused. It can be cancelled with back, and any dismissal of it, including
		// the one after an upload failure, also dismisses this dialog through the listener.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("正在发送...");
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					CommentDialog.this.dismiss();
				}
			});
		}
		progressDialog.show();
	}

	public void dismissAll() {
		// Once the progress dialog exists, dismissing it also closes this dialog through its
		// dismiss listener.
		hideKeyboard();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public CommentsForCircleAndNews getComments() {
		return comments;
	}

	public void setAddPicListener(Callback addPicListener) {
		this.addPicListener = addPicListener;
	}

	public void setTakePhotoListener(Callback takePhotoListener) {
		this.takePhotoListener = takePhotoListener;
	}

	public void setAddPicButtonListener(Callback callback) {
		this.addPicButtonListener = callback;
	}

	public int getPicCount() {
		return picPaths.size();
	}

	public void setDraftText(String str) {
		// editText is created in onCreate, so call this after show2.
		editText.setText(EmojiManager.getInstance().convertText(context, str));
	}

	final class ImageUploader {
		/**
		 * Builds the remote path from the user id padded to eight digits, a slash after the first
		 * four, and a random four-digit number from 1000 to 9998. Example: id 12345 gives
		 * 00012345, then /user/0001/2345, then /user/0001/23454821.jpg. Returns what
		 * UpyunUploader.upload gives back, or null when UpyunException is thrown.
		 */
		public String uploadFile(File file) {
			String fileUrl = null;
			try {
				StringBuffer path = new StringBuffer(UserManager.getInstance().getUserId() + "");
				while (path.length() < 8) {
					path.insert(0, '0');
				}
				Random rand = new Random();
				int randomInt = rand.nextInt(9999);
				String randomNumber = String.valueOf(randomInt < 1000 ? randomInt + 1000
						: randomInt);
				path.insert(4, '/').insert(0, "/user/").append(randomNumber)
						.append(".jpg");
				String policy = UpyunSigner.makePolicy(path.toString(),
						UpyunUploader.getExpiration(), "ydy-img", null);
				String signature = UpyunSigner.sign(policy
						+ "&YOUR_UPYUN_FORM_API_KEY");
				fileUrl = UpyunUploader.upload(policy, signature,
						"http://v0.api.upyun.com/ydy-img", file);
			} catch (UpyunException e) {
			}
			return fileUrl;
		}
	}

	/**
	 * Uploads the local cache files in the list it is given and rewrites that list in place; the
	 * result is true only if every entry ends up as an http URL.
	 */
	final class UploadTask extends ZSAsyncTask {

		private List<String> paths = null;
		ImageUploader uploader;

		@Override
		protected void onPreExecute() {
			uploader = new ImageUploader();
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground2(Object... objects) {
			paths = (List<String>) objects[0];
			if (paths != null) {
				ImageUploader localUploader = uploader;
				for (int i = 0; i < paths.size(); i++) {
					String url = paths.get(i);
					File file = new File(url);
					if (file.canRead()) {
						String fileUrl = null;
						// Entries that already contain "http:" are not uploaded, so fileUrl stays
						// null and the loop stops there, as it does on the first failed upload;
						// unreadable files are skipped and keep their local path.
						if (!url.toLowerCase(Locale.CHINA).contains("http:")) {
							fileUrl = localUploader.uploadFile(file);
						}
						if (StringUtils.isEmpty(fileUrl)) {
							break;
						} else {
							// The returned path gets the image host prefix and the "!50off"
							// suffix; the prefix contains "http:", which is what allPathsUploaded
							// checks for.
							String imgUrl = "http://ydy-img.b0.upaiyun.com" + fileUrl + "!50off";
							paths.set(i, imgUrl);
						}
					}
				}
				return allPathsUploaded();
			} else {
				return false;
			}
		}

		@Override
		protected void onPostExecute2(Object result) {
			Boolean successed = (Boolean) result;
			// On success the list, now holding remote URLs, is the one submitComment reads as
			// uploadedImgUrls. On failure, dismissing the progress dialog also closes the comment
			// dialog.
			if (successed) {
				submitComment();
			} else {
				progressDialog.dismiss();
				AppUtils.showToast((Context) context, "图片上传失败，请重试！");
			}
			super.onPostExecute2(result);
		}

		private boolean allPathsUploaded() {
			// Case-insensitive check on every entry; an empty list counts as uploaded, and null
			// does not.
			if (paths != null) {
				for (String path : paths) {
					if (path.toLowerCase(Locale.CHINA).contains("http:")) {
						continue;
					} else {
						return false;
					}
				}
				return true;
			} else {
				return false;
			}
		}

	}

	// 添加沉积图片拖动相关的事件处理
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Records the row, the thumbnail's parent, before the detector runs, so a long press
			// drags the row that was touched.
			dragView = (View) v.getParent();
			if (gestureDetector.onTouchEvent(event)) {
				return true;
			}

			event.getAction();

			return false;
		}
	};

	/**
	 * 拖拽过程中 释放的时候 更换图片的位置
	 */
	@SuppressLint("NewApi")
	private View.OnDragListener dragListener = new View.OnDragListener() {
		@Override
		public boolean onDrag(View v, DragEvent event) {
			// Each thumbnail is a drop target. Drag start hides the dragged row, enter and exit
			// dim and restore the target, drop reorders, and end restores both. Returning true
			// keeps the listener receiving every drag event.
			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				dragView.setAlpha(0);
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				v.setAlpha((float) 0.5);

				break;
			case DragEvent.ACTION_DRAG_EXITED:
				v.setAlpha((float) 1);

				break;
			case DragEvent.ACTION_DROP:
				// 释放的过程中， 更换图片的位置
				View view = (View) event.getLocalState();

				// 移动之前的位置(如果没有移动的话，就是同一个位置)
				int starPos = 0;
				// 移动之后的位置
				int endPos = 0;
				// Finds the target row endPos and the dragged row starPos, then moves both the
				// view and the path the same way. Example: with A B C D, dropping row 0 on row 2
				// gives B C A D in the layout and in picPaths.
				int count = mainPicLayout.getChildCount();
				for (int i = 0; i < count; i++) {
					if (mainPicLayout.getChildAt(i) == v.getParent()) {
						endPos = i;

						int count1 = mainPicLayout.getChildCount();
						for (int x = 0; x < count1; x++) {
							if (mainPicLayout.getChildAt(x) == view) {
								starPos = x;
								Log.e("ACTION_DROP", "starPos开始位置是:" + starPos);
							}
						}
						Log.e("ACTION_DROP", "endPos目标位置是:" + endPos);
						mainPicLayout.removeView(view);
						mainPicLayout.addView(view, endPos);

						// 在集合中发生相应的改变
						String item = picPaths.get(starPos);
						picPaths.remove(starPos);
						picPaths.add(endPos, item);
						break;
					}
				}

				break;
			case DragEvent.ACTION_DRAG_ENDED:
				v.setAlpha((float) 1);
				dragView.setAlpha((float) 1);
				break;
			}
			return true;
		}

	};

	/**
	 * Draws the drag shadow 1.2 times the row's size with the touch point at its centre; a 100 by
	 * 80 row gives a 120 by 96 shadow touched at 60, 48. If the weakly held view is gone, the
	 * metrics are left as given.
	 */
	@TargetApi(11)
	/************** 用于拖动的时候变大 ********************/
	private final class ImageDragShadow extends View.DragShadowBuilder {
		private final WeakReference<View> viewRef;

		public ImageDragShadow(View view) {
			super(view);
			viewRef = new WeakReference<View>(view);
		}

		@Override
		public void onDrawShadow(Canvas canvas) {
			canvas.scale(1.2f, 1.2f);
			super.onDrawShadow(canvas);
		}

		@Override
		public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
			View view = viewRef.get();
			if (view != null) {
				shadowSize.set((int) (view.getWidth() * 1.2f),
						(int) (view.getHeight() * 1.2f));
				shadowTouchPoint.set(shadowSize.x / 2, shadowSize.y / 2);
			}
		}
	}

	/**
	 * Passes the square of the screen width (1,166,400 for a 1080-pixel screen) to
	 * ImageUtil.decodeBitmap, re-encodes the result as JPEG at quality 60, decodes it again and
	 * saves it to a new cache file. If decoding fails, the cache path falls back to the source
	 * path.
	 */
	final class ImageLoadTask extends AsyncTask {
		private String sourcePath = "";
		private String cachePath = "";
		private final WeakReference<ImageView> imageViewRef;

		@Override
		protected Object doInBackground(Object... paramVarArgs) {
			Bitmap localBitmap = null;
			sourcePath = ((String[]) paramVarArgs)[0];
			cachePath = new File(ImageUtil.getCacheDir(), System.currentTimeMillis()
					+ "blog_image").getAbsolutePath();
			localBitmap = ImageUtil.decodeBitmap(sourcePath, MainApplication.getInstance()
					.getResources().getDisplayMetrics().widthPixels
					* MainApplication.getInstance().getResources().getDisplayMetrics().widthPixels);

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (localBitmap != null) {
				localBitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
				byte[] buffer = out.toByteArray();
				ByteArrayInputStream input = new ByteArrayInputStream(buffer);
				localBitmap.recycle();
				localBitmap = BitmapFactory.decodeStream(input);
			}

			if (localBitmap != null) {
				ImageUtil.saveBitmap(localBitmap, cachePath);
			} else {
				cachePath = sourcePath;
			}
			return localBitmap;
		}

		@Override
		protected void onPostExecute(Object result) {
			Bitmap bitmap = (Bitmap) result;
			if (imageViewRef != null) {
				ImageView imageView = imageViewRef.get();
				if ((null != imageView)) {
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
					// The tag is set even when no bitmap was decoded, so the send check sees the
					// picture as ready and uploads its source path.
					imageView.setTag(cachePath);
				}
			}
		}

		/**
		 * Binds the task to the given image view.
		 * 
		 * @param imageView
		 *            the {@link android.widget.ImageView ImageView} that shows the
		 *            loaded image.
		 */
		public ImageLoadTask(ImageView imageView) {
			// Use a WeakReference to ensure the ImageView can be garbage
			// collected
			imageViewRef = new WeakReference<ImageView>(imageView);
		}

	}

	private String trimTrailingBreaks(String strSrc) {
		// Strips trailing spaces and newlines in any mix until neither remains. Example: "hi \n
		// \n" becomes "hi". An empty string comes back empty.
		boolean end;
		do {
			end = true;
			if (strSrc.endsWith(SPACE)) {
				strSrc = strSrc.substring(0, strSrc.lastIndexOf(SPACE));
				end = false;
			}
			if (strSrc.endsWith(NEWLINE)) {
				strSrc = strSrc.substring(0, strSrc.lastIndexOf(NEWLINE));
				end = false;
			}
		} while (!end);
		return strSrc;
	}

	public Posts getMainPosts() {
		return mainPosts;
	}

	public void saveDraft(String interestId) {
		// Stores the text under key_text and the picture paths as a JSON array under key_img;
		// onClick passes signInfo as the key.
		SharedPrefs.getInstance().putString(interestId + "_text",
				this.editText.getText().toString());
		String string2 = new Gson().toJson(picPaths);
		SharedPrefs.getInstance().putString(interestId + "_img", string2);
	}

}
