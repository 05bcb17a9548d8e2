/*
 * Builds a row with the title above three equal pictures in a line. The pictures share one size,
 * worked out once in the constructor from the screen width, and the middle one gets side margins
 * to space the three apart. bindData uses the base binding for the title colour and bottom bar,
 * then applies the user's font size, an optional title icon and up to three image URLs.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.uil.ZSImageView;
import com.veldania.souyue.R;
import com.veldania.souyue.module.listmodule.DefaultItemBean;
import com.veldania.souyue.utils.DensityUtils;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.view.HotConfigView;

import screen.ScreenUtil;

/**
 * 三张图片的itemview
 *
 */
public final class ThreeImageItemHolder extends BaseListItemHolder {

    private HotConfigView hotConfigView; // 显示title前的icon
    private ZSImageView image1;
    private ZSImageView image2;
    private ZSImageView image3;
    private int screenWidth;
    private int imageWidth;
    private int imageHeight;
    private int horizontalMargin;
    private int halfMargin;

    public ThreeImageItemHolder(Context context, int viewType, int bottomType, BaseListAdapter adapter) {
        super(context, viewType, bottomType, adapter);
        // In pixels; a 10dp margin goes on each side of the middle picture.
        horizontalMargin = DensityUtils.dip2px(context, 10);
        halfMargin = DensityUtils.dip2px(context, 5);

        screenWidth = ScreenUtil.getScreenWidth(context);
        // Same sizing as the one-image row. Example: on a 1080px screen at density 3 each picture
        // is 312 x 208px, and three pictures plus two 30px margins take up 996px.
        imageWidth = (screenWidth - DensityUtils.dip2px(context, 16*3))/3;
        imageHeight = imageWidth*2/3;
    }

    @Override
    public final View getView() {
        itemView = View.inflate(context,R.layout.listitem_threeimage, null);

        image1 = (ZSImageView) itemView.findViewById(R.id.iv1);
        image2 = (ZSImageView) itemView.findViewById(R.id.iv2);
        image3 = (ZSImageView) itemView.findViewById(R.id.iv3);
        hotConfigView = (HotConfigView) itemView
                .findViewById(R.id.hotconfigView);

        setViewSize(image1,imageWidth,imageHeight);
        setViewSize(image2,imageWidth,imageHeight);
        // Changes only the margins of the params setViewSize has just resized, so the width and
        // height set there are kept.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)image2.getLayoutParams();
        params.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        image2.setLayoutParams(params);

        setViewSize(image3,imageWidth,imageHeight);

        return super.getView();
    }

    @Override
    public final void bindData(int position) {
        super.bindData(position);
        DefaultItemBean bean = (DefaultItemBean) adapter.getItem(position);
        hotConfigView.setTitleIcon(bean.getTitleIcon());

        SharedPrefs.init();
        float textSize = SharedPrefs.getFontSize(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        if (bean.getTitleIcon() != null) {
        	title.setText(ListUtils.buildTitle(context, bean.getTitleIcon(), bean.getTitle()));
        } else {
        	title.setText(Html.fromHtml(bean.getTitle()));
        }
        // Each slot gets its own URL by index; when fewer than three images exist, the empty slots
        // get an empty URL instead of keeping the previous row's picture.
        String imageUrl = "";
        if (bean.getImage().size() > 0) {
            imageUrl = (String) bean.getImage().get(0);
        }
        loadImageWithPlaceholder(image1,imageUrl,R.drawable.default_small, null);

        if (bean.getImage().size() > 1) {
            imageUrl = (String) bean.getImage().get(1);
        } else {
            imageUrl = "";
        }
        loadImageWithPlaceholder(image2,imageUrl,R.drawable.default_small, null);

        if (bean.getImage().size() > 2) {
            imageUrl = (String) bean.getImage().get(2);
        } else {
            imageUrl = "";
        }
        loadImageWithPlaceholder(image3,imageUrl,R.drawable.default_small, null);
    }

    /**
     * The cast requires each picture's parent to be a LinearLayout.
     */
    private static void setViewSize(View view, int width, int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Clicks on this row do nothing here; it overrides the base handler without calling it.
     */
    @Override
    public final void onClick(View v) {

    }
}
