/*
 * Runs HarmfulContentChecker and VideoChecker against the stub server and the app's database,
 * reading results through callbacks. The helpers record each result as a "type cached" or
 * "category cached" string and idle the main looper until one arrives, so each check reads like a
 * plain call. Each test repeats a check, so the first answer comes from the server and the second
 * from the cache. The policy test loads the stub's policy into the checker and compares admin url
 * codes with and without it.
 */
package com.lanvidor.youthsecure.screening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.MimeTypeMap;

import com.lanvidor.youthsecure.database.PGDatabase;
import com.lanvidor.youthsecure.http.PolicyGet;
import com.lanvidor.youthsecure.http.StubServerRule;
import com.lanvidor.youthsecure.http.json.JSHarmfulMovie;
import com.lanvidor.youthsecure.http.json.JSPolicyGetReq;
import com.lanvidor.youthsecure.http.json.JSPolicyGetRes;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import garlavio.json.Gson_;
import kr.co.pg.lib_comlib.algo.Singleton;

/**
 * Job 11 (screening against the server stand-in): HarmfulContentChecker's url and app checks with
 * their cache, its policy rules, and VideoChecker.checkVideo (server, cache, offline movie table).
 * Test urls use "localhost", which resolves without DNS.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreeningTest {
	@Rule public StubServerRule rule = new StubServerRule();
	@Rule public TemporaryFolder dir = new TemporaryFolder();
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final List<String> results = new ArrayList<>();

	/**
	 * The checker is a shared singleton, and setContext ties it to this test's application each
	 * time.
	 */
	private HarmfulContentChecker checker() throws Exception {
		return Singleton.getInstance(HarmfulContentChecker.class).setContext(ctx);
	}

	private String url(String url) throws Exception {
		results.clear();
		// Only the type code and the cached flag are kept; the url and item passed to the callback
		// are ignored.
		checker().verifyHarmfulUrl(url, true, null, (u, type, cached, item) -> results.add(type + " " + cached));
		StubServerRule.idleUntil(() -> !results.isEmpty());
		return results.get(0);
	}

	private String app(String pkg) throws Exception {
		results.clear();
		checker().verifyHarmfulApp(pkg, true, (p, type, cached) -> results.add(type + " " + cached));
		StubServerRule.idleUntil(() -> !results.isEmpty());
		return results.get(0);
	}

	/**
	 * Pass await as false where the answer is expected at once from the cache, or not at all. The
	 * helper then returns the first result, or null, without waiting.
	 */
	private String video(VideoChecker v, String name, String content, boolean await) throws Exception {
		File f = new File(dir.getRoot(), name);
		Files.write(f.toPath(), content.getBytes());
		results.clear();
		v.checkVideo(f.getPath(), (category, cached, path) -> results.add(category + " " + cached));
		if (await) StubServerRule.idleUntil(() -> !results.isEmpty());
		return results.isEmpty() ? null : results.get(0);
	}

	@Test
	public void urlsFromServerThenCacheUnresolvedHostIgnored() throws Exception {
		// A host that does not resolve is checked with no listener. The last assertion shows it
		// never reaches the cache.
		checker().verifyHarmfulUrl("http://adult.invalid/", true, null, null);
		assertEquals("8 false", url("http://localhost/adult/1"));
		// After the first server answer, the url cache holds a "block" row for this url.
		assertEquals("block", PGDatabase.selectUrlCacheData(ctx, "http://localhost/adult/1", null).getAction());
		// A url without a scheme is accepted too, and its second check reports cached true.
		assertEquals("7 false", url("localhost/news"));
		assertEquals("7 true", url("localhost/news"));
		assertEquals("8 true", url("http://localhost/adult/1"));
		assertNull(PGDatabase.selectUrlCacheData(ctx, "http://adult.invalid/", null));
	}

	@Test
	public void appsHarmfulGameClean() throws Exception {
		assertEquals("8 false", app("com.example.adultapp"));
		// The type codes come from the stub's answers, and repeats of the same packages are
		// answered from the app cache.
		assertEquals("12 false", app("com.example.game"));
		assertEquals("7 false", app("com.example.notes"));
		assertEquals("8 true", app("com.example.adultapp"));
		assertEquals("12 true", app("com.example.game"));
	}

	@Test
	public void policyRulesAndExceptionsByDate() throws Exception {
		HarmfulContentChecker c = checker();
		// With no policy, every category is allowed and the admin url check gives 7, even for the
		// host the stub policy later blocks.
		c.setPolicy(null);
		assertTrue(c.isAllowed(HarmfulContentChecker.CATEGORY_SMOMBIE));
		assertEquals(7, c.verifyAdminUrl("http://blocked.example.com/"));
		StubServerRule.Reply r = StubServerRule.await(l -> new PolicyGet(ctx).request(l, new JSPolicyGetReq("android-id-1", "S1", 0)));
		// The policy comes from the stub, fetched the same way the app fetches it.
		c.setPolicy(Gson_.json2Object(r.response.getContents(), JSPolicyGetRes.class));
		// A rule with another action than "allow" makes isAllowed false, except for site and program.
		assertTrue(c.isAllowed("smombie"));
		assertFalse(c.isAllowed("movie"));
		assertTrue(c.isAllowed("site"));
		// school.example.net matches the allow exception, and blocked.example.com gets 10 only
		// once the policy is loaded. The other hosts get 7, the same as with no policy.
		assertEquals(11, c.verifyAdminUrl("https://school.example.net/a"));
		assertEquals(10, c.verifyAdminUrl("http://blocked.example.com/"));
		assertEquals(7, c.verifyAdminUrl("http://old.example.com/"));
		assertEquals(7, c.verifyAdminUrl("http://later.example.org/"));
		assertEquals(7, c.verifyAdminUrl("http://news.example.com/"));
	}

	@Test
	public void videoFromServerThenCacheThenOfflineFromMovieTable() throws Exception {
		VideoChecker v = Singleton.getInstance(VideoChecker.class);
		v.init(ctx);
		// The mp4 mapping is registered so the checker treats .mp4 files as video.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
		assertEquals("harmful false", video(v, "a.mp4", "hello", true));
		// b.mp4 has the same content as a.mp4 under another name, and its answer comes at once
		// from the cache. So the cache matches on content, not on path.
		assertEquals("harmful true", video(v, "b.mp4", "hello", false));
		// A .txt file gets no callback at all.
		assertNull(video(v, "c.txt", "hello", false));

		// Marking the mobile network disconnected sends the checker down its offline path, the
		// harmful movie table.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));
		JSHarmfulMovie m = new JSHarmfulMovie();
		m.setHash("7d793037a0760186574b0282f2f435e7");
		m.setCategory("adult");
		// The offline lookup answers "adult" only if this row's hash matches what VideoChecker
		// computes for d.mp4's content.
		PGDatabase.insertHarmfulMovieListFromServerDB(ctx, Arrays.asList(m));
		assertEquals("adult false", video(v, "d.mp4", "world", false));
	}
}
