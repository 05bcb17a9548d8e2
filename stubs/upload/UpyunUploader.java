// Stand-in for the Upyun form uploader (not served by Maven): no upload service here, it answers as a stored upload would.
package upload;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import upyun.UpyunException;

/**
 * Uploads a file under a signed policy and returns the path it was saved under.
 */
public final class UpyunUploader {

	private UpyunUploader() {
	}

	/** Policy expiry: 10 minutes from now, epoch seconds. */
	public static long getExpiration() {
		return System.currentTimeMillis() / 1000 + 600;
	}

	/** The policy's save-key, as the service answers once the file is stored; a file that cannot be read fails. */
	public static String upload(String policy, String signature, String url, File file) throws UpyunException {
		if (!file.canRead()) {
			throw new UpyunException("cannot read " + file);
		}
		String json = new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8);
		int at = json.indexOf("\"save-key\":\"") + 12;
		return json.substring(at, json.indexOf('"', at));
	}
}
