/*
 * Shows one video item in a list: a player sized to the screen, a title and a bottom bar, all of
 * which open the item through the manager. createView inflates the layout and sets the player's
 * size once; bindData fills it for each position and wires the player's callbacks. pause, play,
 * isPlaying and getCurrentPosition act on the shared VideoPlayerManager player, not on this
 * holder's view, while reset stops this view's player and clears the play state kept in the
 * manager.
 */
package com.veldania.souyue.video;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;

import com.veldania.souyue.R;
import com.veldania.souyue.adapter.baselistadapter.BaseListAdapter;
import com.veldania.souyue.adapter.baselistadapter.BaseListItem;
import com.veldania.souyue.adapter.baselistadapter.ListUtils;
import com.veldania.souyue.media.ijk.ZSVideoPlayer;
import com.veldania.souyue.module.listmodule.SigleBigImgBean;
import com.veldania.souyue.utils.DensityUtils;
import com.veldania.souyue.view.HotConfigView;

import screen.ScreenUtil;

public final class VideoBiliViewHolder extends BaseListItem {

    private ZSVideoPlayer videoPlayer;
    private RelativeLayout videoLayout;
    private SigleBigImgBean item;
    private HotConfigView hotConfigView;
    private int screenWidth;
    private int videoWidth;
    private String imageUrl;
    /**
     * -1 means no list position is playing; reset puts it back to -1.
     */
    private int playingPosition = -1;
    private boolean autoPlay;
    
    public VideoBiliViewHolder(Context context, int contextType, int listItemType, BaseListAdapter listAdapter) {
        super(context, contextType, listItemType, listAdapter);
        screenWidth = ScreenUtil.getScreenWidth(context);
        // Leaves a 20dp margin: on a 1080px screen at density 2, the video is 1080 - 40 = 1040px
        // wide.
        videoWidth = screenWidth - DensityUtils.dip2px(context, 20.0F);
    }

    @Override
    public View createView() {
        rootView = View.inflate(context, R.layout.ydy_listitem_videobili, null);
        videoPlayer = (ZSVideoPlayer) rootView.findViewById(R.id.videoView);
        hotConfigView = (HotConfigView) rootView.findViewById(R.id.hotconfigView);
        videoLayout = (RelativeLayout) rootView.findViewById(R.id.videolayout);
    	manager.applyTitleTheme();
    	manager.applyImageTheme();
    	manager.applyBottomTheme();
    	manager.applyLayoutTheme();
        // Both the layout and the player get the same size, so the player fills its frame with no
        // letterboxing from the layout.
        setAspectSize(videoLayout, videoWidth, 1.7);
        setAspectSize(videoPlayer, videoWidth, 1.7);
        return super.createView();
    }
    
    private static void setAspectSize(View view, int width, double aspectRatio) {
        // The cast needs the view's parent to be a RelativeLayout; any other parent's params throw
        // ClassCastException here.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.width = width;
        // Height is width divided by the ratio, truncated: 1040 / 1.7 = 611.76, so 611px.
        lp.height = (int) (width / aspectRatio);
        view.setLayoutParams(lp);
    }

    @Override
    public void bindData(int position) {
        super.bindData(position);
        // Listeners are set on every bind because views are reused; onClick routes the title and
        // bottom bar to the same item click.
        titleView.setOnClickListener(this);
        rootView.findViewById(R.id.bottomView).setOnClickListener(this);
        item = (SigleBigImgBean) adapter.getItem(position);
        imageUrl = item.getPhoneImageUrl();
        hotConfigView.setTitleIcon(item.getTitleIcon());
        // With a title icon the title is built by ListUtils; without one it is parsed as HTML so
        // markup in the title renders.
        if(item.getTitleIcon() != null){
        	titleView.setText(ListUtils.buildTitle(context, item.getTitleIcon(), item.getTitle()));
        }else{
        	titleView.setText(Html.fromHtml(item.getTitle()));
        }

        // Only a RequestManager is asked for the current playing position; other managers leave
        // the last value in place.
        if (manager instanceof RequestManager) {
            playingPosition = manager.getPlayingPosition();
          
        }
     
        videoPlayer.setVisibility(View.VISIBLE);
        videoPlayer.setImageUrl(imageUrl);
        videoPlayer.setBigImageUrl(item.getBigImgUrl());
        videoPlayer.setDuration(item.getDuration());
        // Auto play is turned off for every bind, so a reused view never starts its video by
        // itself.
        videoPlayer.setAutoPlay(false);
        videoPlayer.setPlayerListener(new ZSVideoPlayer.PlayerListener() {

            @Override
            public void onClickPlayer() {
                manager.onItemClick(item);
            }

            @Override
            public void onReset() {
                reset();
            }

			@Override
			public boolean interceptPlay() {
				// Returning false lets the player start playback when tapped.
				return false;
			}
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.title:
        case R.id.bottomView:
            manager.onItemClick(item);
            break;
        }
    }
    
    @Override
    public void pause() {
       // Pauses the shared player, whichever video it currently holds.
       VideoPlayerManager.getInstance(context).mediaPlayer.pause();
    }
    
    @Override
    public void play() {
    	VideoPlayerManager playerManager = VideoPlayerManager.getInstance(context);
    	// The shared player may not exist yet; start failures are printed and ignored so the list
    	// keeps working.
    	if (playerManager.mediaPlayer != null) {
    		try {
    			playerManager.mediaPlayer.start();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    }

    @Override
    public void reset() {
    	videoPlayer.stop();
    	videoPlayer.release();
        playingPosition = -1;
        autoPlay = false;
        if ( manager instanceof RequestManager) {
            // Writes the cleared state back so the manager no longer treats any row as playing.
            manager.setPlayingPosition(playingPosition);
            manager.setAutoPlay(autoPlay);
        }
    }
    
    @Override
    public boolean isPlaying() {
        return VideoPlayerManager.getInstance(context).mediaPlayer.isPlaying();
    }
    
    @Override
    public int getCurrentPosition() {
        // Narrows the manager's position to int.
        return (int) VideoPlayerManager.getInstance(context).getCurrentPosition();
    }

}
