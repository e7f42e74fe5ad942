/*
 * Returns the subtype name of the active network, mapping both no active network and a null
 * subtype name to "".
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络信息工具类
 */
public class NetWorkInfoUtil {

	// 当前网络的子类型名称，无网络时返回空串
	public static String getSubTypeName(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		String name = info == null ? null : info.getSubtypeName();
		return name == null ? "" : name;
	}
}
