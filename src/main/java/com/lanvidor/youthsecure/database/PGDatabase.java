/*
 * Stores and looks up a local SQLite cache of denied URLs, apps and videos, a list of
 * harmful-movie hashes with category and age, and a serial number. Schema setup runs through
 * createTable, createHarmfulMovieTable and updateTable. After that, each read or write opens an
 * adapter on one table, runs its query, insert or delete, and closes the adapter in a finally
 * block. The cache and serial inserts first query for a row with the same key and write only when
 * none is found, so these methods store each key once. Harmful-movie rows are read in bulk from a
 * separate database file by selectHarmfulMovieListFromServerDB and written in one transaction by
 * insertHarmfulMovieListFromServerDB. Every method is static synchronized, so calls lock on the
 * class and run one at a time within the process.
 */
package com.lanvidor.youthsecure.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanvidor.youthsecure.http.json.JSAppCacheData;
import com.lanvidor.youthsecure.http.json.JSHarmfulMovie;
import com.lanvidor.youthsecure.http.json.JSUrlCacheData;
import com.lanvidor.youthsecure.http.json.JSVideoCacheData;
import com.lanvidor.youthsecure.util.device.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * All members are static and the class keeps no state beyond TAG; each call opens and closes its
 * own adapters.
 */
public class PGDatabase {
	public static final String TAG = "PGDatabase";
	
	/**
	 * 디비 버전을 리턴한다.
	 * 
	 * @param CNT Context
	 */
	public final static synchronized int getDBVersion(Context CNT) {
		// The context is not used; the value comes only from DatabaseConstant.DB_VERSION.
		return DatabaseConstant.DB_VERSION;
	}

	/**
	 * 데이터베이스 테이블을 생성한다.
	 * 
	 * @param DB SQLiteDatabase
	 */
	public static synchronized void createTable(Context CNT, SQLiteDatabase DB) {
		// Each table has an autoincrement id at position 0 followed by its data columns, an order
		// the select methods rely on when they read by position.
		try {
			Logger.debug(TAG, "Create table");
			// IF NOT EXISTS lets this run again on tables that already exist.
			DB.execSQL(String.format("CREATE TABLE  IF NOT EXISTS %s" + 
					        "(%s integer primary key autoincrement, %s text, %s text, %s text, %s integer);",
					        "tbl_deny_url_cache", 
					        "id",
					        "url",
					        "action",
					        "category",
					        "time"));
			DB.execSQL(String.format("CREATE TABLE  IF NOT EXISTS %s" + 
			        "(%s integer primary key autoincrement, %s text, %s text, %s text, %s integer);",
			        "tbl_deny_video_cache", 
			        "id",
			        "path",
			        "hash",
			        "category",
			        "time"));
			DB.execSQL(String.format("CREATE TABLE  IF NOT EXISTS %s" + 
			        "(%s integer primary key autoincrement, %s text, %s text, %s text, %s integer);",
			        "tbl_deny_app_cache", 
			        "id",
			        "packagename",
			        "action",
			        "category",
			        "time"));
            // tbl_serial_number has no unique constraint; insertSerialNumber keeps a value from
            // being stored twice by querying first.
            DB.execSQL(String.format("CREATE TABLE  IF NOT EXISTS %s" + 
                    "(%s integer primary key autoincrement, %s text);",
                    "tbl_serial_number", 
                    "id",
                    "serialnumber"));
			Logger.debug(TAG, "Create tables end");
		} catch (SQLException e) {
			Logger.error(e);
			// The exception is logged and rethrown, so the caller still sees the failure.
			throw e;
		}
	}
	
