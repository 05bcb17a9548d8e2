/*
 * Gift picker panel: splits the gift list into ViewPager pages of eight and shows a spinner until
 * pages exist. Tapping a gift shows it in an external container with a combo count; repeated taps
 * on the same visible gift raise the count, and a Handler message sends it to the LiveGiftView
 * callback after a pause. The balance is checked on each tap and again before sending; a shortfall
 * shows the pay prompt and blocks selection until setGotoPayShowing clears the flag. show and hide
 * animate the panel and report its state to the callback.
 */
package com.veldania.souyue.live.views.customviews;

import android.content.Context;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.uil.DisplayOptionsUtils;
import com.facebook.drawee.uil.ZSImageView;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.GiftInfo;
import com.veldania.souyue.live.utils.DrawableUtils;

import callback.LiveGiftView;

import adapter.GiftPagerAdapter;

import java.util.ArrayList;

public class LiveGiftMarketView extends LinearLayout implements View.OnClickListener, GiftPagerAdapter.GiftSelectListener {
    private static final String TAG = LiveGiftMarketView.class.getSimpleName();

    private Context context;
    /**
     * Area outside the panel; tapping it hides the panel once per show.
     */
    private View outsideView;
    //gift viewpager
    private ViewPager viewPager;
    private IndicatorView indicator;
    private FrameLayout loadingRoot;
    private BallSpinLoadingView loadingView;

    private TextView payButton;
    private TextView balanceView;

    //金豆余额
    private float sybCount;

    //私用毎页礼物队列（多页）
    private ArrayList<ArrayList<GiftInfo>> pages;
    //礼物适配器
    private GiftPagerAdapter pagerAdapter;

    /**
     * Supplied through setGiftCallback and holds the combo image and count; while it is null,
     * onGiftSelect does nothing.
     */
    private RelativeLayout giftContainer;
    private ZSImageView giftImage;
    private TextView giftNum;
    /**
     * Gift waiting to be sent, carrying its combo count; null once it is sent, dropped or refused
     * for balance.
     */
    private GiftInfo currentGift;
    /**
     * True while the combo pop animation runs; taps during it are ignored.
     */
    private boolean animating;

    private LiveGiftView giftCallback;
    private Animation comboAnimation;

    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * Set by show and cleared by the first outside tap, so that tap triggers hide only once per
     * show.
     */
    private boolean pendingHide;

    /**
     * true: 正在显示金豆不够去充值窗口
     */
    private boolean gotoPayShowing = false;


    public final void setGiftCallback(LiveGiftView liveGiftView, RelativeLayout rootView) {
        giftCallback = liveGiftView;
        this.giftContainer = rootView;
    }

    public final void setSybCount(float sybCount) {
        this.sybCount = sybCount;
        if (balanceView != null) {
            // Truncated to whole units for display: 12.7 shows as 12.
            balanceView.setText("" + (int) sybCount);
        }
    }

    public LiveGiftMarketView(Context context) {
        this(context, null);
    }

