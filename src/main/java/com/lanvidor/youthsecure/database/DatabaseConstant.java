package com.lanvidor.youthsecure.database;

/**
 * 앱 데이터베이스 상수.
 */
public class DatabaseConstant {
	public static final String DB_NAME = "youthsecure.db";

	// 4 -> 5 단계에서 유해물 파일 정보 테이블이 생긴다 (PGDatabase.updateTable).
	public static final int DB_VERSION = 6;
}
