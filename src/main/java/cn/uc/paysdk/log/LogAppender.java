package cn.uc.paysdk.log;

/**
 * 日志输出接口
 */
public interface LogAppender {

	// 输出一条日志
	void append(LogContext context, LogEvent event);

	// 设置格式化器
	void setFormatter(LogFormatter formatter);
}
