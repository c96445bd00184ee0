package com.daldavex.ninety;

import org.robolectric.shadows.ShadowLooper;

import stubs.server.StandInServer;

/**
 * Test helper: one stand-in backend per test JVM, on loopback, with the app's server setting pointed at it;
 * and a wait that keeps the main looper running while a request is under way.
 */
public final class Backend {

	public static final StandInServer SERVER = start();

	private static StandInServer start() {
		try {
			StandInServer server = StandInServer.start(0);
			System.setProperty("ninety.server", server.url());
			return server;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public interface Condition {
		boolean holds();
	}

	/** Idles the main looper until the condition holds (at most 10 s). */
	public static void await(Condition condition) {
		long end = System.currentTimeMillis() + 10000;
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
