/*
 * Inflates one gift cell and fills it from a GiftInfo through bind. The cell shows the icon,
 * loaded from the gift's image URL with a placeholder, the name, and a price label that reads as
 * free when the price is 0. A tap on the icon passes the bound gift to the listener set through
 * setOnGiftViewClickListener. Binding null hides the cell's content instead of clearing it.
 */
package com.veldania.souyue.live.views.customviews;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.uil.DisplayOptionsUtils;
import com.facebook.drawee.uil.ZSImageView;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.GiftInfo;

import adapter.GroupMemberAdapter;

public class LiveGiftMarketItemView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = LiveGiftMarketItemView.class.getSimpleName();

    private ZSImageView iconView;
    private TextView nameView;
    private TextView costView;
    private TextView countView;

    private Context context;
    private ProgressBar progressBar;

    private GiftInfo gift;

    public final void setOnGiftViewClickListener(GroupMemberAdapter.GiftViewClickListener onGiftViewClickListener)
    {
        giftClickListener = onGiftViewClickListener;
    }

    /**
     * Must be set before the icon is tapped; onClick calls it without a null check.
     */
    private GroupMemberAdapter.GiftViewClickListener giftClickListener;

    public LiveGiftMarketItemView(Context context) {
        this(context, null);
    }

    public LiveGiftMarketItemView(Context context, AttributeSet attrs) {
        // Passes -1 down to LinearLayout as defStyleAttr.
        this(context, attrs, -1);
    }

    public LiveGiftMarketItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_gift_market_live, this);
        iconView = (ZSImageView) findViewById(R.id.item_gift_icon);
        nameView = (TextView) findViewById(R.id.tv_item_gift_name);
        costView = (TextView) findViewById(R.id.tv_item_gift_cost);
        progressBar = (ProgressBar)findViewById(R.id.pb_item_gift);
        countView = (TextView)findViewById(R.id.tv_gift_current_count);
    }

    public final void bind(GiftInfo data) {
        // Kept even when null, so onClick always reports the latest binding.
        this.gift = data;
        if (data != null) {
            setContentVisibility(View.VISIBLE);
            iconView.setImageUri(Uri.parse(data.getImageUrl()), DisplayOptionsUtils.getDisplayOptions(context, R.drawable.live_head_placeholder));
            nameView.setText(data.getGiftName());
            // Exact float comparison: only a price of exactly 0 shows the free label.
            if (data.getGiftPrice() == 0f) {
                costView.setText(context.getString(R.string.gift_market_no_syb));
            } else {
                // The price is truncated, not rounded: 9.9 is shown as 9 followed by the suffix
                // string.
                costView.setText((int) data.getGiftPrice() + context.getString(R.string.gift_market_text_syb));
            }

            // These two are hidden right after setContentVisibility made them visible, so a bound
            // gift shows only icon, name and price.
            countView.setVisibility(GONE);
            progressBar.setVisibility(INVISIBLE);

            // Registered only when binding data, so a cell only ever bound to null gets no icon
            // listener from here.
            this.iconView.setOnClickListener(this);

        } else {
            // Hides all five content views.
            setContentVisibility(View.GONE);
        }
    }

    private void setContentVisibility(int visibility) {
        iconView.setVisibility(visibility);
        nameView.setVisibility(visibility);
        costView.setVisibility(visibility);
        progressBar.setVisibility(visibility);
        countView.setVisibility(visibility);
    }

    @Override
    public void onClick(View v)
    {
        giftClickListener.onGiftViewClick(gift);
    }

}
