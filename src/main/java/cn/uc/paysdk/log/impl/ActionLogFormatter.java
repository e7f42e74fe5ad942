/*
 * Formats action-tracking events into the JSON envelope of its parent formatters. It fills the
 * shared base fields from the event time and the system proxy, and the parent adds the class,
 * message and detail fields.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.common.utils.NetWorkInfoUtil;
import cn.uc.paysdk.common.utils.PackageUtil;
import cn.uc.paysdk.log.LogBuilder;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogType;

/**
 * @Description: 用于为埋点生成数据格式对应的行为日志数据
 */
public class ActionLogFormatter extends MessageDetailLogFormatter {

	public ActionLogFormatter() {
		super(LogType.ACTION);
	}

	@Override
	protected String getType() {
		// Key under which the parent formatter stores the event message, so action logs carry it
		// as acts.
		return "acts";
	}

	@Override
	public void formatBaseParams(LogBuilder logBuilder, LogEvent logEvent,
			LogContext.SystemProxy proxy) {
		// Base fields are written in this order. Each value comes from the proxy except ct, which
		// comes from the event, and pkgname, which comes from the context package. apn joins the
		// network type with the subtype name in parentheses.
		logBuilder
				.append("ct", logEvent.getLogTime())
				.append("ci", proxy.getSDKCI())
				.append("biz_id", proxy.getBizId())
				.append("userid", proxy.getUserId())
				.append("gameid", proxy.getGameId())
				.append("gamesdkver", proxy.getGameSDKVersion())
				.append("pkgname", PackageUtil.getPkgName(proxy.getContext()))
				.append("chid", proxy.getChannelId())
				.append("sdkver", proxy.getSDKVersion())
				.append("imei", proxy.getIMEI())
				.append("mac", proxy.getMac())
				.append("model", proxy.getModel())
				.append("os", proxy.getOSName())
				.append("osver", proxy.getOSVersion())
				.append("phone", proxy.getPhoneNumber())
				.append("imsi", proxy.getIMSI())
				.append("simoper", proxy.getSimOperator())
				.append("apn",
						proxy.getNetworkType()
								+ "("
								+ NetWorkInfoUtil.getSubTypeName(proxy
										.getContext()) + ")");
	}

}
