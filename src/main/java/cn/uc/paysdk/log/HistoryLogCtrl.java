/*
 * Manages the files in a LogContext's external and internal log directories, external first. It
 * deletes files one filter marks expired and passes those a second filter selects, as absolute
 * paths, to the shared uploader. It also trims each directory to a maximum count and deletes files
 * on demand. Nothing is uploaded until setLogFileUploader has supplied an uploader.
 */
package cn.uc.paysdk.log;

import cn.uc.paysdk.log.impl.UploadFilter;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 历史日志文件管理：删除过期日志，上传历史日志，控制日志文件数量
 */
public class HistoryLogCtrl {

	private static LogFileUploader sUploader;// 历史日志上传器

	public static void setLogFileUploader(LogFileUploader uploader) {
		sUploader = uploader;
	}

	/**
	 * 删除超过存储期限的日志，上传剩余的历史日志
	 * @param lifeFilter 过期判断
	 * @param historyFilter 历史日志判断
	 */
	public static void processHistoryLog(LogContext ctx,
			UploadFilter lifeFilter, UploadFilter historyFilter) {
		String[] paths = { ctx.getExternalLogPath(), ctx.getInternalLogPath() };
		for (String path : paths) {
			for (File f : listLogFiles(path)) {
				String file = f.getAbsolutePath();
				// Expiry is checked first, so an expired file is deleted and never uploaded, even
				// if historyFilter also matches it.
				if (lifeFilter.filter(file)) {
					f.delete();
				} else if (historyFilter.filter(file) && sUploader != null) {
					sUploader.upload(file);
				}
			}
		}
	}

	/**
	 * 每个目录最多保留getMaxFileNumber()个文件，先删除最旧的
	 */
	public static void checkLogCount(LogContext ctx) {
		int max = ctx.getConfig().getMaxFileNumber();
		String[] paths = { ctx.getExternalLogPath(), ctx.getInternalLogPath() };
		for (String path : paths) {
			File[] files = listLogFiles(path);
			if (files.length <= max) {
				continue;
			}
			// Sorts oldest first; comparing rather than subtracting avoids overflow when the long
			// difference is narrowed to int.
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File lhs, File rhs) {
					long l = lhs.lastModified();
					long r = rhs.lastModified();
					return l < r ? -1 : (l == r ? 0 : 1);
				}
			});
			// Removes the files.length - max oldest files per directory: with 12 files and max 10,
			// indices 0 and 1 go.
			for (int i = 0; i < files.length - max; i++) {
				files[i].delete();
			}
		}
	}

	/**
	 * 删除过滤器选中的日志文件
	 */
	public static void deleteLogs(LogContext ctx, UploadFilter filter) {
		String[] paths = { ctx.getExternalLogPath(), ctx.getInternalLogPath() };
		for (String path : paths) {
			for (File f : listLogFiles(path)) {
				if (filter.filter(f.getAbsolutePath())) {
					f.delete();
				}
			}
		}
	}

	// 列出目录下的文件，目录为空或不存在时返回空数组
	private static File[] listLogFiles(String path) {
		// Only regular files are listed; a null, missing or unreadable directory gives an empty
		// array, never null.
		File[] files = null;
		if (path != null) {
			files = new File(path).listFiles(new FileFilter() {
				@Override
				public boolean accept(File f) {
					return f.isFile();
				}
			});
		}
		return files == null ? new File[0] : files;
	}
}
