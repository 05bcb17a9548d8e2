package share;

import android.graphics.Bitmap;

/**
 * 分享的内容: 标题、地址、图片 (位图或地址) 与文字 (最小版本, 只有图集页用到的成员; 完整的由 UI 部分提供).
 */
public class ShareContent2 {

	private final String title;
	private final String url;
	private final Bitmap image;
	private final String content;
	private final String imageUrl;

	public ShareContent2(String title, String url, Bitmap image, String content, String imageUrl) {
		this.title = title;
		this.url = url;
		this.image = image;
		this.content = content;
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