    public LiveGiftMarketView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LiveGiftMarketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.live_gift_market_dialog_layout, this);
        // Accumulates across setGifts calls; nothing in this class clears it.
        pages = new ArrayList<ArrayList<GiftInfo>>();
        loadingRoot = (FrameLayout) findViewById(R.id.loadingViewRoot);
        outsideView = findViewById(R.id.outside);
        loadingView = new BallSpinLoadingView(this.context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        loadingView.setLayoutParams(params);
        // The spinner is created in code and centred in the loading root.
        loadingRoot.addView(loadingView);
        //礼物View
        viewPager = (ViewPager) findViewById(R.id.vp_share_live_dialog);
        //礼物View的indicator
        indicator = (IndicatorView) findViewById(R.id.id_indicator);
        //充值
        payButton = (TextView) findViewById(R.id.tv_live_giftmarket_pay);
        payButton.setBackgroundColor(DrawableUtils.getThemeColor(this.context));
        //余额
        balanceView= (TextView) findViewById(R.id.tv_live_giftmarket_balance);
        balanceView.setTextColor(DrawableUtils.getThemeColor(this.context));



        // pages is still empty here, so this call shows the spinner.
        toggleLoading(loadingView, loadingRoot);
        payButton.setOnClickListener(this);
        outsideView.setOnClickListener(this);

        showAnimation = AnimationUtils.loadAnimation(this.context, R.anim.live_gift_market_in);

        hideAnimation = AnimationUtils.loadAnimation(this.context, R.anim.live_gift_market_out);

    }


    //刷新礼物Viewpaper
    public final void setGifts(ArrayList<GiftInfo> allGiftInfoList) {

        if (null != allGiftInfoList) {
            ArrayList<GiftInfo> page = new ArrayList<GiftInfo>();
            // Drains the caller's list: every gift is removed from it, so the list is empty
            // afterwards.
            while(allGiftInfoList.size() > 0) {

                GiftInfo gift = allGiftInfoList.remove(0);

                page.add(gift);
                // Resets each gift's current count to its limit.
                gift.setCurrentCount(gift.getLimitCount());

                //8个礼物进行分页
                if (page.size() >= 8) {

                    // With 19 gifts this yields pages of 8, 8 and 3; the last, partial page is
                    // added after the loop.
                    pages.add(page);
                    page = new ArrayList<GiftInfo>();
                }
            }

            if (!page.isEmpty()) {
                pages.add(page);
            }
        }

        // A new adapter is built on each call over the whole pages list, including pages from
        // earlier calls. The offscreen limit set next is the page count minus one, for example 2
        // for 3 pages, so every page stays created.
        pagerAdapter = new GiftPagerAdapter(this.context);
        pagerAdapter.setData(pages);
        pagerAdapter.setListener(this);

        // 缓存全部页面
        viewPager.setOffscreenPageLimit(pages.size() - 1);

        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);

        //礼物更新完后隐藏loading
        toggleLoading(loadingView, loadingRoot);
    }

    private void toggleLoading(View loadView, View loadRootView) {
        // The result depends only on pages, not on the current visibility, so repeated calls give
        // the same outcome.
        if (pages.size() > 0) {
            loadView.setVisibility(View.INVISIBLE);
            loadRootView.setVisibility(View.INVISIBLE);
        } else {
            loadView.setVisibility(View.VISIBLE);
            loadRootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_live_giftmarket_pay) {
            // Requires giftCallback; the panel itself stays open.
            this.giftCallback.gotoPay();

        }
        else if(v.getId() == R.id.outside)
        {
            if(pendingHide)
            {
               pendingHide = false;
               hide();
            }
        }
    }

    @Override
    public final void onGiftSelect(GiftInfo gift) {

        // Ignored while the combo animation runs, while the pay prompt is up, or before a
        // container has been set.
        if (animating || gotoPayShowing || giftContainer == null) {
            return;
        }
        // The combo animation and its listener are created once and reused; the listener drives
        // the animating flag.
        if (null == comboAnimation) {
            comboAnimation = AnimationUtils.loadAnimation(context, R.anim.live_gift_market);

            comboAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        // The image view is looked up once, but the count view is looked up on every tap.
        if (null == giftImage) {
            giftImage = (ZSImageView) giftContainer.findViewById(R.id.live_gift_img);
        }
        giftNum = (TextView) giftContainer.findViewById(R.id.live_gift_num);

        // Vertical gradient from the top of the text down to one text size, clamped beyond that,
        // painted into the count text.
        Shader shader = new LinearGradient(0, 0, 0, giftNum.getTextSize(),
                context.getResources().getColor(R.color.live_gift_5d5_start), context.getResources().getColor(R.color.live_gift_5d5_end), Shader.TileMode.CLAMP);
        giftNum.getPaint().setShader(shader);

        // The tag holds the id of the gift last put in the container, which tells a repeat tap
        // apart from a new gift.
        String imageTag = giftImage.getImageTag();
        int oldGiftCount = 0;

        if (currentGift != null ) {
            // The combo continues from the pending gift's count, not from the tapped object's
            // count, which is overwritten below.
            oldGiftCount = currentGift.getGiftCount();
        }
        if (!TextUtils.isEmpty(imageTag)) {
            if (TextUtils.equals(imageTag,gift.getGiftId())) {
                if (giftContainer.getVisibility() == View.VISIBLE)
                {
                     // Repeat tap while the container is visible: a pending x3 becomes x4, and the
                     // send timer restarts at 2000 ms, so the send waits until taps stop.
                     ++oldGiftCount;
                    giftNum.setText("x" + oldGiftCount);
                    gift.setGiftCount(oldGiftCount);
                    currentGift = gift;

                    if (this.checkBalance()) {
                        this.scheduleHide(2000);
                    }

                } else {
                    // Same gift after the container was hidden: the count restarts at 1 and the
                    // pop animation plays again.
                    giftNum.setText("x" + 1);
                    gift.setGiftCount(1);
                    currentGift = gift;
                    giftImage.startAnimation(comboAnimation);
                    giftContainer.setVisibility(View.VISIBLE);

                    if (this.checkBalance()) {
                        this. scheduleHide(2200);
                    }

                }

            } else {
                // 直接发送等待发送的消息
                sendPendingGift();

                // A different gift: the pending one has just been sent with its own count, then
                // the new image and tag replace it.
                giftImage.setImageUri(Uri.parse(gift.getImageUrl()), DisplayOptionsUtils.getDisplayOptions(context, R.drawable.live_head_placeholder));
                giftImage.setImageTag(gift.getGiftId());
                giftNum.setText("x" + 1);
                gift.setGiftCount(1);
                currentGift = gift;
                giftImage.startAnimation(comboAnimation);
                giftContainer.setVisibility(View.VISIBLE);

                if (this.checkBalance()) {
                    scheduleHide(2200);
                }

            }

        } else {
            // No tag yet means nothing has been shown before, so the gift starts at 1.
            giftImage.setImageUri(Uri.parse(gift.getImageUrl()),
                    DisplayOptionsUtils.getDisplayOptions(context, R.drawable.live_head_placeholder));
            giftImage.setImageTag(gift.getGiftId());
            giftNum.setText("x" + 1);
            gift.setGiftCount(1);
            currentGift = gift;
            giftImage.startAnimation(comboAnimation);
            giftContainer.setVisibility(View.VISIBLE);

            if (this.checkBalance()) {
                scheduleHide(2200);
            }
        }
    }

    private boolean checkBalance() {
        boolean hasBalance = true;
        // Price times combo count: price 10 with count 4 gives 40, which a balance of 35 refuses.
        float totalPrice = currentGift.getGiftPrice() * currentGift.getGiftCount();
        if (this.sybCount < totalPrice) {
            // On a shortfall the pending gift is dropped, the container hidden and the pay prompt
            // shown; returning false keeps the caller from scheduling a send.
            currentGift = null;
            this.giftContainer.setVisibility(View.GONE);

            this.gotoPayShowing = true;
            this.giftCallback.ShowGotoPay();
            hasBalance = false;
        }

        return hasBalance;
    }
    private void scheduleHide(long delay)
    {
        // Removing every pending message first means only the latest timer can fire.
        handler.removeCallbacksAndMessages(null);

        handler.sendEmptyMessageDelayed(1,delay);

    }


    /**
     * Created with no Looper argument, so it handles messages on the thread that built the view.
     */
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The only message posted here, by scheduleHide.
                case 1:

                    sendPendingGift();
                    break;
                default:
                    break;
            }
        }



    };
    private void sendPendingGift() {
        // Does nothing while the pay prompt is showing or when nothing is pending.
        if (null != currentGift && !gotoPayShowing) {

            this.giftContainer.setVisibility(View.GONE);
            float totalPrice = currentGift.getGiftPrice() * currentGift.getGiftCount();

            // The balance is checked again at send time because setSybCount may have changed it
            // since the tap.
            if (this.sybCount >= totalPrice) {
                giftCallback.sendGift(currentGift);

                // Zero-price gifts also produce a FREE_GIFT_SEND broadcast carrying the gift id.
                if(currentGift.getGiftPrice() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("GiftId",currentGift.getGiftId());
                    intent.setAction("FREE_GIFT_SEND");
                    context.sendBroadcast(intent);
                }

                currentGift = null;

            } else {

                this.giftCallback.ShowGotoPay();
                currentGift = null;
            }
        }
    }



    public final void setGotoPayShowing(boolean gotoPayDialogShowing) {
        // Always clears the flag, which lets onGiftSelect and sendPendingGift run again.
        this.gotoPayShowing = false;
    }

    //show and hide animation


    public final void show()
    {

        // Arms the outside tap for a single hide.
        pendingHide = true;

        // The listener is replaced on each show; the panel becomes visible and is reported as
        // showing when the animation starts.
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setVisibility(VISIBLE);
                giftCallback.isGiftMarketShowing(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        this.startAnimation(showAnimation);

    }

    public final void hide()
    {
        // Visibility goes to GONE, and the callback is told false, only when the animation ends.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
                giftCallback.isGiftMarketShowing(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        this.startAnimation(hideAnimation);

    }

}
