package http;

/**
 * 下载进度回调.
 */
public interface HttpProgressListener {

	void onHttpProcess(long total, long current);
}
