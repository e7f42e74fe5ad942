/*
 * Prints events straight to logcat under a tag built as tag_module and picks the call by level.
 * Levels 1 and 2 print only in debug, 3 and 4 always print, and 5 prints only in debug. Neither
 * the formatter nor the encoder is used.
 */
package cn.uc.paysdk.log.impl;

import android.util.Log;

import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogType;

/**
 *logcat设备默认输出
 */
public class LogcatAppender extends FormatterAppender {

	@Override
	public void append(LogContext context, LogEvent logEvent) {
		boolean debug = context.getConfig().isDebug();
		String tag = logEvent.getTag() + "_" + logEvent.getModule();
		switch (logEvent.getLogLevel()) {
		case 1:
			if (debug) {
				Log.d(tag, logEvent.getMsg());
			}
			break;
		case 2:
			if (debug) {
				Log.i(tag, logEvent.getMsg());
			}
			break;
		case 3:
			Log.w(tag, logEvent.getMsg());
			break;
		case 4:
			Log.e(tag, logEvent.getMsg());
			break;
		case 5:
			// 埋点日志：2 为行为日志，3 为标记日志
			if (debug) {
				// Action logs print the action and its detail; mark logs print status, code,
				// message and duration. Other log types at this level print nothing.
				if (LogType.ACTION == logEvent.getLogType()) {
					String str = "action:" + logEvent.getMsg() + ";detail:"
							+ logEvent.getDetail();
					Log.d(tag, str);
				} else if (LogType.MARK == logEvent.getLogType()) {
					String str = "status:" + logEvent.getStatus() + ";code:"
							+ logEvent.getCode() + ";msg:" + logEvent.getMsg()
							+ ";duration:" + logEvent.getDuration();
					Log.d(tag, str);

				}

			}
			break;
		}
	}
}
