/*
 * Checks IAPUtil's item catalogue, the application name, the SIM operator lookup and the operator
 * numbering. Each catalogue check asserts code, name and price together, with "type/id" as the
 * failure message. The operator test counts from zero: IAPUtil gives one less than PhoneInfoUtil
 * for the codes both tests use. For example, 46006 gives 1 here and 2 there, and 46011 gives 2
 * here and 3 there.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class IAPUtilTest {

	private static void item(int type, int id, String code, String name, String price) {
		String at = type + "/" + id;
		assertEquals(at, code, IAPUtil.getMobilePayCode(type, id));
		assertEquals(at, name, IAPUtil.getGoodsName(type, id));
		assertEquals(at, price, IAPUtil.getGoodsPrice(type, id));
	}

	@Test
	public void catalogueGivesCodeNameAndPrice() {
		// Type 7 shows that a price can be a decimal string such as "0.1".
		item(1, 2, "006", "10000金币", "6");
		item(3, 3, "004", "玉帝御赐", "15");
		item(4, 1, "011", "包子上限+2", "4");
		item(7, 1, "001", "萌消福袋", "0.1");
		item(10, 4, "019", "2500佛经", "20");
	}

	@Test
	public void unknownItemIsEmpty() {
		// An unknown type (5) or an unknown id within a known type (9) gives empty strings, not an
		// error.
		item(5, 1, "", "", "");
		item(1, 9, "", "", "");
	}

	@Test
	public void applicationNameIsManifestLabel() {
		// The name is read only after IAPJni has been given an activity.
		IAPJni.init(Robolectric.buildActivity(Activity.class).setup().get());
		assertEquals("萌消西游", IAPUtil.getApplicationName());
	}

	@Test
	public void operatorOnlyWhenSimReady() {
		Context context = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager tm = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		tm.setSimOperator("46001");
		tm.setSimState(TelephonyManager.SIM_STATE_READY);
		assertTrue(IAPUtil.getSimState(context));
		assertEquals("46001", IAPUtil.getOperator(context));
		// Once the SIM state is not READY, the operator comes back empty even though one is still
		// set.
		tm.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertFalse(IAPUtil.getSimState(context));
		assertEquals("", IAPUtil.getOperator(context));
	}

	@Test
	public void operatorByMncCountsFromZero() {
		String[] mobile = {"46000", "46002", "46007", "46020"};
		for (String mnc : mobile) assertEquals(mnc, 0, IAPUtil.getOperatorByMnc(mnc));
		for (String mnc : new String[] {"46001", "46006"}) assertEquals(mnc, 1, IAPUtil.getOperatorByMnc(mnc));
		for (String mnc : new String[] {"46003", "46005", "46011"}) assertEquals(mnc, 2, IAPUtil.getOperatorByMnc(mnc));
		// Unknown, empty and null codes all give 0, the same number as the first group, so 0 alone
		// does not tell them apart.
		for (String mnc : new String[] {"46099", "", null}) assertEquals(mnc, 0, IAPUtil.getOperatorByMnc(mnc));
	}
}
