// Stand-in for the Upyun (又拍云) form uploader; the real service can't be reached: it answers as the real one does for a stored file.
package upload;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import upyun.UpyunException;

/**
 * 表单上传: 文件可读时按策略中的 save-key 保存, 返回该路径; 设了 souyue.host 时文件存到替身服务器.
 */
public final class UpyunUploader {

	private UpyunUploader() {
	}

	/** 策略的过期时间 (秒, 一小时后) */
	public static long getExpiration() {
		return System.currentTimeMillis() / 1000 + 3600;
	}

	/**
	 * In this stub, apiUrl is ignored and nothing reaches Upyun: the file goes only to souyue.host
	 * when that property is set, and the save-key is read back from the policy. Upyun's form
	 * upload instead posts the file, policy and signature to its API.
	 */
	public static String upload(String policy, String signature, String apiUrl, File file) throws UpyunException {
		if (!file.canRead()) {
			throw new UpyunException("file not readable: " + file);
		}
		String json = new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("\"save-key\":\"([^\"]*)\"").matcher(json);
		if (!m.find()) {
			throw new UpyunException("no save-key");
		}
		String host = System.getProperty("souyue.host");
		if (host != null) {
			store(host + "/upyun/upload", policy, signature, file);
		}
		return m.group(1);
	}

	/** 把文件 (Base64) 与策略、签名以表单交给替身服务器保存 */
	private static void store(String url, String policy, String signature, File file) throws UpyunException {
		try {
			String form = "policy=" + URLEncoder.encode(policy, "UTF-8") + "&signature="
					+ URLEncoder.encode(signature, "UTF-8") + "&file="
					+ URLEncoder.encode(Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())), "UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes(StandardCharsets.UTF_8));
			out.close();
			int code = conn.getResponseCode();
			conn.disconnect();
			if (code != 200) {
				throw new UpyunException("upload failed: http " + code);
			}
		} catch (IOException e) {
			throw new UpyunException(e.toString());
		}
	}
}
