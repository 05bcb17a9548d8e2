package com.veldania.souyue.im.util;

import android.app.Activity;

import com.tuita.sdk.im.db.module.Contact;
import com.veldania.souyue.im.ac.IMChatActivity;
import com.veldania.souyue.utils.UserManager;

/**
 * 打开与某人的会话.
 */
public final class ChatNavigator {

	private ChatNavigator() {
	}

	/**
	 * Opens the private chat with contact. from tells where the tap came from (3 = a private chat,
	 * 2 = a group chat); the current user has no chat with himself, so his own avatar opens nothing.
	 */
	public static void openChat(Activity activity, Contact contact, int from) {
		// The user id is text, so the numeric chat id is turned into a string before comparing.
		if (UserManager.getInstance().getUserId().equals(String.valueOf(contact.getChat_id()))) {
			return;
		}
		// Type 0 opens a private chat; groups are opened with 1.
		IMChatActivity.invoke(activity, 0, contact.getChat_id());
	}
}
