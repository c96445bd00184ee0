package com.daldavex.ninety;

import com.daldavex.ninety.util.Encryption;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StandInServer;

/**
 * Test helper: one stand-in backend per test JVM, on loopback, with the app's server setting pointed at it;
 * and a wait that keeps the main looper running while a request is under way.
 */
public final class Backend {

	/**
	 * This runs once per test JVM. Tests read the field as an initializer, so the properties are
	 * set before the app's URL class reads them. Port 0 takes any free port.
	 */
	public static final StandInServer SERVER = start();

	private static StandInServer start() {
		try {
			StandInServer server = StandInServer.start(0);
			System.setProperty("ninety.server", server.url());
			System.setProperty("ninety.media", server.media());
			return server;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static int mobiles = 0;

	/** A fresh mobile number, never registered. */
	public static synchronized String newMobile() {
		// A nanoTime ending in 123456789 with counter 3 gives 15234567893. The counter digit keeps
		// calls within one nanoTime value apart.
		return String.valueOf(15000000000L + System.nanoTime() % 100000000L * 10 + (mobiles++ % 10));
	}

	/** Registers a fresh user through the stand-in (sendCode, then register with the code it sent); returns its user_id. */
	public static String newUser(String mobile, String password) {
		try {
			post("Login/sendCode", "mobile", mobile);
			// This is the same hash form the app sends: the password, then the number three times.
			String sha = Encryption.sha256Encode(password + mobile + mobile + mobile);
			JSONObject answer = new JSONObject(post("Login/register", "user_mobile", mobile, "user_password", sha,
					"user_name", "tester", "user_area_id", "010", "code", SERVER.lastCode(mobile)));
			return answer.getJSONObject("data").getString("user_id");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A form POST to the stand-in, as the app sends it; returns the body. */
	public static String post(String method, String... params) throws Exception {
		StringBuilder form = new StringBuilder();
		// params are name/value pairs, and only the values are URL-encoded.
		for (int i = 0; i < params.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(SERVER.url() + "/" + method).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		// HttpURLConnection throws here on an error status, so a failed call surfaces as an
		// exception.
		InputStream in = c.getInputStream();
		// The \A delimiter reads the whole body as one token. An empty body gives "".
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String body = scanner.hasNext() ? scanner.next() : "";
		in.close();
		return body;
	}

	public interface Condition {
		boolean holds();
	}

	/** Idles the main looper until the condition holds (at most 10 s). */
	public static void await(Condition condition) {
		long end = System.currentTimeMillis() + 10000;
		// The condition is checked before each idle, so one that already holds returns at once.
		// The sleep gives server threads time.
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