	/**
	 * 유해물 파일 정보 테이블을 생성한다.
	 * 
	 * @param DB SQLiteDatabase
	 */
	public static synchronized void createHarmfulMovieTable(Context CNT, SQLiteDatabase DB) {
		try {
			Logger.debug(TAG, "createHarmfulMovieTable table");
			// Age is stored as text, matching the String that the select methods pass to
			// JSHarmfulMovie.setAge.
			DB.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s" +
			        "(%s integer primary key autoincrement, %s text, %s text, %s text);",
			        "tbl_harmful_movie",
			        "id",
			        "hash",
			        "category",
					"age"));
			Logger.debug(TAG, "createHarmfulMovieTable tables end");
		} catch (SQLException e) {
			Logger.error(e);
			throw e;
		}
	}
	
	/**
	 * 데이터베이스 구조를 재생성한다.
	 * 
	 * @param DB SQLiteDatabase
	 */
	public static synchronized void updateTable(Context CNT, SQLiteDatabase DB, int oldVersion, int newVersion) {
		try {
			if (oldVersion < newVersion) {
				Logger.debug(TAG, "updateTable " + oldVersion + " " + newVersion);
				// Runs one step per version crossed, with index going from oldVersion up to
				// newVersion - 1, and only step 4 has work. Upgrading from 3 to 6 visits 3, 4 and
				// 5, so the harmful-movie table is created; upgrading from 5 to 6 visits only 5
				// and changes nothing.
				for (int index = oldVersion; index < newVersion; index++) {
					switch (index) {
					case 4:
					    createHarmfulMovieTable(CNT, DB);
					    break;
					}
				}
			} else {
                // When oldVersion equals or exceeds newVersion, all tables are created again; IF
                // NOT EXISTS leaves existing tables and their rows in place.
                createTable(CNT, DB);
				createHarmfulMovieTable(CNT, DB);
			}
		} catch (SQLException e) {
			// Rethrown without logging here; the table methods it calls have already logged.
			throw e;
		}
	}
	
	/**
	 * 테이블을 삭제한다.
	 * 
	 * @param DB SQLiteDatabase
	 * @param tableName String
	 */
	public static synchronized void dropTable(Context CNT, SQLiteDatabase DB, String tableName) {
		try {
			Logger.debug(TAG, "dropTable table");
			// The table name is inserted into the SQL text as given, so callers must pass a known
			// table name.
			DB.execSQL(String.format("DROP TABLE IF EXISTS %s", tableName));
			Logger.debug(TAG, "dropMovieTable tables end");
		} catch (SQLException e) {
			Logger.error(e);
			throw e;
		}
	}

	// 모바일 유튜브 주소는 "t=" 이후를 잘라낸다.
	private static String exceptionYoutubeUrl(String url) {
		if (url != null && url.contains("m.youtube.com")) {
			int idx = url.indexOf("t=");
			if (idx != -1) {
				url = url.substring(0, idx);
			}
		}
		return url;
	}
	
	/**
	 * 데이터베이스 아답터를 이용하여 insert한다.
	 * 
	 * @param CNT Context
	 * @param data JSUrlCacheData
	 */
	public static final synchronized long insertCacheData(Context CNT, JSUrlCacheData data) {
		// Returns -1 without touching the database when the context or data is null, any text
		// field is empty, or time is zero or negative.
		if (CNT == null || data == null || 
		    TextUtils.isEmpty(data.getUrl()) || 
		    TextUtils.isEmpty(data.getAction()) || 
		    TextUtils.isEmpty(data.getCategory()) || 
		    data.getTime() <= 0) {
			return -1;
		}
		long generatedId = -1;
		// The URL is normalized before both the duplicate check and the stored value, and
		// selectUrlCacheData applies the same step, so lookups match rows written here.
		String url = exceptionYoutubeUrl(data.getUrl());
		DatabaseAdapter da = null;
		Cursor c = null;
		DatabaseAdapter queryAdapter = null;
		try {
			queryAdapter = new DatabaseAdapter();
			queryAdapter.open(CNT, 1, "tbl_deny_url_cache");
            // sqlEscapeString quotes the value and doubles embedded single quotes, so a URL
            // containing ' does not break the where clause.
            String where = "url = " + DatabaseUtils.sqlEscapeString(url);
			c = queryAdapter.query(null, where, null, null);
			// Writes only when no row has this URL. A duplicate, a null cursor or an exception
			// leaves generatedId at -1, and an existing row's action, category and time are not
			// updated.
			if (c != null && c.getCount() <= 0) {
				da = new DatabaseAdapter();
				da.open(CNT, 0, "tbl_deny_url_cache");
				ContentValues values = new ContentValues();
				values.put("url", url);
				values.put("action", data.getAction());
				values.put("category", data.getCategory());
				values.put("time", data.getTime());
				generatedId = da.insert(values);
				Logger.debug(TAG, "Insert (tbl_deny_url_cache) : " + generatedId);
			}
		} catch (Exception e) {
			// Failures are logged and swallowed; the caller sees only -1.
			Logger.error(e);
		} finally {
			// Closes the cursor before its adapter, and the write adapter before the query
			// adapter.
			if (c != null) {
				c.close();
			}
			if (da != null) {
				da.close();
			}
			if (queryAdapter != null) {
				queryAdapter.close();
			}
		}
		return generatedId;
	}
	
	/**
	 * 데이터베이스 아답터를 이용하여 delete한다.
	 * 
	 * @param CNT Context
	 * @param tableName String
	 */
	public static final synchronized long deleteDatabase(Context CNT, String tableName) {
		// -1 means the call was refused or failed; otherwise the result is whatever da.delete
		// returns for a null where clause.
		if (CNT == null) {
			return -1;
		}
		if (TextUtils.isEmpty(tableName)) {
			return -1;
		}
		long deleteCount = -1;
		DatabaseAdapter da = null;
		try {
			da = new DatabaseAdapter();
			da.open(CNT, 0, tableName);
			deleteCount = da.delete(null);
			Logger.debug(TAG, "Delete (" + tableName + ") : " + deleteCount);
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (da != null) {
				da.close();
			}
		}
		return deleteCount;
	}
	
	/**
	 * 조건에 맞는 행을 delete한다.
	 * 
	 * @param CNT Context
	 * @param tableName String
	 * @param where String
	 */
	public static final synchronized long deleteDatabase(Context CNT, String tableName, String where) {
		if (CNT == null) {
			return -1;
		}
		if (TextUtils.isEmpty(tableName)) {
			return -1;
		}
		long deleteCount = -1;
		DatabaseAdapter da = null;
		try {
			da = new DatabaseAdapter();
			da.open(CNT, 0, tableName);
			// The where text reaches the adapter unchanged, so callers must escape any values in
			// it, as the other methods here do with sqlEscapeString.
			deleteCount = da.delete(where);
			Logger.debug(TAG, "Delete (" + tableName + ") : " + deleteCount);
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (da != null) {
				da.close();
			}
		}
		return deleteCount;
	}
	
	/**
	 * 데이터베이스 아답터를 이용하여 app insert한다.
	 * 
	 * @param CNT Context
	 * @param data JSAppCacheData
	 */
	public static final synchronized long insertAppCacheData(Context CNT, JSAppCacheData data) {
		// Same flow as insertCacheData, keyed on packagename with no normalization: -1 on invalid
		// input, an existing package or failure, else the new row id.
		if (CNT == null || data == null || 
            TextUtils.isEmpty(data.getPackageName()) || 
            TextUtils.isEmpty(data.getAction()) || 
            TextUtils.isEmpty(data.getCategory()) || 
            data.getTime() <= 0) {
            return -1;
        }
		long generatedId = -1;
		DatabaseAdapter da = null;
		Cursor c = null;
		DatabaseAdapter queryAdapter = null;
		try {
			queryAdapter = new DatabaseAdapter();
			queryAdapter.open(CNT, 1, "tbl_deny_app_cache");
            String where = "packagename = " + DatabaseUtils.sqlEscapeString(data.getPackageName());
			c = queryAdapter.query(null, where, null, null);
			if (c != null && c.getCount() <= 0) {
				da = new DatabaseAdapter();
				da.open(CNT, 0, "tbl_deny_app_cache");
				ContentValues values = new ContentValues();
				values.put("packagename", data.getPackageName());
				values.put("action", data.getAction());
				values.put("category", data.getCategory());
				values.put("time", data.getTime());
				generatedId = da.insert(values);
				Logger.debug(TAG, "Insert (tbl_deny_app_cache) : " + generatedId);
			}
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (c != null) {
				c.close();
			}
			if (da != null) {
				da.close();
			}
			if (queryAdapter != null) {
				queryAdapter.close();
			}
		}
		return generatedId;
	}
	
	/**
	 * 데이터베이스 아답터를 이용하여 insert한다.
	 * 
	 * @param CNT Context
	 * @param data JSVideoCacheData
	 */
	public static final synchronized long insertVideoCacheData(Context CNT, JSVideoCacheData data) {
		// Keyed on hash, so a second file with the same hash but a different path is not stored
		// and the first row's path stays.
		if (CNT == null || data == null || 
            TextUtils.isEmpty(data.getPath()) || 
            TextUtils.isEmpty(data.getHash()) || 
            TextUtils.isEmpty(data.getCategory()) || 
            data.getTime() <= 0) {
            return -1;
        }
		long generatedId = -1;
		DatabaseAdapter da = null;
		Cursor c = null;
		DatabaseAdapter queryAdapter = null;
		try {
			queryAdapter = new DatabaseAdapter();
			queryAdapter.open(CNT, 1, "tbl_deny_video_cache");
            String where = "hash = " + DatabaseUtils.sqlEscapeString(data.getHash());
			c = queryAdapter.query(null, where, null, null);
			if (c != null && c.getCount() <= 0) {
				da = new DatabaseAdapter();
				da.open(CNT, 0, "tbl_deny_video_cache");
				ContentValues values = new ContentValues();
				values.put("path", data.getPath());
				values.put("hash", data.getHash());
				values.put("category", data.getCategory());
				values.put("time", data.getTime());
				generatedId = da.insert(values);
				Logger.debug(TAG, "Insert (tbl_deny_video_cache) : " + generatedId);
			}
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (c != null) {
				c.close();
			}
			if (da != null) {
				da.close();
			}
			if (queryAdapter != null) {
				queryAdapter.close();
			}
		}
		return generatedId;
	}
	
	/**
	 * 시리얼 번호를 DB에 저장한다.
	 * 
	 * @param CNT Context
	 * @param serialNumber String
	 */
	public static final synchronized long insertSerialNumber(Context CNT, String serialNumber) {
		// Stores a serial number only if that exact value is absent. Different values each get
		// their own row, and selectSerialNumber returns the first row its query yields.
		if (CNT == null || TextUtils.isEmpty(serialNumber)) {
			return -1;
		}
		long generatedId = -1;
		DatabaseAdapter da = null;
		Cursor c = null;
		DatabaseAdapter queryAdapter = null;
		try {
			queryAdapter = new DatabaseAdapter();
			queryAdapter.open(CNT, 1, "tbl_serial_number");
			c = queryAdapter.query(null, "serialnumber = " + DatabaseUtils.sqlEscapeString(serialNumber), null, null);
			if (c != null && c.getCount() <= 0) {
			    da = new DatabaseAdapter();
				da.open(CNT, 0, "tbl_serial_number");
				ContentValues values = new ContentValues();
				values.put("serialnumber", serialNumber);
				generatedId = da.insert(values);
				Logger.debug(TAG, "Insert (tbl_serial_number) : " + generatedId);
			}
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (c != null) {
				c.close();
			}
			if (da != null) {
				da.close();
			}
			if (queryAdapter != null) {
				queryAdapter.close();
			}
		}
		return generatedId;
	}


	/**
	 * 유해물 파일정보 리스트를 DB에 저장한다.
	 *
	 * @param CNT Context
	 * @param list List<JSHarmfulMovie>
	 */
	public static final synchronized int insertHarmfulMovieListFromServerDB(Context CNT, List<JSHarmfulMovie> list) {
		// A null context or list returns 0 and a failure during the batch returns -1. An empty
		// list commits nothing and returns 0.
		if (CNT == null) {
			return 0;
		}

		if (list == null) {
			return 0;
		}

		long startTime = System.currentTimeMillis();

		Logger.verbose(TAG, "insertHarmfulMovieListFromServerDB: start");
		SQLiteDatabase db = null;
		DatabaseAdapter da = null;
		int result = -1;
		try {
			da = new DatabaseAdapter();
			// The SQLiteDatabase returned by open is kept so one transaction can be begun and
			// ended around all the inserts.
			db = da.open(CNT, 0, "tbl_harmful_movie");
			db.beginTransaction();
			int cnt = 0;
			// Rows are inserted without checking for existing hashes, so loading the same list
			// twice stores each hash twice.
			for(JSHarmfulMovie d: list){
				ContentValues values = new ContentValues();
				values.put("hash", d.getHash());
				values.put("category", d.getCategory());
				values.put("age", d.getAge());
				long seq = da.insert(values);

				// Every 10,000th row logs the last row id and requests garbage collection; a list
				// of 25,000 entries triggers this at 10,000 and 20,000.
				if ( (++cnt) % 10000 == 0) {
					Logger.verbose(TAG, "Insert (tbl_harmful_movie) : " + seq);
					System.gc();
				}
			}

			// Reached only if every insert ran without throwing; otherwise endTransaction in the
			// finally block rolls back all rows of this batch.
			db.setTransactionSuccessful();
			result = cnt;
		} catch (Exception e) {
			Logger.error(e);
		}finally {
			// Errors from ending the transaction or closing are caught here, so they cannot escape
			// the finally block and replace the result.
			try {
				if (db != null) {
					db.endTransaction();
				}
				if (da != null) {
					da.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Logger.info(TAG, "insertHarmfulMovieListFromServerDB: insert count "
				+ list.size() + ", time:" + (System.currentTimeMillis() - startTime));
		// Returns the number of rows inserted, or -1 when the batch was rolled back. The logged
		// count is the list size, not the number of rows committed.
		return result;
	}


	/**
	 * 데이터베이스 아답터를 이용하여 url select한다.
	 * 
	 * @param CNT Context
	 * @param url String
	 * @param action String
	 */
	public static final synchronized JSUrlCacheData selectUrlCacheData(Context CNT, String url, String action) {
		// Normalized before the empty check; a null url stays null and returns null.
		url = exceptionYoutubeUrl(url);
		if (CNT == null || TextUtils.isEmpty(url)) {
            return null;
        }
		JSUrlCacheData data = null;
		DatabaseAdapter da = null;
		Cursor c = null;
		try {
			da = new DatabaseAdapter();
			da.open(CNT, 1, "tbl_deny_url_cache");
            String where = null;
			// An empty action matches on URL alone; otherwise both URL and action must match.
			if (TextUtils.isEmpty(action)) {
	            where = "url = " + DatabaseUtils.sqlEscapeString(url);
			}
			else {
	            where = "url = " + DatabaseUtils.sqlEscapeString(url) + " and " + 
	                    "action = " + DatabaseUtils.sqlEscapeString(action);
			}
			c = da.query(null, where, null, null);
			// Only the first matching row is used. Positions 1 to 4 follow id in the order
			// createTable declares them: url, action, category, time.
			if (c != null && c.moveToNext()) {
				data = new JSUrlCacheData(c.getString(1), c.getString(2), c.getString(3), c.getLong(4));
			}
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (c != null) {
				c.close();
			}
			if (da != null) {
				da.close();
			}
		}
		return data;
	}
	
	/**
	 * 데이터베이스 아답터를 이용하여 app select한다.
	 * 
	 * @param CNT Context
     * @param packageName String
     * @param action String
	 */
	public static final synchronized JSAppCacheData selectAppCacheData(Context CNT, String packageName, String action) {
		if (CNT == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
		JSAppCacheData data = null;
		DatabaseAdapter da = null;
		Cursor c = null;
		try {
			da = new DatabaseAdapter();
			da.open(CNT, 1, "tbl_deny_app_cache");
			
			String where = null;
            // An empty action matches on package name alone, as in selectUrlCacheData.
            if (TextUtils.isEmpty(action)) {
                where = "packagename = " + DatabaseUtils.sqlEscapeString(packageName);
            }
            else {
                where = "packagename = " + DatabaseUtils.sqlEscapeString(packageName) + " and " + 
                        "action = " + DatabaseUtils.sqlEscapeString(action);
            }
			c = da.query(null, where, null, null);
			if (c != null && c.moveToNext()) {
				// Positions 1 to 4 are packagename, action, category and time, following id as
				// declared in createTable.
				data = new JSAppCacheData(c.getString(1), c.getString(2), c.getString(3), c.getLong(4));
			}
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (c != null) {
				c.close();
			}
			if (da != null) {
				da.close();
			}
		}
		return data;
	}
	
	/**
	 * 데이터베이스 아답터를 이용하여 video select한다.
	 * 
	 * @param CNT Context
	 * @param hash String
	 */
	public static final synchronized JSVideoCacheData selectVideoCacheData(Context CNT, String hash) {
		if (CNT == null || TextUtils.isEmpty(hash)) {
            return null;
        }
		JSVideoCacheData data = null;
		DatabaseAdapter da = null;
		Cursor c = null;
		try {
			da = new DatabaseAdapter();
			da.open(CNT, 1, "tbl_deny_video_cache");
			
			// Matches on hash only, so the path comes from the first row stored for that hash;
			// positions 1 to 4 are path, hash, category and time.
			String where = "hash = " + DatabaseUtils.sqlEscapeString(hash);
			c = da.query(null, where, null, null);
			if (c != null && c.moveToNext()) {
				data = new JSVideoCacheData(c.getString(1), c.getString(2), c.getString(3), c.getLong(4));
			}
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (c != null) {
				c.close();
			}
			if (da != null) {
				da.close();
			}
		}
		return data;
	}


	/**
	 * 유해물 파일정보를 select한다.
	 *
	 * @param CNT Context
	 * @param harmfulHash String
	 * @return ArrayList<JSHarmfulMovie>
	 */
	public static final synchronized ArrayList<JSHarmfulMovie> selectHarmfulMovieList ( Context CNT, String harmfulHash ) {
		// Logged before the null check, so the hash appears in the log even when the call returns
		// null.
		Logger.verbose(TAG, "selectHarmfulMovieList start/ " + harmfulHash);

		if (CNT == null) {
			return null;
		}

		DatabaseAdapter da = null;
		Cursor c = null;
		ArrayList<JSHarmfulMovie> list = null;
		try {
			da = new DatabaseAdapter();
			da.open(CNT, 1, "tbl_harmful_movie");
		    String where = null;
			// An empty hash leaves no where clause, and every row is read. COLLATE NOCASE makes
			// the match ignore letter case, so "ABCDEF" finds a row stored as "abcdef".
			if (!TextUtils.isEmpty(harmfulHash)) {
				where = "hash = " + DatabaseUtils.sqlEscapeString(harmfulHash) + " COLLATE NOCASE" ;
				Logger.info(TAG, "######### where: " + where);
			}

		    // Explicit columns put hash, category and age at positions 0, 1 and 2, leaving out id.
		    String [] columns = new String[]{
					"hash",
					"category",
					"age",
            };

			c = da.query(columns, where, null, null);
			// Created after the query, so an exception before this point returns null, while a
			// failure inside the loop returns the rows read so far.
			list = new ArrayList<JSHarmfulMovie>();
			while (c != null && c.moveToNext()) {

				JSHarmfulMovie d = new JSHarmfulMovie();

				d.setHash(c.getString(0));
				d.setCategory(c.getString(1));
				d.setAge(c.getString(2));
				list.add(d);

				// The check runs after adding, so the loop stops once the list holds 200,001
				// entries.
				if (list.size() > 200000) {
					Logger.verbose(TAG, "selectHarmfulMovieFileList/force stop");
					break;
				}
			}

			if (c != null) {
				// getCount reports all matching rows, which can exceed the list size when the cap
				// stopped the loop.
				Logger.verbose(TAG, "selectHarmfulMovieList: " + c.getCount());
			}

		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (c != null) {
				c.close();
			}

			if (da != null) {
				da.close();
			}
		}
		return list;
	}


	/**
	 * 유해물 파일정보 개수를 select한다.
	 *
	 * @param CNT Context
	 * @param harmfulHash String
	 * @return int
	 */
	public static final synchronized int selectHarmfulMovieListSize ( Context CNT, String harmfulHash ) {
		Logger.verbose(TAG, "selectHarmfulMovieListSize start/ " + harmfulHash);

		if (CNT == null) {
			return 0;
		}

		int result = 0;
		DatabaseAdapter da = null;
		Cursor c = null;
		try {
			da = new DatabaseAdapter();
			da.open(CNT, 1, "tbl_harmful_movie");
			String where = null;
			// No COLLATE NOCASE is added here, so this count matches hash case exactly and can be
			// lower than selectHarmfulMovieList returns for the same input.
			if (!TextUtils.isEmpty(harmfulHash)) {
				where = "hash = " + DatabaseUtils.sqlEscapeString(harmfulHash);
			}
			c = da.query(new String[]{
					"hash",
					"category",
					"age",
				}, where, null, null);
			if (c != null) {
				Logger.verbose(TAG, "selectHarmfulMovieListSize: " + c.getCount());
				// The count comes from the cursor without reading rows. A failure leaves result at
				// 0, the same as no match.
				result = c.getCount();
			}
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (c != null) {
				c.close();
			}
			if (da != null) {
				da.close();
			}
		}
		return result;
	}
	/**
	 * 서버 DB 파일에서 유해물 파일정보를 select한다.
	 *
	 * @param CNT Context
	 * @param dbName String
	 * @return ArrayList<JSHarmfulMovie>
	 */
	public static final synchronized ArrayList<JSHarmfulMovie> selectHarmfulMovieListFromServerDB ( Context CNT, String dbName ) {
		Logger.verbose(TAG, "selectHarmfulMovieListFromServerDB start/" + dbName);

		if (CNT == null) {
			return null;
		}

		HarmfulMovieDatabaseAdapter da = null;
		Cursor c = null;
		ArrayList<JSHarmfulMovie> list = null;
		try {
			// Reads table movielist from the database file named dbName through a separate
			// adapter, not from the tables created above.
			da = new HarmfulMovieDatabaseAdapter();
			da.open(CNT, 1, dbName, "movielist");

			String [] columns = new String[]{
					"hash",
					"category",
					"age",
			};

			// No where clause and no cap, so every row of the file is loaded into memory; the
			// result is the list form that insertHarmfulMovieListFromServerDB accepts.
			c = da.query(columns, null, null, null);
			list = new ArrayList<JSHarmfulMovie>();
			while (c != null && c.moveToNext()) {

				JSHarmfulMovie d = new JSHarmfulMovie();

				d.setHash(c.getString(0));
				d.setCategory(c.getString(1));
				d.setAge(c.getString(2));
				list.add(d);
			}

			Logger.verbose(TAG, "selectHarmfulMovieListFromServerDB: " + c.getCount());

		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (c != null) {
				c.close();
			}

			if (da != null) {
				da.close();
			}
		}
		return list;
	}

    /**
     * 데이터베이스 아답터를 이용하여 시리얼 번호를 select한다.
     * 
     * @param CNT Context
     */
    public static final synchronized String selectSerialNumber(Context CNT) {
        if (CNT == null) {
            return null;
        }
        String serial = null;
        DatabaseAdapter da = null;
        Cursor c = null;
        try {
            da = new DatabaseAdapter();
            da.open(CNT, 1, "tbl_serial_number");
            // No where clause or ordering is given. The first row the cursor yields is returned,
            // with serialnumber at position 1 after id, and an empty table returns null.
            c = da.query(null, null, null, null);
            if (c != null && c.moveToNext()) {
                serial = c.getString(1);
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (c != null) {
                c.close();
            }
            if (da != null) {
                da.close();
            }
        } 
        return serial;
    }
}
