/*
 * Base for list rows that fills in a title and an optional bottom bar of comment, share or like
 * controls. A subclass inflates itemView and then calls super.getView(), which finds the title and
 * attaches a bottom holder when the layout has a bottomView. bindData caches the read state and
 * text size per holder, so a recycled view is only repainted when those values change. A static
 * flag, read once when the class loads and refreshable through initImageFlag, decides whether
 * images load when the user has chosen Wi-Fi-only loading.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.uil.ZSImageView;
import com.facebook.drawee.view.f_2;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.module.listmodule.BaseListData;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.StringUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import http.RequestManager;

public abstract class BaseListItemHolder implements View.OnClickListener,
        ListItemHolder {

    protected View itemView;
    
    // comment,like,share bottomViewHolder
    BottomViewHolder bottomHolder = null;

    /**
     * Filled in by the static initializer and by initImageFlag; holds what
     * RequestManager.isLoadImages reports, and loadImageWithPlaceholder reads it as the override
     * for the Wi-Fi-only setting.
     */
    private static boolean loadImages;

    /**
     * 初始化之后,保指向子item中的标题TextView
     */
    protected TextView title;
    protected ListManager listManager;
    protected Context context;

    /**
     * Starts false and mirrors the last bound item's read flag, so the title colour is only set
     * again when the flag changes.
     */
    private boolean hasRead;
    /**
     * Starts at 0, so the first bindData always applies 16sp; after that the size is only
     * re-applied if it differs.
     */
    private float textSize;
    protected int bottomType;
    protected BaseListAdapter adapter = null;

    public BaseListItemHolder(Context context, int viewType, int bottomType, BaseListAdapter adapter) {
        this.context = context;
        this.bottomType = bottomType;
        this.adapter = adapter;
    }

    @Override
    public View getView() {
        // Needs itemView to be set by the subclass first; if it is still null, nothing is set up
        // and null is returned.
        if (itemView != null) {
            title = (TextView) itemView.findViewById(R.id.title);

            LinearLayout bottomView = (LinearLayout) itemView
                    .findViewById(R.id.bottomView);
            // A bottom bar is built only when the layout has a bottomView and the row's bottom
            // type is non-zero; a layout with a bottomView must also have a title view, because
            // the title is recoloured below.
            if (bottomView != null && bottomType != 0) {
                switch (bottomType) {
                    case 0:
                        bottomHolder = null;
                        break;
                    case 1:
                    case 5:
                        bottomHolder = new DefaultBottomViewHolder(context, bottomType, adapter);
                        break;
                    case 2:
                        bottomHolder = new CommentBottomViewHolder(context, bottomType, adapter);
                        break;
                    case 3:
                        bottomHolder = new ShareBottomViewHolder(context, bottomType, adapter);
                        break;
                    case 4:
                        bottomHolder = new LikeBottomViewHolder(context, bottomType, adapter);
                        break;
                    default:
                        bottomHolder = new DefaultBottomViewHolder(context, bottomType, adapter);
                        break;
                }
                // The bottom holder gets the current list manager before its view is added, so
                // setListManager must be called before getView.
                if (null != bottomHolder) {
                    bottomHolder.setListManager(listManager);
                    bottomView.addView(bottomHolder.getView());
                }
                bottomView.setVisibility(View.VISIBLE);
                title.setTextColor(context.getResources().getColor(R.color.list_has_no_read));
            }
        }
        return itemView;
    }

    @Override
    public void recycle() {
        if (bottomHolder!=null) {
            bottomHolder.recycle();
        }
    }

    @Override
    public void bindData(int position) {
        BaseListData bean = (BaseListData) adapter.getItem(position);
        if (title!=null) {
            int titleColor;
            // Example: a recycled holder last bound to an unread item gets a read item, so the
            // flag flips to true and the title turns to the read colour.
            if( bean.isHasRead() != hasRead){
                hasRead = bean.isHasRead();
                if(hasRead)
                    titleColor = context.getResources().getColor(R.color.list_has_read);
                else
                    titleColor = context.getResources().getColor(R.color.list_has_no_read);

                title.setTextColor(titleColor);
            }

            if (textSize != 16.0F) {
                textSize = 16.0F;
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }

            ListUtils.setTitle(title, bean.getTitle());
        }

        if (bottomHolder!=null ) {
            bottomHolder.bindData(position);
        }
    }

    @Override
    public final void setListManager(ListManager manager) {
        this.listManager = manager;
    }

    public final void loadImageWithPlaceholder(ZSImageView imageView,
            String imageUrl, int resId, ImageLoader imageListener) {
        SharedPrefs.init();
        // With Wi-Fi-only set and the flag false, only the placeholder resource is shown and the
        // URL is never requested.
        if (SharedPrefs.isWifiOnly(MainApplication.getInstance()) && !loadImages) {
            imageView.setImageResource(resId);
        } else {
            f_2 imageHolder = f_2.b(context, resId);
            imageView.a(imageUrl, imageHolder, null);
        }
    }

    public final void loadImageDirect(ZSImageView imageView, String imageUrl,
            int resId, ImageLoader imageListener) {
        f_2 imageHolder = f_2.a(context, resId);
        imageView.a(imageUrl, imageHolder, null);
    }

    public final void loadImageWithDrawable(ZSImageView imageView,
            String imageUrl, Drawable bg, ImageLoader imageListener) {
        f_2 imageHolder = new f_2();
        // Builds its own hierarchy with FIT_XY scaling in place of a resource placeholder.
        imageHolder.a = new GenericDraweeHierarchyBuilder(context.getResources())
                .a(300).a(ScalingUtils.ScaleType.FIT_XY).s();
        imageView.a(imageUrl, imageHolder, null);
    }

    @Override
    public void onClick(View v) {
    }

    protected static String pickTitleOrDesc(BaseListData bean) {
        // Falls back to the description when the title is null or empty.
        return StringUtils.isNotEmpty(bean.getTitle()) ? bean.getTitle() : bean
                .getDesc();
    }

    public static void initImageFlag() {
        RequestManager.prepare();
        loadImages = RequestManager.isLoadImages(MainApplication.getInstance());
    }

    static {
        // Runs once when the class first loads, so a setting changed later only takes effect after
        // initImageFlag is called again.
        initImageFlag();
    }
}
