/*
 * Decodes Base64 text and decrypts it with AES in ECB mode with PKCS5 padding, using the UTF-8
 * bytes of a fixed string as the key.
 */
package cn.uc.paysdk.common.security;

import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具,持有客户端密钥
 */
public class SecurityUtil {

	/** 客户端密钥(AES-128) */
	private static final String CLIENT_KEY = "UCPaySDKClientM9";

	/**
	 * 用客户端密钥解密Base64文本
	 * 
	 * @param data Base64文本(可含空白换行)
	 * @return 解密后的UTF-8字符串
	 */
	public static String decryptM9ByClientKey(byte[] data) throws Base64DecoderException, IOException {
		byte[] encrypted;
		try {
			// Bad Base64 surfaces as Base64DecoderException; cipher failures, such as bad padding
			// or input not a multiple of 16 bytes, are rethrown as IOException.
			encrypted = Base64.decode(data, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new Base64DecoderException(e.getMessage());
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CLIENT_KEY.getBytes("UTF-8"), "AES"));
			return new String(cipher.doFinal(encrypted), "UTF-8");
		} catch (GeneralSecurityException e) {
			throw new IOException(e.getMessage());
		}
	}
}
