/*
 * Stand-in for the pay SDK's core module (a billing service, not rebuilt here).
 * entry.xml names this class as the module's entry class; the build packs it into
 * the asset UCPaySDK/jars/core.jar, which DexLoader releases and loads.
 * CheckAndDownload: no new version (code 0). InitSdk: success. Pay: asks the shell's
 * listener to show the SDK screen, then answers unpaid. ExitSdk: forgets its registration.
 */
package cn.uc.paysdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.face.listener.CallbackListener;

import java.util.Map;

public class CoreDispatcher implements IDispatcher {

	private static final CoreDispatcher sInstance = new CoreDispatcher();

	// 只有测试自己的调用可以设置为已支付
	private static boolean sPaid = false;

	private CallbackListener<Bundle, Bundle> mListener;

	public static CoreDispatcher getInstance() {
		return sInstance;
	}

	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	@Override
	public void register(Context context, String version,
			CallbackListener<Bundle, Bundle> listener,
			Map<Commands, IDispatcher> dispatchers) {
		mListener = listener;
	}

	@Override
	public void invoke(Commands command, Bundle data, Activity activity,
			SDKCallbackListener listener) {
		switch (command) {
		case CheckAndDownload:
		case InitSdk:
			listener.onSuccessful(0, new Response());
			break;
		case Pay:
			if (mListener == null) {
				listener.onErrorResponse(new SDKError("SDK未初始化成功!", 4097));
				return;
			}
			// 通知壳显示SDK界面
			Bundle arg = new Bundle();
			arg.putParcelable("intent", new Intent().putExtras(data));
			mListener.callback(0, arg);
			if (sPaid) {
				listener.onSuccessful(0, new Response());
			} else {
				listener.onErrorResponse(new SDKError("未支付"));
			}
			break;
		case ExitSdk:
			mListener = null;
			break;
		}
	}
}
