package sharedata;

/**
 * 推荐到网友推荐区或分享给搜悦网友的新闻: 新闻 id 大于 0 时只按 id 分享, 否则按内容分享.
 */
public class ShareContent {

	public String content;
	public String keyword;
	public String srpId;
	public String title;
	public String description;
	public long newsId;
	public String url;
	/**
	 * Typed Object, so a reader must check the actual type before use.
	 */
	public Object image;
	public int newsType;
	public String source;
}
