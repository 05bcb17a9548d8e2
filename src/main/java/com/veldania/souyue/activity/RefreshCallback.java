/*
 * Single callback for requesting the next page, given a page number and a label string.
 */
package com.veldania.souyue.activity;

/**
 * 列表要加载下一页.
 */
public interface RefreshCallback {

	void loadDataMore(long page, String label);
}
