/*
 * Bottom-docked dialog for typing a chat message, with a paged emoji grid that inserts emoji codes
 * into the text field, drawn as images. onCreate builds the field, buttons and pager. showAtBottom
 * positions and shows the dialog, then toggles the soft keyboard. The face button switches between
 * the keyboard and the emoji panel. Sending goes through sendMessage, which builds either a plain
 * text message or a JSON custom message depending on sendType and hands it to the ImPresenter
 * given to setLiveControlHelper. Dismissing saves or clears the draft and writes it back into the
 * field with its emoji codes converted to images.
 */
package com.veldania.souyue.live.views.customviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.LiveMeetMsgInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.utils.DisplayUtils;
import com.veldania.souyue.live.utils.DrawableUtils;
import com.veldania.souyue.live.utils.ToastUtils;

import emoji.EmojiEntity;
import emoji.EmojiGridAdapter;
import emoji.EmojiManager;
import adapter.GridPagerAdapter;
import emoji.OnEmojiClickListener;

import support.ImPresenter;

import java.util.ArrayList;
import java.util.List;

public class EmojiInputDialog extends Dialog implements View.OnClickListener {
	private static final String TAG = EmojiInputDialog.class.getSimpleName();
	EditText inputEditText;
	Context context;
	private TextView sendButton;
	private ImageButton faceButton;
	private LinearLayout faceLayout;
	private LinearLayout pageNumLayout;
	ViewPager viewPager;

	/**
	 * Draft kept across dismissals; dismissAndSave fills or clears it and writes it back into the
	 * field, so reopening the dialog shows it.
	 */
	private String savedText = "";
	private ImPresenter liveControlHelper;
	private InputMethodManager inputMethodManager;
	/**
	 * Sets both the length cap and the message format: 0 caps at 40 characters, and any other
	 * value at 100. sendMessage sends only for 0 or 1.
	 */
	private int sendType = 0;// 0:普通消息 1:会议消息

	/**
	 * Columns in each emoji grid page.
	 */
	private static final int gcols = 7;

	private ArrayList<View> pageViews;
	private ArrayList<EmojiGridAdapter> gridAdapters;

	private List<List<EmojiEntity>> emojiPages;
	private EmojiGridAdapter gridAdapter;
	ArrayList<ImageView> dots;

	private TranslateAnimation slideAnimation;
	private Handler handler = new Handler();
	private OnEmojiClickListener emojiClickListener = new OnEmojiClickListener() {
		@Override
		public void onEmojiClick(EmojiEntity emoji) {
			if (emoji.getResId() == R.drawable.btn_live_msg_facedelete_selector) {
				int selection = inputEditText.getSelectionStart();
				String text = inputEditText.getText().toString();
				if (selection > 0) {
					String text2 = text.substring(selection - 1);
					if ("]".equals(text2)) {
						int start = text.lastIndexOf("[");
						if (start >= 0) {
							inputEditText.getText().delete(start, selection);
							return;
						}
					}
					inputEditText.getText().delete(selection - 1, selection);
				}
			}
			
			// Keys with no text, such as delete, stop here; the others go on to be inserted.
			if(TextUtils.isEmpty(emoji.getText())) {
				return;
			}
			EmojiManager manager = EmojiManager.getInstance();
			Context context = EmojiInputDialog.this.context;
	        
	        int icon = emoji.getResId();
	        String text = emoji.getText();

	        SpannableString spannableString = null;
	        if(TextUtils.isEmpty(text)) {
	            spannableString = null;
	        } else {
	            Drawable d = context.getResources().getDrawable(icon);
	            // Scales the icon to two thirds of its natural size so it fits the text line.
	            d.setBounds(0, 0, d.getIntrinsicWidth() * 2 / 3, d.getIntrinsicHeight() * 2 / 3);
	            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
	            spannableString = new SpannableString(text);
	            // The span covers the whole code string, so the field holds the text but draws the
	            // image.
	            spannableString.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        }
			// The count is the code's character length, not one per emoji.
			int emojilength = spannableString.length();
			
			Editable editable = inputEditText.getText(); 
			int conlength = editable.toString().length();
			
			// Uses the same caps as the LengthFilter, so an emoji that would go past the cap is
			// not inserted at all. Example: 38 characters plus a 7-character code is 45, which is
			// over 40, so nothing is added.
			int MAX_COUNT = 0; 
			if (sendType == 0) { // 普通消息
				MAX_COUNT = 40;
			} else {
				MAX_COUNT = 100;
			}
			
			if((emojilength+conlength)>MAX_COUNT){
				return;
			}
			
			// Inserts at the cursor, not at the end of the text.
			int index = inputEditText.getSelectionStart();
			editable.insert(index, spannableString);
		}
	};

