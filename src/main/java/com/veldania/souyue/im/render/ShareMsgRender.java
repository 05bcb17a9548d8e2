/*
 * Renders chat items that carry a shared card (news, interest posts and circles, forum posts, live
 * streams, previews and replays) and sends a tap on the card to the matching screen. bind fills
 * the icon, title and label views from the payload that the message type selects. The tap listener
 * from bindClickListeners switches on the same type codes to build navigation data. Both read
 * currentMsg from the base renderer. In edit mode, taps toggle the selection checkbox instead of
 * navigating. Live payloads are parsed from the message text as JSON on each tap by three helpers
 * that return null on failure.
 */
package com.veldania.souyue.im.render;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.circle.model.Posts;
import com.veldania.souyue.im.module.ImAskInterest;
import com.veldania.souyue.live.activity.LiveActivity;
import com.veldania.souyue.live.activity.LiveMeetingActivity;
import com.veldania.souyue.live.activity.LiveReViewPlayActivity;
import com.veldania.souyue.live.bean.LiveMeetingShareInfo;
import com.veldania.souyue.live.bean.LiveReviewShareInfo;
import com.veldania.souyue.live.bean.LiveShareInfo;
import com.veldania.souyue.live.model.LiveAnchorInfo;
import com.veldania.souyue.live.model.LiveReviewInfo;
import com.veldania.souyue.module.ChatMsgEntity;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.NavigationUtils;
import com.veldania.souyue.wrestle.activity.WrestleVideoDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The view fields below are looked up again on every bind, so they always refer to the currently
 * bound item view.
 */
public final class ShareMsgRender extends BaseChatItemRender {

    private ImageView shareNewsIcon;
    private TextView shareNewsContent;
    /**
     * Label next to the card; only the interest types 8, 14 and 32 replace its drawable and text.
     */
    private TextView logoIcon;
    /**
     * Title of the last bound news, circle or post share (types 9, 20, 13, 23); other types leave
     * the previous value in place.
     */
    private String shareTitle;

    public ShareMsgRender(Context ctx, ChatAdapter<ChatMsgEntity> adapter, int itemType) {
        super(ctx, adapter, itemType);
    }

