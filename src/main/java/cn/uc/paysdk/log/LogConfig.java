/*
 * Keeps logging settings in the private SharedPreferences file "logconfig". Each getter reopens
 * the file and reads its key on every call, falling back to the matching DEFAULT_ constant, so a
 * setter's value is seen by the next read. Each setter writes one key with commit(), which saves
 * synchronously on the calling thread. Nothing is cached in the object, and no setter checks its
 * range.
 */
package cn.uc.paysdk.log;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 日志配置类。使用{@link SharedPreferences}进行数据存储。
 */
public class LogConfig {
	/**
	 * 1024 * 1024 = 1048576.
	 */
	public static final int DEFAULT_EXTERNAL_STORAGE_LIMIT = 1024 * 1024;
	public static final int DEFAULT_INTERNAL_STORAGE_LIMIT = 1024 * 1024;
	public static final int DEFAULT_MAX_LOG_FILE_NUMBER = 100;
	/**
	 * 5 * 1024 = 5120. It is passed to SizeLimitFileUploadFilter for system logs.
	 */
	public static final int DEFAULT_MAX_LOG_FILE_SIZE = 5 * 1024;
	// 存储持续时间
	public static final int DEFAULT_MAX_STORAGE_DAYS = 90;
	/**
	 * Passed to ItemCountLimitFileUploadFilter for action logs.
	 */
	public static final int DEFAULT_MAX_LOG_COUNT_OF_ACTION_LOG_FILE = 10;
	/**
	 * Selects column 3 of the upload table in LogAppenderProvider, so events of levels 3–5 are
	 * uploaded.
	 */
	public static final int DEFAULT_UPLOAD_LEVEL = 3;
	public static final boolean DEFAULT_DEBUG_MODE = false;

	/**
	 * Renaming this file leaves stored values behind, and every getter goes back to its default.
	 */
	private static final String PREF_FILE_NAME = "logconfig";
	private static final String KEY_EXTERNAL_STORAGE_LIMIT = "externalStorageLimit";

	private static final String KEY_INTERNAL_STORAGE_LIMIT = "internalStorageLimit";
	private static final String KEY_IS_DEBUG = "isDebug";
	private static final String KEY_MAX_LOG_FILE_NUMBER = "maxLogFileNumber";

	private static final String KEY_MAX_LOG_FILE_SIZE = "maxLogFileSize";
	private static final String KEY_MAX_STORAGE_DAYS = "maxStorageDays";
	private static final String KEY_MAX_LOG_COUNT_OF_ACTION_LOG_FILE = "maxLogCountOfActionLogFile";
	private static final String KEY_UPLOAD_LEVEL = "uploadLevel";
	/**
	 * Used only to open the preferences file.
	 */
	private final Context mContext;

	public LogConfig(Context context) {
		this.mContext = context;
	}

	public int getExternalStorageLimit() {
		// The default applies only when the key was never written. If the key holds a non-int
		// value, getInt throws ClassCastException.
		return mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt(
				KEY_EXTERNAL_STORAGE_LIMIT, DEFAULT_EXTERNAL_STORAGE_LIMIT);
	}

	public int getInternalStorageLimit() {
		return mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt(
				KEY_INTERNAL_STORAGE_LIMIT, DEFAULT_INTERNAL_STORAGE_LIMIT);
	}

	public int getMaxFileNumber() {
		return mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt(
				KEY_MAX_LOG_FILE_NUMBER, DEFAULT_MAX_LOG_FILE_NUMBER);
	}

	public int getMaxLogCountOfActionLogFile() {
		return mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt(
				KEY_MAX_LOG_COUNT_OF_ACTION_LOG_FILE,
				DEFAULT_MAX_LOG_COUNT_OF_ACTION_LOG_FILE);
	}

	public int getMaxLogFileSize() {
		return mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt(
				KEY_MAX_LOG_FILE_SIZE, DEFAULT_MAX_LOG_FILE_SIZE);
	}

	public int getMaxStorageDays() {
		return mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt(
				KEY_MAX_STORAGE_DAYS, DEFAULT_MAX_STORAGE_DAYS);
	}

	public int getUploadLevel() {
		// A stored value outside 0–4 makes needUpload false for every event, which turns uploading
		// off.
		return mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt(
				KEY_UPLOAD_LEVEL, DEFAULT_UPLOAD_LEVEL);
	}

	public boolean isDebug() {
		return mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getBoolean(
				KEY_IS_DEBUG, DEFAULT_DEBUG_MODE);
	}

	/**
	 * The boolean returned by commit() is ignored, so a failed write goes unnoticed.
	 */
	public void setDebug(boolean isDebug) {
		SharedPreferences prefs = mContext.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_IS_DEBUG, isDebug);
		editor.commit();
	}

	public void setExternalStorageLimit(int externalStorageLimit) {
		SharedPreferences prefs = mContext.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_EXTERNAL_STORAGE_LIMIT, externalStorageLimit);
		editor.commit();
	}

	public void setInternalStorageLimit(int internalStorageLimit) {
		SharedPreferences prefs = mContext.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_INTERNAL_STORAGE_LIMIT, internalStorageLimit);
		editor.commit();
	}

	public void setMaxFileNumber(int maxFileNumber) {
		SharedPreferences prefs = mContext.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_MAX_LOG_FILE_NUMBER, maxFileNumber);
		editor.commit();
	}

	/**
	 * Zero or negative values are stored as they are.
	 */
	public void setMaxLogCountOfActionLogFile(int maxLogCountOfActionLogFile) {
		SharedPreferences prefs = mContext.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_MAX_LOG_COUNT_OF_ACTION_LOG_FILE,
				maxLogCountOfActionLogFile);
		editor.commit();
	}

	public void setMaxLogFileSize(int maxLogFileSize) {
		SharedPreferences prefs = mContext.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_MAX_LOG_FILE_SIZE, maxLogFileSize);
		editor.commit();
	}

	public void setMaxStorageDays(int maxStorageDays) {
		SharedPreferences prefs = mContext.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_MAX_STORAGE_DAYS, maxStorageDays);
		editor.commit();
	}

	public void setUploadLevel(int uploadLevel) {
		SharedPreferences prefs = mContext.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_UPLOAD_LEVEL, uploadLevel);
		editor.commit();
	}
}
