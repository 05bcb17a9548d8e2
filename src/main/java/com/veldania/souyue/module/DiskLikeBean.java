/*
 * Serializable pair of strings with getters only, so both values come from deserialization.
 */
package com.veldania.souyue.module;

import java.io.Serializable;

/** 不感兴趣的一个原因: 显示的文字 (tag) 与上报的键 (log) */
public class DiskLikeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String log;
	private String tag;

	public String getLog() {
		return log;
	}

	public String getTag() {
		return tag;
	}
}
