/*
 * Serializable holder for a list of promotions; it and its nested class both fix serialVersionUID
 * at 1 and expose getters only. The dates stay strings, so callers parse them and must handle
 * null.
 */
package com.veldania.souyue.module;

import java.io.Serializable;
import java.util.List;

/**
 * 友宝送饮料活动 (用户信息的一部分): 参加活动的饮料.
 */
public class ActivityDrink implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Promotion> promotions;

	public List<Promotion> getPromotions() {
		return promotions;
	}

	/** 一种饮料: 图片、简称与活动起止时间 (epoch 秒的十进制串) */
	public static class Promotion implements Serializable {

		private static final long serialVersionUID = 1L;

		private String productImage;
		private String shortName;
		private String startDate;
		private String endedDate;

		public String getProductImage() {
			return productImage;
		}

		public String getShortName() {
			return shortName;
		}

		public String getStartDate() {
			return startDate;
		}

		public String getEndedDate() {
			return endedDate;
		}
	}
}
