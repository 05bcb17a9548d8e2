/*
 * App configuration that Gson parses from a bundled asset into a process-wide singleton: a list of
 * bottom tabs, ball styles keyed by module uuid, and a string key-value map. getInstance reads and
 * parses the file on first use and returns the same object afterwards. The other members only read
 * what was parsed.
 */
package com.veldania.souyue.ydypt.module;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云配置: 底部 tab 栏、首页球样式和其它配置项, 读自随应用发布的 assets/clouding_config.json.
 */
public class CloudingConfigBean {

	private static final String CONFIG_FILE = "clouding_config.json";
	/**
	 * Set once by getInstance and held for the life of the process.
	 */
	private static CloudingConfigBean instance;

	/**
	 * Gson builds this class through its no-arg constructor, so these empty defaults remain when
	 * the JSON omits a key.
	 */
	private List<CloudingTab> tabs = new ArrayList<CloudingTab>();
	private Map<String, BallStyle> ballStyles = new HashMap<String, BallStyle>();
	private Map<String, String> values = new HashMap<String, String>();

	/**
	 * Synchronized so concurrent first calls parse the file only once. A missing or unreadable
	 * asset becomes an IllegalStateException, leaving instance null so a later call tries again.
	 */
	public static synchronized CloudingConfigBean getInstance(Context context) {
		if (instance == null) {
			try {
				// UTF-8 is explicit, so decoding does not depend on the platform default charset.
				Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), "UTF-8");
				try {
					instance = new Gson().fromJson(reader, CloudingConfigBean.class);
				} finally {
					// Closed even if parsing throws.
					reader.close();
				}
			} catch (IOException e) {
				throw new IllegalStateException("missing " + CONFIG_FILE, e);
			}
		}
		return instance;
	}

	public List<CloudingTab> getTabs() {
		return tabs;
	}

	/** 首页球样式, 以模块 uuid 为键 */
	public Map<String, BallStyle> getBallStyles() {
		return ballStyles;
	}

	/** 配置项, 未配置时为 null */
	public String getValue(String key) {
		return values.get(key);
	}

	/** 底部 tab 栏的一项 */
	public static class CloudingTab {
		/**
		 * Field names match the JSON keys exactly, underscores included, because Gson maps by
		 * field name.
		 */
		private String tabName;
		private String tabType;
		private String tabUUID;
		private String interest_srpId;
		private String interest_keyword;
		private String widget_md5;
		/** 网页 tab 的地址和 page_type */
		private String url;
		private String page_type;

		public String getTabName() {
			return tabName;
		}

		public String getTabType() {
			return tabType;
		}

		public String getTabUUID() {
			return tabUUID;
		}

		public String getInterest_srpId() {
			return interest_srpId;
		}

		public String getInterest_keyword() {
			return interest_keyword;
		}

		public String getWidget_md5() {
			return widget_md5;
		}

		public String getUrl() {
			return url;
		}

		public String getPage_type() {
			return page_type;
		}
	}

	/** 首页球的样式 */
	public class BallStyle {
		/**
		 * Colour values and style names are kept as the strings given in the JSON, unparsed.
		 */
		private String backColor;
		private String clickAfterColor;
		private String clickBeforeColor;
		private String showStyle;
		private String titleStyle;

		public String getBackColor() {
			return backColor;
		}

		public void setBackColor(String backColor) {
			this.backColor = backColor;
		}

		public String getClickAfterColor() {
			return clickAfterColor;
		}

		public void setClickAfterColor(String clickAfterColor) {
			this.clickAfterColor = clickAfterColor;
		}

		public String getClickBeforeColor() {
			return clickBeforeColor;
		}

		public void setClickBeforeColor(String clickBeforeColor) {
			this.clickBeforeColor = clickBeforeColor;
		}

		public String getShowStyle() {
			return showStyle;
		}

		public void setShowStyle(String showStyle) {
			this.showStyle = showStyle;
		}

		public String getTitleStyle() {
			return titleStyle;
		}

		public void setTitleStyle(String titleStyle) {
			this.titleStyle = titleStyle;
		}
	}
}
