/*
 * Inflates a single settings row and fills it once from the LineControllerView XML attributes. The
 * row has a name label, a content text shortened to 23 characters, an optional bottom line and
 * right arrow, and either the content text or a Switch, never both.
 */
package com.veldania.souyue.live.views.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.veldania.souyue.live.R;

/**
 * A line that can have a switch.
 */
public class LineControllerView extends LinearLayout {

    //边框的属性
    private String name;
    private String content;
    private boolean isBottom;
    private boolean canNav;
    private boolean isSwitch;

    /**
     * This two-argument constructor is the only one, so the view is built from XML layouts.
     */
    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_line_controller, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LineControllerView, 0, 0);
        try {
            name = ta.getString(R.styleable.LineControllerView_name);
            content = ta.getString(R.styleable.LineControllerView_content);
            isBottom = ta.getBoolean(R.styleable.LineControllerView_isBottom, false);
            canNav = ta.getBoolean(R.styleable.LineControllerView_canNav, false);
            // When isSwitch is true the content text is hidden and the Switch shown; when false,
            // the reverse.
            isSwitch = ta.getBoolean(R.styleable.LineControllerView_isSwitch, false);

            ((TextView) findViewById(R.id.name)).setText(name);
            //描述
            TextView contentTv = (TextView)findViewById(R.id.content);
            // A missing content attribute yields an empty text rather than null.
            String contentStr = content == null ? "" : content;
            // A 30-character content becomes its first 23 characters plus "...", 26 characters in
            // all; content of 23 characters or fewer is shown unchanged.
            if (contentStr.length() > 23) {
                contentStr = contentStr.substring(0, 23) + "...";
            }
            contentTv.setText(contentStr);
            //是否有下边线
            findViewById(R.id.bottomLine).setVisibility(isBottom ? View.VISIBLE : View.GONE);
            //是否有右边的引导箭头
            ((ImageView) findViewById(R.id.rightArrow)).setVisibility(canNav ? View.VISIBLE : View.GONE);
            //contentText
            ((LinearLayout) findViewById(R.id.contentText)).setVisibility(isSwitch ? View.GONE : View.VISIBLE);
            //switch
            ((Switch) findViewById(R.id.btnSwitch)).setVisibility(isSwitch ? View.VISIBLE : View.GONE);
        } finally {
            // In finally so the TypedArray is returned even if a view lookup or cast throws.
            ta.recycle();
        }
    }
}
