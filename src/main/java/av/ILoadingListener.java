package av;

/**
 * ActivityHelper.load 的回调: 载入成功时给出载入的对象, 失败时给出原因.
 */
public interface ILoadingListener<T> {

	void onLoadingComplete(T loadEntity);

	/**
	 * On failure the entity is given together with the cause.
	 */
	void onLoadingFailed(T loadEntity, Exception cause);
}
