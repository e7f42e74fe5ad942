/*
 * upload only queues the work on the shared network executor and returns at once. doUpload then
 * reads the file as UTF-8 lines, skips empty lines, posts every remaining line as one JSON array
 * and decides afterwards whether to delete the file.
 */
package cn.uc.paysdk.log.impl;

import android.text.TextUtils;

import cn.uc.paysdk.common.utils.LogUploadUtil;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogFileUploader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;

/**
 * 日志文件上传器，逐个文件上传：文件中每行一条日志，整个文件作为一批发送
 */
public class SerialLogFileUploader implements LogFileUploader {

	private static final String LOG_SERVER_URL = "https://log.pay.example:8080/psdk/log.htm";

	private final boolean mDeleteAfterUpload;// 上传成功后是否删除文件

	public SerialLogFileUploader(boolean deleteAfterUpload) {
		mDeleteAfterUpload = deleteAfterUpload;
	}

	@Override
	public void upload(final String file) {
		// 单线程的网络Executor保证一次只上传一个文件
		LogContext.NETWORK_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// Any failure, such as a missing file or a read error, is only printed and the
				// file is kept, so a later call can try it again.
				try {
					doUpload(file);
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		});
	}

	private void doUpload(String file) throws IOException {
		JSONArray array = new JSONArray();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream(file), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (!TextUtils.isEmpty(line)) {
					array.put(line);
				}
			}
		} finally {
			// The file is closed in finally, so it is released before any delete below, even when
			// a read fails.
			reader.close();
		}

		// A file with no non-empty lines is deleted without being posted, whatever
		// mDeleteAfterUpload says.
		if (array.length() == 0) {
			// 空文件直接删除
			new File(file).delete();
		} else if (LogUploadUtil.postLogToRemoteServerByBatch(LOG_SERVER_URL,
				array) && mDeleteAfterUpload) {
			// If the post fails, the file stays even when deletion is enabled.
			new File(file).delete();
		}
	}
}
