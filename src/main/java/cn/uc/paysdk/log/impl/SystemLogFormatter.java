/*
 * Formats system log events with device, OS, network and game details as base fields. The parent
 * adds class, the message under msg, and detail.
 */
package cn.uc.paysdk.log.impl;

import android.os.Build;

import cn.uc.paysdk.common.utils.NetWorkInfoUtil;
import cn.uc.paysdk.log.LogBuilder;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogType;

/**
 * @Description: 系统日志格式化器
 */
public class SystemLogFormatter extends MessageDetailLogFormatter {

	public SystemLogFormatter() {
		super(LogType.SYSTEM);
	}

	/**
	 * Maps a level to an error label: 3 gives warning, 4 gives error, and any other value gives
	 * unknown followed by the number, so 5 yields unknown5.
	 */
	static String logLevelToErrorCode(int level) {
		if (level == 3) {
			return "warning";
		} else if (level == 4) {
			return "error";
		} else {
			return "unknown" + level;
		}
	}

	@Override
	protected String getType() {
		return "msg";
	}

	@Override
	public void formatBaseParams(LogBuilder logBuilder, LogEvent logEvent,
			LogContext.SystemProxy proxy) {
		// The event time fills both ct and errtime. devname, prdname, display and brand come from
		// android.os.Build, and apn joins the network type with the subtype name in parentheses.
		logBuilder.append("ct", logEvent.getLogTime())
				.append("code", logEvent.getCode())
				.append("errtime", logEvent.getLogTime())
				.append("model", proxy.getModel())
				.append("os", proxy.getOSName())
				.append("osver", proxy.getOSVersion())
				.append("sdkver", proxy.getSDKVersion())
				.append("devname", Build.DEVICE)
				.append("prdname", Build.PRODUCT)
				.append("display", Build.DISPLAY)
				.append("brand", Build.BRAND)
				.append("gameid", proxy.getGameId())
				.append("gamesdkver", proxy.getGameSDKVersion())
				.append("imei", proxy.getIMEI())
				.append("apn",
						proxy.getNetworkType()
								+ "("
								+ NetWorkInfoUtil.getSubTypeName(proxy
										.getContext()) + ")")
				.append("imsi", proxy.getIMSI())
				.append("simoper", proxy.getSimOperator());
	}
}
