/*
 * Copies an InputStream into a byte array in 1024-byte chunks until read returns -1; the whole
 * content is held in memory, and the caller still owns and closes the stream.
 */
package cn.uc.paysdk.common.security;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具
 */
public class StreamUtil {

	/**
	 * 读出流的全部内容(不关闭流)
	 */
	public static byte[] toByteArray(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