	public EmojiInputDialog(Context context) {
		super(context, R.style.live_input_Dialog_Fullscreen);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getContext();
		setContentView(R.layout.live_input_msg_layout);

		Window w = getWindow();// 初始隐藏软键盘，弹出时调整窗口大小
		w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		inputEditText = (EditText) findViewById(R.id.input_message);

		// The cap is set here as well as in setSendType, because setSendType may run before the
		// field exists.
		if (sendType == 0) { // 普通消息
			inputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(40) });
		} else {
			inputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });

		}
		inputEditText.setSingleLine(false);
		inputEditText.setHorizontallyScrolling(false);
		
		sendButton = (TextView) findViewById(R.id.confrim_btn);
		sendButton.setBackground(DrawableUtils.createRoundRect(DrawableUtils.getThemeColor(context), DrawableUtils.getThemeColor(context), 0));
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		faceLayout = (LinearLayout) findViewById(R.id.layout_face);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pageNumLayout = (LinearLayout) findViewById(R.id.layout_pagenum);
		faceButton = (ImageButton) findViewById(R.id.im_add_emoji);
		// Enter sends the current text on key down and returns true for both down and up, so no
		// newline is typed.
		inputEditText.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						sendMessage(inputEditText.getText().toString());
					}
					return true;
				}
				return false;
			}
		});

		sendButton.setOnClickListener(this);
		inputEditText.setOnClickListener(this);
		faceButton.setOnClickListener(this);
		// The page lists are shared with the EmojiManager singleton that initEmojiManager
		// initialises.
		emojiPages = EmojiManager.getInstance().emojiPages;
		initPages();
		initDots();
		viewPager.setAdapter(new GridPagerAdapter(pageViews));
		// Starts at 1 because index 0 is a blank padding page.
		viewPager.setCurrentItem(1);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int page) {
				// The first and last pages are blank padding views, and landing on either moves
				// back to the nearest real page. Example with 3 emoji pages (5 views): page 0 goes
				// to 1 and page 4 goes to 3, while pages 1 to 3 update the dots.
				if (page >= pageViews.size() - 1 || page == 0) {
					if (page == 0) {
						viewPager.setCurrentItem(1);
					} else {
						viewPager.setCurrentItem(page - 1);
					}
				} else {
					selectDot(page);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/** 0:普通直播消息  1:会议消息 */
	public void setSendType(int sendtype) {
		// Stores the type and, if the field already exists, reapplies the 40 or 100 character cap;
		// otherwise onCreate applies it.
		sendType = sendtype;

		if (inputEditText != null) {
			if (sendType == 0) { // 普通消息
				inputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(40) });
			} else {
				inputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
			}
		}
	}

	/** 输入框ＩＭ控制 */
	public void setLiveControlHelper(ImPresenter liveControlHelper) {
		this.liveControlHelper = liveControlHelper;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The trimmed check rejects whitespace-only input with a toast. The untrimmed text is what
		// gets sent, and the draft is then cleared.
		if (id == R.id.confrim_btn) { // 确定发送
			if (inputEditText.getText().toString().trim().length() > 0) {
				sendMessage(inputEditText.getText() + "");
				dismissAndSave(false);
			} else {
				ToastUtils.show(context,R.string.live_send_msg_empty);
			}
		} else if (id == R.id.im_add_emoji) {
			InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden in both branches; when the panel closes, toggleKeyboard
			// brings it back.
			inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			if (faceLayout.isShown()) {
				faceLayout.setVisibility(View.GONE);
				toggleKeyboard();
				faceButton.setBackgroundResource(R.drawable.btn_msg_face_selector);
			} else {
				faceLayout.setVisibility(View.VISIBLE);
				if (slideAnimation == null) {
					// Built once and reused: slides the panel up from 200 dp below its place over
					// 300 ms.
					slideAnimation = new TranslateAnimation(0, 0, DisplayUtils.dp2px(context, 200.0F), 0);
					slideAnimation.setDuration(300);
					slideAnimation.setFillAfter(true);
				}
				faceLayout.setAnimation(slideAnimation);
				slideAnimation.start();
				faceButton.setBackgroundResource(R.drawable.btn_msg_keyboard_selector);
			}
		} else if (id == R.id.input_message) {
			if (faceLayout.isShown()) {
				faceLayout.setVisibility(View.GONE);
			}
			faceButton.setBackgroundResource(R.drawable.btn_msg_face_selector);
		}
	}

	// dialog position at bottom
	public void showAtBottom() {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.gravity = Gravity.BOTTOM;
		window.setAttributes(layoutParams);
		window.setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		onWindowAttributesChanged(layoutParams);
		setCanceledOnTouchOutside(true); // outside recovery
		show();
		// make dialog can fill all the window width
		Display disp = window.getWindowManager().getDefaultDisplay();
		// Width is set again after show() to the display width, overriding the layout set before
		// showing.
		layoutParams.width = disp.getWidth();
		window.setAttributes(layoutParams);
		// request input after UI setting(delay a moment)
		inputEditText.postDelayed(new Runnable() {
			public void run() {
				toggleKeyboard();
			}
		}, 50);
	}

	@Override
	public void dismiss() {
		// Every dismissal, including a cancel from touching outside, keeps the trimmed draft.
		dismissAndSave(true);
	}

	public void dismissAndSave(boolean save) {
		// Closes the panel the same way as the face-button branch of onClick.
		if (faceLayout.isShown()) {
			faceLayout.setVisibility(View.GONE);
			toggleKeyboard();
			faceButton.setBackgroundResource(R.drawable.btn_msg_face_selector);
		}
		// true keeps a non-empty trimmed draft; false, used after a send, always clears it.
		if (save) {
			String msg = inputEditText.getText().toString().trim();
			if (!TextUtils.isEmpty(msg)) {
				savedText = msg;
			} else {
				savedText = "";
			}
		} else {
			savedText = "";
		}
		final EmojiManager manager = EmojiManager.getInstance();
		// The saved text is trimmed and converted with convertText, so emoji codes show as images
		// when the dialog reopens.
		inputEditText.setText(manager.convertText(context, savedText));
		inputEditText.setSelection(inputEditText.getText().length());
		// The show-then-hide pair ends with the soft keyboard hidden before the window is removed.
		inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
		inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
		super.dismiss();
	}

	/**
	 * liveControlHelper must be set first, since both paths call it without a null check.
	 */
	private void sendMessage(String message) {
		if (sendType == 0) // 普通直播消息
		{
			TIMMessage Nmsg = new TIMMessage();
			TIMTextElem elem = new TIMTextElem();
			elem.setText(message);
			// The message is sent only when addElement returns 0.
			if (Nmsg.addElement(elem) == 0) {
				liveControlHelper.sendMessage(Nmsg);
			}
		} else if (sendType == 1) {// 发送会议消息
			LiveMeetMsgInfo meetMsgInfo = new LiveMeetMsgInfo();
			// Role 2 is sent as 3; other roles pass through unchanged.
			if (MySelfInfo.getInstance().getRole() == 2) {
				meetMsgInfo.setRole(3);
			} else {
				meetMsgInfo.setRole(MySelfInfo.getInstance().getRole());
			}
			meetMsgInfo.setMessage(message);
			Gson gson = new Gson();
			String data = gson.toJson(meetMsgInfo);
			// Sent as custom message type 18 with the JSON as its data.
			liveControlHelper.sendCustomMessage(18, data); // 发送消息
		}
	}

	// show or hide soft input
	private void toggleKeyboard() {
		// toggleSoftInput flips the keyboard between shown and hidden, so the result depends on
		// its state when this is called.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	// initialize emoji resources
	public static void initEmojiManager(Context context) {
		// Static: needs only a Context, no dialog instance.
		EmojiManager mgr = EmojiManager.getInstance();
		mgr.init(context);
	}

	private void initDots() {
		// One dot per pager view, padding views included, so dot indexes match page indexes. The
		// two padding dots are hidden, and dot 1 starts as the current one.
		dots = new ArrayList<ImageView>();
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView image = new ImageView(context);
			image.setBackgroundResource(R.drawable.dot_hui);
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layout.leftMargin = 10;
			layout.rightMargin = 10;
			pageNumLayout.addView(image, layout);
			if (i == 0 || i == pageViews.size() - 1) {
				image.setVisibility(View.GONE);
			}
			if (i == 1) {
				image.setBackgroundResource(R.drawable.dot_hei);
			}
			dots.add(image);
		}
	}

	// 初始化，添加表情
	private void initPages() {
		// Wraps the emoji pages in a blank view at each end, so N pages become N + 2 pager views,
		// with the real pages at 1..N.
		pageViews = new ArrayList<View>();
		View nullView1 = new View(context);
		// 设置透明背景
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView1);
		gridAdapters = new ArrayList<EmojiGridAdapter>();
		for (int i = 0; i < emojiPages.size(); i++) {
			GridView view = new GridView(context);
			// Each adapter shares emojiClickListener and is kept in gridAdapters; the gridAdapter
			// field ends up holding the last page's adapter.
			gridAdapter = new EmojiGridAdapter(context, emojiClickListener, emojiPages.get(i));
			view.setAdapter(gridAdapter);
			gridAdapters.add(gridAdapter);
			view.setNumColumns(gcols);
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(1);
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setPadding(5, 0, 5, 0);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			pageViews.add(view);
		}

		View nullView2 = new View(context);
		// 设置透明背景
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView2);
	}

	// 当前页指示器
	public void selectDot(int position) {
		// Starts at 1 because dot 0 belongs to a padding page; the last dot is also repainted but
		// stays hidden.
		for (int i = 1; i < dots.size(); i++) {
			if (position == i) {
				dots.get(i).setBackgroundResource(R.drawable.dot_hei);
			} else {
				dots.get(i).setBackgroundResource(R.drawable.dot_hui);
			}
		}
	}
}
