/*
 * Stand-in for the pay SDK's log server (https://log.pay.example:8080/psdk/log.htm, named in
 * NetworkAppender and SerialLogFileUploader). stubs/hosts points log.pay.example at this machine.
 * It serves HTTPS with the build's test key (target/https.jks), accepts the posted JSON array,
 * decodes each Base64 entry, records and prints the batch, and answers 200.
 */
package cn.uc.paysdk.logserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import cn.uc.paysdk.common.security.StreamUtil;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;

public class LogServer {

	private static HttpsServer sServer;
	private static final List<List<String>> sBatches = new ArrayList<List<String>>();

	/** 启动日志服务器，已启动则不再启动 */
	public static synchronized void start() throws Exception {
		if (sServer != null) {
			return;
		}
		sServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		sServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		sServer.createContext("/psdk/log.htm", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) {
				try {
					JSONArray batch = new JSONArray(new String(StreamUtil.toByteArray(exchange.getRequestBody()), StandardCharsets.UTF_8));
					StringBuilder printed = new StringBuilder("log server: batch of " + batch.length());
					List<String> entries = new ArrayList<String>();
					for (int i = 0; i < batch.length(); i++) {
						String entry = new String(Base64.getDecoder().decode(batch.getString(i)),
								StandardCharsets.UTF_8);
						entries.add(entry);
						printed.append("\n  ").append(entry);
					}
					synchronized (sBatches) {
						sBatches.add(entries);
					}
					System.out.println(printed);
					exchange.sendResponseHeaders(200, -1);
				} catch (Exception e) {
					e.printStackTrace();
					try {
						exchange.sendResponseHeaders(400, -1);
					} catch (Exception ignored) {
					}
				}
				exchange.close();
			}
		});
		sServer.start();
	}

	/** 用构建生成的测试密钥（target/https.jks）提供HTTPS的SSLContext */
	public static SSLContext sslContext() throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("JKS");
		FileInputStream in = new FileInputStream("target/https.jks");
		try {
			keys.load(in, password);
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		return ssl;
	}

	/** 已收到的日志批次，每条为解码后的文本 */
	public static List<List<String>> batches() {
		synchronized (sBatches) {
			return new ArrayList<List<String>>(sBatches);
		}
	}
}
