/*
 * Process-wide singleton callback: init stores a Context, and callback type 0 starts SDKActivity
 * with the Intent passed under "intent", while every type returns a new empty Bundle.
 */
package cn.uc.paysdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.uc.paysdk.face.listener.CallbackListener;

public class SdkListener implements CallbackListener<Bundle, Bundle> {
	private static SdkListener _sdklistener = null;
	private Context context=null;

	public static SdkListener getSdkListener() {
		if (_sdklistener == null) {
			_sdklistener = new SdkListener();
		}
		return _sdklistener;
	}

	@Override
	public Bundle callback(int type, Bundle arg) {
		Bundle bundle = new Bundle();
		switch (type) {
		case 0:
			Intent intent = arg.getParcelable("intent");
			// Needed because the stored context may not be an Activity, and Android requires a new
			// task when starting an activity from such a context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// SDK Activity类型
			intent.setClass(context, SDKActivity.class);
			context.startActivity(intent);
			break;
		default:
			break;
		}
		return bundle;
	}

	public SdkListener init(Context context) {
		this.context = context;
		return _sdklistener;
	}

}
