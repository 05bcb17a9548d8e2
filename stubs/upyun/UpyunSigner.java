// Stand-in for the Upyun (又拍云) upload SDK's policy/signature helper; the real SDK is not served by a registry.
package upyun;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * 上传策略与签名: 策略是保存路径、过期时间与空间名的 Base64 JSON, 签名取其 MD5.
 */
public final class UpyunSigner {

	private UpyunSigner() {
	}

	/**
	 * The options argument is ignored here, so none of its entries reach the policy, while the
	 * Upyun SDK adds them to the policy JSON.
	 */
	public static String makePolicy(String saveKey, long expiration, String bucket, Map<String, Object> options)
			throws UpyunException {
		String json = "{\"save-key\":\"" + saveKey + "\",\"expiration\":" + expiration + ",\"bucket\":\"" + bucket
				+ "\"}";
		return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
	}

	public static String sign(String text) throws UpyunException {
		try {
			byte[] d = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new java.math.BigInteger(1, d));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new UpyunException(e.toString());
		}
	}
}
