/*
 * Checks an odex file against an MD5 stored per module name in private SharedPreferences
 * "ucpaysdk_odex". The first check, or one with needRebuild, records the current digest, and later
 * checks compare against it. CommonVars.context must be set.
 */
package cn.uc.paysdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.security.StreamUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * SDK安全校验
 */
public class SDKSecurityUtil {

	private static final String PREF_NAME = "ucpaysdk_odex";

	/**
	 * 校验odex文件的MD5
	 * 
	 * @param odexPath odex文件路径
	 * @param coreName 模块名称
	 * @param needRebuild 资源重新释放过,需要重新记录MD5
	 * @return 记录或校验通过返回true,不一致或文件不可读返回false
	 */
	public static boolean ODexValidate(String odexPath, String coreName, boolean needRebuild) {
		String md5;
		try {
			md5 = fileMd5(odexPath);
		} catch (Exception e) {
			// An unreadable file returns false before preferences are touched, so any stored
			// digest is kept.
			return false;
		}
		SharedPreferences sp = CommonVars.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String saved = sp.getString(coreName, null);
		if (needRebuild || saved == null) {
			sp.edit().putString(coreName, md5).commit();
			return true;
		}
		return saved.equals(md5);
	}

	private static String fileMd5(String path) throws Exception {
		InputStream in = new FileInputStream(path);
		byte[] data;
		try {
			data = StreamUtil.toByteArray(in);
		} finally {
			in.close();
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
			// %02x gives two lowercase hex digits per byte, negative bytes included, so the digest
			// is 32 characters.
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
