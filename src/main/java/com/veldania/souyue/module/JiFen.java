package com.veldania.souyue.module;

/**
 * 一项积分: type 为 "zsb" (中搜币) 或 "jf" (积分), num 为数量.
 */
public class JiFen {

	private String type;
	private long num;

	/** 中搜币 */
	public boolean isZSB() {
		// Constant first, so a null type gives false instead of throwing.
		return "zsb".equals(type);
	}

	/** 积分 */
	public boolean isJF() {
		return "jf".equals(type);
	}

	public long getNum() {
		return num;
	}
}
