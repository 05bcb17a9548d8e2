package com.veldania.souyue.ydypt.module;

/**
 * 宫格页的最后更新时间 (Gson 读自 sudoku/updatetime 的应答).
 */
public class SudoKuUpdateTime {

	/**
	 * Kept as the server's string and never parsed here; null when absent.
	 */
	private String latestTime;

	public String getLatestTime() {
		return latestTime;
	}
}
