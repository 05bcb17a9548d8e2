/*
 * Renders plain text chat items and turns two taps within 500 ms into a message dialog. The tap
 * listener keeps its click count and times in fields that persist across taps. A Timer clears the
 * count 500 ms after the first tap. bind shows the text through MsgUtils and rewrites type 21
 * messages into type 0 in place.
 */
package com.veldania.souyue.im.render;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.module.ChatMsgEntity;

import java.util.Timer;
import java.util.TimerTask;

import dialog.ChatMsgDialog.ChatDialogBuilder;

/**
 * 文本消息条目渲染
 */
public final class TextMsgRender extends BaseChatItemRender {

    private TextView contentText;

    private int firstClickTime;// 记录第一次点击的时间

    private int secondClickTime;// 记录第二次点击的时间

    private int clickCount;// 记录点击的次数

    public TextMsgRender(Context ctx, ChatAdapter<ChatMsgEntity> adapter, int itemType) {
        super(ctx, adapter, itemType);
    }

    @Override
    public void bindClickListeners() {
        super.bindClickListeners();

        viewFinder.findView(itemView, R.id.tv_chatcontent).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!adapter.isEditMode()) {
                    // Outside edit mode, each tap increments the shared counter; edit mode toggles
                    // the selection instead.
                    clickCount++;

                    if (clickCount == 1) {
                        // 记录第一次点击的时间
                        firstClickTime = (int) System.currentTimeMillis();
                        // 设置一个定时器，500ms后将clickcount设置成0
                        Timer timer = new Timer();
                        // The reset runs on the Timer's own thread about 500 ms later, so a tap
                        // after that starts a new count at 1.
                        timer.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                clickCount = 0;
                            }
                        }, 500);
                    } else if (clickCount == 2) {
                        // 记录第2次点击的时间
                        secondClickTime = (int) System.currentTimeMillis();
                        // 如果500ms内发生两次点击事件
                        if ((secondClickTime - firstClickTime) < 500) {
                            // Reached only when the gap is under 500 ms, for example taps 300 ms
                            // apart. All fields are then zeroed so that the next tap starts
                            // afresh.
                            ChatDialogBuilder chatbuilder = new ChatDialogBuilder(context);
                            chatbuilder.setChatMsg(currentMsg);
                            chatbuilder.create().show();
                            clickCount = 0;
                            firstClickTime = 0;
                            secondClickTime = 0;
                        }
                    }
                } else {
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

        viewFinder.findView(itemView, R.id.tv_chatcontent).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!adapter.isEditMode()) {
                    // Passes true as the first flag, where the share renderer passes false.
                    showLongClickMenu(true, false);
                }
                return true;
            }
        });
    }

    @Override
    public void bind(int position) {
        super.bind(position);
        contentText = (TextView) viewFinder.findView(itemView, R.id.tv_chatcontent);
        switch (currentMsg.getType()) {
        case 0:
            contentText.setText(
                    MsgUtils.getDisplayText(context, currentMsg));
            if (!adapter.isEditMode()) {
                // Links in the text respond to taps only when the item is bound outside edit mode.
                contentText.setMovementMethod(LinkMovementMethod.getInstance());
            }
            break;
        case 21:
            String summary = MsgUtils.getSummaryText(context, currentMsg);
            // The entity itself becomes type 0 with the summary as its text, so later binds of it
            // take the case 0 path, including link handling.
            currentMsg.setType(0);
            currentMsg.setText(summary);
            contentText.setText(
                    MsgUtils.getDisplayText(context, currentMsg));
            break;
        default:
            break;
        }
    }

    @Override
    protected int getLeftLayoutId() {
        return R.layout.msg_text_left_view;
    }

    @Override
    protected int getRightLayoutId() {
        return R.layout.msg_text_right_view;
    }
}
