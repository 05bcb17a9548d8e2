/*
 * Card that shows up to two goods, each with a name, price, image and a buy button styled in the
 * theme color. bindFirstGood and bindSecondGood store a good and fill in its views. onClick later
 * reads the stored good for the tapped area and opens its link through UserInfoProvider.openWeb.
 * The second area is hidden when no second good is bound.
 */
package com.veldania.souyue.live.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageView;
import com.facebook.drawee.uil.g_2;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.HostShopInfo;
import com.veldania.souyue.live.utils.DrawableUtils;

import support.UserInfoProvider;

public class ShopInfoView extends FrameLayout implements View.OnClickListener {
    /**
     * Null until bound, and reset to null when bindSecondGood gets null, so taps on the second
     * area then do nothing.
     */
    private HostShopInfo secondGood;
    private HostShopInfo firstGood;
    private View secondView;
    private TextView firstGoodName;
    private TextView firstGoodPrice;
    private ZSImageView firstGoodImage;
    private TextView firstBuyButton;
    private TextView secondGoodName;
    private TextView secondGoodPrice;
    private ZSImageView secondGoodImage;
    private TextView secondBuyButton;
    private Context context;

    public ShopInfoView(Context context) {
        super(context);
        this.context = context;
        View.inflate(getContext(), R.layout.view_shopinfo, this);
        firstGoodName = (TextView) findViewById(R.id.goodName);
        firstGoodPrice = (TextView) findViewById(R.id.goodPrice);
        firstGoodImage = (ZSImageView) findViewById(R.id.goodImage);
        firstBuyButton = (TextView) findViewById(R.id.buy);
        secondGoodName = (TextView) findViewById(R.id.goodName1);
        secondGoodPrice = (TextView) findViewById(R.id.goodPrice1);
        secondGoodImage = (ZSImageView) findViewById(R.id.goodImage1);
        secondBuyButton = (TextView) findViewById(R.id.buy1);
        secondView = findViewById(R.id.secondview);
        secondView.setOnClickListener(this);
        findViewById(R.id.firstView).setOnClickListener(this);
        findViewById(R.id.secondview).setOnClickListener(this);
        firstGoodImage.a(1f);
        secondGoodImage.a(1f);
    }

    /**
     * goodInfo must not be null, since its getters are called without a check. The price is shown
     * after a yen sign, and the buy button gets a rounded background from
     * DrawableUtils.createRoundRect in the theme color.
     */
    public final void bindFirstGood(HostShopInfo goodInfo) {
        firstGood = goodInfo;
        firstGoodName.setText(goodInfo.getGoodName());
        firstGoodPrice.setText("￥" + goodInfo.getGoodPrice());
        firstGoodPrice.setTextColor(DrawableUtils.getThemeColor(context));
        firstBuyButton.setBackgroundDrawable(DrawableUtils.createRoundRect(DrawableUtils.getThemeColor(context), DrawableUtils.getThemeColor(context), 10));
        firstGoodImage.a(goodInfo.getGoodImgSmall(),
                g_2.b(context, R.drawable.live_gray_holder_shape));
    }

    public final void bindSecondGood(HostShopInfo goodInfo) {
        if (goodInfo != null) {
            secondGood = goodInfo;
            secondGoodName.setText(goodInfo.getGoodName());
            secondGoodPrice.setText("￥" + goodInfo.getGoodPrice());
            secondGoodPrice.setTextColor(DrawableUtils.getThemeColor(context));
            secondBuyButton
                    .setBackgroundDrawable(DrawableUtils.createRoundRect(DrawableUtils.getThemeColor(context), DrawableUtils.getThemeColor(context), 10));
            secondGoodImage.a(goodInfo.getGoodImgSmall(),
                    g_2.b(context, R.drawable.live_gray_holder_shape));
            secondView.setVisibility(VISIBLE);

        } else {
            secondGood = null;
            // INVISIBLE keeps the second area's space in the layout, unlike GONE, so the card does
            // not shift.
            secondView.setVisibility(INVISIBLE);
        }
    }

    public static void doNothing() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each area responds only once its good has been bound; taps before binding are ignored.
        if (id == R.id.firstView && firstGood != null) {
            openUrl(firstGood.getGoodUrl());
        } else if (id == R.id.secondview && secondGood != null) {
            openUrl(secondGood.getGoodUrl());
        }
    }

    private void openUrl(String goodUrl) {
        // A null or empty URL is ignored; any other link opens as a web page with a fixed title.
        if (!TextUtils.isEmpty(goodUrl)) {
            UserInfoProvider.openWeb(context, goodUrl, "商品");
        }
    }
}
