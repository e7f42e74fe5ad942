/*
 * Ignores the file and returns the constant given to the constructor, so it matches all files or
 * none.
 */
package cn.uc.paysdk.log.impl;

/**
 * 固定返回指定值的过滤器
 */
public class BooleanUploadFilter implements UploadFilter {

	private final boolean mValue;

	public BooleanUploadFilter(boolean value) {
		mValue = value;
	}

	@Override
	public boolean filter(String file) {
		return mValue;
	}
}
