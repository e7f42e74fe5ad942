/*
 * Writes formatted log events to a local file on a background executor, trying external storage
 * first and internal storage second. Each location is used only while its free space stays above
 * its configured limit. After each write, an upload filter decides whether the file is renamed to
 * an uploading name and handed to the uploader. When neither location qualifies, old logs are
 * cleared and the write is retried once; if it still fails, the event goes to the network appender
 * when one is set.
 */
package cn.uc.paysdk.log.impl;

import android.util.Log;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.log.HistoryLogCtrl;
import cn.uc.paysdk.log.LogAppender;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogFileUploader;
import cn.uc.paysdk.log.utils.LogUtil;

import java.io.File;
import java.util.Date;
import java.util.concurrent.Executor;

/**
 * 输出到文件实现类
 * 可通过setNetworkAppender()设置备份log发送到服务器等操作
 */
public class FileAppender extends FormatterAppender {

	private static final String TAG = "FileAppender";
	String mFileName;// 输出文件的文件名
	private LogFileUploader mFileUploader;// 当使用单个log文件，需要对该文件进行上传
	private LogAppender mNetworkAppender;// 如果存储空间已满，则把内容输出给该Appener，避免再次存储文件产生异常
	/**
	 * Shared by all instances, so setExecutor replaces it for every FileAppender and writes from
	 * all instances queue on the same executor.
	 */
	private static Executor sFileExecutor = LogContext.FILE_EXECUTOR;

	static void setExecutor(Executor e) {
		sFileExecutor = e;
	}
	
	private UploadFilter mFilter;//上传过滤器

	@Override
	public void append(final LogContext context, final LogEvent logEvent) {
		sFileExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// The first attempt allows one retry after clearing old logs. Any throwable is
					// printed so it does not escape run.
					doAppend(context, true);
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
			
			private void checkHistoryLogFileCount(LogContext context) {
				HistoryLogCtrl.checkLogCount(context);
			}
			
			private void doAppend(LogContext context, boolean tryAgain) {
				// 选择存储的位置
				String logPath = context.getExternalLogPath(); 
				if (logPath != null) {
					long leftSpace = context.getSystemProxy().getLeftExternalStorage();
					long limit = context.getConfig().getExternalStorageLimit();
					// A location is usable only when free space is strictly above the limit, so 10
					// MB free with a 10 MB limit rejects it.
					if (leftSpace <= limit) {
						logPath = null;
					}
				}
				if (logPath == null) {
					logPath = context.getInternalLogPath();
					if (logPath != null) {
						long leftSpace = context.getSystemProxy().getLeftInternalStorage();
						long limit = context.getConfig().getInternalStorageLimit();
						if (leftSpace <= limit) {
							logPath = null;
						}
					}
				}

				if (logPath != null) {
					String file = logPath + File.separator + mFileName;

					String txt = formatLog(context, logEvent);
					LogUtil.writeLog(file, txt);// 只管存本地,write string到对应的文件		

					// 判断是否需要执行上传操作
					if (mFilter != null && mFilter.filter(file)) {
						if (mFileUploader != null) {
							checkHistoryLogFileCount(context);

							// Renaming moves the written content away from mFileName, so later
							// events no longer append to the file being uploaded. If the rename
							// fails, nothing is uploaded.
							String waitingFile = LogUtil.generateUploadingLogFileName(file);
							File originFile = new File(file);
							File newFile = new File(waitingFile);
							if(originFile.renameTo(newFile)){
								mFileUploader.upload(waitingFile);// 上传目标文件
							}else if (!CommonVars.release) {
								Log.e(TAG, "重命名文件失败 from:" + file + " to:" + waitingFile);
							}
						}
					}
				} else {
					Log.e(TAG, "没有可用存储空间");
					if (tryAgain) {
						if (!CommonVars.release) {
							Log.d(TAG, "开始旧日志检查删除");
						}
						clearHistoryLog(context);
						// The second pass runs with tryAgain false, so a disk that is still full
						// falls through to the network appender instead of clearing logs again.
						doAppend(context, false);
					} else if (mNetworkAppender != null) {
						mNetworkAppender.append(context, logEvent);
					}
				}
			}

			private void clearHistoryLog(LogContext context) {
				HistoryLogFileFilter filter = new HistoryLogFileFilter(
						new Date(), 1);
				HistoryLogCtrl.deleteLogs(context, filter);
			}
		});
	}

	public String getFileName() {
		return mFileName;
	}

	public LogFileUploader getFileUploader() {
		return mFileUploader;
	}

	public UploadFilter getUploadFilter() {
		return mFilter;
	}

	// 设置文件名
	public void setFileName(String fileName) {
		mFileName = fileName;
	}

	// 如果输出到单个文件，需要执行上传操作，取决于存储策略
	public void setFileUploader(LogFileUploader fileUploader) {
		mFileUploader = fileUploader;
	}

	// 设置本地存储不成功时，把内容做进一步输出的Appender，比如可以对内容发送到服务器
	public void setNetworkAppender(LogAppender networkAppender) {
		mNetworkAppender = networkAppender;
	}
	
	//设置日志上传过滤器
	public void setUploadFilter(UploadFilter filter) {
		mFilter = filter;
	}

}
