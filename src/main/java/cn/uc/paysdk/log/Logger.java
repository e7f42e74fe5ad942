/*
 * Logs events through a static facade that hands each call to one shared Logger instance. Each
 * call is turned into a task on sLogExecutor, so callers never wait for formatting or writing.
 * Events logged before doInit has run are held in mPendingEvent. The flush task that doInit queues
 * writes them out and then sets mInited. Error marks for Code.INIT are gathered into mInitError,
 * then sent with the next end or success mark for that code. logSingleEvent picks an appender for
 * each event and a formatter for its log type.
 */
package cn.uc.paysdk.log;

import android.content.Context;
import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.StorageUtil;
import cn.uc.paysdk.log.constants.mark.Code;
import cn.uc.paysdk.log.impl.FixLifeTimeFilter;
import cn.uc.paysdk.log.impl.HistoryLogFileFilter;
import cn.uc.paysdk.log.impl.SerialLogFileUploader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Logger {
	/**
	 * Sent as the string "-1" wherever a caller gives no code.
	 */
	private static final int DEFAULT_CODE = -1;

	private static final String MARK = "mark";

	private static final String MARK_END = "end";

	private static final String MARK_ERROR = "error";

	private static final String MARK_FAILED = "fail";

	private static final String MARK_SUCCESS = "success";

	/**
	 * Created eagerly, so the static methods work before init. setInstance can swap it for a
	 * subclass.
	 */
	private static Logger sInstance = new Logger();

	/**
	 * With one worker thread, log tasks and the flush task run in the order they were submitted.
	 * mPendingEvent, mInitError and mInited are only touched from these tasks.
	 */
	private static Executor sLogExecutor = Executors.newSingleThreadExecutor();

	/**
	 * Action entries use level 5, and type is passed in the reason slot. Levels run 1 for d, 2 for
	 * i, 3 for w, 4 for e and 5 for actions and marks.
	 */
	public static void a(String filename,String methodName,String detailMsg,String type,boolean upload){
		sInstance.log(5, LogType.ACTION, filename, methodName, DEFAULT_CODE+"", detailMsg, type, upload);
	}
	
	public static void a(String filename,String methodName,String detailMsg,boolean upload){
		sInstance.log(5, LogType.ACTION, filename, methodName, DEFAULT_CODE+"", detailMsg, null, upload);
	}
	
	public static void d(String filename, String methodName, String msg) {
		sInstance.log(1, LogType.SYSTEM, filename,
				methodName, DEFAULT_CODE + "", msg, null, false);
	}

	public static void e(String filename, String methodName, int code,
			String msg) {
		e(filename, methodName, code, msg, false);
	}

	public static void e(String filename, String methodName, int code,
			String msg, boolean upload) {
		sInstance.log(4, LogType.SYSTEM, filename,
				methodName, code + "", msg, null, upload);
	}

	public static void e(String filename, String methodName, String msg) {
		e(filename, methodName, DEFAULT_CODE, msg, false);
	}

	public static LogContext getContext() {
		return sInstance.mContext;
	}

	public static void i(String filename, String methodName, String msg) {
		sInstance.log(2, LogType.SYSTEM, filename,
				methodName, DEFAULT_CODE + "", msg, null, false);
	}

	/**
	 * Any Throwable from setup is printed and swallowed. Until the flush task runs, events keep
	 * queueing in mPendingEvent.
	 */
	public static void init(String logFolderName) {
		try {
			sInstance.doInit(logFolderName);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	static void mark(String key, String code, String reason) {
		mark(key, code, reason, 0);
	}

	/**
	 * Every mark is level 5 with file name "mark" and upload set to true. The reason text goes
	 * into the message slot and key becomes the status.
	 */
	static void mark(String key, String code, String reason, long cost) {
		sInstance.log(5, LogType.MARK, MARK, "",
				code, reason, null, true, key, cost);
	}

	/**
	 * For Code.INIT this mark is sent with status "fail", carrying the gathered error text.
	 */
	public static void markEnd(String code, long cost) {
		mark(MARK_END, code, null, cost);
	}

	public static void markError(String code, String reason) {
		mark(MARK_ERROR, code, reason);
	}

	public static void markFail(String code, String reason) {
		mark(MARK_FAILED, code, reason);
	}

	public static void markFail(String code, String reason, long cost) {
		mark(MARK_FAILED, code, reason, cost);
	}

	public static void markSuccess(String code) {
		mark(MARK_SUCCESS, code, null);
	}

	public static void markSuccess(String code, long cost) {
		mark(MARK_SUCCESS, code, null, cost);
	}

	/**
	 * Can only switch debug on, and only once doInit has set a config; passing false changes
	 * nothing.
	 */
	public static void setDebugMode(boolean debugMode) {
		if (debugMode && getContext() != null && getContext().getConfig() != null) {
			getContext().getConfig().setDebug(true);
		}
	}

	public static void setInstance(Logger logger) {
		sInstance = logger;
	}

	/**
	 * Tasks already submitted still run on the old executor.
	 */
	public static void setLogExecutor(Executor executor) {
		sLogExecutor = executor;
	}

	public static void w(String filename, String methodName, int code,
			String msg) {
		sInstance.log(3, LogType.SYSTEM, filename,
				methodName, code + "", msg, null, false);
	}

	public static void w(String filename, String methodName, String msg) {
		w(filename, methodName, DEFAULT_CODE, msg);
	}

	/**
	 * Debug is only forced on from CommonVars.debugMode, never off. Clearing mInitError drops
	 * error marks gathered by earlier tasks.
	 */
	protected void doInit(String logFolderName) {
	    mInitError="";
		mContext.setSystemProxy(new DefaultSystemProxy());
		mContext.setLogFolderName(logFolderName);

		LogConfig logConfig = new LogConfig(CommonVars.context);
		if(CommonVars.debugMode)
		    logConfig.setDebug(CommonVars.debugMode);

		mContext.setLogConfig(logConfig);
		HistoryLogCtrl.setLogFileUploader(new SerialLogFileUploader(true));
		Date now = new Date();
		// Both history filters take the same now, so they judge old log files against one instant.
		HistoryLogCtrl.processHistoryLog(mContext, new FixLifeTimeFilter(now,
				mContext.getConfig().getMaxStorageDays()),
				new HistoryLogFileFilter(now, 0));

		// This is queued behind any log tasks submitted earlier, so on one thread those tasks add
		// to mPendingEvent before the flush reads it. mInited is set only after the flush.
		sLogExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// flush events queued before init finished
					for(LogEvent event:mPendingEvent){
						try {
							logSingleEvent(event);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					mPendingEvent.clear();
					mInited = true;
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

		});
	}

	void log(final int logLevel, final int logType, final String filename,
			final String methodName, final String code, final String msg,
			final String reason, final boolean uploadRightNow) {
		log(logLevel, logType, filename, methodName, code, msg, reason,
				uploadRightNow, "", 0);
	}

	protected void log(final int logLevel, final int logType,
			final String filename, final String methodName, final String code,
			final String msg, final String reason, final boolean uploadRightNow,
			final String key, final long cost) {
		// System entries with a null or empty message are dropped before queueing. Action and mark
		// entries are always queued.
		if (logType == LogType.SYSTEM && TextUtils.isEmpty(msg)) {
			return;
		}
		sLogExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String message = msg;
					String status = key;
				    // Example: markError(INIT,"a") and then markError(INIT,"b") log nothing and
				    // leave mInitError as "a|b|". Then markEnd(INIT,120) logs message "a|b|" with
				    // status "fail" and resets mInitError. A markSuccess would keep status
				    // "success". A repeat error that is already a substring of mInitError is not
				    // added again.
				    if(Code.INIT.equals(code)){
				        if(MARK_END.equals(status) || MARK_SUCCESS.equals(status)){
				            message = mInitError;
				            mInitError = "";
				            if(MARK_END.equals(status)){
				                status = "fail";
						    }
						}else if(MARK_ERROR.equals(status)){
							if(!mInitError.contains(message)){
								mInitError = mInitError+message+"|";
							}
							return;
						}
					}
					LogEvent event = new LogEvent(logLevel, logType, filename,
							methodName, code, message, reason, uploadRightNow,
							status, cost);
					// Before the flush has run, the event waits here.
					if (!mInited) {
						mPendingEvent.add(event);
					} else {
						logSingleEvent(event);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The event is dropped if either provider returns null. The formatter is set on the appender
	 * right before each append.
	 */
	void logSingleEvent(LogEvent event) {
		LogAppender appender = mLogAppenderProvider.get(mContext, event);
		if (appender != null) {
			LogFormatter formatter = mLogFormatterProvider.get(event
					.getLogType());
			if (formatter != null) {
				appender.setFormatter(formatter);
				appender.append(mContext, event);
			}
		}
	}

	/**
	 * Protected so that a subclass can be installed through setInstance.
	 */
	protected Logger() {
		super();
	}

	boolean mInited;
	private List<LogEvent> mPendingEvent = new ArrayList<LogEvent>();
	private String mInitError = "";

	private final LogContext mContext = new LogContext();
	private final LogFormatterProvider mLogFormatterProvider = new LogFormatterProvider();
	private final LogAppenderProvider mLogAppenderProvider = new LogAppenderProvider();

	/**
	 * Reads the CommonVars statics on every call, so values set after init are still picked up.
	 */
	static class DefaultSystemProxy implements LogContext.SystemProxy {

		@Override
		public String getBizId() {
			return CommonVars.GAME_BIZ_ID;
		}

		@Override
		public String getChannelId() {
			return CommonVars.CHANNEL_ID;
		}

		@Override
		public Context getContext() {
			return CommonVars.context;
		}

		@Override
		public String getGameId() {
			return CommonVars.GAME_ID;
		}

		@Override
		public String getGameSDKVersion() {
			return CommonVars.GAME_SDK_VER;
		}

		@Override
		public String getIMEI() {
			return CommonVars.EQUIPMENT_IMEI;
		}

		@Override
		public String getIMSI() {
			return CommonVars.PHONE_IMSI;
		}

		@Override
		public long getLeftExternalStorage() {
			return StorageUtil
					.getExternalStorageAvaliableSize(CommonVars.context);
		}

		@Override
		public long getLeftInternalStorage() {
			return StorageUtil
					.getInternalStorageAvaliableSize(CommonVars.context);
		}

		@Override
		public String getMac() {
			return CommonVars.EQUIPMENT_MAC;
		}

		@Override
		public String getModel() {

			return CommonVars.EQUIPMENT_MODEL;
		}

		@Override
		public String getNetworkType() {
			return CommonVars.NETWORK_TYPE;
		}

		@Override
		public String getOSName() {
			return CommonVars.EQUIPMENT_OS_NAME;
		}

		@Override
		public String getOSVersion() {
			return CommonVars.EQUIPMENT_OS;
		}

		@Override
		public String getPhoneNumber() {
			return CommonVars.PHONE_NUMBER;
		}

		@Override
		public String getSDKCI() {
			return CommonVars.GAME_SDK_CI;
		}

		@Override
		public String getSDKVersion() {
			return CommonVars.SDK_VERSION;
		}

		@Override
		public String getSimOperator() {
			return CommonVars.SIM_OPERATOR;
		}

		@Override
		public String getUserId() {
			return CommonVars.USER_ID;
		}
	}
}
