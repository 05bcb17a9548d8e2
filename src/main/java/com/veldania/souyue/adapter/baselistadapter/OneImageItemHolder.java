/*
 * Builds a row with a fixed-size picture beside the title and an optional duration badge. getView
 * inflates the layout, sizes the picture to a third of the usable screen width, and then defers to
 * the base class for the title and bottom bar. bindData runs the base binding first and then
 * overrides the title's size and text with the user's font size and an optional title icon.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageView;
import com.veldania.souyue.R;
import com.veldania.souyue.module.listmodule.DefaultItemBean;
import com.veldania.souyue.utils.DensityUtils;
import com.veldania.souyue.utils.NavigationUtils;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.view.HotConfigView;

import screen.ScreenUtil;

/**
 * 左图右文本的itemview
 */
public final class OneImageItemHolder extends BaseListItemHolder {

    private HotConfigView hotConfigView; // 显示title前的icon
    private ZSImageView image;
    private TextView duration; // duration时间
    private LinearLayout durationLayout;
    private int imageWidth;
    private int imageHeight;
    private int screenWidth;

    public OneImageItemHolder(Context context, int viewType, int bottomType, BaseListAdapter adapter) {
        super(context, viewType, bottomType, adapter);

        screenWidth = ScreenUtil.getScreenWidth(context);
        // Example: a 1080px screen at density 3 gives (1080 - 144) / 3 = 312px wide and 312 * 2 /
        // 3 = 208px high, a 3:2 picture.
        imageWidth = (screenWidth - DensityUtils.dip2px(context, 16*3))/3;
        imageHeight = imageWidth*2/3;
    }

    @Override
    public final View getView() {
        // Inflates a new view on each call, so the view fields always point at the latest inflated
        // layout.
        itemView = View.inflate(context,
                R.layout.listitem_oneimage, null);

        image = (ZSImageView) itemView.findViewById(R.id.image);
        duration = (TextView) itemView.findViewById(R.id.during);
        durationLayout = (LinearLayout) itemView.findViewById(R.id.duringLayout);
        // The cast assumes the picture sits inside a RelativeLayout in listitem_oneimage.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        image.setLayoutParams(params);
        hotConfigView = (HotConfigView) itemView.findViewById(R.id.hotconfigView);
        return super.getView();
    }

    @Override
    public final void bindData(int position) {
        super.bindData(position);
        DefaultItemBean bean = (DefaultItemBean) adapter.getItem(position);
        // The duration badge shows only when the category equals the fixed literal and a duration
        // is present; otherwise it is hidden so a recycled row does not keep an old duration.
        if ("视频".equals(bean.getCategory()) && StringUtils.isNotEmpty(bean.getDuration())) {
            durationLayout.setVisibility(View.VISIBLE);
            duration.setText(bean.getDuration());
        }else {
            durationLayout.setVisibility(View.GONE);
        }

        // An item with no images loads an empty URL, so only the placeholder handling applies.
        String imageUrl = "";
        if (bean.getImage().size() > 0) {
            imageUrl = (String) bean.getImage().get(0);
        }
        loadImageWithPlaceholder(image,imageUrl,R.drawable.default_small, null);
        hotConfigView.setTitleIcon(bean.getTitleIcon());

        SharedPrefs.init();
        // Runs after super.bindData, so the user's font size replaces the 16sp the base class
        // applied.
        float textSize = SharedPrefs.getFontSize(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        if (bean.getTitleIcon() != null) {
        	title.setText(ListUtils.buildTitle(context, bean.getTitleIcon(), bean.getTitle()));
        } else {
        	title.setText(Html.fromHtml(bean.getTitle()));
        }
        // Stores the first image URL, or an empty string, on the view.
        image.setTag(bean.getImage().size() > 0?(String) bean.getImage().get(0):"");
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);
        if (v.getId() == image.getId()) {
            // Passes whatever image.b() returns to NavigationUtils.openImageUrl.
            NavigationUtils.openImageUrl(context,
                    image.b());
        }
    }
}
