package com.tl.ddcc.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestHandlerPostTest {

	// Records what the callback got and on which thread.
	static class Result extends ResponseResultHandler<String> {
		final AtomicReference<Object> value = new AtomicReference<Object>();
		volatile Thread thread;

		@Override
		public void onSuccess(String t) {
			thread = Thread.currentThread();
			value.set(t);
		}

		@Override
		public void onFailure(Throwable error, String strMsg) {
			thread = Thread.currentThread();
			value.set(error);
		}

		Object await() throws InterruptedException {
			long end = System.currentTimeMillis() + 10000;
			while (value.get() == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			assertNotNull("no callback", value.get());
			assertEquals(Looper.getMainLooper().getThread(), thread);
			return value.get();
		}
	}

	@Test
	public void postsThroughProxyAndCallsBackOnMainThread() throws Exception {
		final AtomicReference<String> seen = new AtomicReference<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				boolean found = ex.getRequestURI().getPath().equals("/app");
				if (found) {
					seen.set(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + " "
							+ ex.getRequestURI().getQuery());
				}
				byte[] body = "{\"result\":\"1\",\"info\":\"好\"}".getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				ex.sendResponseHeaders(found ? 200 : 404, body.length);
				OutputStream os = ex.getResponseBody();
				os.write(body);
				os.close();
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			final Result ok = new Result();
			// From a plain thread without a Looper, as TabMainActivity does.
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					new HttpRequestHandlerPost().post("http://carwash.example/app?reqtype=x&name=中 文", ok);
				}
			});
			t.start();
			t.join();
			assertEquals("{\"result\":\"1\",\"info\":\"好\"}", ok.await());
			assertEquals("POST carwash.example reqtype=x&name=中 文", seen.get());

			Result missing = new Result();
			new HttpRequestHandlerPost().post("http://carwash.example/none?a=1", missing);
			assertTrue(missing.await() instanceof Throwable);
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop(0);
		}
	}

	@Test
	public void refusedConnectionEndsInOnFailure() throws Exception {
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		Result r = new Result();
		new HttpRequestHandlerPost().post("http://127.0.0.1:" + port + "/app?reqtype=x", r);
		assertTrue(r.await() instanceof IOException);
	}

}
