package com.veldania.souyue.fragment;

/**
 * 页签容器 (如明星主页) 交给当前页的刷新监听: 页要加载时问它是否首次刷新, 再让它加载.
 */
public interface PagerCurrentRefreshListener {

    void onLoadData();

    /**
     * Asked before onLoadData so the page can tell a first load from a later one.
     */
    boolean isFirstRefresh();
}
