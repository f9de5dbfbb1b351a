/*
 * Helpers the Robolectric tests share. startServer and stopServer control one BackendServer per
 * JVM, api and login talk to it over plain HTTP, and waitUntil drains the main looper while
 * polling a condition. login writes the same keys BasePresenter reads, so it has to run before any
 * screen's presenter is built.
 */
package com.yy.jindouyun;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** The tests' way to the backend stand-in and to the main looper. */
public final class TestSupport {
	private static BackendServer server;

	private TestSupport() {
	}

	/** Starts the backend stand-in once per JVM, and reseeds its data on every call. */
	public static synchronized void startServer() {
		if (server == null) {
			server = BackendServer.start(18080);
		}
		// Reset runs even when the server already exists, so every test starts from the same
		// seeded data.
		server.reset();
	}

	/** Stops the stand-in, so requests fail as with no network; the next startServer starts it again. */
	public static synchronized void stopServer() {
		// Only valid after startServer; the field is cleared so the next startServer builds a new
		// server.
		server.stop();
		server = null;
	}

	/** POSTs to the stand-in (path and query relative to App.APP_URLS) and returns its JSON answer. */
	public static JSONObject api(String pathAndQuery) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + pathAndQuery).openConnection();
			// Sent with no body; every parameter travels in the query string.
			c.setRequestMethod("POST");
			try (InputStream in = c.getInputStream()) {
				// The whole reply is read before parsing. An error status of 400 or above makes
				// getInputStream throw, which surfaces as an AssertionError.
				return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Logs in over HTTP and keeps the session as LoginActivity does. */
	public static JSONObject login(String name) {
		JSONObject data = api("app/user/login?name=" + name + "&pass=123456").getJSONObject("data");
		// These are the keys the app reads back later, including token2, which BasePresenter reads
		// when it is constructed.
		App.store.put("companyId", data.getString("companyId")).put("userId", data.getString("userId"))
				.put("roleId", data.getString("roleId")).put("token2", data.getString("token2"))
				.put("token", data.getString("token")).commit();
		App.setUser(data.getString("userId"), data.getString("name"), data.getString("token"));
		return data;
	}

	/** Runs what the main looper holds until the condition holds; fails after ten seconds. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling runs the callbacks already posted to the main thread, such as request results
			// delivered there, before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			try {
				// Polls every 20 ms, so a condition that turns true after 45 ms passes at the
				// check near 60 ms, the fourth one.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
