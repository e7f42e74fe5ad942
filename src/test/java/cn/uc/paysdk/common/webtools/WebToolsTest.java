/*
 * Checks HttpsRequest against a local HTTPS server that echoes the method with either the query or
 * the body. It also checks how HttpSecurityUtil builds the string to sign and the URL-encoded form
 * from maps. Conscrypt is switched off, so Robolectric uses the JDK's TLS provider.
 */
package cn.uc.paysdk.common.webtools;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import cn.uc.paysdk.logserver.LogServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WebToolsTest {

	private HttpsServer server;

	@After
	public void stop() {
		// Port 0 in the test below means the server is only set once it has been created; stopping
		// with delay 0 frees it at once.
		if (server != null) server.stop(0);
	}

	@Test
	public void getAndPostOverHttps() throws Exception {
		// Port 0 lets the system pick a free port, which is read back when the URL is built.
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Reuses the log server's key store, so both test servers present the same key.
		server.setHttpsConfigurator(new HttpsConfigurator(LogServer.sslContext()));
		server.createContext("/", ex -> {
			String query = ex.getRequestURI().getRawQuery();
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// The reply is "METHOD payload", where the payload is the query if there is one and
			// otherwise the body.
			byte[] answer = (ex.getRequestMethod() + " " + (query != null ? query : body)).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, answer.length);
			ex.getResponseBody().write(answer);
			ex.close();
		});
		server.start();
		String url = "https://localhost:" + server.getAddress().getPort() + "/pay";

		assertEquals("GET a=1", HttpsRequest.get(url, "a=1"));
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("name", "a b");
		form.put("id", "7");
		// The form is sent in insertion order, which LinkedHashMap keeps, and the space is encoded
		// as '+'.
		assertEquals("POST name=a+b&id=7", HttpsRequest.post(url, form));
	}

	@Test
	public void signDataSortsAndFilters() {
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("b", "2");
		data.put("sign", "x");
		data.put("c", "");
		data.put("a", "1");
		String[] filter = {"sign"};
		// Keys are sorted and "sign" is filtered out. The empty value of c is dropped unless the
		// last argument is true.
		assertEquals("a=1&b=2", HttpSecurityUtil.getSignData(data, filter, false));
		assertEquals("a=1&b=2&c=", HttpSecurityUtil.getSignData(data, filter, true));
	}

	@Test
	public void mapToUrlFiltersEncodesAndKeepsANullValueAsEmpty() throws Exception {
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("sign", "x");
		data.put("name", "西游 a&b");
		data.put("id", "7");
		data.put("memo", null);
		// Unlike getSignData, the insertion order is kept, not sorted. Values are encoded as UTF-8
		// with space as '+' and '&' as %26, and the null memo becomes an empty value.
		assertEquals("name=%E8%A5%BF%E6%B8%B8+a%26b&id=7&memo=", HttpSecurityUtil.mapToUrl(data, new String[] {"sign"}, "UTF-8"));
	}
}
