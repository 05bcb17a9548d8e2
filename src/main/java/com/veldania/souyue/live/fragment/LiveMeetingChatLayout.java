/*
 * A RelativeLayout that forms the chat panel of a live meeting: a message list with pull-to-load
 * history, a heart animation, and buttons for input, hearts, sharing and switching between all
 * messages and host-only messages. setData supplies both message lists and a ChatActionListener,
 * and has to run before the list or buttons are used, because the adapter, the lists and the
 * callback all come from it. One ChatAdapter is reused, and the mode switch only swaps which list
 * it shows. autoScroll is false while the user sits at the bottom, so scrollToBottomIfNeeded jumps
 * to the newest message, and true once they scroll away, so an animated new-comment hint is shown
 * instead.
 */
package com.veldania.souyue.live.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.ChatMeetEntity;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.MemberInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.utils.DimenUtils;
import com.veldania.souyue.live.utils.DisplayUtils;
import com.veldania.souyue.live.utils.DrawableUtils;
import com.veldania.souyue.live.utils.NetworkUtils;
import com.veldania.souyue.live.utils.ToastUtils;
import com.veldania.souyue.live.views.customviews.HeaderListView;
import com.veldania.souyue.live.views.customviews.HeartLayout;

import adapter.ChatAdapter;

import java.util.ArrayList;

public class LiveMeetingChatLayout extends RelativeLayout implements View.OnClickListener
{
    /**
     * Held by reference from setData; the caller adds to these lists and then calls refreshChat or
     * scrollToBottomIfNeeded.
     */
    private ArrayList<ChatMeetEntity> allMsgs;
    private ArrayList<ChatMeetEntity> hostOnlyMsgs;
    private boolean hostOnlyMode;
    private Context context;
    private View inputButton;
    private LinearLayout heartButton;
    private View shareButton;
    private View changeContentButton;
    private HeartLayout heartLayout;
    private HeaderListView msgListView;
    private PopupWindow popup;
    ChatAdapter chatAdapter;
    ChatActionListener callback;
    /**
     * Only used to preselect the popup's tabs when the popup is first built; hostOnlyMode holds
     * the current mode.
     */
    private boolean initialHostOnly;
    /**
     * False when the last row is visible (new messages should scroll in), true after the user
     * stops scrolling elsewhere.
     */
    private boolean autoScroll;

    private View newCommentButton;
    private ImageView newCommentIcon;
    private TextView hostOnlyText;
    private TextView allText;
    /**
     * Rebuilt on every row click and handed to showMemberDialog.
     */
    MemberInfo selectedMember;

    /**
     * Every user action this layout cannot handle itself is passed to the host through these
     * methods.
     */
    public interface ChatActionListener
    {
        void sendHeart();
        void getHistoryComment(String startId);
        void showInputDialog();
        void showShareDialog();
        void showMemberDialog(MemberInfo memberInfo);
        void changeHostOnlyState(boolean isHostOnly);
    }

    public LiveMeetingChatLayout(Context context)
    {
        this(context, null);
    }

