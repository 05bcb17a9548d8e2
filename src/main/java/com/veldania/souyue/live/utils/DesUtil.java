/*
 * Decrypts live API payloads with DES in CBC mode. decrypt builds the key from the protocol key
 * joined with the random string, parses the hex IV and the Base64 ciphertext, and returns UTF-8
 * text. key is also used by LiveCryptoUtils.
 */
package com.veldania.souyue.live.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 直播接口返回的 DES 解包: lv_c 为密文 (Base64), lv_c_us 为 IV (十六进制), lv_c_random 为随机串;
 * 密钥取 MD5(协议密钥 + lv_c_random) 的前 8 字节, DES/CBC/PKCS5Padding.
 */
public final class DesUtil {

	/** 与服务端约定的协议密钥 */
	static final String PROTOCOL_KEY = "souyue-live";

	private DesUtil() {
	}

	public static String decrypt(String data, String iv, String random) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key(PROTOCOL_KEY + random), new IvParameterSpec(hex(iv)));
		return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
	}

	/** MD5(seed) 的前 8 字节作 DES 密钥 */
	static SecretKeySpec key(String seed) throws Exception {
		byte[] md5 = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
		byte[] key = new byte[8];
		System.arraycopy(md5, 0, key, 0, 8);
		return new SecretKeySpec(key, "DES");
	}

	private static byte[] hex(String text) {
		// Two hex characters make one byte; an odd trailing character is dropped, and non-hex text
		// throws NumberFormatException.
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
