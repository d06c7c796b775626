package com.soltevel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.soltevel.stub.server.StubServer;

import java.util.function.BooleanSupplier;

/** Shared by the tests: the server stand-in on a free port, and a wait that runs the main looper. */
public final class TestEnv {

	private static StubServer server;

	private TestEnv() {
	}

	/** Starts the server stand-in once per JVM and points the app's server setting at it. */
	public static synchronized StubServer server() {
		if (server == null) {
			server = StubServer.start(0);
			System.setProperty("soltevel.server", "http://127.0.0.1:" + server.getPort() + "/");
		}
		return server;
	}

	/** Runs the main looper until the condition holds (requests answer on background threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
