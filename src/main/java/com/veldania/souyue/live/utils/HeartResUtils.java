/*
 * Holds the heart image tables and maps a user and chat room to a stable row of heartIdsByIndex.
 */
package com.veldania.souyue.live.utils;

import com.veldania.souyue.live.R;

/**
 * 飘心的图片: 每个观众在一个直播间里有固定的一对颜色 (按用户 id 和聊天室 id 选), 另有六颗默认的心.
 */
public final class HeartResUtils {

	/** 每行一对 */
	public static final int[][] heartIdsByIndex = {
			{R.drawable.heart1, R.drawable.heart2},
			{R.drawable.heart3, R.drawable.heart4},
			{R.drawable.heart5, R.drawable.heart6}};

	public static final int[] defaultHeartIds = {R.drawable.heart7, R.drawable.heart8, R.drawable.heart9,
			R.drawable.heart10, R.drawable.heart11, R.drawable.heart12};

	private HeartResUtils() {
	}

	/** heartIdsByIndex 的行号 */
	public static int getIndex(String userId, String chatRoomId) {
		String key = String.valueOf(userId) + "_" + chatRoomId;
		// Masking the sign bit keeps the index non-negative for negative hash codes; a null userId
		// becomes "null".
		return (key.hashCode() & 0x7fffffff) % heartIdsByIndex.length;
	}
}
