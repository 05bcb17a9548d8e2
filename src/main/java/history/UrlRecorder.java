package history;

import java.util.ArrayList;
import java.util.List;

/**
 * 本次运行中打开过的新闻地址 (单例).
 */
public final class UrlRecorder {

	private static final UrlRecorder instance = new UrlRecorder();

	private final List<String> urls = new ArrayList<String>();

	private UrlRecorder() {
	}

	public static UrlRecorder getInstance() {
		return instance;
	}

	public synchronized void record(String url) {
		urls.remove(url);
		urls.add(url);
	}
}
