/*
 * Mutable record of one log event, passed to the appender and formatter providers. Its time is
 * taken from LogUtil.formatDate when the event is built, and every field, including the time, can
 * be replaced through setters.
 */
package cn.uc.paysdk.log;

import cn.uc.paysdk.log.utils.LogUtil;

import java.util.Date;

public class LogEvent {
	/**
	 * Only levels 1–5 can ever be uploaded, as checked by LogAppenderProvider.needUpload.
	 */
	private int logLevel;
	/**
	 * Expected to be a LogType constant; any other value gets logcat only and no formatter.
	 */
	private int logType;
	private String tag;
	private String logTime;
	private String module;
	private String code;
	private String msg;
	private String detail;
	private boolean sendNow;
	private String status;
	private long duration;

	/**
	 * sendRightNow becomes sendNow, which forces a file upload no matter how big the file is.
	 */
	public LogEvent(int level, int logType, String tag, String module,
			String code, String msg, String detail, boolean sendRightNow,
			String status, long duration) {
		logTime = LogUtil.formatDate(new Date());
		this.logLevel = level;
		this.logType = logType;
		this.tag = tag;
		this.module = module;
		this.code = code;
		this.msg = msg;
		this.detail = detail;
		this.sendNow = sendRightNow;
		this.status = status;
		this.duration = duration;

	}

	public String getCode() {
		return code;
	}

	public String getDetail() {
		return detail;
	}

	public long getDuration() {
		return duration;
	}

	public int getLogLevel() {
		return logLevel;
	}

	public String getLogTime() {
		return logTime;
	}

	public int getLogType() {
		return logType;
	}

	public String getModule() {
		return module;
	}

	public String getMsg() {
		return msg;
	}

	public String getStatus() {
		return status;
	}

	public String getTag() {
		return tag;
	}

	public boolean isSendNow() {
		return sendNow;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	public void setLogTime(String logTime) {
		this.logTime = logTime;
	}

	public void setLogType(int logType) {
		this.logType = logType;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSendNow(boolean sendNow) {
		this.sendNow = sendNow;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
