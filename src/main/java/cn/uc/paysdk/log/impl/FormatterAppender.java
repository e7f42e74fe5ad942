/*
 * Shared base for appenders that turn an event into text through a pluggable formatter and an
 * optional encoder.
 */
package cn.uc.paysdk.log.impl;

import android.text.TextUtils;

import cn.uc.paysdk.log.LogAppender;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEncoder;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogFormatter;

/**
 * 格式化及编码处理逻辑的公共方法
 */
public abstract class FormatterAppender implements LogAppender {

	private LogEncoder mEncoder;// 编码器，加密处理
	private LogFormatter mFormatter;// 格式化器，讲LogEvent打印成字符串，不同格式

	/**
	 * 对LogEvent 进行格式化，并根据需求进行编码处理
	 */
	String formatLog(LogContext context, LogEvent logEvent) {
		// With no formatter the result stays empty. The encoder runs only on non-empty text, so
		// null or empty formatter output is returned unencoded.
		String txt = "";
		if (mFormatter != null) {
			txt = mFormatter.format(context, logEvent);
			if (!TextUtils.isEmpty(txt) && mEncoder != null) {
				txt = mEncoder.encode(txt);
			}
		}
		return txt;
	}

	public void setEncoder(LogEncoder encoder) {
		mEncoder = encoder;
	}

	@Override
	public void setFormatter(LogFormatter formatter) {
		mFormatter = formatter;
	}

}
