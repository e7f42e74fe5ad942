/*
 * Holds the per-instance log config, system proxy and folder name, plus static executors and an
 * encoder shared by all instances. setSystemProxy must be called before either path getter, which
 * otherwise dereference a null proxy. Each path is the base directory, a separator and the folder
 * name, for example filesDir + "/" + "logs".
 */
package cn.uc.paysdk.log;

import android.content.Context;
import android.text.TextUtils;

import cn.uc.paysdk.log.impl.M9LogEncoder;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class LogContext {

	/**
	 * Supplies device, account and app details. Its Context is also used here to find the storage
	 * directories.
	 */
	static public interface SystemProxy {
		/** 获取商家包名 */
		String getBizId();

		/** 获取渠道号 */
		String getChannelId();

		Context getContext();

		/** 获取游戏id */
		String getGameId();

		/** 获取宿主SDK版本号 */
		String getGameSDKVersion();

		/** 获取手机串号 */
		String getIMEI();

		/** 获取国际移动用户识别码 */
		String getIMSI();

		long getLeftExternalStorage();

		long getLeftInternalStorage();

		/** 获取手机Mac */
		String getMac();

		/** 获取手机型号 */
		String getModel();

		/** 获取网络类型 */
		String getNetworkType();

		/** 获取操作系统名称 */
		String getOSName();

		/** 获取操作系统版本 */
		String getOSVersion();

		/** 获取电话号码 */
		String getPhoneNumber();

		/** 获取SDK CI */
		String getSDKCI();

		/** 获取SDK版本号 */
		String getSDKVersion();

		/** 查询sim卡运营商 */
		String getSimOperator();

		/** 获取当前登陆账号 */
		String getUserId();
	}

	/**
	 * Single-thread executor, so submitted file tasks run one at a time in submission order.
	 */
	public static final Executor FILE_EXECUTOR = Executors
			.newSingleThreadExecutor();
	/**
	 * One encoder instance, reused by every appender that LogAppenderProvider builds.
	 */
	public static final LogEncoder M9_LOG_ENCODER = new M9LogEncoder();
	public static final Executor NETWORK_EXECUTOR = Executors
			.newSingleThreadExecutor();
	public static final String CORE_LOGS_FOLDER_NAME = "logs";
	/**
	 * Alternative folder name, applied through setLogFolderName.
	 */
	public static final String SHELL_LOGS_FOLDER_NAME = "shell_logs";

	private LogConfig mConfig;
	private SystemProxy mSystemProxy;
	private String mLogFolderName = CORE_LOGS_FOLDER_NAME;

	public LogConfig getConfig() {
		return mConfig;
	}

	public String getExternalLogPath() {
		// getExternalFilesDir returns null when external storage is unavailable, and this method
		// then returns null.
		final File dir = mSystemProxy.getContext().getExternalFilesDir(null);
		return dir != null ? dir.getAbsolutePath() + File.separator
				+ mLogFolderName : null;
	}

	public String getInternalLogPath() {
		File filesDir = mSystemProxy.getContext().getFilesDir();
		return filesDir == null ? null : filesDir.getAbsolutePath()
				+ File.separator + mLogFolderName;
	}

	public SystemProxy getSystemProxy() {
		return mSystemProxy;
	}

	public void setLogConfig(LogConfig config) {
		this.mConfig = config;
	}

	public void setLogFolderName(String name) {
		// A null or empty name is ignored and the previous folder name stays.
		if (!TextUtils.isEmpty(name))
			mLogFolderName = name;
	}

	public void setSystemProxy(SystemProxy systemProxy) {
		this.mSystemProxy = systemProxy;
	}
}
