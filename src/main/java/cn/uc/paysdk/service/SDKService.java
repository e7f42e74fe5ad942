/*
 * Nothing can bind to it, because onBind returns null, so it is used only by starting and stopping
 * it.
 */
package cn.uc.paysdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * SDK后台服务,初始化成功后启动,退出SDK时停止
 */
public class SDKService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
