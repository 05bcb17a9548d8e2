/*
 * Opens the chat screen for a group.
 */
package com.veldania.souyue.im.util;

import android.app.Activity;

import com.tuita.sdk.im.db.module.Group;
import com.veldania.souyue.im.ac.IMChatActivity;

/**
 * 打开一个群的群聊.
 */
public final class ImGroupOpener {

	private ImGroupOpener() {
	}

	/** @param requestCode 打开方式, 0 为普通打开 */
	public static void open(Activity activity, Group group, int requestCode) {
		// IMChatActivity.invoke gets 1 and the group id here, where the private-chat opener passes
		// 0 and a contact id.
		IMChatActivity.invoke(activity, 1, group.getGroup_id());
	}
}
