/*
 * Matches when any child matches, stopping at the first true; with no children it returns false.
 */
package cn.uc.paysdk.log.impl;

/**
 * 任一子过滤器满足即返回true
 */
public class OrUploadFilter extends CompositeUploadFilter {

	@Override
	public boolean filter(String file) {
		for (UploadFilter filter : mChildren) {
			if (filter.filter(file)) {
				return true;
			}
		}
		return false;
	}
}
