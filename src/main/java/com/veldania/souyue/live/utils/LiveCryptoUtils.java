/*
 * Encrypts JSON text with DES in ECB mode, using DesUtil.key to derive the 8-byte key, and returns
 * unwrapped Base64.
 */
package com.veldania.souyue.live.utils;

import android.util.Base64;

import javax.crypto.Cipher;

/**
 * 直播支付参数加密: DES/ECB/PKCS5Padding, 密钥取 MD5(key) 的前 8 字节, 结果 Base64.
 */
public final class LiveCryptoUtils {

	private LiveCryptoUtils() {
	}

	public static String encrypt(String json, String key) throws Exception {
		// ECB takes no IV, unlike DesUtil.decrypt.
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, DesUtil.key(key));
		return Base64.encodeToString(cipher.doFinal(json.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
