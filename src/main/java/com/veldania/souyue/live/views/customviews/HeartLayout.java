/*
 * Inflates a fixed layout and, on each addHeart call, creates a HeartView with a randomly chosen
 * heart image and hands it to a new BezierAnimator that animates it inside this layout. The icon
 * size is read once in init and the width is measured in onMeasure. Together they set the start
 * position and the limit of a horizontal offset that shifts by 10 pixels per heart and carries
 * over from one heart to the next. A click on the child with id img adds a heart for the current
 * user when a ClickGuard allows it.
 */
package com.veldania.souyue.live.views.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.utils.AnimController;
import com.veldania.souyue.live.utils.BezierAnimator;
import com.veldania.souyue.live.utils.HeartResUtils;

import java.util.Random;

/**
 * HeartView的父布局
 */

public class HeartLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Kept from the constructor so addHeart can read the HeartLayout styled attributes for every
     * heart; null when the view is built from code.
     */
    private AttributeSet attrs = null;
    private int defStyleAttr = 0;
    private int measuredHeight;
    private int measuredWidth;

    private Random random = new Random();

    private ClickGuard clickGuard;
    /**
     * Decoded only to read the icon size; it is recycled at the end of init and never drawn.
     */
    private Bitmap heartBitmap;
    /**
     * Horizontal offset passed to each animation; it persists between addHeart calls and moves 10
     * pixels per heart.
     */
    private int startOffset;
    /**
     * Half the measured width minus half the icon height, so it stays 0 until the first onMeasure.
     */
    private int maxOffset;
    private int heartWidth;
    private int heartHeight;
    /**
     * Top margin in pixels: 20 scaled pixels, rounded, plus half the icon width. For example,
     * scaledDensity 3 and a 60-pixel-wide icon give (int)60.5 + 30 = 90.
     */
    private int initY;


    public HeartLayout(Context context) {
        super(context);
        init(context);
    }


    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        init(context);
    }


    public HeartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attrs = attrs;
        this.defStyleAttr = defStyleAttr;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ly_periscope, this);

        heartBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_heart_up);
        heartWidth = heartBitmap.getWidth();
        heartHeight = heartBitmap.getHeight();
        //顶部预留空间
        initY = (int) (20 * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f) +heartWidth/2;
        //初始偏移为图标高度
        startOffset = heartHeight ;
        // Only the width and height are needed after this point, so the pixels are released right
        // away.
        heartBitmap.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        // With a 1080-pixel width and a 60-pixel icon height this gives 540 - 30 = 510.
        maxOffset = ((measuredWidth) / 2) - heartHeight/2;
    }

    /**
     * Consulted by onClick before each user heart; returning false drops the click.
     */
    public interface ClickGuard {
        boolean allowClick();
    }

    @Override
    public void clearAnimation() {
        // Stops every child's animation and then removes all children, including the inflated
        // layout content, not only the floating hearts.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
        removeAllViews();
    }

    /**
     * 添加一个爱心
     */
    public final void addHeart(String userID)
    {
        HeartView heart = new HeartView(getContext());
        // Values 0 to 6 out of 0 to 9 pick the per-user images, about 70 percent of hearts; the
        // rest use the default set.
        int rand = random.nextInt(10);

        int drawResid;
        if (rand < 7) {
            // The index depends on the user id and the current chat room, so the same user in the
            // same room draws from the same pair of images.
            int index = HeartResUtils.getIndex(userID,CurLiveInfo.getChatRoomId());
            // 随机一颗漂浮）
            int[] resIds = HeartResUtils.heartIdsByIndex[index];
            drawResid = resIds[random.nextInt(2)];
        } else {
            // 默认的
            drawResid = HeartResUtils.defaultHeartIds[random.nextInt(6)];
        }

        Bitmap heartBitmap = BitmapFactory.decodeResource(heart.getResources(), drawResid);
        heart.setImageDrawable(new BitmapDrawable(heart.getResources(), heartBitmap));

        // Read again for each heart because only the attribute set is kept, not parsed values; the
        // recycle near the end returns it.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HeartLayout, defStyleAttr, 0);


        //偏移每次移动10，超出范围时重置为最大偏移
        if (startOffset<=maxOffset && startOffset>=0)
        {
            // Trace with a 60-pixel icon and maxOffset 510: the offset goes 60, 50, and so on down
            // to 0, then -10, back to 0, then -10 again. An offset outside -maxOffset..maxOffset,
            // such as any positive icon height before onMeasure when maxOffset is 0, takes the
            // last branch and becomes maxOffset.
            startOffset -= 10;
        }
        else if (startOffset>=-maxOffset && startOffset<=0)
        {
            startOffset += 10;
        }
        else
        {
            startOffset = maxOffset;
        }

        // Used only as the fallback when the layout declares no initX attribute.
        float initX =  maxOffset;
        float initY = this.initY;


        AnimController.AnimParams animParams = new AnimController.AnimParams();

        Resources res = a.getResources();
        // Each value from XML wins over the computed or resource default; getDimension returns
        // pixels, truncated here to int.
        animParams.initX = (int) a.getDimension(R.styleable.HeartLayout_initX, initX);
        animParams.initY = (int) a.getDimension(R.styleable.HeartLayout_initY, (float)initY);
        animParams.xRand = (int) a.getDimension(R.styleable.HeartLayout_xRand, res.getDimensionPixelOffset(R.dimen.heart_anim_bezier_x_rand));
        animParams.animLength = (int) a.getDimension(R.styleable.HeartLayout_animLength, res.getDimensionPixelOffset(R.dimen.heart_anim_length));
        animParams.animLengthRand = (int) a.getDimension(R.styleable.HeartLayout_animLengthRand, res.getDimensionPixelOffset(R.dimen.heart_anim_length_rand));
        animParams.bezierFactor = a.getInteger(R.styleable.HeartLayout_bezierFactor, res.getInteger(R.integer.heart_anim_bezier_factor));
        animParams.startOffset = startOffset;
        animParams.heartHeight = heartHeight;
        animParams.heartWidth = heartWidth;


        animParams.animDuration = a.getInteger(R.styleable.HeartLayout_anim_duration, res.getInteger(R.integer.anim_duration));

        // A new animator for each heart replaces the one in the field; hearts already started keep
        // running.
        animController = new BezierAnimator(animParams);



        // Recycled before start because every value has been copied into animParams by now.
        a.recycle();
        animController.start(heart, this);
    }

    /**
     * 动画执行者
     */
    private AnimController animController;

    /**
     * 点赞
     *
     */
    @Override
    public void onClick(View v) {
        // Only the child with id img counts; clicks from any other view that uses this listener
        // are ignored.
        if (v.getId() == R.id.img) {
            // With no guard set, no heart is added.
            if (clickGuard != null && clickGuard.allowClick()) {
                addHeart(MySelfInfo.getInstance().getId());
            }
        }
    }



    /**
     * 人数显示的各档上限
     */
    static final int[] countLimits = { 9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE };


}
