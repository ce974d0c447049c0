/*
 * Exercises PGDatabase's static helpers against the application's database, which starts empty in
 * each test. Every table follows one pattern: an insert returns a row count, or -1 when the row
 * already exists or a batch fails, and a select returns null or zero on a miss. The url cache
 * shows how keys are normalised. The harmful movie table shows hash lookup that ignores case and
 * batches that succeed or fail as a whole. The last two tests open SQLite files directly to check
 * reading a downloaded movie file and upgrading an older database.
 */
package com.lanvidor.youthsecure.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanvidor.youthsecure.http.json.JSAppCacheData;
import com.lanvidor.youthsecure.http.json.JSHarmfulMovie;
import com.lanvidor.youthsecure.http.json.JSUrlCacheData;
import com.lanvidor.youthsecure.http.json.JSVideoCacheData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 12 (storage): PGDatabase over its tables through DatabaseAdapter / HarmfulMovieDatabaseAdapter. */
@RunWith(RobolectricTestRunner.class)
public class PGDatabaseTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	private static JSHarmfulMovie movie(String hash, String category, String age) {
		JSHarmfulMovie m = new JSHarmfulMovie();
		m.setHash(hash);
		m.setCategory(category);
		m.setAge(age);
		return m;
	}

	@Test
	public void urlCacheKeepsFirstRowAndTrimsMobileYoutube() {
		// The t parameter is the part that varies; for this mobile YouTube address the cache keys
		// the url cut off before it.
		String yt = "https://m.youtube.com/watch?v=abc&t=42";
		assertEquals(1, PGDatabase.insertCacheData(ctx, new JSUrlCacheData(yt, "pass", "normal", 100)));
		// The duplicate is refused, so the first row with "pass", "normal" and 100 stays in place.
		assertEquals(-1, PGDatabase.insertCacheData(ctx, new JSUrlCacheData(yt, "block", "harmful", 200)));
		JSUrlCacheData got = PGDatabase.selectUrlCacheData(ctx, "https://m.youtube.com/watch?v=abc&t=7", null);
		assertEquals("https://m.youtube.com/watch?v=abc&", got.getUrl());
		assertEquals("normal", got.getCategory());
		assertEquals(100, got.getTime());
		// A non-null action narrows the lookup: the stored action is "pass", so asking for "block"
		// misses. A null url misses as well.
		assertNull(PGDatabase.selectUrlCacheData(ctx, yt, "block"));
		assertNull(PGDatabase.selectUrlCacheData(ctx, null, null));

		PGDatabase.insertCacheData(ctx, new JSUrlCacheData("https://a.kr/?t=1", "block", "harmful", 300));
		// For other hosts the t parameter stays in the key, so t=2 does not find the t=1 row.
		assertNull(PGDatabase.selectUrlCacheData(ctx, "https://a.kr/?t=2", null));
		assertEquals("block", PGDatabase.selectUrlCacheData(ctx, "https://a.kr/?t=1", "block").getAction());
	}

	@Test
	public void appAndVideoCache() {
		PGDatabase.insertAppCacheData(ctx, new JSAppCacheData("com.game", "game", "game", 10));
		// As with urls, a second insert for the same package returns -1 and keeps the first
		// action, "game".
		assertEquals(-1, PGDatabase.insertAppCacheData(ctx, new JSAppCacheData("com.game", "block", "harmful", 20)));
		JSAppCacheData app = PGDatabase.selectAppCacheData(ctx, "com.game", null);
		assertEquals("game", app.getAction());
		assertNull(PGDatabase.selectAppCacheData(ctx, "com.game", "block"));

		PGDatabase.insertVideoCacheData(ctx, new JSVideoCacheData("/sdcard/a.mp4", "0123456789", "adult", 30));
		JSVideoCacheData video = PGDatabase.selectVideoCacheData(ctx, "0123456789");
		assertEquals("/sdcard/a.mp4", video.getPath());
		assertEquals("0123456789", video.getHash());
		assertEquals("adult", video.getCategory());
		// Video rows are looked up by hash alone, so an unknown hash gives null.
		assertNull(PGDatabase.selectVideoCacheData(ctx, "other"));
	}

	@Test
	public void serialNumberStoredAsGiven() {
		assertNull(PGDatabase.selectSerialNumber(ctx));
		PGDatabase.insertSerialNumber(ctx, "00712345");
		// The serial is stored unchanged, leading zeros included, and a repeat insert returns -1.
		assertEquals(-1, PGDatabase.insertSerialNumber(ctx, "00712345"));
		assertEquals("00712345", PGDatabase.selectSerialNumber(ctx));
	}

	@Test
	public void harmfulMovieListAndSizeByHash() {
		assertEquals(2, PGDatabase.insertHarmfulMovieListFromServerDB(ctx, Arrays.asList(
				movie("ABCDEF01", "adult", "19"), movie("123456", "violence", "15"))));
		// 한 원소라도 실패하면 호출 전체가 되돌려진다.
		assertEquals(-1, PGDatabase.insertHarmfulMovieListFromServerDB(ctx, Arrays.asList(movie("ffff", "adult", "19"), null)));
		// The failed batch was rolled back, so only the first batch's two rows remain and "ffff"
		// counts 0.
		assertEquals(2, PGDatabase.selectHarmfulMovieListSize(ctx, null));
		assertEquals(1, PGDatabase.selectHarmfulMovieListSize(ctx, "123456"));
		assertEquals(0, PGDatabase.selectHarmfulMovieListSize(ctx, "ffff"));

		// The hash was stored as "ABCDEF01", so this lowercase query finding it shows that
		// matching ignores case.
		ArrayList<JSHarmfulMovie> list = PGDatabase.selectHarmfulMovieList(ctx, "abcdef01");
		assertEquals(1, list.size());
		assertEquals("adult", list.get(0).getCategory());
		assertEquals("19", list.get(0).getAge());
		assertEquals("123456", PGDatabase.selectHarmfulMovieList(ctx, "123456").get(0).getHash());
		assertEquals(2, PGDatabase.selectHarmfulMovieList(ctx, null).size());
	}

	@Test
	public void readsDownloadedDatabaseFile() {
		assertNull(PGDatabase.selectHarmfulMovieListFromServerDB(ctx, "missing.db3"));

		// Creates the databases folder first, so that openOrCreateDatabase can create the file
		// inside it.
		ctx.getDatabasePath("x").getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("movie_1.db3"), null);
		db.execSQL("CREATE TABLE movielist (hash text, category text, age text)");
		db.execSQL("INSERT INTO movielist VALUES ('h1', 'adult', '19'), ('h2', 'violence', '15')");
		db.close();

		List<JSHarmfulMovie> rows = PGDatabase.selectHarmfulMovieListFromServerDB(ctx, "movie_1.db3");
		assertEquals(2, rows.size());
		// Rows come back in table order, so index 1 is the second row inserted.
		assertEquals("h2", rows.get(1).getHash());
		assertEquals("violence", rows.get(1).getCategory());
		assertEquals("15", rows.get(1).getAge());
	}

	@Test
	public void upgradeFromVersion4CreatesHarmfulMovieTable() {
		ctx.getDatabasePath("x").getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath(DatabaseConstant.DB_NAME), null);
		// Builds an old database by hand: tables from createTable plus a serial row, with the
		// version then set to 4. The next open through PGDatabase therefore has to upgrade it.
		PGDatabase.createTable(ctx, db);
		db.execSQL("INSERT INTO tbl_serial_number (serialnumber) VALUES ('R58M')");
		db.setVersion(4);
		db.close();

		// This first access opens the file through PGDatabase. That is where the upgrade must
		// create the harmful movie table and keep the serial row.
		assertEquals(0, PGDatabase.selectHarmfulMovieListSize(ctx, null));
		PGDatabase.insertHarmfulMovieListFromServerDB(ctx, Arrays.asList(movie("h1", "adult", "19")));
		assertEquals(1, PGDatabase.selectHarmfulMovieListSize(ctx, "h1"));
		assertEquals("R58M", PGDatabase.selectSerialNumber(ctx));
		SQLiteDatabase after = SQLiteDatabase.openDatabase(ctx.getDatabasePath(DatabaseConstant.DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// After the upgrade, the version stored in the file must equal the one PGDatabase reports.
		assertEquals(PGDatabase.getDBVersion(ctx), after.getVersion());
		after.close();
	}
}
