/*
 * Holds the SDK version string as a single constant.
 */
package cn.uc.paysdk.face.commons;

/**
 * SDK 版本管理接口
 * 
 */
public interface SDKBuild {
	public static final String VERSION = "3.7.1";
}
