/*
 * Hands out local table access; each getSubscribeDao call returns a new LocalSubscriptionStore.
 */
package dao;

import subscription.LocalSubscriptionStore;
import subscription.SubscribeDao;

/**
 * 本地数据表的入口.
 */
public final class DaoFactory {

	private DaoFactory() {
	}

	/** 本地订阅表 */
	public static SubscribeDao getSubscribeDao() {
		return new LocalSubscriptionStore();
	}
}
