package com.veldania.souyue.module;

import java.util.ArrayList;
import java.util.List;

/** 我的积分: 各项积分 (中搜币、积分), 由 Gson 从积分接口的返回解析 */
public class MyPoints {

	/**
	 * Starts empty, so a reply without score yields an empty list rather than null.
	 */
	private List<JiFen> score = new ArrayList<JiFen>();

	public List<JiFen> getScore() {
		return score;
	}
}
