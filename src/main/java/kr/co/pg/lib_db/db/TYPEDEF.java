/*
 * Shared constants: SQLite column type names that java2Sqlite writes into CREATE TABLE, Java type
 * names compared with Class.getName of each field, and mode codes that choose which statement
 * gensql builds.
 */
package kr.co.pg.lib_db.db;

public class TYPEDEF {
	/* sqlite */
    public static final int SQLITE_STATUS_CREATE = 1;
    public static final int SQLITE_STATUS_UPGRADE = 2;
    public static final int SQLITE_STATUS_NONE = 3;
    public static final int SQLITE_STATUS_OPEN = 4;
	public static final String SQLITE_INT = "INTEGER";
	/**
	 * Under SQLite's type-name rules this gets INTEGER affinity because it contains INT, while
	 * LONG gets NUMERIC and DOUBLE and FLOAT get REAL.
	 */
	public static final String SQLITE_SHORT = "SHORT INTEGER";
	public static final String SQLITE_STRING = "TEXT";
	public static final String SQLITE_LONG = "LONG";
	public static final String SQLITE_DOUBLE = "DOUBLE";
	public static final String SQLITE_FLOAT = "FLOAT";
	/* Java */
	public static final String JAVA_STRING = "String";
	public static final String JAVA_INT = "int";
    public static final String JAVA_SHORT = "short";
	public static final String JAVA_LONG = "long";
	public static final String JAVA_DOUBLE = "double";
	public static final String JAVA_FLOAT = "float";
    /* controller mode */
    public static final int SELECT = 1;
    public static final int UPDATE = 2;
    public static final int INSERT = 3;
    public static final int DELETE = 4;
    public static final int JOIN = 5;
    public static final int WHERE = 6;
}
