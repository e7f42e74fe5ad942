/*
 * Matches a file whose byte length reaches the limit; a missing file has length 0.
 */
package cn.uc.paysdk.log.impl;

import java.io.File;

/**
 * 文件大小（字节）达到上限时返回true
 */
public class SizeLimitFileUploadFilter implements UploadFilter {

	private final int mLimit;// 大小上限

	public SizeLimitFileUploadFilter(int limit) {
		mLimit = limit;
	}

	@Override
	public boolean filter(String file) {
		return new File(file).length() >= mLimit;
	}
}
