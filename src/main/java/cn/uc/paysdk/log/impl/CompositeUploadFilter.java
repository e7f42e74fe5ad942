/*
 * Base for filters built from child UploadFilters; of adds a child and returns this for chaining,
 * and subclasses decide how the results combine.
 */
package cn.uc.paysdk.log.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合过滤器，持有多个子过滤器
 */
public abstract class CompositeUploadFilter implements UploadFilter {

	protected final List<UploadFilter> mChildren = new ArrayList<UploadFilter>();// 子过滤器列表

	// 添加子过滤器
	public CompositeUploadFilter of(UploadFilter filter) {
		mChildren.add(filter);
		return this;
	}
}
