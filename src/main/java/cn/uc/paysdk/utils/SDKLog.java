/*
 * Static logging front end that forwards each call to Logger with its own class name first.
 */
package cn.uc.paysdk.utils;

import cn.uc.paysdk.log.Logger;

/**
 * SDK日志,交给Logger输出
 */
public class SDKLog {

	private static final String CLASS_NAME = "SDKLog";

	public static void d(String tag, String msg) {
		Logger.d(CLASS_NAME, tag, msg);
	}

	public static void d(String tag, int code, String msg) {
		// This debug form folds the code into the message as "code:msg", while w and e pass the
		// code to Logger separately.
		Logger.d(CLASS_NAME, tag, code + ":" + msg);
	}

	public static void w(String tag, int code, String msg) {
		Logger.w(CLASS_NAME, tag, code, msg);
	}

	public static void w(String tag, String msg) {
		Logger.w(CLASS_NAME, tag, msg);
	}

	public static void e(String tag, int code, String msg) {
		Logger.e(CLASS_NAME, tag, code, msg);
	}

	public static void e(String tag, String msg) {
		Logger.e(CLASS_NAME, tag, msg);
	}
}
