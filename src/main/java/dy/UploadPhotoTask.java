/*
 * Runs a photo upload off the main thread. doInBackground reads the file, posts it as a form and
 * parses the reply. onPostExecute then passes the resulting URL, or null, to the activity on the
 * main thread.
 */
package dy;

import android.os.AsyncTask;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.souyue.activity.MyInfoActivity;
import com.veldania.souyue.net.UrlConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import http.RequestManager;

/**
 * 上传头像: 把图片文件 (Base64) 和 userId 以表单 POST 到 UrlConfig.uploadPhoto, 完成后把返回的图片地址
 * (失败时为 null) 交给 MyInfoActivity.uploadSuccess.
 */
public class UploadPhotoTask extends AsyncTask<Void, Void, String> {

	private final MyInfoActivity activity;
	private final long userId;
	private final File file;

	public UploadPhotoTask(MyInfoActivity activity, long userId, File file) {
		this.activity = activity;
		this.userId = userId;
		this.file = file;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			byte[] bytes = new byte[(int) file.length()];
			FileInputStream in = new FileInputStream(file);
			int read = 0;
			// read may return fewer bytes than asked, so the loop keeps filling until the buffer
			// is full or the stream ends.
			while (read < bytes.length) {
				int n = in.read(bytes, read, bytes.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			in.close();
			String form = "userId=" + userId + "&image="
					+ URLEncoder.encode(Base64.encodeToString(bytes, Base64.NO_WRAP), "UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(UrlConfig.uploadPhoto).openConnection();
			try {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
				// Any status other than 200 yields null without reading the body.
				if (conn.getResponseCode() != 200) {
					return null;
				}
				JsonObject json = JsonParser.parseString(RequestManager.read(conn.getInputStream())).getAsJsonObject();
				return json.has("url") ? json.get("url").getAsString() : null;
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String url) {
		activity.uploadSuccess(url);
	}
}
