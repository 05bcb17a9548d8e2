/*
 * Read-only holder for the three strings of an encrypted response envelope, handed as-is to the
 * decryption step; it does no cryptography itself.
 */
package com.veldania.souyue.live.model;

/**
 * 直播接口返回的加密外层: 密文、IV 和随机串, 由 DesUtil 解开.
 */
public class DESInfo {

	private String lv_c;
	private String lv_c_us;
	private String lv_c_random;

	public String getLv_c() {
		return lv_c;
	}

	public String getLv_c_us() {
		return lv_c_us;
	}

	public String getLv_c_random() {
		return lv_c_random;
	}
}
