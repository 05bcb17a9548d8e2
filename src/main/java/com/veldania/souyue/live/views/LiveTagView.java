/*
 * Builds a small tag from a layout inflated into this LinearLayout, configured by styled XML
 * attributes. The constructor first reads every attribute, then shows either a text label or an
 * image and hides the other. Last, it puts drawables on the left and right side images and starts
 * their frame animations. All setup happens once in the constructor, and no other method changes
 * the tag.
 */
package com.veldania.souyue.live.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.utils.DimenUtils;

public class LiveTagView extends LinearLayout {

	private int tagTextColor;
	private Drawable leftAnimResDrawable;
	private Drawable rightAnimResDrawable;

	private ImageView tagImageView1;
	private ImageView tagImageView2;

	/**
	 * Held so the animations started in the constructor stay reachable; no other method in the
	 * class stops or restarts them.
	 */
	private AnimationDrawable leftAnimation;
	private AnimationDrawable rightAnimation;

	// 是否用图片？？
	private boolean isImageMode;

	private Drawable tagImage; // 当isImageMode为true时，显示这个图片
	private float tagImagePaddingLeft; // 当isImageMode为true时，显示这个图片，为图片的左边距
	private float tagImagePaddingRight;// 当isImageMode为true时，显示这个图片,为图片的右边距
	private float tagTextSize; // 当isImageMode为false时，标签的字体大小
	private String tagText;// 当isImageMode为false时，标签的文本框中的文字

	public LiveTagView(Context context) {
		this(context, null);
	}

	public LiveTagView(Context context, AttributeSet attrs) {
		// Passes -1 as the default style to the three-argument constructor, where all setup
		// happens.
		this(context, attrs, -1);
	}

	public LiveTagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(R.layout.live_textview, this);

		// Every attribute is read before recycle(), which hands the TypedArray back for reuse;
		// reading it afterwards is not allowed.
		TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.liveTagView);
		tagTextColor = array.getColor(R.styleable.liveTagView_tagTextColor, getContext().getResources().getColor(R.color.blue_light));
		leftAnimResDrawable = array.getDrawable(R.styleable.liveTagView_drawableAnimResLeft);
		rightAnimResDrawable = array.getDrawable(R.styleable.liveTagView_drawableAnimResRight);
		tagImage = array.getDrawable(R.styleable.liveTagView_tagText_Image);
		isImageMode = array.getBoolean(R.styleable.liveTagView_tagText_IsImage, false);
		// getDimension returns pixels, so the 14 dp default is converted to pixels too, and the
		// size is later applied with COMPLEX_UNIT_PX to avoid scaling it a second time.
		tagTextSize = array.getDimension(R.styleable.liveTagView_tagTextSize, DimenUtils.dp2px(getContext(), 14));
		tagImagePaddingLeft = array.getDimension(R.styleable.liveTagView_tagText_Image_paddingLeft, 0);
		tagImagePaddingRight = array.getDimension(R.styleable.liveTagView_tagText_Image_paddingRight, 0);
		tagText = array.getString(R.styleable.liveTagView_tagText);
		array.recycle();

		TextView tagTextView = (TextView) findViewById(R.id.text);
		ImageView tagImageView = (ImageView) findViewById(R.id.image);

		if (!isImageMode) {
			tagTextView.setTextColor(tagTextColor);
			tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize);
			// A missing or empty tagText attribute falls back to the R.string.live resource.
			if (TextUtils.isEmpty(tagText)) {
				tagText = getContext().getResources().getString(R.string.live);
			}
			tagTextView.setText(tagText);
			tagImageView.setVisibility(View.GONE);
			tagTextView.setVisibility(View.VISIBLE);
		} else {
			tagImageView.setImageDrawable(tagImage);
			// The float paddings are truncated to whole pixels, and top and bottom padding are
			// zero.
			tagImageView.setPadding((int) tagImagePaddingLeft, 0, (int) tagImagePaddingRight, 0);
			tagImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			tagImageView.setVisibility(View.VISIBLE);
			tagTextView.setVisibility(View.GONE);
		}

		tagImageView1 = (ImageView) findViewById(R.id.tag1);
		tagImageView2 = (ImageView) findViewById(R.id.tag2);
		tagImageView1.setImageDrawable(leftAnimResDrawable);
		tagImageView2.setImageDrawable(rightAnimResDrawable);
		// drawableAnimResLeft and drawableAnimResRight, when set, must be animation-list drawables.
		// The casts and start() calls depend on it.
		leftAnimation = (AnimationDrawable) tagImageView1.getDrawable();
		rightAnimation = (AnimationDrawable) tagImageView2.getDrawable();
		// A missing attribute leaves the image view without a drawable. Casting null succeeds, and
		// these checks then skip start().
		if (leftAnimation != null) {
			leftAnimation.start();
		}
		if (rightAnimation != null) {
			rightAnimation.start();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both overrides only delegate to LinearLayout and add no behavior.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
}
