/*
 * Matches a log file once its line count, one entry per line as LogUtil.writeLog writes them,
 * reaches the limit.
 */
package cn.uc.paysdk.log.impl;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 文件中日志条数（每行一条）达到上限时返回true
 */
public class ItemCountLimitFileUploadFilter implements UploadFilter {

	private final int mLimit;// 条数上限

	public ItemCountLimitFileUploadFilter(int limit) {
		mLimit = limit;
	}

	@Override
	public boolean filter(String file) {
		int count = 0;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(file), "UTF-8"));
			while (reader.readLine() != null) {
				count++;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return count >= mLimit;
	}
}
