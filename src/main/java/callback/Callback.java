package callback;

/**
 * 通用回调: 一件事完成后带着结果 (可为 null) 回调.
 */
public interface Callback {

	/**
	 * obj may be null when the finished work has no result to pass.
	 */
	void onCallback(Object obj);
}
