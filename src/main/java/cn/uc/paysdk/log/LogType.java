/*
 * Integer codes for the three log kinds, starting at 1.
 */
package cn.uc.paysdk.log;

public class LogType {
	/**
	 * 系统日志:系统JAVA异常,系统行为
	 */
	public static final int SYSTEM = 1;
	/**
	 * 行为日志,统计
	 */
	public static final int ACTION = 2;
	/**
	 * 标记日志 模块的关键点日志
	 */
	public static final int MARK = 3;
}
