/*
 * Predicate over a log file path that HistoryLogCtrl uses to pick files to delete or upload.
 */
package cn.uc.paysdk.log.impl;

/**
 * 日志文件过滤器，判断文件是否满足条件（如需要上传）
 */
public interface UploadFilter {

	boolean filter(String file);
}
