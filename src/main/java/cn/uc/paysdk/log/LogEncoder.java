/*
 * Turns one log text into the string written to a log file.
 */
package cn.uc.paysdk.log;

/**
 * 日志编码接口
 */
public interface LogEncoder {

	String encode(String txt);
}
