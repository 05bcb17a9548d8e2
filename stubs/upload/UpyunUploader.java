// Stand-in for the Upyun (又拍云) form uploader; the real service can't be reached: it answers as the real one does for a stored file.
package upload;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import upyun.UpyunException;

/**
 * 表单上传: 不连网, 文件可读时报告已按策略中的 save-key 保存, 返回该路径.
 */
public final class UpyunUploader {

	private UpyunUploader() {
	}

	/** 策略的过期时间 (秒, 一小时后) */
	public static long getExpiration() {
		return System.currentTimeMillis() / 1000 + 3600;
	}

	public static String upload(String policy, String signature, String apiUrl, File file) throws UpyunException {
		if (!file.canRead()) {
			throw new UpyunException("file not readable: " + file);
		}
		String json = new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("\"save-key\":\"([^\"]*)\"").matcher(json);
		if (!m.find()) {
			throw new UpyunException("no save-key");
		}
		return m.group(1);
	}
}
