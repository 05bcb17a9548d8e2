package com.veldania.souyue.GCTV.activity;

import com.veldania.souyue.bases.BaseActivity;

/**
 * 明星搜索页 (应用中心网页的 isStarSearch 点击打开).
 */
public class GCTVSearchActivity extends BaseActivity {
}
