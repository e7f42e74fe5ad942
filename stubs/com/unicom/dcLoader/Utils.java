/*
 * Stand-in for China Unicom's billing SDK (a billing service, not rebuilt here).
 * SDKCore.initUnicom finds it by reflection at app start: getInstances(), then
 * initSDK(Context, UnipayPayResultListener) with a proxy of the listener.
 * It prints that it was initialised with a listener.
 */
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {

	private static final Utils sInstance = new Utils();

	/** 支付结果监听，SDKCore只为它生成代理 */
	public interface UnipayPayResultListener {
	}

	public static Utils getInstances() {
		return sInstance;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		System.out.println("Unicom: initialised for " + context.getPackageName() + " with a listener");
	}
}
