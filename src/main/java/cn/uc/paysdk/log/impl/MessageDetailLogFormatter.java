/*
 * Adds the fields shared by message-style logs after the base fields of a subclass.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogBuilder;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;

/**
 * @Description: 格式化用于记录普通流程消息的日志格式数据
 */
public abstract class MessageDetailLogFormatter extends JsonLogFormatter {

	public MessageDetailLogFormatter(int logType) {
		super(logType);
	}

	/**
	 * 详细消息的格式类型
	 */
	abstract protected String getType();

	@Override
	protected void formatMyParams(LogBuilder logBuilder, LogEvent logEvent,
			LogContext.SystemProxy proxy) {
		// class joins module then tag, so module pay with tag init gives pay_init. The message key
		// comes from getType.
		logBuilder.append("class",
				logEvent.getModule() + "_" + logEvent.getTag())
				.append(getType(), logEvent.getMsg())
				.append("detail", logEvent.getDetail());
	}
}
