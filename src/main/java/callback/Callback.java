package callback;

/**
 * 通用回调: 带一个结果 (可为 null).
 */
public interface Callback {

	void onCallback(Object obj);
}
