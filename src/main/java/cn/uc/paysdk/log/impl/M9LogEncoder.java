/*
 * Base64 of the text's UTF-8 bytes; NO_WRAP keeps line breaks out, so each encoded entry stays one
 * line and line counting works.
 */
package cn.uc.paysdk.log.impl;

import android.util.Base64;

import cn.uc.paysdk.log.LogEncoder;

import java.nio.charset.Charset;

/**
 * 日志编码：UTF-8字节做Base64(不换行)，每条日志占一行
 */
public class M9LogEncoder implements LogEncoder {

	@Override
	public String encode(String txt) {
		return Base64.encodeToString(txt.getBytes(Charset.forName("UTF-8")),
				Base64.NO_WRAP);
	}
}
