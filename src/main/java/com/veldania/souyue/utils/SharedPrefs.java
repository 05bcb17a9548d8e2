package com.veldania.souyue.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldania.souyue.MainApplication;

/**
 * 应用级的 SharedPreferences 封装 (单例).
 * Backed by the preferences file "souyue" of {@link MainApplication#getInstance()}.
 */
public final class SharedPrefs {

	/** 偏好文件名 */
	private static final String PREFS_NAME = "souyue";
	/** 正文字号 (small, middle, big) 的键 */
	public static final String KEY_FONT_SIZE = "font_size";

	/**
	 * Set once, under the class lock in getInstance.
	 */
	private static SharedPrefs instance;

	private final SharedPreferences prefs;

	private SharedPrefs(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns the shared instance, opening the preferences on first use.
	 *
	 * @throws IllegalStateException when the application has not been created yet
	 */
	public static synchronized SharedPrefs getInstance() {
		// The preferences are opened lazily, under the class lock. Before the application exists
		// this throws instead of keeping a null store.
		if (instance == null) {
			MainApplication app = MainApplication.getInstance();
			if (app == null) {
				throw new IllegalStateException("MainApplication is not created yet");
			}
			instance = new SharedPrefs(app);
		}
		return instance;
	}

	/**
	 * 确保偏好已打开; 可重复调用.
	 */
	public static void init() {
		getInstance();
	}

	/**
	 * 读取保存的模块 uuid.
	 *
	 * @param key 偏好键
	 * @param defValue 没有保存时返回的值
	 */
	public static String getModuleUuid(String key, String defValue) {
		// Reads the same store as getString; there is no separate namespace.
		return getInstance().getString(key, defValue);
	}

	public static String getString(String key, String defValue) {
		return getInstance().prefs.getString(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getInstance().prefs.getBoolean(key, defValue);
	}

	public static void remove(String key) {
		getInstance().prefs.edit().remove(key).apply();
	}

	/** 本地订阅表 (local_subscriptions) 为空 */
	public boolean isSubscribeEmpty() {
		String json = getString("local_subscriptions", null);
		// Both a missing value and "[]" count as empty. Any other text, even "[ ]", does not.
		return json == null || "[]".equals(json);
	}

	/** 点过订阅设置按钮 (键 subscribe_clicked) */
	public void setSubscribeClicked(boolean clicked) {
		putBoolean("subscribe_clicked", clicked);
	}

	/** 记下已订阅的 srpId (同 addSrpId) */
	public void markSrpSubscribed(String srpId) {
		addSrpId(srpId);
	}

	/** 订阅推送开关 (键 sub_switch) */
	public void setSubSwitch(boolean on) {
		putBoolean("sub_switch", on);
	}

	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	/**
	 * Stores the value at once (apply). A null value removes the key.
	 */
	public static void putString(String key, String value) {
		getInstance().prefs.edit().putString(key, value).apply();
	}

	public static void putBoolean(String key, boolean value) {
		getInstance().prefs.edit().putBoolean(key, value).apply();
	}

	/** 记下刚加入的兴趣圈 (逗号分隔的 srpId, 键 added_srpids) */
	public static void addSrpId(String srpId) {
		String ids = getInstance().getString("added_srpids", "");
		// Wrapping both sides in commas matches whole ids only: ",112,3," does not contain ",12,".
		if (!("," + ids + ",").contains("," + srpId + ",")) {
			// The first id is stored without a leading comma.
			getInstance().putString("added_srpids", ids.length() == 0 ? srpId : ids + "," + srpId);
		}
	}

	/** 设置 "只在 wifi 下加载图片" (键 wifi_only) */
	public static boolean isWifiOnly(Context context) {
		return getInstance().prefs.getBoolean("wifi_only", false);
	}

	/** 列表标题的字号 (sp): 字号设置 (键 font_size) 为 big 18, small 14, 其余 16 */
	public static float getFontSize(Context context) {
		String size = getInstance().getString("font_size", "middle");
		// A missing or unknown value gives 16.
		return "big".equals(size) ? 18f : "small".equals(size) ? 14f : 16f;
	}

	/** 存下正文字号 (small, middle, big) */
	public static void saveFontSize(String size, Context context) {
		getInstance().putString(KEY_FONT_SIZE, size);
	}

	/** 按值的类型 (Boolean, Integer, Long, Float, 其它按字符串) 存下 */
	public static void put(String key, Object value) {
		SharedPreferences.Editor editor = getInstance().prefs.edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// A null value is written as a null string, which removes the key. Other types, such
			// as Double, are stored as text, so they must be read back with getString.
			editor.putString(key, value == null ? null : String.valueOf(value));
		}
		editor.apply();
	}

	/** 设置 "无图模式" (键 hide_picture) */
	public boolean isPictureHidden(Context context) {
		return prefs.getBoolean("hide_picture", false);
	}
}
