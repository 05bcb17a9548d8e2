/*
 * Stateless static helpers for chat rows. Message text here may be plain or a JSON object that is
 * read through MsgContent with Gson, and the red packet helper opens that object's url.
 */
package com.veldania.souyue.im.render;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.util.Linkify;

import com.google.gson.Gson;
import com.veldania.souyue.im.module.MsgContent;
import com.veldania.souyue.module.ChatMsgEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 聊天消息的显示工具.
 */
public final class MsgUtils {

	/** 两条消息相隔超过这个时间 (毫秒) 时显示时间 */
	private static final long TIME_GAP = 5 * 60 * 1000L;

	private MsgUtils() {
	}

	public static boolean needShowTime(ChatMsgEntity previous, ChatMsgEntity current) {
		// The comparison is strict, so messages exactly 300000 ms apart show no time, while dates
		// 0 and 300001 do; neither argument may be null.
		return current.getDate() - previous.getDate() > TIME_GAP;
	}

	/** 消息文本, 网址可点击 */
	public static CharSequence getDisplayText(Context context, ChatMsgEntity msg) {
		SpannableString text = new SpannableString(msg.getText() == null ? "" : msg.getText());
		Linkify.addLinks(text, Linkify.WEB_URLS);
		return text;
	}

	/** 卡片类消息 (JSON 内容) 的摘要: its text field, or the raw text when it is not such JSON */
	public static String getSummaryText(Context context, ChatMsgEntity msg) {
		try {
			// Text that is not a JSON object makes Gson throw, and that case, like a null result
			// or a missing text field, falls back to the raw text.
			MsgContent content = new Gson().fromJson(msg.getText(), MsgContent.class);
			if (content != null && content.getText() != null) {
				return content.getText();
			}
		} catch (RuntimeException e) {
			// 不是 JSON: 原文即摘要
		}
		return msg.getText();
	}

	/** 分享卡片的图片: 内存和磁盘缓存, 加载中 / 失败时是应用图标 */
	public static DisplayImageOptions getDefaultImageOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	/** 兴趣圈图标 */
	public static DisplayImageOptions getInterestImageOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static String parseUrl(String url) {
		// A null url becomes empty and whitespace is trimmed, so callers test the length instead
		// of null.
		return url == null ? "" : url.trim();
	}

	/** 拆红包: opens the packet's page */
	public static void openRedPacket(Context context, MsgContent content) {
		// Does nothing when the content is missing or its url is blank after trimming.
		if (content == null || parseUrl(content.getUrl()).length() == 0) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(parseUrl(content.getUrl())));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
