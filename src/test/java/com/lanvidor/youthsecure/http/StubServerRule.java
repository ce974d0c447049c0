/*
 * A JUnit rule that gives each test its own stub server and server setting, plus helpers that wait
 * for main-looper callbacks. Senders answer through INTERFACE.HttpListener on the main looper, so
 * a test has to keep idling that looper. await and idleUntil do this, and Reply keeps the
 * delivered values for the assertions.
 */
package com.lanvidor.youthsecure.http;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.rules.ExternalResource;

import garlavio.http.HttpResponse;
import garlavio.http.INTERFACE;
import garlavio.http.TYPEDEF;
import server.StubServer;

/**
 * Test helper: starts the server stand-in (stubs/server) on a free port for each test and points
 * the app's server setting (system property youthsecure.server) at it; undoes both afterwards.
 */
public class StubServerRule extends ExternalResource {
	public static final String SETTING = "youthsecure.server";
	public StubServer server;
	/**
	 * Holds the setting's value from before the test, or null if there was none, so after() can
	 * restore it exactly.
	 */
	private String previous;

	@Override
	protected void before() throws Throwable {
		// Port 0 lets the system pick a free port, and the server reads its canned answers from
		// the data file.
		server = StubServer.start(0, "stubs/server/data.txt");
		previous = System.setProperty(SETTING, server.url());
	}

	@Override
	protected void after() {
		server.stop();
		// Clearing is needed here because System.setProperty rejects a null value.
		if (previous == null) System.clearProperty(SETTING);
		else System.setProperty(SETTING, previous);
	}

	/** Idles the main looper until done holds; fails after 10 s. */
	public static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out");
			// The short sleep gives background threads time to post their work before the next
			// idle.
			try { Thread.sleep(5); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
	}

	/** Runs send with a listener and returns it once onResponse came on the main looper. */
	public static Reply await(Consumer<Reply> send) {
		Reply reply = new Reply();
		send.accept(reply);
		// A non-null response is the signal that onResponse has run.
		idleUntil(() -> reply.response != null);
		return reply;
	}

	/** A listener that keeps what the sender delivers. */
	public static class Reply implements INTERFACE.HttpListener {
		/**
		 * what starts at -1, so a test can tell it apart from a delivered what of 0.
		 */
		public int what = -1, secondServerRequests;
		public TYPEDEF.E_HTTP_ERROR error;
		public HttpResponse response;

		@Override public void onProgress(int what, int step, int total) { }
		@Override public void onResponse(int what, TYPEDEF.E_HTTP_ERROR error, HttpResponse response) {
			this.what = what;
			this.error = error;
			this.response = response;
		}
		@Override public void onSecondServerRequest() { secondServerRequests++; }
	}
}
