/*
 * Builds every log as a JSON object with two fields: type holds the log type as a string, and data
 * holds backtick-separated key-value pairs from the two subclass hooks.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogBuilder;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogFormatter;

import org.json.JSONObject;

/**
 * @Description: JSON 格式格式化器的抽象类，使用统一的信封格式来显示信息。 
 */
public abstract class JsonLogFormatter implements LogFormatter {

	private final int mLogType;//日志类型

	public JsonLogFormatter(int type) {
		mLogType = type;
	}
	
	/**
	 * 格式化基础参数
	 * @param logBuilder 日志构建器
	 * @param logEvent log事件
	 * @param proxy 系统信息代理
	 */
	protected abstract void formatBaseParams(LogBuilder logBuilder, LogEvent logEvent, LogContext.SystemProxy proxy);
	
	/**
	 * 格式化扩展参数
	 * @param logBuilder 日志构建器
	 * @param logEvent log事件
	 * @param proxy 系统信息代理
	 */
	protected abstract void formatMyParams(LogBuilder logBuilder, LogEvent logEvent, LogContext.SystemProxy proxy);

	@Override
	public String format(LogContext context, LogEvent logEvent) {
		JSONObject json = new JSONObject();
		try {
			// Base params are always written before the subclass-specific ones, so data lists base
			// fields first and custom fields after.
			LogBuilder logBuilder = new LogBuilder().sep("`");
			formatBaseParams(logBuilder, logEvent, context.getSystemProxy());
			formatMyParams(logBuilder, logEvent, context.getSystemProxy());

			json.put("type", "" + mLogType);
			json.put("data", logBuilder.toString());
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return json.toString();
	}

}
