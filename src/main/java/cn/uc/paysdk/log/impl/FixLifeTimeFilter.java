/*
 * Matches files last modified before a deadline fixed at construction.
 */
package cn.uc.paysdk.log.impl;

import java.io.File;
import java.util.Date;

/**
 * 文件最后修改时间早于now超过days天（超过存储期限）时返回true
 */
public class FixLifeTimeFilter implements UploadFilter {

	private final long mDeadline;// 早于该时间的文件已过期

	public FixLifeTimeFilter(Date now, int days) {
		// 24L keeps the product long: 30 days is 2,592,000,000 ms, beyond int range. A missing
		// file reports lastModified 0 and so counts as expired.
		mDeadline = now.getTime() - days * 24L * 60 * 60 * 1000;
	}

	@Override
	public boolean filter(String file) {
		return new File(file).lastModified() < mDeadline;
	}
}
