/*
 * Keeps only the context it is given and has no other behaviour.
 */
package support;

import android.content.Context;

/**
 * 直播列表的数据管理; LiveListFragment 只创建它.
 */
public class LiveDataManager {

	private final Context context;

	public LiveDataManager(Context context) {
		this.context = context;
	}
}
