/*
 * Receives the absolute path of each history log file that HistoryLogCtrl selects.
 */
package cn.uc.paysdk.log;

/**
 * 日志文件上传接口
 */
public interface LogFileUploader {

	void upload(String file);
}
