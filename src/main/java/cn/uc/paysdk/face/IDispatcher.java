package cn.uc.paysdk.face;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.listener.CallbackListener;

import java.util.Map;

/**
 * 核心模块入口接口,实现类需提供静态getInstance()供DexLoader反射调用
 */
public interface IDispatcher {

	/**
	 * 执行业务命令
	 */
	void invoke(Commands command, Bundle data, Activity activity, SDKCallbackListener listener);

	/**
	 * 注册上下文环境,版本编号,回调接口,命令与操作类实例映射关系
	 */
	void register(Context context, String version, CallbackListener<Bundle, Bundle> listener, Map<Commands, IDispatcher> dispatchers);
}
