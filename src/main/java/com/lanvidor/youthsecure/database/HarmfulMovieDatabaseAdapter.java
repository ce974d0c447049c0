package com.lanvidor.youthsecure.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 앱의 databases 폴더에 내려받은 유해물 DB 파일의 한 테이블을 여는 아답터. mode 0 은 쓰기, 그 외는 읽기.
 */
public class HarmfulMovieDatabaseAdapter {
	private SQLiteDatabase mDatabase;
	private String mTable;

	public SQLiteDatabase open(Context context, int mode, String dbName, String table) {
		mTable = table;
		mDatabase = SQLiteDatabase.openDatabase(context.getDatabasePath(dbName).getPath(), null,
				(mode == 0) ? SQLiteDatabase.OPEN_READWRITE : SQLiteDatabase.OPEN_READONLY);
		return mDatabase;
	}

	public Cursor query(String[] columns, String selection, String[] selectionArgs, String orderBy) {
		return mDatabase.query(mTable, columns, selection, selectionArgs, null, null, orderBy);
	}

	public void close() {
		if (mDatabase != null) {
			mDatabase.close();
		}
	}
}
