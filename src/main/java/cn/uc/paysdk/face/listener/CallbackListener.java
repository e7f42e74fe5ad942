package cn.uc.paysdk.face.listener;

/**
 * 核心模块回调壳的接口
 */
public interface CallbackListener<P, R> {

	/**
	 * @param type 回调类型
	 * @param arg 回调参数
	 */
	R callback(int type, P arg);
}
