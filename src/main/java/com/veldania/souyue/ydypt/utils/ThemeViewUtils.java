/*
 * Applies theme colours and backgrounds, taken from string resources, to title bars, tab bars and
 * title text. The static fields are read once, when the class loads. After that, each setter
 * either uses a drawable or falls back to a parsed colour, depending on a boolean flag. The header
 * path also resizes the view to a fixed height first, and that sizing depends on the type of the
 * parent layout.
 */
package com.veldania.souyue.ydypt.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.utils.DensityUtils;
import com.veldania.souyue.utils.StringUtils;

import router.ActivityRouter;

/**
 * 主题设置
 * 
 */
public final class ThemeViewUtils {

    /**
     * Each flag is true only when its resource text parses as "true" (case-insensitive); any other
     * text gives false.
     */
    public static final Boolean homeHeadBgStatus = Boolean.parseBoolean(ActivityRouter.getString(R.string.home_head_bg_status));
    public static final Boolean homeBottomBgStatus = Boolean.parseBoolean(ActivityRouter.getString(R.string.home_bottom_bg_status));
    /**
     * Both colours come from one resource string: the first parsed colour is the title bar, the
     * second is the tab bar, so that string must hold at least two colours.
     */
    public static final int titleBackColor = (Integer) StringUtils.parseColors(ActivityRouter.getString(R.string.YdyptTitleOrTabbarBackColor)).get(0);
    private static final int tabbarBackColor = (Integer) StringUtils.parseColors(ActivityRouter.getString(R.string.YdyptTitleOrTabbarBackColor)).get(1);

    /**
     * 设置标题栏背景
     *
     * @param view
     */
    public static void setHeadBackground(View view) {
        if (view != null) {
            // The image background gets the fixed header height before the drawable is set; the
            // plain colour path leaves the layout untouched.
            if (homeHeadBgStatus) {
                applyHeadLayoutParams(view);
                view.setBackgroundResource(R.drawable.home_head_bg);
            } else {
                view.setBackgroundColor(titleBackColor);
            }
        }
    }

    /**
     * 设置tabar的背景
     *
     * @param view
     */
    public static void setBottomBackground(View view) {
        if (view != null) {
            if (homeBottomBgStatus) {
                view.setBackgroundResource(R.drawable.home_bottom_bg);
            } else {
                view.setBackgroundColor(tabbarBackColor);
            }
        }
    }

    /**
     * 设置标题栏字体颜色
     * 
     * @param view
     */
    public static void setTitleTextColor(View view){
        if(view != null){
            // Parsed on every call rather than cached like the background colours.
            int titleColor = (Integer) StringUtils.parseColors(ActivityRouter.getString(R.string.ydyptTitleColor)).get(0);
            if(view instanceof TextView){
                ((TextView) view).setTextColor(titleColor);
            }
            else if(view instanceof Button){
                ((Button) view).setTextColor(titleColor);
            }
        }
    }
    public static Boolean getHomeHeadBgStatus() {
        return homeHeadBgStatus;
    }
    /**
     * 使用默认标题栏的宽高,以及parent
     *
     * @param view
     */
    public static void applyHeadLayoutParams(View view) {
        // Replaces the view's layout params with full width and 48 dp of height converted by
        // DensityUtils. With no parent, or a parent that is not one of these three layouts, the
        // view keeps its current params.
        View parent = (View) view.getParent();
        if (parent != null) {
            if (parent instanceof RelativeLayout) {
                view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtils.dip2px(MainApplication.getInstance().getApplicationContext(), 48)));
            } else if (parent instanceof LinearLayout) {
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtils.dip2px(MainApplication.getInstance().getApplicationContext(), 48)));
            } else if (parent instanceof FrameLayout) {
                view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtils.dip2px(MainApplication.getInstance().getApplicationContext(), 48)));
            }
        }
    }
}
