/*
 * Returns the package name of the app that owns the given Context.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;

/**
 * 包信息工具类
 */
public class PackageUtil {

	// 获取包名
	public static String getPkgName(Context context) {
		return context.getPackageName();
	}
}
