/*
 * Carries one share's title, links, image and text to share targets. Most fields are plain getters
 * and setters with no checks. getImageFile is the only method with logic: it resolves the image to
 * a local file, preferring the image loader's disk cache for imageUrl and otherwise writing the
 * bitmap out as a PNG.
 */
package share;

import android.graphics.Bitmap;

import com.veldania.souyue.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import imageloader.ImageLoader;

/**
 * 一次分享的内容: 标题、链接、图片 (位图或图片地址) 与正文, 交给各分享平台.
 */
public class ShareContent2 {

	/** 默认分享方式 */
	public static final int SHARE_MODE_DEFAULT = 0;

	/** 1: 只分享图片与文字, 不带网页链接; 其他: 分享网页 */
	public int type;

	private String title;
	private String url;
	/**
	 * A Bitmap set directly or through the constructor, used by getImageFile only when imageUrl
	 * has no cached file.
	 */
	private Bitmap picture;
	private String content;
	private String imageUrl;
	private String shareUrl;
	private String description;
	private String source;
	private String callback;
	private String srpId;
	private String keyword;
	/**
	 * Starts as SHARE_MODE_DEFAULT until setShareMode changes it.
	 */
	private int shareMode = SHARE_MODE_DEFAULT;
	/** 分享的缩略图地址 */
	private String sharePicUrl;
	/** 短链, 没有时为 "" */
	private String shortUrl;

	public ShareContent2() {
	}

	/**
	 * Fields the constructor leaves out, such as shareUrl and description, stay null until their
	 * setters are called.
	 */
	public ShareContent2(String title, String url, Bitmap picture, String content, String imageUrl) {
		this.title = title;
		this.url = url;
		this.picture = picture;
		this.content = content;
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setSrpId(String srpId) {
		this.srpId = srpId;
	}

	public void setCallback(String callback) {
		this.callback = callback;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImage(Bitmap picture) {
		this.picture = picture;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setSharePicUrl(String sharePicUrl) {
		this.sharePicUrl = sharePicUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCallback() {
		return callback;
	}

	public String getSrpId() {
		return srpId;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setShareMode(int shareMode) {
		this.shareMode = shareMode;
	}

	/**
	 * 分享图片的本地文件: 图片地址在图片缓存中的文件; 没有时把位图存成缓存目录下的 PNG. 都没有时为 null.
	 */
	public File getImageFile() {
		// A null or empty imageUrl skips the cache lookup and falls through to the bitmap.
		if (imageUrl != null && imageUrl.length() > 0) {
			File cached = ImageLoader.getInstance().getDiskCache().get(imageUrl);
			// The cache entry must exist on disk; a returned file that is missing also falls
			// through to the bitmap.
			if (cached != null && cached.exists()) {
				return cached;
			}
		}
		if (picture == null) {
			return null;
		}
		// The name uses the bitmap's hash code, so sharing the same Bitmap object again rewrites
		// the same file in the cache directory.
		File file = new File(MainApplication.getInstance().getCacheDir(), "share_" + picture.hashCode() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// For PNG, Android ignores the quality value because the format is lossless.
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				// The finally block closes the stream even when compress throws.
				out.close();
			}
		} catch (IOException e) {
			// Any write or close failure gives null, the same as having no image.
			return null;
		}
		return file;
	}

	public String getShortUrl() {
		return shortUrl;
	}

	public void setShortUrl(String shortUrl) {
		this.shortUrl = shortUrl;
	}
}
