package kr.co.pg.lib_db.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Tables register through connect(), and each table's callback depends on what the helper reported
 * before that.
 */
public abstract class DATABASE extends SQLiteOpenHelper {

	private static final String tag = DATABASE.class.getSimpleName();

	private Map<String, TABLE> map 		= new HashMap<String, TABLE>();

	private final static int UNKNOWN = TYPEDEF.SQLITE_STATUS_NONE;
	private final static int CREATE           = TYPEDEF.SQLITE_STATUS_CREATE;
	private final static int OPEN				= TYPEDEF.SQLITE_STATUS_OPEN;
	private final static int UPDATE           	= TYPEDEF.SQLITE_STATUS_UPGRADE;

	/**
	 * Stays UNKNOWN until the helper opens the database for the first time.
	 */
	private int status = UNKNOWN;

	public DATABASE(Context context, final String name, int version) {
		super(context, name, null, version);
	}

	private void onEvent(boolean create) {
		Iterator<String> i = map.keySet().iterator();
		while (i.hasNext()) {
			try {
				String key = i.next();
				if (key == null)
					continue;
				TABLE table = map.get(key);
				if (table == null)
					continue;
				if (create)
					table.onCreate();
				else
					table.onUpgrade();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 테이블 초기화.
	 * 	테이블이 가지고 있는 모든 자료를 삭제합니다.
	 */
	public void clears() {
		Iterator<String> i = map.keySet().iterator();
		while (i.hasNext()) {
			try {
				String key = i.next();
				if (key == null)
					continue;
				TABLE table = map.get(key);
				if (table == null)
					continue;
				table.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/***
	 * 테이블 연결
	 * 	다수의 테이블 객체를 DATABASE에 연결합니다.
	 */
	public void connect(TABLE table) {
		if (table == null) 
			return;
		// Keyed by simple class name, so a second table of the same class is ignored.
		String key = table.getClass().getSimpleName();
		if (map.get(key) != null)
			return;
		map.put(key, table);
		switch (status) {
		case CREATE:
			table.onCreate();
			break;
		case UPDATE:
			table.onUpgrade();
			break;
		// Tables connected before the database has been opened get onConnect, and onCreate or
		// onUpgrade once the helper creates or upgrades it.
		case UNKNOWN:
			table.onConnect();
			break;
		case OPEN:
			table.onOpen();
			break;
		}
	}

	/***
	 * 데이터베이스 생성
	 * 데이터베이스 생성 시 상태를 생성으로 설정하여, 이후 연결되는 테이블의 onCreate가 실행되도록 합니다.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The helper calls onCreate or onUpgrade before onOpen, so onOpen only sets OPEN when
		// neither ran.
		status = CREATE;
		onEvent(true);
	}

	/***
	 * 데이터베이스 오픈
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		if(status == UNKNOWN) status = OPEN;
	}
	/***
	 * 데이터베이스 업데이트
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
		// Only a version increase marks UPDATE; otherwise the status is left as it was.
		if (oldversion < newversion) {
			status = UPDATE;
			onEvent(false);
		}
	}

	/***
	 * DATABASE 가 가지고 있는 모든 TABLE 객체들을 해제합니다.
	 */
	public void release() {
		if(map != null){
			map.clear();
			map = null;	
		}
	}
}