    public LiveMeetingChatLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public LiveMeetingChatLayout(Context context, AttributeSet attrs,
            int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(
                R.layout.fragment_live_meeting_chat, this);
        this.context = getContext();
        heartLayout = (HeartLayout)findViewById(R.id.heart_layout);

        inputButton = findViewById(R.id.btn_input_message);
        heartButton = (LinearLayout) findViewById(R.id.btn_heart);
        // Rounded background for the heart button built from the DrawableUtils default color.
        GradientDrawable gradientDrawable = DrawableUtils.createRoundRect(DrawableUtils.getDefaultColor(this.context)
                , DrawableUtils.getDefaultColor(this.context), 0);
        heartButton.setBackground(gradientDrawable);
        shareButton = findViewById(R.id.btn_share);
        changeContentButton = findViewById(R.id.imgbtn_change_content);

        msgListView = (HeaderListView)findViewById(R.id.im_msg_listview);
        newCommentButton = findViewById(R.id.live_btn_have_new_comment);
        // Tapping the hint jumps to the newest message and hides the hint.
        newCommentButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                scrollToLatest();
            }
        });
        newCommentIcon = (ImageView) findViewById(R.id.live_btn_have_new_comment_icon);
        //透明的缓存背景色
        msgListView.setCacheColorHint(0);
        // 2 is View.OVER_SCROLL_NEVER, which turns off the over-scroll glow.
        msgListView.setOverScrollMode(2);
        msgListView.setOnRefreshListener(new HeaderListView.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                Log.e("LiveMeetingChatView", "setOnRefreshListener + onRefresh");
                // History always starts from the first entry of allMsgs, even in host-only mode.
                // setData must have run. An empty list or an empty last id is sent as
                // "0".
                String startId = allMsgs.isEmpty() ? null : allMsgs.get(0).getLastId();
                if (TextUtils.isEmpty(startId))
                {
                    startId = "0";
                }
                callback.getHistoryComment(startId);
            }
        });
        msgListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // HeaderListView is given the raw scroll state first so its pull header keeps
                // working.
                msgListView.handleScrollState(scrollState);
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                {
                    int firstVisiblePos = msgListView.getFirstVisiblePosition();
                    int lastVisiblePos = msgListView.getLastVisiblePosition();
                    int count = msgListView.getCount();
                    //到最后一条记录
                    boolean scrollToBottom = lastVisiblePos == count - 1;
                    if (scrollToBottom)
                    {
                        autoScroll = false;
                        showNewCommentHint(false);
                    }
                    else
                    {
                        autoScroll = true;
                    }
                }
                Log.e("LiveMeetingChatView", "onScrollStateChange"+autoScroll);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount)
            {
                // Keeps HeaderListView's first-visible position current, which its pull-to-refresh
                // handling relies on.
                msgListView.updateFirstVisible(firstVisibleItem);
            }
        });

        inputButton.setOnClickListener(this);
        heartButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        changeContentButton.setOnClickListener(this);
    }

    public void setData(ChatActionListener callback,
            ArrayList<ChatMeetEntity> allChat,
            ArrayList<ChatMeetEntity> hostOnlyChat, boolean initialHostOnly)
    {
        this.initialHostOnly = initialHostOnly;
        hostOnlyMode = initialHostOnly;
        this.callback = callback;
        allMsgs = allChat;
        hostOnlyMsgs = hostOnlyChat;
        // The adapter starts on the list for the initial mode, and the selection one past its end
        // shows the newest messages.
        chatAdapter = new ChatAdapter(getContext(), initialHostOnly ?
                hostOnlyMsgs : allMsgs);
        msgListView.setAdapter(chatAdapter);
        msgListView.setSelection(chatAdapter.getCount());
        chatAdapter.setItemClickListener(new ChatAdapter.ItemClickListener()
        {

            @Override
            public void onItemClick(int position)
            {
                selectedMember = new MemberInfo();
                ChatMeetEntity chatItem = (ChatMeetEntity) chatAdapter.getItem(position);
                // Rows are ignored when offline or when the item is null; the host's avatar comes
                // from CurLiveInfo, others from the message's own head icon.
                if (chatItem != null && NetworkUtils.isNetworkAvailable(getContext()))
                {
                    selectedMember.setNickname(chatItem.getSenderName());
                    selectedMember.setUserId(chatItem.getId());
                    if (CurLiveInfo.getHostID().equals(chatItem.getId()))
                    {
                        selectedMember.setUserImage(CurLiveInfo.getHostAvator());
                    }
                    else
                    {
                        selectedMember.setUserImage(chatItem.getHeadIcon());
                    }

                    // Rows without a sender id open no member dialog.
                    if (!TextUtils.isEmpty(selectedMember.getUserId()))
                    {
                        LiveMeetingChatLayout.this.callback.showMemberDialog(selectedMember);
                    }
                }
            }
        });
    }

    /**
     * Call after adding to either list passed to setData, since the adapter shows one of them
     * directly.
     */
    public void refreshChat()
    {
        chatAdapter.notifyDataSetChanged();
    }


    /**
     * Ends the pull header once the history fetch requested in onRefresh has finished.
     */
    public void stopListRefresh()
    {
        msgListView.onRefreshComplete();
    }

    public final void showHeart(String userId)
    {
        heartLayout.addHeart(userId);
    }

    /**
     * At the bottom it jumps to the newest row. Scrolled away, it shows the hint when the last
     * visible row is not the adapter's last; with 40 rows and position 25 the last visible, the
     * hint appears. In host-only mode, a listDataCount of 0 hides the hint instead.
     */
    public void scrollToBottomIfNeeded(int listDataCount)
    {
        if (!autoScroll)
        {
            msgListView.setSelection(chatAdapter.getCount());
        }
        else
        {
            if (hostOnlyMode && listDataCount == 0)
            {
                showNewCommentHint(false);
            }
            else
            {
                if (msgListView.getVisibility() == View.VISIBLE )
                {
                    int last = msgListView.getLastVisiblePosition();
                    int count = msgListView.getCount();
                    if (last != chatAdapter.getCount() - 1 )
                    {
                        Log.e("LiveMeetingChatView", "last" + last + "     count " + count);
                        showNewCommentHint(true);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Without a listener set by setData, a toast is shown and cancelled right away and no
        // action runs.
        if (callback == null)
        {
            ToastUtils.showToast(getContext(), "mLiveMeetingChatView is null", Toast.LENGTH_SHORT);
            ToastUtils.cancel();
            return;
        }
        if (inputButton.getId() == id)
        {
            callback.showInputDialog();
        }
        else if (heartButton.getId() == id)
        {
            final String userId = MySelfInfo.getInstance().getId();
            // The heart animation plays on every tap, but sendHeart is sent at most once per 300
            // ms. Taps at T, T+200 and T+350 send at T and T+350; each send restarts the window.
            heartLayout.addHeart(userId);
            //300毫秒内只发送一次
            boolean sendFlag = true;
            if (0 == lastHeartTime)
            {
                lastHeartTime = System.currentTimeMillis();
            }
            else
            {
                long interval = 300;
                long now = System.currentTimeMillis();
                if (now < lastHeartTime + interval)
                {
                    sendFlag = false;
                }
                else
                {
                    lastHeartTime = now;
                }
            }

            if (sendFlag)
            {
                callback.sendHeart();
            }

        }
        else if (shareButton.getId() == id)
        {
            callback.showShareDialog();
        }
        else if (this.changeContentButton.getId() == id)
        {
            // The popup and its offset are built once on first use and reused, so the position is
            // measured from the button as it was at that first tap.
            if (popup == null)
            {
                View v1 = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.live_meeting_change_content_popup, null);
                hostOnlyText = (TextView)v1 .findViewById(R.id.btn_change_content_host_only);
                allText = (TextView)v1 .findViewById(R.id.btn_change_content_all);

                if (allText != null && hostOnlyText != null)
                {
                    // Tabs start from the initial mode; setHostOnly keeps them in step afterwards
                    // once they exist.
                    hostOnlyText.setSelected(initialHostOnly);
                    allText.setSelected(!initialHostOnly);
                }
                hostOnlyText.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        setHostOnly(true);
                        popup.dismiss();
                    }
                });
                allText.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        setHostOnly(false);
                        popup.dismiss();
                    }
                });
                int widthTemp = 134;
                int heightTemp = 123;
                popup = new PopupWindow(v1, DimenUtils.dp2px(context, widthTemp), DimenUtils.dp2px(context, heightTemp));
                popup.setFocusable(true);
                // Transparent background so only the inflated layout is drawn.
                popup.setBackgroundDrawable(new ColorDrawable(0));
                //获取偏移位置
                int[] offset = new int[2];
                int[] local = new int[2];
                v.getLocationOnScreen(local);
                final int heightLocal = local[1];
                final int height = v.getHeight();
                final Context context = v.getContext();
                DisplayUtils.init(context);
                int screenWidth = DisplayUtils.getScreenWidth(context);
                v1.measure(View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED);
                int heightPopup = v1.getMeasuredHeight();
                int widthPopup = v1.getMeasuredWidth();
                // Aligns the popup's measured width to the right screen edge and places its top
                // just below the tapped button: a 720px screen and a 200px-wide popup give x =
                // 520.
                offset[0] = screenWidth - widthPopup;
                offset[1] = heightLocal + height;
                popupOffset = offset;
            }
            popup.showAtLocation(v, Gravity.TOP | Gravity.LEFT,popupOffset[0], popupOffset[1]);
        }
    }

    private int[] popupOffset;
    /**
     * Time of the last sent heart in milliseconds; 0 means no heart has been sent yet.
     */
    private double lastHeartTime;

    /**
     * Treats the user as being at the bottom again, so later messages auto-scroll until they
     * scroll away.
     */
    public void scrollToLatest()
    {
        autoScroll = false;
        showNewCommentHint(false);
        msgListView.setSelection(chatAdapter.getCount());
    }

    private AnimationDrawable loadingAnim;

    /**
     * The icon's drawable must be an AnimationDrawable; it is fetched on the first show and
     * cached, and hiding stops it only if it was started.
     */
    public void showNewCommentHint(boolean show)
    {
        if (show)
        {
            if (loadingAnim == null)
            {
                loadingAnim = (AnimationDrawable)newCommentIcon.getDrawable();
            }
            newCommentButton.setVisibility(View.VISIBLE);
            loadingAnim.start();
        }
        else
        {
            if (loadingAnim != null && loadingAnim.isRunning())
            {
                loadingAnim.stop();
            }
            newCommentButton.setVisibility(View.GONE);
        }
    }


    /**
     * Does nothing if the mode is unchanged. Otherwise it ends any pending history pull, points
     * the adapter at the other list, updates the popup tabs if built, tells the listener, and
     * jumps to the newest message with the hint hidden.
     */
    public void setHostOnly(boolean state)
    {
        if (hostOnlyMode == state)
        {
            return;
        }
        hostOnlyMode = state;
        msgListView.onRefreshComplete();

        if (state)
        {
            chatAdapter.setData(hostOnlyMsgs);
        }
        else
        {
            chatAdapter.setData(allMsgs);
        }

        if (allText != null && hostOnlyText != null)
        {
            hostOnlyText.setSelected(state);
            allText.setSelected(!state);
        }
        callback.changeHostOnlyState(state);
        chatAdapter.notifyDataSetChanged();
        msgListView.setSelection(chatAdapter.getCount());
        showNewCommentHint(false);
    }


}
