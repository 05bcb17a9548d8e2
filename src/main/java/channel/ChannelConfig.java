package channel;

/**
 * 渠道 (打包版本) 的设置.
 */
public final class ChannelConfig {

	private ChannelConfig() {
	}

	/** 本渠道是否关掉了圈内搜索; 搜悦主应用不关 */
	public static boolean isSearchDisabled() {
		// Always false in this build, so search inside circles stays on.
		return false;
	}
}
