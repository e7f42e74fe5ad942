/*
 * Checked exception that carries only a message and adds no fields or behaviour of its own.
 */
package cn.uc.paysdk.common.security;

/**
 * Base64解码异常
 */
public class Base64DecoderException extends Exception {

	private static final long serialVersionUID = 1L;

	public Base64DecoderException(String message) {
		super(message);
	}
}
