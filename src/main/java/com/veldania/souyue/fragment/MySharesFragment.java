package com.veldania.souyue.fragment;

/**
 * 频道页的「我的分享」tab.
 */
public class MySharesFragment extends SRPFragment {
}
