package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import server.StubServer;

/** What the tests share: the stand-in server on the manifest's DEBUG_HOST port, and waiting for async work. */
public final class Host {

	/** The manifest's DEBUG_HOST port, unless -Dstubserver.port gives another (parallel runs). */
	public static final int PORT = Integer.getInteger("stubserver.port", 18080);
	private static StubServer server;

	private Host() {
	}

	/** The one stand-in server of this test run, started on first use. */
	public static synchronized StubServer server() {
		if (server == null) {
			try {
				server = StubServer.start(PORT);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return server;
	}

	/** Runs the main looper until the condition holds (background requests post their results to it). */
	public static void until(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			shadowOf(Looper.getMainLooper()).idle();
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
