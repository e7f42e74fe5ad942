/*
 * Reads the SIM's MCC+MNC string and maps such a string to a small carrier code. The two methods
 * are independent: getOperatorByMnc only parses its argument.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 手机卡信息工具
 */
public class PhoneInfoUtil {

	/**
	 * 获取运营商(SIM卡MCC+MNC),没有时返回空串
	 */
	public static String getOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String mnc = tm.getSimOperator();
		return mnc == null ? "" : mnc;
	}

	/**
	 * 根据MCC+MNC获取运营商
	 * 
	 * @return 1 移动, 2 联通, 3 电信, 0 未知
	 */
	public static int getOperatorByMnc(String mnc) {
		int imnc;
		try {
			// A null, empty or non-numeric value makes parseInt throw and yields 0; "46001" parses
			// to 46001 and returns 2.
			imnc = Integer.parseInt(mnc);
		} catch (NumberFormatException e) {
			return 0;
		}
		switch (imnc) {
		case 46000:
		case 46002:
		case 46007:
		case 46020:
			// 移动
			return 1;
		case 46001:
		case 46006:
			// 联通
			return 2;
		case 46003:
		case 46005:
		case 46011:
			// 电信
			return 3;
		default:
			return 0;
		}
	}
}
