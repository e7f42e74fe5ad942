/*
 * Application subclass whose creation hook hands itself to the payment SDK core before any
 * activity starts.
 */
package org.cocos2dx.cpp;

import android.app.Application;

import cn.uc.paysdk.SDKCore;

public class H5Application extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// 将游戏上下文注册到SDK环境中
		SDKCore.registerEnvironment(this);
	}
}
