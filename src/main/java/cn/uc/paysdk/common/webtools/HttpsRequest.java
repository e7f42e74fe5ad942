/*
 * Sends HTTPS GET or POST requests through HttpsURLConnection and returns the response body as one
 * string. Every public get, post and postBody overload funnels into the private seven-argument
 * request. That method appends content to the URL query for GET or writes it as the body for POST,
 * installs a freshly built SSLContext socket factory, and reads the reply line by line. The
 * map-based post overloads first form-encode the map in UTF-8 through HttpSecurityUtil.mapToUrl.
 * Timeouts are 60 000 ms each unless the caller passes its own.
 */
package cn.uc.paysdk.common.webtools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class HttpsRequest {
	
	/**
	 * Connect and read timeouts in milliseconds (60*1000 = 60 s), used by every overload that
	 * takes no timeout argument.
	 */
	private static int connTimeOut=60*1000;
	private static int readTimeOut=60*1000;

	/**
	 * A new SSLContext is created on each call; passing null key and trust managers to init makes
	 * it use the platform defaults.
	 */
	public static SSLContext genSc() throws KeyManagementException,
			NoSuchAlgorithmException {
		SSLContext sc = SSLContext.getInstance("SSL");
		// 使用系统默认的证书校验
		sc.init(null, null,
				new SecureRandom());
		return sc;
	}

	public static class TrustAnyHostnameVerifier implements HostnameVerifier {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
	}

	static final int HTTPS_PORT = 443;

	public static String get(String url, String content)
			throws KeyManagementException, NoSuchAlgorithmException, IOException {
		return request(url, content, false, null,connTimeOut,readTimeOut);
	}
	
	public static String get(String url, String content,String charset)
			throws KeyManagementException, NoSuchAlgorithmException, IOException {
		return request(url, content, false, charset,connTimeOut,readTimeOut);
	}

	public static String post(String url, String content)
			throws KeyManagementException, NoSuchAlgorithmException, IOException {
		return request(url, content, true, null,connTimeOut,readTimeOut);
	}
	
	public static String post(String url,Map<String,String> m)
			throws KeyManagementException, NoSuchAlgorithmException, IOException {
		return request(url, HttpSecurityUtil.mapToUrl(m, null, "UTF-8"), true, null,connTimeOut,readTimeOut);
	}
	
	public static String post(String url,Map<String,String> m,int conn,int read)
			throws KeyManagementException, NoSuchAlgorithmException, IOException {
		return request(url, HttpSecurityUtil.mapToUrl(m, null, "UTF-8"), true, null,conn,read);
	}
	
	/**
	 * Only this path sends request headers; it asks for no caching and applies the single timeout
	 * to both connecting and reading.
	 */
	public static String postBody(String body,String url, String charset,String contentType,int timeout) throws Exception {
		Map<String, String> headers = new LinkedHashMap<String, String>();
		headers.put("Pragma", "no-cache");
		headers.put("Cache-Control", "no-cache");
		if (contentType != null) headers.put("Content-Type", contentType);
		return request(url, body, true, headers, charset,timeout,timeout);
    }

	private static String request(String url, String content, boolean post,String charset,int timeOut,int readTimeout) throws KeyManagementException,
			NoSuchAlgorithmException, IOException {
		return request(url, content, post, null,charset,timeOut,readTimeout);
	}

	private static String request(String url, String content, boolean post,
			Map<String, String> headers,String charset,int connTimeOut,int readTimeOut) throws KeyManagementException, NoSuchAlgorithmException,
			IOException {
		HttpsURLConnection conn = null;
		OutputStream out = null;
		if (!post) {
			String param = "?";
			if (url.indexOf("?") > -1) {
				param = "&";
			}
			if (content != null)
				url += param + content;
		}
		conn = (HttpsURLConnection) (new URL(url)).openConnection();
		conn.setConnectTimeout(connTimeOut);
		conn.setReadTimeout(readTimeOut);
        if(headers!=null){
            Set<String> keys = headers.keySet();
            for(String key:keys){
            	conn.setRequestProperty(key,headers.get(key));
            }
        }
		
		// Method, headers and socket factory must all be set before connect(), since a connected
		// HttpsURLConnection no longer accepts them.
		if (post) {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
		} else {
			conn.setRequestMethod("GET");
		}
		// 设置建立https连接
		conn.setSSLSocketFactory(genSc().getSocketFactory());
		conn.connect();
		if (post) {
			out = conn.getOutputStream();
			// The body is encoded with the platform default charset, and a null content on a POST
			// throws NullPointerException here.
			out.write(content.getBytes());
			out.flush();
			out.close();
		}
		InputStreamReader isr=null;
		// charset only affects how the response is decoded; null falls back to the default
		// charset.
		if(charset!=null)
		isr=new InputStreamReader(conn.getInputStream(),charset);
		else 
		isr=new InputStreamReader(conn.getInputStream());
		BufferedReader reader = new BufferedReader(isr);
		String line;
		StringBuffer sb = new StringBuffer();
		// Lines are rejoined with "\n" only between them, so a trailing newline is lost and "\r\n"
		// endings come back as "\n".
		String splitLine = "";
		while ((line = reader.readLine()) != null) {
			sb.append(splitLine);
			sb.append(line);
			splitLine = "\n";
		}
		reader.close();
		conn.disconnect();
		return sb.toString();
	}
}
