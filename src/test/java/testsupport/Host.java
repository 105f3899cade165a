/*
 * Keeps one StubServer for the whole run and lets tests read and change its data. rows and row
 * read the server's table list, while call, user and page go over HTTP as an outside client would.
 * add and dropAdded reach the server's private api object by reflection and lock it, as its own
 * requests do. Rows put in with add are kept in a static list that AppTest empties after every
 * test through dropAdded. until drives Robolectric's main looper, which is where background
 * requests deliver their results.
 */
package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import server.StubServer;

/**
 * What the tests share: the stand-in server on the manifest's host port, what it stored, calls to it
 * as other clients make them, and waiting for async work.
 */
public final class Host {

	/** The manifest's host port, unless -Dstubserver.port gives another (parallel runs). */
	public static final int PORT = Integer.getInteger("stubserver.port", 18080);
	/**
	 * Static, so the server outlives each test; it is created lazily inside the synchronized
	 * server().
	 */
	private static StubServer server;
	/**
	 * Each entry is {table name, row as passed to add}; dropAdded later removes that same row
	 * object from that table.
	 */
	private static final List<Object[]> added = new ArrayList<Object[]>();

	private Host() {
	}

	/** The one stand-in server of this test run, started on first use. */
	public static synchronized StubServer server() {
		if (server == null) {
			try {
				server = StubServer.start(PORT);
			} catch (Exception e) {
				// A failed start, for example a taken port, becomes unchecked; server stays null,
				// so the next call tries to start it again.
				throw new IllegalStateException(e);
			}
		}
		return server;
	}

	/** Runs the main looper until the condition holds (background requests post their results to it). */
	public static void until(Callable<Boolean> condition) {
		// The fifteen-second limit is checked only between polls, so a condition that blocks is
		// never cut short.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				// Each round runs the tasks already posted to the main looper, then sleeps 10 ms
				// so background threads can post more.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			// One last idle after the condition holds, so main-thread tasks queued alongside the
			// awaited result also run.
			shadowOf(Looper.getMainLooper()).idle();
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The rows of the server's table whose key has the value, oldest first. */
	public static List<JSONObject> rows(String table, String key, Object value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : server().table(table)) {
			// Compares as text. A value of 42 becomes "42" and matches a row whose key holds 42 or
			// "42", since getString gives "42" for both. A row without the key never matches.
			if (String.valueOf(value).equals(((JSONObject) o).getString(key))) {
				out.add((JSONObject) o);
			}
		}
		return out;
	}

	/** The newest row of the server's table whose key has the value, or null. */
	public static JSONObject row(String table, String key, Object value) {
		List<JSONObject> rows = rows(table, key, value);
		// Newest means last in the table's array, because rows keeps table order.
		return rows.isEmpty() ? null : rows.get(rows.size() - 1);
	}

	/** A POST to the server as another client sends it, with its session (or none): the answer (setup only). */
	public static JSONObject call(String session, String path, JSONObject body) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(server().url() + path).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			// With a null session no auth header is sent, which is how user() makes its first
			// login.
			if (session != null) {
				c.setRequestProperty("Authentication", session);
			}
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
			}
			// Any status other than 200 fails the test, with the path as the message, before the
			// body is read.
			assertEquals(path, 200, c.getResponseCode());
			return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** A page of the server as a browser gets it: its content type, a space and its text (checked to be served, 200). */
	public static String page(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			assertEquals(url, 200, c.getResponseCode());
			return c.getContentType() + " " + new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Adds the row to the server's table as the server stores a new one (its id, created), until the test ends: the row. */
	public static JSONObject add(String table, JSONObject row) {
		// Recorded before the insert, so the row is dropped after the test even if the insert
		// throws.
		added.add(new Object[] {table, row});
		return (JSONObject) api("insert", table, row);
	}

	/** Takes the rows that add put in out of the server's tables again (after each test). */
	public static void dropAdded() {
		// Removes each row object from the live table array that api("table") returns.
		for (Object[] a : added) {
			((JSONArray) api("table", a[0])).remove(a[1]);
		}
		added.clear();
	}

	/** Calls the stand-in server's own method on its state, as its requests do (with its lock). */
	private static Object api(String method, Object... args) {
		try {
			Field f = StubServer.class.getDeclaredField("api");
			f.setAccessible(true);
			Object api = f.get(server());
			// Takes the first declared method with this name and argument count; overloads of
			// equal arity are not told apart, and invoke checks the argument types.
			for (Method m : api.getClass().getDeclaredMethods()) {
				if (m.getName().equals(method) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					// Holds the api object's monitor during the call, so a test's change never
					// interleaves with a request running on the server's threads.
					synchronized (api) {
						return m.invoke(api, args);
					}
				}
			}
			throw new AssertionError("no method " + method);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Another user of the server, on a device of their own, with the name and gender: their session. */
	public static String user(String name, int gender) {
		// A fresh random device id each time, so every call logs in from a device not seen before.
		JSONObject device = new JSONObject().fluentPut("deviceId", UUID.randomUUID().toString());
		// The login is sent without a session; the sessionId in its answer then authenticates the
		// edit.
		String session = call(null, "/user/login", new JSONObject().fluentPut("device", device)).getString("sessionId");
		call(session, "/user/edit", new JSONObject().fluentPut("name", name).fluentPut("gender", gender));
		return session;
	}
}
