/*
 * Reports a fixed build flag: isEnterprise always returns false.
 */
package appconfig;

/**
 * 版本配置: 本构建是搜悦主应用, 不是企业版.
 */
public final class EntConfig {

	private EntConfig() {
	}

	public static boolean isEnterprise() {
		return false;
	}
}
