/*
 * Runs the shared AppUpdater singleton against real HTTP servers and turns its callback into a
 * blocking result. The first test downloads from the stub server and compares the saved bytes with
 * the file the stub serves. It then checks that a url whose last part is ".." is refused. The
 * second test uses a JDK HttpServer that sends no length, to check that an answer of unknown size
 * is still saved whole.
 */
package com.lanvidor.youthsecure.screening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanvidor.youthsecure.http.StubServerRule;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.pg.lib_comlib.algo.Singleton;

/**
 * Job 7, the update path behind the licence check: AppUpdater downloads the server's update file
 * into the cache folder and refuses a file name that leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {
	@Rule public StubServerRule rule = new StubServerRule();

	/**
	 * A latch, not looper idling, waits up to 10 seconds for the callback. The array carries the
	 * ok flag and the path back out.
	 */
	private Object[] download(AppUpdater updater, String url) throws Exception {
		Object[] result = new Object[2];
		CountDownLatch done = new CountDownLatch(1);
		updater.startDownload(url, (ok, path) -> { result[0] = ok; result[1] = path; done.countDown(); });
		assertTrue(done.await(10, TimeUnit.SECONDS));
		return result;
	}

	@Test
	public void downloadsIntoCacheFolderAndRefusesEscapingName() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		AppUpdater updater = Singleton.getInstance(AppUpdater.class);
		// init ties the singleton to this test's application context before any download.
		updater.init(context);

		Object[] ok = download(updater, rule.server.url() + "/download/youthsecure-update.apk");
		File file = new File(context.getCacheDir(), "youthsecure-update.apk");
		assertEquals(true, ok[0]);
		// The file takes its name from the url's last path part and is saved directly in the cache
		// folder.
		assertEquals(file.getAbsolutePath(), ok[1]);
		assertEquals(Files.readString(new File("stubs/server/youthsecure-update.apk").toPath()), Files.readString(file.toPath()));

		Object[] refused = download(updater, rule.server.url() + "/download/..");
		assertEquals(false, refused[0]);
		// A refused name reports false with a null path.
		assertNull(refused[1]);
	}

	@Test
	public void downloadsAnswerWithoutContentLength() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		AppUpdater updater = Singleton.getInstance(AppUpdater.class);
		updater.init(context);
		HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		chunked.createContext("/", ex -> {
			// With the JDK server, a length of 0 means a chunked answer, so no Content-Length
			// header is sent.
			ex.sendResponseHeaders(200, 0);
			try (OutputStream out = ex.getResponseBody()) { out.write("apk bytes".getBytes()); }
		});
		chunked.start();
		try {
			Object[] ok = download(updater, "http://127.0.0.1:" + chunked.getAddress().getPort() + "/u.apk");
			assertEquals(true, ok[0]);
			assertEquals("apk bytes", Files.readString(new File(context.getCacheDir(), "u.apk").toPath()));
		} finally {
			// stop(0) shuts the extra server down without waiting, even when an assertion has
			// failed.
			chunked.stop(0);
		}
	}
}
