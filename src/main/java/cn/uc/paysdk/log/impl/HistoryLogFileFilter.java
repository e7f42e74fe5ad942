/*
 * Works out the cutoff once, in the constructor, and then tests each path against that fixed
 * value. Because of this, one instance gives the same answer all day, even after midnight passes.
 */
package cn.uc.paysdk.log.impl;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * 文件最后修改时间早于now前days天的零点时返回true
 * days为0表示今天以前的文件，为1表示昨天以前的文件
 */
public class HistoryLogFileFilter implements UploadFilter {

	private final long mDayStart;// 分界日的零点

	public HistoryLogFileFilter(Date now, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(now);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// The time is set to midnight before subtracting. For example, a call at 15:30 with days=1
		// gives the start of yesterday, so a file modified yesterday at 23:00 does not pass.
		c.add(Calendar.DAY_OF_MONTH, -days);
		mDayStart = c.getTimeInMillis();
	}

	@Override
	public boolean filter(String file) {
		// File.lastModified returns 0 for a missing path, so a file that does not exist always
		// passes. The comparison is strict, so a file stamped exactly at the cutoff does not.
		return new File(file).lastModified() < mDayStart;
	}
}
