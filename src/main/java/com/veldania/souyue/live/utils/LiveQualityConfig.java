package com.veldania.souyue.live.utils;

/**
 * 音视频角色配置: level 1 流畅, 2 标清, 3 高清; defaultRole 是当前档位的角色名.
 */
public final class LiveQualityConfig {

	/** 当前档位 */
	public static int level = 2;
	/** 当前档位的角色 */
	public static String defaultRole = roleForLevel(level);

	private LiveQualityConfig() {
	}

	/**
	 * defaultRole is computed once from level when the class loads; changing level later does not
	 * update it.
	 */
	public static String roleForLevel(int level) {
		switch (level) {
			case 1:
				return "LiveGuest";
			case 3:
				return "LiveMasterHD";
			default:
				// Any level other than 1 or 3 falls back to the level 2 role.
				return "LiveMaster";
		}
	}
}
