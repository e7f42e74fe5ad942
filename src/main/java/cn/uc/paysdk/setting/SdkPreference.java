/*
 * Stores the released resource version in private SharedPreferences "ucpaysdk" under rexProj. It
 * reads CommonVars.context, so CommonVars.initVars must run first.
 */
package cn.uc.paysdk.setting;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.paysdk.common.CommonVars;

/**
 * SDK本地配置
 */
public class SdkPreference {

	private static final String PREF_NAME = "ucpaysdk";
	private static final String KEY_REX_PROJ = "rexProj";

	private static SharedPreferences getPreferences() {
		return CommonVars.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 获取已释放资源的版本,没有时返回空串
	 */
	public static String getRexProj() {
		return getPreferences().getString(KEY_REX_PROJ, "");
	}

	/**
	 * 记录已释放资源的版本
	 */
	public static void setRexProj(String rexProj) {
		// commit writes synchronously; its boolean result is ignored.
		getPreferences().edit().putString(KEY_REX_PROJ, rexProj).commit();
	}
}
