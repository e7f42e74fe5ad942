/*
 * Formats mark events with a short base of time, business, user, game and SDK version. These are
 * followed by code, status as rs and message as reason.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogBuilder;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogType;

/**
 * @Description: 用于为埋点生成数据格式对应的标记日志数据
 */
public class MarkLogFormatter extends JsonLogFormatter {

	public MarkLogFormatter() {
		super(LogType.MARK);
	}

	@Override
	public void formatBaseParams(LogBuilder logBuilder, LogEvent logEvent,
			LogContext.SystemProxy proxy) {
		logBuilder.append("ct", logEvent.getLogTime())
				.append("biz_id", proxy.getBizId())
				.append("userid", proxy.getUserId())
				.append("gameid", proxy.getGameId())
				.append("sdkver", proxy.getSDKVersion());
	}

	@Override
	protected void formatMyParams(LogBuilder logBuilder, LogEvent logEvent,
			LogContext.SystemProxy proxy) {
		logBuilder.append("code", logEvent.getCode())
				.append("rs", logEvent.getStatus())
				.append("reason", logEvent.getMsg());

		long dura = logEvent.getDuration();
		// Duration is written only when positive, so 0 or -1 leaves the field out, while 1500
		// becomes the string 1500.
		if (dura > 0) {
			logBuilder.append("duration", "" + dura);
		}
	}

}
