package subscription;

import com.veldania.souyue.module.SuberedItemInfo;

/**
 * 本地订阅表: 记下加入和退出的兴趣圈.
 */
public interface SubscribeDao {

	/**
	 * Stores item; LocalSubscriptionStore first drops any entry with the same srpId.
	 */
	void add(SuberedItemInfo item);

	/** 按 srpId 删掉一项 */
	void removeItem(SuberedItemInfo item);
}
