/*
 * Sends a JSON array as one UTF-8 POST body and reports whether the server answered 200. Connect
 * and read each time out after 10 seconds, and any exception, a timeout included, is printed and
 * gives false.
 */
package cn.uc.paysdk.common.utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;

/**
 * 日志上传工具类
 */
public class LogUploadUtil {

	private static final int TIMEOUT = 10 * 1000;

	/**
	 * 批量上传日志，POST json数组到服务器
	 * @return 服务器返回200时为true
	 */
	public static boolean postLogToRemoteServerByBatch(String url,
			JSONArray array) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(array.toString().getBytes("UTF-8"));
			out.close();

			// Only 200 counts as success; another 2xx such as 204 returns false.
			int code = conn.getResponseCode();
			// 读完并关闭响应
			InputStream in = code == HttpURLConnection.HTTP_OK ? conn
					.getInputStream() : conn.getErrorStream();
			// getErrorStream can be null when there is no error body; any body present is read to
			// the end and discarded.
			if (in != null) {
				byte[] buf = new byte[1024];
				while (in.read(buf) != -1) {
				}
				in.close();
			}
			return code == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
