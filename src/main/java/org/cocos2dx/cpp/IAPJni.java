/*
 * Keeps a static reference to the game Activity; getAppActivity returns null until init has been
 * called.
 */
package org.cocos2dx.cpp;

import android.app.Activity;

public class IAPJni {

	private static Activity sActivity = null;

	/**
	 * 游戏Activity启动时把自己传进来
	 */
	public static void init(Activity activity) {
		sActivity = activity;
	}

	public static Activity getAppActivity() {
		return sActivity;
	}
}
