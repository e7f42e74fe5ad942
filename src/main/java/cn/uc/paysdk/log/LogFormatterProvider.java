/*
 * Returns one of three formatters, each created once per provider and shared across calls, chosen
 * by LogType code.
 */
package cn.uc.paysdk.log;

import cn.uc.paysdk.log.impl.ActionLogFormatter;
import cn.uc.paysdk.log.impl.MarkLogFormatter;
import cn.uc.paysdk.log.impl.SystemLogFormatter;

public class LogFormatterProvider {
	LogFormatter mSystemLogFormatter = new SystemLogFormatter();
	LogFormatter mActionLogFormatter = new ActionLogFormatter();
	LogFormatter mMarkLogFormatter = new MarkLogFormatter();

	/**
	 * For example, get(LogType.ACTION) returns the action formatter, and get(0) returns null.
	 */
	public LogFormatter get(int logType) {
		LogFormatter formatter = null;
		switch (logType) {
		case LogType.SYSTEM:
			formatter = mSystemLogFormatter;
			break;
		case LogType.ACTION:
			formatter = mActionLogFormatter;
			break;
		case LogType.MARK:
			formatter = mMarkLogFormatter;
			break;
		}
		return formatter;
	}
}
