package com.lanvidor.youthsecure.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 앱 데이터베이스의 한 테이블을 여는 아답터. mode 0 은 쓰기, 그 외는 읽기로 연다.
 */
public class DatabaseAdapter {
	public SQLiteDatabase mDatabase;
	private SQLiteOpenHelper mHelper;
	private String mTable;

	private static class Helper extends SQLiteOpenHelper {
		private final Context mContext;

		Helper(Context context) {
			super(context, DatabaseConstant.DB_NAME, null, DatabaseConstant.DB_VERSION);
			mContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			PGDatabase.createTable(mContext, db);
			PGDatabase.createHarmfulMovieTable(mContext, db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			PGDatabase.updateTable(mContext, db, oldVersion, newVersion);
		}
	}

	public SQLiteDatabase open(Context context, int mode, String table) {
		mHelper = new Helper(context);
		mTable = table;
		mDatabase = (mode == 0) ? mHelper.getWritableDatabase() : mHelper.getReadableDatabase();
		return mDatabase;
	}

	public Cursor query(String[] columns, String selection, String[] selectionArgs, String orderBy) {
		return mDatabase.query(mTable, columns, selection, selectionArgs, null, null, orderBy);
	}

	public long insert(ContentValues values) {
		return mDatabase.insert(mTable, null, values);
	}

	public int delete(String where) {
		return mDatabase.delete(mTable, where, null);
	}

	public void close() {
		if (mHelper != null) {
			mHelper.close();
		}
	}
}