    /**
     * The listeners read currentMsg when the tap happens, not when they are registered, so one
     * registration serves whichever message is bound later.
     */
    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        viewFinder.findView(itemView, R.id.ll_msg_share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!adapter.isEditMode()) {
                    // These defaults stay at 0 when an id fails to parse, and navigation then goes
                    // ahead with id 0.
                    int interestInt = 0;
                    long interestId = 0;
                    switch (currentMsg.getType()) {
                    // Shared circle post: a search item built from the blog id and the parsed
                    // interest id opens the post itself.
                    case 7: {
                        try {
                            interestInt = Integer.parseInt(currentMsg.getImshareinterest()
                                    .getInterest_id());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        SearchResultItem item = new SearchResultItem();
                        item.setBlog_id(Long.valueOf(currentMsg.getImshareinterest().getBlog_id()));
                        item.setInterest_id(interestInt);
                        NavigationUtils.openSearchItem(context, item);
                        break;
                    }
                    // Interest card from the ask-interest payload; the id is parsed as a long and
                    // opens the interest page.
                    case 8:
                        try {
                            interestId = Long
                                    .parseLong(currentMsg.getImaskinterest()
                                            .getInterest_id());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        NavigationUtils.openInterest(context, interestId);
                        break;
                    // Reads the id from the same share-interest payload as type 7, but opens the
                    // interest page rather than the post; the int is widened to long.
                    case 13: {
                        try {
                            interestInt = Integer.parseInt(currentMsg.getImshareinterest()
                                    .getInterest_id());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        NavigationUtils.openInterest(context, (long) interestInt);
                        if (currentMsg.getChatType() == 4) {
                            long targetId = currentMsg.chatId;
                        }
                        break;
                    }
                    // Handled the same way as type 8.
                    case 14:
                        try {
                            interestId = Long
                                    .parseLong(currentMsg.getImaskinterest()
                                            .getInterest_id());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        NavigationUtils.openInterest(context, interestId);
                        break;
                    // Types 9 and 20 share the news route; a missing news payload makes the tap do
                    // nothing.
                    case 9:
                    case 20: {
                        if (currentMsg.getImsharenews() == null) {
                            break;
                        }
                        // The image list always holds exactly one entry, the news image URL, even
                        // when that URL is null.
                        List<String> images = new ArrayList<>();
                        images.add(currentMsg.getImsharenews().getImgurl());
                        SearchResultItem item = new SearchResultItem();
                        String url = currentMsg.getImsharenews().getUrl();
                        String keyword = currentMsg.getImsharenews().getKeyword();
                        String srpId = currentMsg.getImsharenews().getSrpid();
                        String title = currentMsg.getImsharenews().getTitle();
                        // Chooses one of three targets. A non-empty URL on a share-news message
                        // goes to the web viewer if it contains the configured trade domain
                        // string, and otherwise to the search-item opener. Every other case, for
                        // example url "", opens the SRP page by keyword and srpId.
                        if (url != null && !"".equals(url) && currentMsg.isShareNewsType()) {
                            if (url.contains(context.getResources().getString(R.string.trade_zae_domain))) {
                                Intent intent = new Intent(context, WebSrcViewActivity.class);
                                intent.putExtra("source_url", url);
                                intent.putExtra("page_keyword", keyword);
                                context.startActivity(intent);
                            } else {
                                // These setters copy the news fields into the search item before
                                // it is opened.
                                item.url_$eq(url);
                                item.keyword_$eq(keyword);
                                item.srpId_$eq(srpId);
                                item.image_$eq(images);
                                item.title_$eq(title);
                                NavigationUtils.openSearchItem(context, item);
                            }
                        } else {
                            Intent intent = new Intent(context, SRPActivity.class);
                            intent.putExtra("keyword", keyword);
                            intent.putExtra("srpId", srpId);
                            context.startActivity(intent);
                        }
                        if (currentMsg.getChatType() == 4) {
                            long targetId = currentMsg.chatId;
                        }
                        break;
                    }
                    case 23: {
                        // Forum post share; the post's pfAppName decides between a native video
                        // page and the web page.
                        Posts posts = currentMsg.getmPosts();
                        String pfAppName = posts.getPfAppName();
                        // special case: post from the wrestle app
                        if (TextUtils.equals(pfAppName, "com.gedoushijie") && TextUtils.equals(pfAppName, AppConfig.getAppPackageName())) {
                            switch (posts.getWebInvokeType()) {
                                case 0:
                                    String videoId = posts.getVideoId();
                                    if (!TextUtils.isEmpty(videoId)) {
                                        //invoke video detail page
                                        WrestleVideoDetailActivity.invoke(context, videoId);
                                        // Returning here skips the generic URL opening below.
                                        return;
                                    }
                                // A case 0 with an empty video id falls through to here and then
                                // continues to the URL opening.
                                default:
                                    break;
                            }
                        }
                        // Every post not sent to the video page opens its URL, tagged
                        // "interactWeb".
                        NavigationUtils.openUrl(context,
                                                posts.getUrl(),
                                                "interactWeb");
                        if (currentMsg.getChatType() == 4) {
                            long targetId = currentMsg.chatId;
                        }
                        break;
                    }
                    // Live stream share parsed from the message text; a null result (bad JSON)
                    // makes the tap do nothing.
                    case 28:
                        LiveShareInfo liveShareInfo = parseLiveShareInfo(currentMsg);
                        if (liveShareInfo != null) {
                            LiveActivity.invoke(context,
                                                liveShareInfo.getHostId(),
                                                liveShareInfo.getAvRoomId(),
                                                liveShareInfo.getLiveId());
                        }
                        break;
                    // Live preview share; type 31 below uses the same payload but also passes the
                    // inviter.
                    case 30:
                        LiveMeetingShareInfo liveMeetingShareInfo = parseLiveMeetingShareInfo(currentMsg);
                        if (liveMeetingShareInfo != null) {
                            LiveMeetingActivity.invoke(context, liveMeetingShareInfo.getForeshowId(),
                                                       liveMeetingShareInfo.getBigImage());
                        }
                        break;
                    case 31:
                        LiveMeetingShareInfo info = parseLiveMeetingShareInfo(currentMsg);
                        if (info != null) {
                            LiveMeetingActivity.invoke(context,
                                                       info.getForeshowId(),
                                                       info.getBigImage(), info.getInviter());
                        }
                        break;

                    // The replay player takes a LiveReviewInfo, so one is rebuilt field by field
                    // from the share payload, with the anchor's fan and follow counts wrapped in a
                    // LiveAnchorInfo.
                    case 29:
                        LiveReviewShareInfo liveReviewShareInfo = parseLiveReviewShareInfo(currentMsg);
                        if (liveReviewShareInfo != null) {
                            LiveReviewInfo reviewInfo = new LiveReviewInfo();
                            LiveAnchorInfo liveAnchorInfo = new LiveAnchorInfo(liveReviewShareInfo.getUserId(),
                                                                               liveReviewShareInfo.getNickname(), liveReviewShareInfo.getUserImage());
                            liveAnchorInfo.setFansCount(liveReviewShareInfo.getFansCount());
                            liveAnchorInfo.setFollowCount(liveReviewShareInfo.getFollowCount());
                            reviewInfo.setAnchorInfo(liveAnchorInfo);
                            reviewInfo.setTitle(liveReviewShareInfo.getTitle());
                            reviewInfo.setForeshowId(liveReviewShareInfo.getForeshowId());
                            reviewInfo.setLiveId(liveReviewShareInfo.getLiveId());
                            reviewInfo.setLiveThumb(liveReviewShareInfo.getLiveThumb());
                            reviewInfo.setShortUrl(liveReviewShareInfo.getShortUrl());
                            reviewInfo.setWatchCount(liveReviewShareInfo.getWatchCount());
                            LiveReViewPlayActivity.invoke(context, reviewInfo);
                        }
                        break;

                    // The interest id comes from the "interest_id" key of the JSON text. If the
                    // JSON is malformed or the value is not a number, interestId stays 0 and the
                    // interest still opens with type "0".
                    case 32:
                        try {
                            JSONObject jsonObj = new JSONObject(currentMsg.getText());
                            interestId = Long
                                    .parseLong(jsonObj.get("interest_id").toString());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        NavigationUtils.openInterestWithType(context, interestId, "0");
                        break;
                    // Any other type ignores taps on the card.
                    default:
                        break;
                    }
                } else {
                    // In edit mode the checkbox state, the message's edit flag and the checkbox
                    // background are switched together so that they stay in step.
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        currentMsg.setEdit(false);
                        checkBox.setBackgroundResource(R.drawable.im_chat_checkbox);
                    } else {
                        currentMsg.setEdit(true);
                        checkBox.setChecked(true);
                        checkBox.setBackgroundResource(R.drawable.im_chat_checkbox_selected);
                    }
                }
            }
        });

        // Returning true consumes the long press, so no ordinary click follows it; in edit mode
        // the press does nothing else.
        viewFinder.findView(itemView, R.id.ll_msg_share).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!adapter.isEditMode()) {
                    // Passes false for both flags, whereas the text renderer passes true for the
                    // first.
                    showLongClickMenu(false, false);
                }
                return true;
            }
        });
    }

    /**
     * Types without a case here, and cases whose payload is null, leave the three views as they
     * were.
     */
    @Override
    public void bind(int position) {
        super.bind(position);
        shareNewsIcon = (ImageView) viewFinder.findView(itemView, R.id.im_share_news_icon);
        shareNewsContent = (TextView) viewFinder.findView(itemView, R.id.im_share_news_context);
        logoIcon = (TextView) viewFinder.findView(itemView, R.id.im_logo_icon);

        switch (currentMsg.getType()) {
            // News share: loads the image if there is a URL, otherwise the app logo; the
            // visibility of the icon is not changed for this type.
            case 9:
                if (currentMsg.getImsharenews() != null) {
                    if (!StringUtils.isEmpty(currentMsg.getImsharenews().getImgurl())) {
                        ImageLoader.getInstance().displayImage(currentMsg.getImsharenews().getImgurl(), shareNewsIcon, MsgUtils.getDefaultImageOptions());
                    } else {
                        shareNewsIcon.setImageResource(R.drawable.logo);
                    }
                    // 设置分享的标题
                    shareNewsContent.setText(currentMsg.getImsharenews().getTitle());
                    shareTitle = currentMsg.getImsharenews().getTitle();
                }
                break;
            case 20:
                if (currentMsg.getImsharenews() != null) {
                    if (!StringUtils.isEmpty(currentMsg.getImsharenews().getImgurl())) {
                        ImageLoader.getInstance().displayImage(currentMsg.getImsharenews().getImgurl(), shareNewsIcon, MsgUtils.getDefaultImageOptions());
                    } else {
                        shareNewsIcon.setImageResource(R.drawable.logo);
                    }
                    // Made visible explicitly because cases 13, 14 and 23 can set this same view
                    // to GONE.
                    shareNewsIcon.setVisibility(View.VISIBLE);
                    // 设置分享的标题
                    shareNewsContent.setText(currentMsg.getImsharenews().getTitle());
                    shareTitle = currentMsg.getImsharenews().getTitle();
                }
                break;
            // Circle post share; the title falls back to the blog content when the blog title is
            // empty.
            case 7: {
                if (currentMsg.getImshareinterest() != null) {
                    if (!StringUtils.isEmpty(currentMsg.getImshareinterest().getBlog_logo())) {
                        ImageLoader.getInstance().displayImage(currentMsg.getImshareinterest().getBlog_logo(), shareNewsIcon, MsgUtils.getDefaultImageOptions());
                    } else {
                        shareNewsIcon.setImageResource(R.drawable.logo);
                    }
                    shareNewsIcon.setVisibility(View.VISIBLE);
                    // 设置兴趣圈标题
                    String title = StringUtils.isEmpty(currentMsg.getImshareinterest()
                                                               .getBlog_title()) ?
                            currentMsg.getImshareinterest().getBlog_content() : currentMsg.getImshareinterest()
                                                                                          .getBlog_title();
                    shareNewsContent.setText(title);
                }
                break;
            }
            // Ask-interest card: shows the interest logo and the name, if one is given, and
            // switches the label to the interest icon and text.
            case 8:
                if (currentMsg.getImaskinterest() != null) {
                    if (!StringUtils.isEmpty(currentMsg.getImaskinterest().getInterest_logo())) {
                        ImageLoader.getInstance().displayImage(currentMsg.getImaskinterest().getInterest_logo(), shareNewsIcon, MsgUtils.getDefaultImageOptions());
                    } else {
                        shareNewsIcon.setImageResource(R.drawable.logo);
                    }
                    shareNewsIcon.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(currentMsg.getImaskinterest().getInterest_name())) {
                        shareNewsContent.setText(currentMsg.getImaskinterest().getInterest_name());
                    }
                    // The label drawable goes on the left (start) side only; the zeros clear the
                    // other three positions.
                    logoIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.im_chat_interest_icon, 0, 0, 0);
                    logoIcon.setText(R.string.im_interest_text);
                }
                break;
            // Unlike type 7, a missing logo hides the icon instead of showing the app logo.
            case 13: {
                if (currentMsg.getImshareinterest() != null) {
                    if (!StringUtils.isEmpty(currentMsg.getImshareinterest().getBlog_logo())) {
                        ImageLoader.getInstance().displayImage(currentMsg.getImshareinterest().getBlog_logo(), shareNewsIcon, MsgUtils.getDefaultImageOptions());
                    } else {
                        shareNewsIcon.setVisibility(View.GONE);
                    }
                    // 设置兴趣圈标题
                    String title = StringUtils.isEmpty(currentMsg.getImshareinterest().getBlog_title()) ?
                            currentMsg.getImshareinterest().getBlog_content() : currentMsg.getImshareinterest().getBlog_title();
                    shareNewsContent.setText(title);
                    shareTitle = title;
                }
                break;
            }
            // Same as type 8, except that a missing logo hides the icon.
            case 14:
                if (currentMsg.getImaskinterest() != null) {
                    if (!StringUtils.isEmpty(currentMsg.getImaskinterest().getInterest_logo())) {
                        ImageLoader.getInstance().displayImage(currentMsg.getImaskinterest().getInterest_logo(), shareNewsIcon, MsgUtils.getDefaultImageOptions());
                    } else {
                        shareNewsIcon.setVisibility(View.GONE);
                    }
                    if (!StringUtils.isEmpty(currentMsg.getImaskinterest().getInterest_name())) {
                        shareNewsContent.setText(currentMsg.getImaskinterest().getInterest_name());
                    }
                    logoIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.im_chat_interest_icon, 0, 0, 0);
                    logoIcon.setText(R.string.im_interest_text);
                }
                break;
            // Post share: the icon is hidden when there is no image URL, and the title falls back
            // to the post content when the title is empty.
            case 23: {
                if (currentMsg.getmPosts() != null) {
                    if (!StringUtils.isEmpty(currentMsg.getmPosts().getImage_url())) {
                        ImageLoader.getInstance().displayImage(currentMsg.getmPosts().getImage_url(), shareNewsIcon, MsgUtils.getDefaultImageOptions());
                    } else {
                        shareNewsIcon.setVisibility(View.GONE);
                    }
                    // 设置分享的标题
                    String title = StringUtils.isEmpty(currentMsg.getmPosts()
                                    .getTitle()) ?
                            currentMsg.getmPosts().getContent() : currentMsg.getmPosts()
                                    .getTitle();
                    shareNewsContent.setText(title);
                    shareTitle = title;
                }
                break;
            }

            // Prefers the parsed payload on the message; if it is absent, the text is parsed with
            // Gson.
            case 32:
                ImAskInterest imAskInterest = null;
                if (currentMsg.getImaskinterest() != null) {
                    imAskInterest = currentMsg.getImaskinterest();
                } else {
                    Gson gson = new Gson();
                    try {
                        imAskInterest = gson.fromJson(currentMsg.getText(), new TypeToken<ImAskInterest>() {
                        }.getType());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // Gson returns null for null text, and a syntax error leaves the value null,
                    // so an empty object is put in its place and the reads below never run on
                    // null.
                    if (imAskInterest == null) {
                        imAskInterest = new ImAskInterest();
                    }
                }

                if (!StringUtils.isEmpty(imAskInterest.getInterest_logo())) {
                    // This case uses the interest image options, not the default ones used by the
                    // other cases.
                    ImageLoader.getInstance().displayImage(imAskInterest.getInterest_logo(), shareNewsIcon, MsgUtils.getInterestImageOptions());
                } else {
                    shareNewsIcon.setImageResource(R.drawable.logo);
                }
                shareNewsIcon.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(imAskInterest.getInterest_name())) {
                    shareNewsContent.setText(imAskInterest.getInterest_name());
                }
                logoIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.im_chat_interest_icon, 0, 0, 0);
                logoIcon.setText(R.string.im_interest_text);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLeftLayoutId() {
        // Layout resource for the left-side variant of the share bubble.
        return R.layout.msg_share_left_view;
    }

    @Override
    protected int getRightLayoutId() {
        // Layout resource for the right-side variant of the share bubble.
        return R.layout.msg_share_right_view;
    }

    /**
     * 解析 json 为直播分享信息
     * @param chatMsgEntity 消息
     * @return 直播信息
     */
    private static LiveShareInfo parseLiveShareInfo(ChatMsgEntity chatMsgEntity) {
        // Any exception, such as malformed JSON, is logged and gives null; null text also gives
        // null, because Gson returns null for null input.
        LiveShareInfo liveShareInfo = null;
        try {
            Gson gson = new Gson();
            liveShareInfo = gson.fromJson(chatMsgEntity.getText(), LiveShareInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return liveShareInfo;
    }

    /**
     * 解析 json 为预告分享信息
     * @param chatMsgEntity 消息
     * @return 预告信息
     */
    private static LiveMeetingShareInfo parseLiveMeetingShareInfo(ChatMsgEntity chatMsgEntity) {
        // Shared by types 30 and 31; on failure it returns null in the same way as the live stream
        // parser.
        LiveMeetingShareInfo liveShareInfo = null;
        try {
            Gson gson = new Gson();
            liveShareInfo = gson.fromJson(chatMsgEntity.getText(), LiveMeetingShareInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return liveShareInfo;
    }

    /**
     * 解析 json 为直播回放分享信息
     * @param chatMsgEntity 消息
     * @return 直播回放信息
     */
    private static LiveReviewShareInfo parseLiveReviewShareInfo(ChatMsgEntity chatMsgEntity) {
        // Returns null on a parse failure, and the type 29 tap then does nothing.
        LiveReviewShareInfo liveShareInfo = null;
        try {
            Gson gson = new Gson();
            liveShareInfo = gson.fromJson(chatMsgEntity.getText(), LiveReviewShareInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return liveShareInfo;
    }
}
