/*
 * Reports free bytes in the app's external and internal files directories using StatFs; the
 * external figure is 0 when getExternalFilesDir returns null.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

/**
 * 存储空间工具类
 */
public class StorageUtil {

	// 外部存储files目录的可用字节数，不可用时为0
	public static long getExternalStorageAvaliableSize(Context context) {
		File dir = context.getExternalFilesDir(null);
		return dir == null ? 0 : getAvaliableSize(dir.getPath());
	}

	// 内部存储files目录的可用字节数
	public static long getInternalStorageAvaliableSize(Context context) {
		return getAvaliableSize(context.getFilesDir().getPath());
	}

	private static long getAvaliableSize(String path) {
		StatFs stat = new StatFs(path);
		// Both counts are held as long before multiplying, so 4096 × 1,000,000 = 4,096,000,000
		// does not overflow int.
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return blockSize * availableBlocks;
	}
}
