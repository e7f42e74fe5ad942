/*
 * Plain JUnit checks of two helpers. versionCompare compares dotted versions part by part as
 * numbers. PhoneInfoUtil.getOperatorByMnc maps operator codes to 1, 2 or 3, and to 0 for unknown
 * or empty input.
 */
package cn.uc.paysdk.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionAndOperatorTest {

	@Test
	public void versionsCompareNumericallyPartByPart() {
		assertTrue(VersionUtil.versionCompare("3.7.1", "3.7.2") < 0);
		// 10 beats 9 numerically, even though "3.10" sorts first as text.
		assertTrue(VersionUtil.versionCompare("3.10", "3.9.9") > 0);
		// Missing parts count as zero, and null sorts before any version.
		assertEquals(0, VersionUtil.versionCompare("3.7", "3.7.0"));
		assertTrue(VersionUtil.versionCompare(null, "3.7.1") < 0);
	}

	@Test
	public void operatorsAreNumberedAsSDKCoreReadsThem() {
		assertEquals(1, PhoneInfoUtil.getOperatorByMnc("46000"));
		assertEquals(1, PhoneInfoUtil.getOperatorByMnc("46020"));
		assertEquals(2, PhoneInfoUtil.getOperatorByMnc("46006"));
		assertEquals(3, PhoneInfoUtil.getOperatorByMnc("46011"));
		assertEquals(0, PhoneInfoUtil.getOperatorByMnc("31026"));
		assertEquals(0, PhoneInfoUtil.getOperatorByMnc(""));
	}
}
