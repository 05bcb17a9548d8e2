package gi;

import config.AppConfig;

/**
 * 微信支付的配置: 应用在微信开放平台的 appId.
 */
public final class WxPayConfig {

	public static final String appId = AppConfig.weChatAppId;

	private WxPayConfig() {
	}
}
