/*
 * Static helpers that map an item type and item id to a billing code, a display name and a price
 * string, plus helpers that check SIM readiness, read the SIM operator code and turn that code
 * into a numeric carrier id. The three lookup methods share one type/itemId layout, so a purchase
 * is described by calling each with the same pair. Pairs they do not list yield an empty string.
 * getOperator returns the raw operator string only when the SIM is ready, and getOperatorByMnc
 * turns such a string into 0, 1 or 2.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

public class IAPUtil {

	/**
	 * Reads the label the package manager holds for the app's own package, reaching both through
	 * the activity returned by IAPJni.getAppActivity().
	 */
	public static String getApplicationName() {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = IAPJni.getAppActivity().getApplicationContext()
					.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(IAPJni
					.getAppActivity().getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
		}
		final String applicationName = (String) packageManager
				.getApplicationLabel(applicationInfo);
		return applicationName;
	}

	/***
	 * 获取短代的计费code
	 * 
	 * @param type
	 *            道具类型
	 * @param itemId
	 *            道具id
	 * @return
	 */
	public static String getMobilePayCode(int type, int itemId) {
		String payCode = "";
		// The outer switch picks the item type. Types 4, 7, 8 and 9 have one code whatever the
		// itemId, and the other types select by itemId. Example: type 3 with itemId 2 gives "003",
		// while type 5 or an unlisted itemId leaves the empty string.
		switch (type) {
		case 1:
			switch (itemId) {
			case 1:
				payCode = "005";
				break;
			case 2:
				payCode = "006";
				break;
			case 3:
				payCode = "007";
				break;
			case 4:
				payCode = "008";
				break;
			}
			break;
		case 2:
			switch (itemId) {
			case 1:
				payCode = "009";
				break;
			case 2:
				payCode = "010";
				break;
			}
			break;
		case 3:
			switch (itemId) {
			case 1:
				payCode = "002";
				break;
			case 2:
				payCode = "003";
				break;
			case 3:
				payCode = "004";
				break;
			}
			break;
		case 4:
			payCode = "011";
			break;
		case 6:
			switch (itemId) {
			case 1:
				payCode = "012";
				break;
			case 2:
				payCode = "013";
				break;
			}
			break;
		case 7:
			payCode = "001";
			break;
		case 8:
			payCode = "014";
			break;
		case 9:
			payCode = "015";
			break;
		case 10:
			switch (itemId) {
			case 1:
				payCode = "016";
				break;
			case 2:
				payCode = "017";
				break;
			case 3:
				payCode = "018";
				break;
			case 4:
				payCode = "019";
				break;
			}
			break;
		}
		// The code is logged before it is returned, and it is empty when nothing matched.
		Log.i("getMobilePayCode", payCode);
		return payCode;
	}

	/***
	 * 获取移动计费的计费code
	 * 
	 * @param type
	 *            道具类型
	 * @param itemId
	 *            道具id
	 * @return
	 */
	public static String getMobileNum(int type, int itemId) {
		// Neither argument is read, and the result is the empty string.
		String mobileNum = "";
		return mobileNum;
	}

	/***
	 * @brief 获取商品名称
	 * @param type
	 *            道具类型
	 * @param itemId
	 *            道具id
	 * @return
	 */
	public static String getGoodsName(int type, int itemId) {
		String goodsName = "";
		// Uses the same type/itemId layout as getMobilePayCode, so one pair names the item whose
		// code that method returns. For example, type 2 with itemId 1 gives "5个包子".
		switch (type) {
		case 1:
			switch (itemId) {
			case 1:
				goodsName = "3千金币";
				break;
			case 2:
				goodsName = "10000金币";
				break;
			case 3:
				goodsName = "1.8万金币";
				break;
			case 4:
				goodsName = "4万金币";
				break;
			}
			break;
		case 2:
			switch (itemId) {
			case 1:
				goodsName = "5个包子";
				break;
			case 2:
				goodsName = "15个包子";
				break;
			}
			break;
		case 3:
			switch (itemId) {
			case 1:
				goodsName = "豪杰封赏";
				break;
			case 2:
				goodsName = "云霄殿宝藏";
				break;
			case 3:
				goodsName = "玉帝御赐";
				break;
			}
			break;
		case 4:
			goodsName = "包子上限+2";
			break;
		case 6:
			switch (itemId) {
			case 1:
				goodsName = "10个通关文牒";
				break;
			case 2:
				goodsName = "25个通关文牒";
				break;
			}
			break;
		case 7:
			goodsName = "萌消福袋";
			break;
		case 8:
			goodsName = "召唤技能";
			break;
		case 9:
			goodsName = "召唤观音";
			break;
		case 10:
			switch (itemId) {
			case 1:
				goodsName = "150佛经";
				break;
			case 2:
				goodsName = "450佛经";
				break;
			case 3:
				goodsName = "900佛经";
				break;
			case 4:
				goodsName = "2500佛经";
				break;
			}
			break;
		}
		// Logged under the same tag that getMobilePayCode uses.
		Log.i("getMobilePayCode", goodsName);
		return goodsName;
	}

	/***
	 * @brief 获取商品的价格
	 * @param type
	 *            道具类型
	 * @param itemId
	 *            道具id
	 * @return
	 */
	public static String getGoodsPrice(int type, int itemId) {
		String goodsPrice = "";
		// Prices come back as text and may hold a decimal. Type 7 yields "0.1", and type 10 with
		// itemId 4 yields "20". Unmatched pairs give "".
		switch (type) {
		case 1:
			switch (itemId) {
			case 1:
				goodsPrice = "2";
				break;
			case 2:
				goodsPrice = "6";
				break;
			case 3:
				goodsPrice = "10";
				break;
			case 4:
				goodsPrice = "20";
				break;
			}
			break;
		case 2:
			switch (itemId) {
			case 1:
				goodsPrice = "4";
				break;
			case 2:
				goodsPrice = "10";
				break;
			}
			break;
		case 3:
			switch (itemId) {
			case 1:
				goodsPrice = "4";
				break;
			case 2:
				goodsPrice = "10";
				break;
			case 3:
				goodsPrice = "15";
				break;
			}
			break;
		case 4:
			goodsPrice = "4";
			break;
		case 6:
			switch (itemId) {
			case 1:
				goodsPrice = "2";
				break;
			case 2:
				goodsPrice = "4";
				break;
			}
			break;
		case 7:
			goodsPrice = "0.1";
			break;
		case 8:
			goodsPrice = "2";
			break;
		case 9:
			goodsPrice = "2";
			break;
		case 10:
			switch (itemId) {
			case 1:
				goodsPrice = "2";
				break;
			case 2:
				goodsPrice = "6";
				break;
			case 3:
				goodsPrice = "10";
				break;
			case 4:
				goodsPrice = "20";
				break;
			}
			break;
		}
		Log.i("getGoodsPirce", goodsPrice);
		return goodsPrice;
	}

	/**
	 * 判断sim卡状态
	 */
	public static boolean getSimState(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY counts as usable, so absent, locked or unknown states all return
		// false.
		int sim_state = tm.getSimState();
		return sim_state == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * 获取运营商
	 */
	public static String getOperator(Context context) {
		String operator = "";
		// The operator is read only when the SIM is ready, so a device without a ready SIM gets
		// the empty string.
		if (getSimState(context)) {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getSimOperator returns the MCC and MNC digits as one string, and a null result is
			// left as the empty string.
			String mnc = telephonyManager.getSimOperator();
			if (mnc != null) {
				operator = mnc;
			}
		}
		return operator;
	}

	/*
	 * 获取运营商
	 * @param mnc
	 * @return
	 */
	public static int getOperatorByMnc(String mnc) {

		int id = 0;
		// Null or empty input maps to 0, the same id as the first carrier group.
		if (TextUtils.isEmpty(mnc)) {
			id = 0;
		} else {
			int imnc = 0;
			try {
				// A non-numeric string leaves imnc at 0, which matches no case, so the result
				// stays 0.
				imnc = Integer.parseInt(mnc);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			// Matches the full MCC+MNC value. For example, "46001" parses to 46001 and returns 1,
			// and "46003" returns 2. An unlisted code such as 46099 falls to default and keeps 0.
			switch (imnc) {
			case 46000:
			case 46002:
			case 46007:
			case 46020:
				// 移动
				id = 0;
				break;
			case 46001:
			case 46006:
				// 联通
				id = 1;
				break;
			case 46003:
			case 46005:
			case 46011:
				// 电信
				id = 2;
				break;
			default:
				break;
			}
		}
		return id;
	}

	/**
	 * Empty entry point with no effect on the helpers above.
	 */
	public static void main(String[] args) {

	}

}
