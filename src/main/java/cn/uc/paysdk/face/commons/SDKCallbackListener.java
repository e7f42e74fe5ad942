package cn.uc.paysdk.face.commons;

/**
 * SDK结果回调接口
 */
public interface SDKCallbackListener {

	/** 成功回调 */
	void onSuccessful(int status, Response response);

	/** 失败回调 */
	void onErrorResponse(SDKError error);
}
