/*
 * Exception that pairs its message with an int code; the one-argument constructor sets the code to
 * 0.
 */
package cn.uc.paysdk.face.commons;

/**
 * SDK错误
 */
public class SDKError extends Exception {

	private static final long serialVersionUID = 1L;

	/** 错误码 */
	private final int code;

	public SDKError(String message) {
		this(message, 0);
	}

	public SDKError(String message, int code) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
