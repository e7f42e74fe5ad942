/*
 * Holds SDK-wide static state: the Context, the game parameters from the init Bundle, and device
 * and network details read from system services. initVars fills them in one pass and must run
 * before code that reads CommonVars.context, such as SdkPreference and SDKSecurityUtil; until then
 * that context is null. GAME_SDK_CI, debugMode and release are not set by initVars.
 */
package cn.uc.paysdk.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import cn.uc.paysdk.face.commons.SDKBuild;
import cn.uc.paysdk.face.commons.SDKError;

import java.io.IOException;
import java.io.InputStream;

/**
 * SDK全局变量
 */
public class CommonVars {

	public static Context context;
	public static boolean debugMode = false;
	/** 正式发布版本 */
	public static boolean release = false;

	// 游戏参数(初始化Intent传入)
	public static String GAME_BIZ_ID = "";
	public static String CHANNEL_ID = "";
	public static String GAME_ID = "";
	public static String GAME_SDK_VER = "";
	public static String USER_ID = "";
	public static String GAME_SDK_CI = "";
	public static String SDK_VERSION = SDKBuild.VERSION;

	// 设备信息
	public static String EQUIPMENT_IMEI = "";
	public static String PHONE_IMSI = "";
	public static String EQUIPMENT_MAC = "";
	public static String EQUIPMENT_MODEL = "";
	public static String NETWORK_TYPE = "";
	public static String EQUIPMENT_OS_NAME = "android";
	public static String EQUIPMENT_OS = "";
	public static String PHONE_NUMBER = "";
	public static String SIM_OPERATOR = "";

	/**
	 * 初始化全局变量
	 * 
	 * @return 读不到SDK资源pay.png时返回错误,否则返回null
	 */
	public static SDKError initVars(Activity activity, Bundle data) {
		context = activity;
		// Bundle.getString returns null for a missing key, so these fields can become null rather
		// than "".
		CHANNEL_ID = data.getString("channel_id");
		GAME_ID = data.getString("game_id");
		USER_ID = data.getString("user_id");
		GAME_SDK_VER = data.getString("game_sdk_ver");
		GAME_BIZ_ID = activity.getPackageName();

		EQUIPMENT_MODEL = Build.MODEL;
		EQUIPMENT_OS = Build.VERSION.RELEASE;
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network getActiveNetworkInfo returns null and the type is left empty.
		NETWORK_TYPE = info == null ? "" : info.getTypeName();
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		SIM_OPERATOR = nvl(tm.getSimOperator());
		// These reads share one try, so a SecurityException stops at the first denied call: if
		// getDeviceId throws, EQUIPMENT_MAC is already set while IMEI, IMSI and PHONE_NUMBER keep
		// their earlier values.
		try {
			// 需要权限,无权限时留空
			WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wm.getConnectionInfo();
			EQUIPMENT_MAC = wifiInfo == null ? "" : nvl(wifiInfo.getMacAddress());
			EQUIPMENT_IMEI = nvl(tm.getDeviceId());
			PHONE_IMSI = nvl(tm.getSubscriberId());
			PHONE_NUMBER = nvl(tm.getLine1Number());
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		// 检查SDK资源
		try {
			// The asset is opened only to prove it can be read, then closed; the fields above are
			// already set even when an error is returned.
			InputStream in = activity.getAssets().open("UCPaySDK/pay.png");
			in.close();
		} catch (IOException e) {
			return new SDKError("无法读取SDK资源pay.png");
		}
		return null;
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}
}
