/*
 * Renders one chat message row and handles its taps; concrete renders supply the left and right
 * layouts and add their own content. The constructor inflates the layout and caches child views
 * through ViewFinder. The list then calls bindClickListeners once and bind for each position
 * shown, and bind loads the adapter entry into currentMsg. Every listener reads currentMsg, so
 * taps act on whatever entry was bound last. Subclasses use the protected helpers for the
 * long-click menu, deleting, revoking and resending, which change the shared adapter.
 */
package com.veldania.souyue.im.render;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuita.sdk.Constants;
import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.UserBean;
import com.veldania.souyue.R;
import com.veldania.souyue.im.ac.IMChatActivity;
import com.veldania.souyue.im.services.ChatService;
import com.veldania.souyue.im.util.ChatNavigator;
import com.veldania.souyue.module.ChatMsgEntity;
import com.veldania.souyue.utils.ReceiverUtils;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.StringUtils;

import dialog.LongClickMenu;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseChatItemRender implements ChatItemRender {

	/**
	 * Set by bind from the adapter; all listeners and helpers below read it, so it must be bound
	 * before any of them run.
	 */
	protected ChatMsgEntity currentMsg;

	/**
	 * 全局的聊天数据适配器
	 */
	protected ChatAdapter<ChatMsgEntity> adapter;

	/**
	 * Shared by every head image: cached in memory, shown with rounded corners of radius 10, and
	 * with default_head shown while loading, for an empty URI and on failure.
	 */
	public DisplayImageOptions displayOptions;

	/**
	 * 消息类型：左消息或者右消息
	 */
	private int itemType;

	/**
	 * 对应的实际item在list中的位置
	 */
	protected int position;

	/**
	 * 消息管理器
	 */
	protected MessageManager messageManager;

	/**
	 * 当前消息的Item虚拟View
	 */
	protected View itemView;

	protected Context context;

	protected ViewFinder viewFinder;

	private ImageView headView;
	private TextView userNameView;
	private TextView timeView;
	private ImageView unreadView;

	private ProgressBar sendingView;
	private TextView failedView;

	protected CheckBox checkBox;

	public BaseChatItemRender(Context context,
			ChatAdapter<ChatMsgEntity> adapter, int itemType) {
		this.context = context;
		this.adapter = adapter;
		this.itemType = itemType;

		// The lowest bit of itemType picks the side: for example itemType 3 gives the right layout
		// and itemType 2 the left one.
		this.itemView = LayoutInflater.from(context).inflate(
				(itemType & 1) == 1 ? getRightLayoutId() : getLeftLayoutId(),
				null);
		viewFinder = new ViewFinder();

		// Looked up once here; either may be null if the layout lacks it, which the null checks in
		// bind and hideSendingAndFailed allow for.
		this.sendingView = (ProgressBar) viewFinder.findView(itemView,
				R.id.msg_adapter_item_sending);
		this.failedView = (TextView) viewFinder.findView(itemView,
				R.id.msg_adapter_item_failed);

		// bindClickListeners and bind use the checkbox without a null check, so every layout must
		// contain this id.
		checkBox = (CheckBox) viewFinder.findView(itemView,
				R.id.msg_adapter_item_checkbox);

		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageOnLoading(R.drawable.default_head)
				.showImageForEmptyUri(R.drawable.default_head)
				.showImageOnFail(R.drawable.default_head)
				.displayer(
						new RoundedBitmapDisplayer(
								10)).build();
	}

	@Override
	public final void setMessageManager(MessageManager messageManager) {
		this.messageManager = messageManager;
	}

	@Override
	public final View getView() {
		return itemView;
	}

	@Override
	public void bindClickListeners() {
		viewFinder.findView(itemView, R.id.msg_adapter_item_head)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!adapter.isEditMode()) {
							// Outside edit mode, a head tap opens a chat for every chat type
							// except 4; in edit mode it toggles the row's selection instead.
							if (currentMsg.getChatType() != 4) {
								Contact c = new Contact();
								if (currentMsg.isComMsg()) {
									// For an incoming message the contact gets the sender's avatar
									// and id.
									c.setAvatar(currentMsg.getIconUrl());
									c.setChat_id(currentMsg.getSendId());
								} else {
									// For an own message only the id is set, parsed from the
									// current user's id string; a non-numeric id would throw here.
									String simpleName = UserManager
											.getInstance().getUserId();
									c.setChat_id(Long.parseLong(simpleName));
								}
								// Chat type 0 opens the chat with mode 3; any other type uses mode
								// 2.
								if (currentMsg.getChatType() == 0)
									ChatNavigator.openChat((Activity) context,
											c, 3);
								else
									ChatNavigator.openChat((Activity) context,
											c, 2);
							}
						} else {
							// setChecked also fires the checkbox listener registered below, which
							// sets the same edit flag and background again.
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
		viewFinder.findView(itemView, R.id.msg_adapter_item_head)
				.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// Only outside edit mode, for chat type 1 and incoming messages, a long
						// press puts "@nickname " into the input box and registers that sender as
						// the mentioned user.
						if (!adapter.isEditMode()
								&& currentMsg.getChatType() == 1
								&& currentMsg.isComMsg()) {
							Contact contact = ChatService.getInstance()
									.getContact(currentMsg.getSendId());
							((IMChatActivity) context).setEditMsg("@"
									+ currentMsg.getNickname() + " ");

							String newname = "";
							// The nickname of the stored contact wins; the message's own nickname
							// is used only when ChatService has no contact for the sender.
							if (contact != null) {
								newname = contact.getNick_name();
							} else {
								newname = currentMsg.getNickname();
							}
							UserBean userBean = new UserBean();
							userBean.setNick(newname);
							userBean.setUid(currentMsg.getSendId());
							((IMChatActivity) context).setAtFriend(userBean);
						}
						// Always consumes the long press, so no click follows it even when nothing
						// was done.
						return true;
					}
				});
		viewFinder.findView(itemView, R.id.msg_adapter_item_head)
				.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						Log.v("log", "head imageview touch:" + event.getAction());
						// On release or cancel the activity is told to stop its pending head
						// long-press; returning false lets the click and long-click listeners
						// still get the event.
						if (event.getAction() == MotionEvent.ACTION_CANCEL
								|| event.getAction() == MotionEvent.ACTION_UP) {
							((IMChatActivity) context).cancelHeadLongClick();
						}
						return false;
					}
				});
		// Keeps the message's edit flag and the checkbox background in step with the checked
		// state, whoever changes it.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					currentMsg.setEdit(true);
					checkBox.setBackgroundResource(R.drawable.im_chat_checkbox_selected);
				} else {
					currentMsg.setEdit(false);
					checkBox.setBackgroundResource(R.drawable.im_chat_checkbox);
				}
			}
		});

		// Comes from the ViewFinder cache, so this is the same view the constructor found; the
		// retry listener is attached only if the layout has one.
		failedView = (TextView) viewFinder.findView(itemView,
				R.id.msg_adapter_item_failed);
		if (failedView != null) {
			viewFinder.findView(itemView, R.id.msg_adapter_item_failed)
					.setOnClickListener(new FailedClickListener(this));
		}
	}

	@Override
	public void bind(final int position) {
		this.position = position;
		headView = (ImageView) viewFinder.findView(itemView,
				R.id.msg_adapter_item_head);
		userNameView = (TextView) viewFinder.findView(itemView,
				R.id.msg_adapter_item_user_name);
		timeView = (TextView) viewFinder.findView(itemView,
				R.id.msg_adapter_item_time);
		unreadView = (ImageView) viewFinder.findView(itemView,
				R.id.msg_adapter_item_unread);

		currentMsg = adapter.getItem(position);

		ImageLoader.getInstance().displayImage(
				currentMsg.getIconUrl(), headView, displayOptions);
		// The sender name is shown only for incoming messages of chat type 1 and hidden for other
		// incoming ones; own messages leave the view as it is.
		if (currentMsg.isComMsg()) {
			if (currentMsg.getChatType() == 1) {
				if (userNameView != null) {
					userNameView.setVisibility(View.VISIBLE);
					userNameView.setText(currentMsg.getNickname());
				}
			} else {
				if (userNameView != null) {
					userNameView.setVisibility(View.GONE);
				}
			}
		}
		if (!currentMsg.isComMsg()) {
			if (currentMsg.isSending()) {
				failedView.setVisibility(View.GONE);
				sendingView.setVisibility(View.VISIBLE);
			} else if (currentMsg.isSendFailed()) {
				failedView.setVisibility(View.VISIBLE);
				sendingView.setVisibility(View.GONE);
			} else {
				hideSendingAndFailed();
			}
		}
		// The first row always shows its time; every later row asks MsgUtils.needShowTime,
		// comparing it with the entry before it.
		if (position == 0) {
			timeView.setVisibility(View.VISIBLE);
			timeView.setText(StringUtils.formatDate(currentMsg.getDate()));

		} else if (position > 0) {
			if (MsgUtils.needShowTime(adapter.getItem(position - 1),
					currentMsg)) {
				timeView.setVisibility(View.VISIBLE);
				timeView.setText(StringUtils.formatDate(currentMsg.getDate()));
			} else {
				timeView.setVisibility(View.GONE);
			}
		}
		// Types 1001, 6 and 27 never show a selection box; others show it only in edit mode, with
		// the background matching the entry's edit flag.
		if (currentMsg.getType() != 1001
				&& currentMsg.getType() != 6
				&& currentMsg.getType() != 27) {
			if (adapter.isEditMode()) {
				checkBox.setVisibility(View.VISIBLE);
				if (currentMsg.isEdit()) {
					checkBox.setBackgroundResource(R.drawable.im_chat_checkbox_selected);
				} else {
					checkBox.setBackgroundResource(R.drawable.im_chat_checkbox);
				}
			} else {
				checkBox.setVisibility(View.GONE);
			}
		} else {
			checkBox.setVisibility(View.GONE);
		}

		// Only turns a view on; hiding is done by the earlier branch or by the edit-mode step
		// below.
		if (sendingView != null && currentMsg.isSending()) {
			sendingView.setVisibility(View.VISIBLE);
		} else if (failedView != null && currentMsg.isSendFailed()) {
			failedView.setVisibility(View.VISIBLE);
		}

		if (unreadView != null && currentMsg.isComMsg()
				&& currentMsg.isShowUnreadLine()) {
			unreadView.setVisibility(View.VISIBLE);
		} else {
			if (unreadView != null) {
				unreadView.setVisibility(View.GONE);
			}
		}

		// Runs last so that in edit mode neither the sending spinner nor the failed marker is left
		// visible, whatever the steps above set.
		if (adapter.isEditMode()) {
			hideSendingAndFailed();
		}
	}

	/**
	 * 用于隐藏发送状态
	 */
	private void hideSendingAndFailed() {
		if (failedView != null) {
			failedView.setVisibility(View.GONE);
		}
		if (sendingView != null) {
			sendingView.setVisibility(View.GONE);
		}
	}

	/**
	 * 删除消息
	 * 
	 * @param position
	 */
	protected final void removeMessage(int position) {
		// Out-of-range positions are ignored: with 5 entries, position 5 or -1 removes nothing.
		if (position >= 0 && position < adapter.getCount()) {
			adapter.remove(adapter.getItem(position));
		}
	}

	/**
	 * 撤回消息
	 * 
	 * @param position
	 */
	protected final void revokeMessage(int position) {
		// Changes the entry in place to type 1001 with the revoke text and sender id 0, then asks
		// the adapter to redraw so the row is rendered again.
		if (position >= 0 && position < adapter.getCount()) {
			adapter.getItem(position).setType(1001);
			adapter.getItem(position).setText(
					context.getResources().getString(R.string.im_revoke_success));
			adapter.getItem(position).setSendId(0);
			adapter.notifyDataSetChanged();

		}
	}

	protected final void resendMessage() {
		// Asks ChatService to resend by the message's retry value and chat type, then deletes the
		// row at the bound position.
		ChatService.getInstance().resend(messageManager.getChatId(),
				currentMsg.getRetry(), currentMsg.getChatType());
		removeMessage(position);
	}

	/**
	 * Resends the entity handed over by the menu, but still deletes the row at this render's bound
	 * position.
	 */
	LongClickMenu.ResendCallback resendListener = new LongClickMenu.ResendCallback() {
		@Override
		public void onResend(ChatMsgEntity forwordcontent) {
			ChatService.getInstance().resend(messageManager.getChatId(),
					forwordcontent.getRetry(), forwordcontent.getChatType());
			removeMessage(position);
		}
	};

	LongClickMenu.RevokeAction revokeAction = new LongClickMenu.RevokeAction() {

		@Override
		public void onRevoke(final ChatMsgEntity forwordcontent,
				final LongClickMenu.ResultCallback callback) {
			// The background thread only builds the receiver; registering and the pending check
			// are posted to the item view, so they run on the UI thread.
			new Thread() {
				@Override
				public void run() {
					// Waits for the revoke-result broadcast; the data extra carries the retry
					// value of the revoked message.
					final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
						@Override
						public void onReceive(Context context, Intent intent) {
							try {
								// On a match the stored text becomes the revoke text, the first
								// adapter entry with the same retry value is revoked, and the menu
								// is told it succeeded.
								if (forwordcontent.getRetry().equals(
										intent.getStringExtra("data"))) {
									ChatService
											.getInstance()
											.updateMessage(
													forwordcontent.getRetry(),
													BaseChatItemRender.this.context
															.getResources()
															.getString(
																	R.string.im_revoke_success),
													false);
									for (int i = 0; i < adapter.getCount(); i++) {
										if (forwordcontent.getRetry().equals(
												adapter.getItem(i).getRetry())) {
											revokeMessage(i);
											break;
										}
									}
									callback.onResult(true);
								}
							} catch (Exception e) {
							} finally {
								// The receiver unregisters itself after any broadcast it gets,
								// matching or not, so it handles at most one result.
								try {
									BaseChatItemRender.this.context
											.unregisterReceiver(this);
								} catch (Exception e) {
								}
							}
						}
					};

					itemView.post(new Runnable() {
						@Override
						public void run() {
							ReceiverUtils.register(BaseChatItemRender.this.context,
									msgReceiver, new IntentFilter(
											Constants.ACTION_REVOKE_RESULT));

							// If ChatService does not list the message as pending, the menu gets
							// false at once and the receiver is removed again.
							if (!ChatService.getInstance().isMessagePending(
									forwordcontent.getRetry())) {
								try {
									callback.onResult(false);
								} catch (Exception e) {
								}
								try {
									BaseChatItemRender.this.context
											.unregisterReceiver(msgReceiver);
								} catch (Exception e) {
								}
							}
						}
					});
				};
			}.start();
		}
	};

	protected final void showLongClickMenu(boolean showCopyFlag,
			boolean OnlyDeleteFlag) {
		// In edit mode long presses open no menu.
		if (!adapter.isEditMode()) {
			LongClickMenu.LongClickMenuBuilder longclickbuilder = new LongClickMenu.LongClickMenuBuilder(
					context);
			longclickbuilder.setShowCopy(showCopyFlag);
			longclickbuilder.setOnlyDelete(OnlyDeleteFlag);
			// Revoking needs an own message (sender id equal to the current user id) whose status
			// is 1.
			boolean canRevoke = (currentMsg.getSendId() == Long
					.parseLong(UserManager.getInstance().getUserId()) && currentMsg.status == 1);

			// The window is 2.0 * 60 * 1000 = 120000 ms: a message sent 121 seconds ago can no
			// longer be revoked.
			if (System.currentTimeMillis() - currentMsg.getDate() > 2.0 * 60 * 1000) {
				canRevoke = false;
			}

			if (!LongClickMenu.LongClickMenuBuilder.isRevocable(currentMsg)) {
				canRevoke = false;
			}

			longclickbuilder.setCanRevoke(canRevoke);
			longclickbuilder.setMessage(currentMsg, resendListener);
			longclickbuilder.setRevokeAction(revokeAction);
			longclickbuilder.build().show();
		}
	}

	/**
	 * Caches child views by resource id, so each id is searched in the view tree only once per
	 * render.
	 */
	final class ViewFinder {
		private SparseArray<View> viewCache = new SparseArray<View>();

		@SuppressWarnings("unchecked")
		final <T extends View> T findView(View convertView, int resId) {

			View v = viewCache.get(resId);
			// A missing view stores null, which reads back as a miss, so it is searched again on
			// each call and returns null.
			if (null == v) {
				v = convertView.findViewById(resId);
				viewCache.put(resId, v);
			}
			return (T) v;
		}
	}

	/**
	 * Layout used for even item types; getRightLayoutId gives the one for odd types.
	 */
	protected abstract int getLeftLayoutId();

	protected abstract int getRightLayoutId();
}
