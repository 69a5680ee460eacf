/*
 * Holds the HTTP plumbing every request handler shares: a static pooled DefaultHttpClient with
 * timeouts and a proxy-aware route planner, a base context and a five-thread executor. Two helpers
 * append a query string and percent-encode a URL. Subclasses build their request with these and
 * run it on the executor.
 */
package com.tl.ddcc.frame.http.requesthandler;

import com.tl.ddcc.frame.http.params.HttpAsyncParams;

import java.net.ProxySelector;
import java.nio.charset.Charset;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

@SuppressWarnings("deprecation")
public abstract class HttpRequestHandlerBase {

	/**
	 * Punctuation kept as is besides ASCII letters and digits, so separators such as / ? & =
	 * survive encoding.
	 */
	private static final String LEGAL = "-_.!~*'();/?:@&=+$,";

	// One client, context and pool shared by every handler instance.
	protected static final DefaultHttpClient httpClient;
	protected static final HttpContext httpContext = new BasicHttpContext();
	protected static final Executor executor = Executors.newFixedThreadPool(5);

	static {
		PoolingClientConnectionManager manager = new PoolingClientConnectionManager();
		// 20 pooled connections in all and 10 per route; the five executor threads stay below the
		// per-route limit.
		manager.setMaxTotal(20);
		manager.setDefaultMaxPerRoute(10);
		httpClient = new DefaultHttpClient(manager);
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), 30000);
		// http.proxyHost / http.proxyPort are honoured through the JVM's ProxySelector.
		httpClient.setRoutePlanner(new SystemDefaultRoutePlanner(ProxySelector.getDefault()));
	}

	protected String getUrlWithQueryString(String url, HttpAsyncParams params) {
		if (params == null) {
			return url;
		}
		return url + (url.indexOf('?') < 0 ? "?" : "&") + params.getParamString();
	}

	// Percent-encodes (UTF-8) every character a URI may not hold; existing %xx escapes stay.
	public static String encodeUrl(String url) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			// The c < 128 test is needed, because isLetterOrDigit also accepts non-ASCII letters
			// such as Chinese characters, which must be encoded.
			if (c < 128 && (Character.isLetterOrDigit(c) || LEGAL.indexOf(c) >= 0
					|| c == '%' && i + 2 < url.length() && isHex(url.charAt(i + 1)) && isHex(url.charAt(i + 2)))) {
				sb.append(c);
				continue;
			}
			// A surrogate pair is encoded as one code point, giving its four UTF-8 bytes; e.g. a
			// space gives %20 and "é" gives %C3%A9.
			int end = i + (Character.isHighSurrogate(c) && i + 1 < url.length() ? 2 : 1);
			for (byte b : url.substring(i, end).getBytes(Charset.forName("UTF-8"))) {
				// Masking with 0xF drops the sign of negative bytes, e.g. 0xC3 (-61) >> 4 & 0xF =
				// 12, giving C.
				sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
						.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
			}
			// Skips the low surrogate already encoded; the loop's i++ then moves past it.
			i = end - 1;
		}
		return sb.toString();
	}

	private static boolean isHex(char c) {
		// c < 128 rejects the non-ASCII digits that Character.digit also accepts.
		return Character.digit(c, 16) >= 0 && c < 128;
	}

}
