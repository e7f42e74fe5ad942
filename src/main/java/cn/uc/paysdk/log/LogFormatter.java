/*
 * The context is passed along with the event, so output can draw on both.
 */
package cn.uc.paysdk.log;

/**
 * 日志格式化接口，把LogEvent转换成字符串
 */
public interface LogFormatter {

	String format(LogContext context, LogEvent event);
}
