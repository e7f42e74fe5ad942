/*
 * Compares dotted version strings segment by segment as integers, returning only -1, 0 or 1.
 */
package cn.uc.paysdk.common.utils;

/**
 * 版本号工具
 */
public class VersionUtil {

	/**
	 * 按段比较点分版本号,缺少的段按0计("3.7" == "3.7.0"),null低于任何版本
	 * 
	 * @return v1小于v2返回负数,相等返回0,大于返回正数
	 */
	public static int versionCompare(String v1, String v2) {
		if (v1 == null || v2 == null) {
			return v1 == v2 ? 0 : (v1 == null ? -1 : 1);
		}
		String[] p1 = v1.split("\\.");
		String[] p2 = v2.split("\\.");
		for (int i = 0; i < Math.max(p1.length, p2.length); i++) {
			// Missing segments count as 0, so "3.7" against "3.7.1" differs at index 2 (0 < 1) and
			// returns -1; an empty or non-numeric segment throws NumberFormatException.
			int n1 = i < p1.length ? Integer.parseInt(p1[i]) : 0;
			int n2 = i < p2.length ? Integer.parseInt(p2[i]) : 0;
			if (n1 != n2) {
				return n1 < n2 ? -1 : 1;
			}
		}
		return 0;
	}
}
