/*
 * Runs LooaHttpGet against a local HttpServer on a system-chosen port and checks what its
 * OnFinishedListener receives. setUp registers /ok, which returns 200 with a JSON body, and
 * /broken, which returns 500. request starts a get, then idles the main looper every 20 ms for up
 * to five seconds until a callback sets done. The test covers success, a server error mapped
 * through NetError.getErrorContent, and a refused connection reported as NetError.IO_ERROR.
 */
package org.daldavex.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LooaHttpBaseTest {

	private HttpServer server;

	@Before
	public void setUp() throws IOException {
		// Port 0 lets the system pick a free port, which url() reads back; a backlog of 0 means
		// the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ok", reply(200, "{\"result\":1}"));
		server.createContext("/broken", reply(500, "oops"));
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void successAndErrorsReachTheListener() throws Exception {
		Result ok = request(url("/ok"));
		assertEquals(200, ok.statusCode);
		assertEquals("{\"result\":1}", ok.content);
		assertNull(ok.error);

		Result broken = request(url("/broken"));
		assertEquals(500, broken.statusCode);
		assertEquals(NetError.getErrorContent(500), broken.error);

		// Binding a socket to port 0 and closing it yields a port with nothing listening, so the
		// connection is expected to be refused.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		Result refused = request("http://127.0.0.1:" + closedPort + "/ok");
		assertEquals(NetError.IO_ERROR, refused.statusCode);
		assertEquals(NetError.getErrorContent(NetError.IO_ERROR), refused.error);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private static HttpHandler reply(final int code, final String body) {
		return new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] bytes = body.getBytes("UTF-8");
				// The declared length must equal the bytes written, so the body is encoded to
				// UTF-8 before it is measured.
				exchange.sendResponseHeaders(code, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				// Closing the response body completes the exchange.
				out.close();
			}
		};
	}

	/**
	 * Filled by whichever callback runs; done tells request to stop waiting.
	 */
	private static class Result {
		boolean done;
		int statusCode;
		String content;
		String error;
	}

	private static Result request(String url) throws InterruptedException {
		final Result result = new Result();
		LooaHttpGet http = new LooaHttpGet(url);
		http.setOnFinishedListener(new OnFinishedListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				result.done = true;
				result.statusCode = statusCode;
				result.content = content;
			}

			@Override
			public void onFailure(int statusCode, String content, String error) {
				result.done = true;
				result.statusCode = statusCode;
				result.content = content;
				result.error = error;
			}
		});
		http.start();
		long end = System.currentTimeMillis() + 5000;
		while (!result.done && System.currentTimeMillis() < end) {
			// Idling the main looper runs anything posted to it, so a listener called back through
			// that looper can fire while the test thread waits.
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		// Fails when neither callback ran within the five seconds.
		assertEquals("listener called", true, result.done);
		return result;
	}
}
