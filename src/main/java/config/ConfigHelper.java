/*
 * An eagerly built single instance behind a private constructor, with no other fields.
 */
package config;

/**
 * 应用配置的读取入口 (单例).
 */
public final class ConfigHelper {

	private static final ConfigHelper instance = new ConfigHelper();

	private ConfigHelper() {
	}

	public static ConfigHelper getInstance() {
		return instance;
	}
}
