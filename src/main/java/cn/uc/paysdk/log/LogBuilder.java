/*
 * Builds one log line of key=value pairs joined by a separator, backtick by default.
 */
package cn.uc.paysdk.log;

/**
 * 日志构建器，把key=value用分隔符拼接起来
 */
public class LogBuilder {

	private final StringBuilder mBuilder = new StringBuilder();
	private String mSep = "`";// 分隔符

	// 设置分隔符
	public LogBuilder sep(String sep) {
		mSep = sep;
		return this;
	}

	// 添加一项，value为null时写空串
	public LogBuilder append(String key, String value) {
		// The separator goes only between items: append("a","1").append("b",null) gives "a=1`b=".
		// A new sep affects only later appends.
		if (mBuilder.length() > 0) {
			mBuilder.append(mSep);
		}
		mBuilder.append(key).append('=').append(value == null ? "" : value);
		return this;
	}

	@Override
	public String toString() {
		return mBuilder.toString();
	}
}
