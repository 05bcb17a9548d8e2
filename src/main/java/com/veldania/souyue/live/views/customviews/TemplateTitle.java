/*
 * Inflates a title bar and sets its back, title and more labels once from the TemplateTitle XML
 * attributes, hiding the back label when canBack is false.
 */
package com.veldania.souyue.live.views.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.souyue.live.R;

/**
 * The title bar.
 */
public class TemplateTitle extends RelativeLayout {

    //边框的属性
    private String titleText;
    private boolean canBack;
    private String backText;
    private String moreText;

    //view属性
    private TextView backView;
    private TextView titleView;
    private TextView moreView;

    public TemplateTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TemplateTitle, 0, 0);
        try {
            titleText = ta.getString(R.styleable.TemplateTitle_titleText);
            // Defaults to true, so the back label shows unless the attribute says false.
            canBack = ta.getBoolean(R.styleable.TemplateTitle_canBack,true);
            backText = ta.getString(R.styleable.TemplateTitle_backText);
            moreText = ta.getString(R.styleable.TemplateTitle_moreText);

            backView = (TextView)findViewById(R.id.menu_return);
            titleView = (TextView)findViewById(R.id.title);
            moreView = (TextView)findViewById(R.id.menu_more);

            // Hidden with GONE, so it takes no space, though its text is still set below.
            if (!canBack) {
                backView.setVisibility(GONE);
            }

            // Text attributes that are not set come back null from getString and are passed on as
            // they are.
            backView.setText(backText);
            moreView.setText(moreText);
            titleView.setText(titleText);
        } finally {
            // In finally so the TypedArray is returned even if a view lookup or cast throws.
            ta.recycle();
        }
    }
}
