/*
 * Builds the appender chain for one log event. Logcat is always included. If the upload table
 * allows it, action and system events also get a file appender that uploads through a network
 * appender, while mark events get a network appender directly. One appender is returned as it is;
 * several are wrapped in a composite.
 */
package cn.uc.paysdk.log;

import cn.uc.paysdk.log.impl.BooleanUploadFilter;
import cn.uc.paysdk.log.impl.CompositeAppender;
import cn.uc.paysdk.log.impl.CompositeUploadFilter;
import cn.uc.paysdk.log.impl.FileAppender;
import cn.uc.paysdk.log.impl.ItemCountLimitFileUploadFilter;
import cn.uc.paysdk.log.impl.LogcatAppender;
import cn.uc.paysdk.log.impl.NetworkAppender;
import cn.uc.paysdk.log.impl.OrUploadFilter;
import cn.uc.paysdk.log.impl.SerialLogFileUploader;
import cn.uc.paysdk.log.impl.SizeLimitFileUploadFilter;
import cn.uc.paysdk.log.impl.UploadFilter;
import cn.uc.paysdk.log.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LogAppenderProvider {
	// 行为日志级别，列为上传级别，1表示需要上传
	private static final int[][] LOG_LEVEL_UPLOADLEVEL_TABLE = {
			{ 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0 },
			{ 0, 1, 0, 1, 1 }, { 0, 1, 0, 1, 1 }, { 0, 0, 1, 1, 1 },
			{ 0, 0, 0, 0, 0 } };

	/**
	 * Rows are log levels and columns are upload levels. For example, level 3 with upload level 1
	 * reads row {0,1,0,1,1} at index 1, which gives true, while level 5 with upload level 1 gives
	 * false. Levels outside 1–5 and upload levels outside 0–4 always give false.
	 */
	static boolean needUpload(int logLevel, int uploadLevel) {
		if (logLevel > 0 && logLevel < 6 && uploadLevel >= 0 && uploadLevel <= 4)
			return LOG_LEVEL_UPLOADLEVEL_TABLE[logLevel][uploadLevel] == 1;
		else
			return false;
	}

	public LogAppender get(LogContext context, LogEvent event) {
		LogConfig config = context.getConfig();
		List<LogAppender> appenders = new ArrayList<LogAppender>();

		// logcat
		LogcatAppender logcatAppender = new LogcatAppender();
		appenders.add(logcatAppender);

		// With the default upload level of 3, only levels 3, 4 and 5 pass.
		if (needUpload(event.getLogLevel(), config.getUploadLevel())) {

			// 行为日志和系统日志，采取文件统一上传方式
			if (event.getLogType() == LogType.ACTION
					|| event.getLogType() == LogType.SYSTEM) {

				String fileName = LogUtil.generateLogFileName(event
						.getLogType());

				UploadFilter strategy = null;
				if (event.getLogType() == LogType.ACTION) {
					strategy = new ItemCountLimitFileUploadFilter(
							config.getMaxLogCountOfActionLogFile());
				} else if (event.getLogType() == LogType.SYSTEM) {
					strategy = new SizeLimitFileUploadFilter(
							config.getMaxLogFileSize());
				}
				if (strategy != null) {
					// Either flag triggers upload: an event marked sendNow, or the file reaching
					// its count limit (action) or size limit (system).
					CompositeUploadFilter compositeStrategy = new OrUploadFilter()
							.of(new BooleanUploadFilter(event.isSendNow()))
							.of(strategy);
					FileAppender fileAppender = new FileAppender();
					fileAppender.setEncoder(LogContext.M9_LOG_ENCODER);
					fileAppender.setUploadFilter(compositeStrategy);
					fileAppender.setFileUploader(new SerialLogFileUploader(
							true));
					fileAppender.setFileName(fileName);
					NetworkAppender networkAppender = new NetworkAppender();
					networkAppender.setEncoder(LogContext.M9_LOG_ENCODER);
					fileAppender.setNetworkAppender(networkAppender);
					appenders.add(fileAppender);
				}
			} else if (event.getLogType() == LogType.MARK) {
				NetworkAppender networkAppender = new NetworkAppender();
				networkAppender.setEncoder(LogContext.M9_LOG_ENCODER);
				appenders.add(networkAppender);
			}
		}

		// Logcat is always added first, so a lone logcat appender is returned unwrapped.
		return appenders.size() == 0 ? null
				: appenders.size() == 1 ? appenders.get(0) : new CompositeAppender(
						appenders);

	}
}
