/*
 * Helpers for log files: timestamp formatting, daily file names per type, unique names for files
 * being uploaded, and appending one entry per line.
 */
package cn.uc.paysdk.log.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具类
 */
public class LogUtil {

	// 格式化时间 yyyy-MM-dd HH:mm:ss
	public static String formatDate(Date date) {
		// A new SimpleDateFormat per call keeps that non-thread-safe class unshared between
		// threads; the default time zone applies.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
				.format(date);
	}

	/**
	 * 生成日志文件名，每种类型每天一个文件，如 2_20150101.log
	 */
	public static String generateLogFileName(int logType) {
		return logType + "_"
				+ new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())
				+ ".log";
	}

	/**
	 * 生成上传中的日志文件名，与原文件同目录且不与已有文件重名
	 */
	public static String generateUploadingLogFileName(String file) {
		// If file.<millis>.up exists the number goes up by one until a free name is found:
		// x.log.1000.up taken gives x.log.1001.up.
		long time = System.currentTimeMillis();
		String name = file + "." + time + ".up";
		while (new File(name).exists()) {
			name = file + "." + (++time) + ".up";
		}
		return name;
	}

	/**
	 * 追加一条日志到文件末尾（UTF-8），目录不存在时创建
	 */
	public static void writeLog(String file, String txt) {
		// null or empty text writes nothing, not even a blank line.
		if (TextUtils.isEmpty(txt)) {
			return;
		}
		File f = new File(file);
		File parent = f.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		Writer writer = null;
		try {
			// Opens for append; the trailing "\n" ends each entry so one call is one line. Write
			// errors are printed and dropped.
			writer = new OutputStreamWriter(new FileOutputStream(f, true),
					"UTF-8");
			writer.write(txt);
			writer.write("\n");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
