/*
 * Fans each log event out to a list of child appenders and keeps their formatter in step with its
 * own.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogAppender;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogFormatter;

import java.util.List;

/**
 * 把实际的输出操作交付给下层多个输出类实现。
 * 暂时不提供子输出类型的管理方法（如添加和删除方法）
 * 
 */
public class CompositeAppender extends FormatterAppender {

	private List<LogAppender> mChildrens;//子LogAppender列表

	public CompositeAppender(List<LogAppender> appenders) {
		mChildrens = appenders;
	}

	@Override
	public void append(LogContext context, LogEvent message) {

		// Children format the event themselves and run in list order; the formatter held by this
		// class is not applied here.
		for (LogAppender appender : mChildrens) {
			appender.append(context, message);
		}
	}

	/**
	 * 返回子Appender列表
	 */
	public List<LogAppender> children() {
		return mChildrens;
	}
	
	@Override
	public void setFormatter(LogFormatter formatter) {
		super.setFormatter(formatter);
		
		//改变formatter后需要同步到子Appender
		if (mChildrens != null) {
			for(LogAppender appender: mChildrens) {
				appender.setFormatter(formatter);
			}
		}
	}

}
