// Stand-in for the Upyun upload SDK's policy signer (not served by Maven): Base64 JSON policy, MD5 signature.
package upyun;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Makes the upload policy and its signature.
 */
public final class UpyunSigner {

	private UpyunSigner() {
	}

	/** Base64 of {"bucket","expiration","save-key"}; options are ignored. */
	public static String makePolicy(String saveKey, long expiration, String bucket, Object options)
			throws UpyunException {
		String json = "{\"bucket\":\"" + bucket + "\",\"expiration\":" + expiration + ",\"save-key\":\"" + saveKey
				+ "\"}";
		return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
	}

	/** MD5 hex of text. */
	public static String sign(String text) throws UpyunException {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new UpyunException(e.toString());
		}
	}
}
