/*
 * Maps the public fields of a subclass to a SQLite table by reflection, and builds create, select,
 * insert, update and delete statements from the current field values. fieldsAttribute reads each
 * public field and its _Attribute annotation into _Field records. gensql, genwhere, create and the
 * ContentValues methods all work from that list. A field counts as set only when valid accepts it,
 * so init fills numeric fields with -1 to mark them absent. connect must run first, because every
 * database method needs sqlite; most of them return quietly, or return -1, false or null, without
 * it, and database errors are printed rather than thrown.
 */
package kr.co.pg.lib_db.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * T is meant to be the subclass itself: init and the select methods cast this, or new row objects,
 * to T.
 */
public class TABLE<T> {
    private static final String tag = TABLE.class.getSimpleName();
    /**
     * Set only by connect; row objects built in select(String) get sqlite copied but keep db null.
     */
    private DATABASE db = null;
    /**
     * Writable handle taken from DATABASE; null means not connected, which the guards at the top
     * of most methods check.
     */
    private SQLiteDatabase sqlite = null;

    /**
     * Per-field settings read by fieldsAttribute. _option is raw SQL appended to the column
     * definition in create; if it contains PRIMARY it seeds the key flag, and if it contains
     * AUTOINCREMENT the field is skipped on writes and in WHERE. _null false adds NOT NULL, _field
     * false drops the field from every statement, and _key marks the column used by update,
     * updateAlgo, key and join.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface _Attribute {
        String _option() default "";
        boolean _null() default true;
        boolean _field() default true;
        boolean _key() default false;
    }

    /**
     * Leaves sqlite null, so connect must be called before any database work.
     */
    public TABLE() {
    }

    /**
     * connect is unboxed, so it must not be null. false leaves the object unconnected, which is how
     * select(String) builds row objects.
     */
    public TABLE(DATABASE database, Boolean connect) {
        if(connect) this.connect(database);
    }

    /**
     * Builds one _Field per public field of o, including inherited ones, and captures each current
     * value; it then returns only those whose _field flag stayed true. Example: three public
     * fields, one annotated _field = false, give fcnt 2 and a two-element array in the order
     * getFields reported them.
     */
    private _Field[] fieldsAttribute(TABLE<T> o) {
        _Field[] fields = null;
        Field[] fs = o.getClass().getFields();
        if(fs != null && fs.length > 0) {
            int fcnt = fs.length;
            fields = new _Field[fs.length];
            for(int i = 0; i < fs.length; i++) {
                try {
                    String fname = fs[i].getName();
                    Object fval = fs[i].get(o);
                    fields[i] = new _Field(fs[i], fname, fval);
                    _Attribute annotation = fs[i].getAnnotation(_Attribute.class);
                    if(annotation != null) {
                        fields[i].option(annotation._option());
                        if(fields[i].option() != null) {
                            // These are case-sensitive substring tests, so an option written in
                            // lower case sets neither flag.
                            fields[i].PK(fields[i].option().contains("PRIMARY"));
                            fields[i].KEY(fields[i].PK());
                            fields[i].ignore(fields[i].option().contains("AUTOINCREMENT"));
                        }
                        fields[i].NULL(annotation._null());
                        fields[i].FIELD(annotation._field());
                        // This runs after the PRIMARY check and overwrites it, so the final key
                        // flag is just the _key value; a PRIMARY column without _key = true is not
                        // a key.
                        fields[i].KEY(annotation._key());
                        if(!fields[i].FIELD()) fcnt--;
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // The second pass copies the kept fields into an array with no gaps; fields without an
            // annotation keep _field true and are always kept.
            _Field[] tmp = new _Field[fcnt];
            int findex = 0;
            for(int i = 0; i < fs.length; i++) {
                if(fields[i].FIELD()) {
                    tmp[findex] = fields[i];
                    findex++;
                }
            }
            fields = tmp;
        }
        return fields;
    }

    /* escape single quotes for SQL string literals */
    private static String escape(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Builds a whole statement for mode from this object's current field values. It returns an
     * empty string when the mode has no branch, as with JOIN. Every value is written as a quoted
     * literal, so numbers reach SQLite as text and rely on column affinity.
     */
    private String gensql(int mode) {
        String sql = "";
        _Field[] fields = fieldsAttribute(this);
        if(fields.length > 0) {
            switch(mode) {
                /* select */
                case TYPEDEF.SELECT:
                    // Fields that fail valid are left out of the filter; with none left, the query
                    // returns every row.
                    String where = genwhere(fields, "");
                    sql = "SELECT * FROM " + tableName();
                    if(where.length() > 0) sql += " WHERE " + where;
                    break;
                /* update */
                case TYPEDEF.UPDATE:
                    where = "";
                    // The SET list takes every valid, non-ignored field, key fields included, and
                    // the key fields also build the WHERE. The statement relies on at least one
                    // key field passing valid.
                    for (int i = 0; i < fields.length; i++) {
                        if (!fields[i].ignore() && valid(fields[i]) && fields[i].name() != null) {
                            if (sql.length() > 0) sql += ",";
                            sql += fields[i].name() + "=" + "'" + escape(fields[i].value()) + "'";
                            if (fields[i].KEY()) {
                                if (where.length() > 0) where += " AND ";
                                where += fields[i].name() + "=" + "'" + escape(fields[i].value()) + "'";
                            }
                        }
                    }
                    sql = "UPDATE " + tableName() + " SET " + sql + " WHERE " + where;
                    break;
                /* Insert */
                case TYPEDEF.INSERT:
                    String valuep = "";
                    for (int i = 0; i < fields.length; i++) {
                        // Insert uses a plain null check instead of valid, so a numeric -1 left by
                        // init is written as a value.
                        if (!fields[i].ignore() && fields[i].value() != null && fields[i].name() != null) {
                            if (sql.length() > 0) sql += ",";
                            sql += fields[i].name();
                            if (valuep.length() > 0) valuep += ",";
                            valuep += "'" + escape(fields[i].value()) + "'";
                        }
                    }
                    sql = "INSERT INTO " + tableName() + " (" + sql + ") VALUES(" + valuep + ");";
                    break;
                /* DELETE */
                case TYPEDEF.DELETE:
                    where = genwhere(fields, "");
                    sql = "DELETE FROM " + tableName();
                    if(where.length() > 0) sql += " WHERE " + where;
                    break;
                /* WHERE */
                case TYPEDEF.WHERE:
                    sql = genwhere(fields, "");
                    break;
            }
        }
        return sql;
    }

    /**
     * Joins each valid, non-ignored field as alias + name = 'value' with AND. Example: alias a.
     * and fields id = 3, name = x give a.id='3' AND a.name='x'.
     */
    private String genwhere(_Field[] fields, String alias) {
        String where = "";
        for (int i = 0; i < fields.length; i++) {
            if (!fields[i].ignore() && valid(fields[i]) && fields[i].name() != null) {
                if (where.length() > 0) where += " AND ";
                where += alias + fields[i].name() + "=" + "'" + escape(fields[i].value()) + "'";
            }
        }
        return where;
    }

    /**
     * Takes the Class.getName of a field type. Only primitive names match, so String, boxed types
     * such as java.lang.Integer and anything else become TEXT.
     */
    private String java2Sqlite(String varj) {
        /* 1:int, 2:short, 3:long, 4:double, 5:float, 6:String */
        String vars = "";
        if(varj.equals(TYPEDEF.JAVA_INT)) vars = TYPEDEF.SQLITE_INT;
        else if(varj.equals(TYPEDEF.JAVA_SHORT)) vars = TYPEDEF.SQLITE_SHORT;
        else if(varj.equals(TYPEDEF.JAVA_LONG)) vars = TYPEDEF.SQLITE_LONG;
        else if(varj.equals(TYPEDEF.JAVA_DOUBLE)) vars = TYPEDEF.SQLITE_DOUBLE;
        else if(varj.equals(TYPEDEF.JAVA_FLOAT)) vars = TYPEDEF.SQLITE_FLOAT;
        else vars = TYPEDEF.SQLITE_STRING;
        return vars;
    }

    /**
     * Decides whether a field carries a value to filter or update on. Integer and floating types
     * count only when they are not -1, the marker init writes; other types count when non-null.
     * Example: an int of 5 is valid, -1 is not, and a null String is not. A parse failure gives
     * false.
     */
    private boolean valid(_Field field) {
        boolean valid = false;
        try {
            if (field.variable().equals(TYPEDEF.JAVA_INT) || field.variable().equals(TYPEDEF.JAVA_LONG)
                    || field.variable().equals(TYPEDEF.JAVA_SHORT))
                valid = Long.parseLong(field.value().toString()) != -1;
            else if (field.variable().equals(TYPEDEF.JAVA_FLOAT) || field.variable().equals(TYPEDEF.JAVA_DOUBLE))
                valid = Double.parseDouble(field.value().toString()) != -1;
            else if(field.value() != null) {
                valid = true;
            }
        } catch (NumberFormatException e) {
        }
        return valid;
    }

    /**
     * Removes every row but keeps the table.
     */
    public void clear() {
        if(sqlite == null) return;
        try {
            sqlite.delete(tableName(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: sqlite must be set before exist and create, which return early on null, and
     * the table exists before it is handed to db.connect.
     */
    public void connect(DATABASE database) {
        /* connect to database */
        db = database;
        /* create reference writer */
        sqlite = db.getWritableDatabase();
        /* create table */
        if(!exist()) {
            create();
        }
        /* connect table in DATABASE */
        db.connect(this);
    }

    /**
     * Returns the row count, or -1 when unconnected or when the query fails.
     */
    public int count() {
        if(sqlite == null) return -1;
        int count = -1;
        Cursor cu = null;
        try {
            String q = "SELECT COUNT(*) FROM " + tableName();
            cu = sqlite.rawQuery(q, null);
            if (cu != null) {
                cu.moveToFirst();
                count = cu.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cu != null) cu.close();
        }
        return count;
    }

    /**
     * Builds a column definition from every kept field, ignored ones included, as name, SQL type,
     * option and an optional NOT NULL. Example: public int id with _option PRIMARY KEY
     * AUTOINCREMENT and _null false becomes id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL.
     */
    public void create() {
        if (sqlite == null) return;
        if(exist()) return;

        _Field[] fields = fieldsAttribute(this);
        if(fields.length > 0) {
            String _create = "";

            for (int i = 0; i < fields.length; i++) {
                if (_create.length() > 0) _create += ",";
                _create += fields[i].name() + " " + java2Sqlite(fields[i].variable());
                if (fields[i].option().length() > 0) _create += " " + fields[i].option();
                if (!fields[i].NULL()) _create += " NOT NULL";
            }

            if (_create.length() > 0) {
                _create = "CREATE TABLE IF NOT EXISTS " + tableName() + " (" + _create + ");";
                try {
                    sqlite.execSQL(_create);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs the SELECT built from valid fields and returns the open cursor, which the caller must
     * close. An unconnected table or a failing query yields null through the catch.
     */
    public Cursor cursor() {
        Cursor cursor = null;
        try {
            String sql = gensql(TYPEDEF.SELECT);
            if (sql.length() > 0) {
                cursor = sqlite.rawQuery(sql, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public Cursor cursor(String sql) {
        Cursor cursor = null;
        try {
            cursor = sqlite.rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Deletes rows matching all valid fields; see the DELETE branch of gensql for what happens
     * when none are valid.
     */
    public void delete() {
        if (sqlite == null) return;

        String sql = "";
        try {
            sql = gensql(TYPEDEF.DELETE);
            sqlite.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * where is passed as written, with no bound arguments; null removes every row.
     */
    public void delete(String where) {
        if(sqlite == null) return;
        try {
            sqlite.delete(tableName(), where, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void execute(String sql) {
        if(sqlite == null) return;
        /* execute */
        try {
            sqlite.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when sqlite_master has any entry whose tbl_name equals this table name; false when
     * unconnected or on error.
     */
    public boolean exist() {
        if (sqlite == null) return false;
        boolean exist = false;
        String q = "";
        Cursor cu = null;
        try {
            q = "SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = '" + tableName() + "'";
            cu = sqlite.rawQuery(q, null);
            if(cu != null) {
                if(cu.getCount() > 0) {
                    exist = true;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cu != null) cu.close();
        }
        return exist;
    }

    /**
     * Marks every numeric field as unset with -1 and clears the rest to null, so the next query
     * uses only the fields set afterwards.
     */
    public T init() {
        return init(-1);
    }

    /**
     * Writes value into int, long, short, float and double fields and null into all others.
     * Field.set widens the boxed Integer for long, float and double. A field that rejects its
     * value, such as a boolean primitive given null, is printed and skipped.
     */
    public T init(int value) {
        _Field[] fields = fieldsAttribute(this);
        if(fields.length > 0) {
            for (int i = 0; i < fields.length; i++) {
                try {
                    Field f = fields[i].field();
                    Object val = null;
                    if (
                            fields[i].variable().equals(TYPEDEF.JAVA_INT) || fields[i].variable().equals(TYPEDEF.JAVA_LONG)
                                    || fields[i].variable().equals(TYPEDEF.JAVA_SHORT)
                                    || fields[i].variable().equals(TYPEDEF.JAVA_FLOAT) || fields[i].variable().equals(TYPEDEF.JAVA_DOUBLE)
                            ) {
						val = value;
						// Field.set does not narrow an Integer, so a short field takes a Short.
						if (fields[i].variable().equals(TYPEDEF.JAVA_SHORT)) val = (short) value;
                    }
                    f.set(this, val);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return (T) this;
    };

    /*
        insert data to sqlite, view gensql()
     */
    public void insert() {
        // Without a connection the call fails inside the try, and the failure is only printed.
        String sql = gensql(TYPEDEF.INSERT);
        if(sql.length() > 0) {
            try {
                sqlite.execSQL(sql);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Picks the same fields as insert, but goes through ContentValues with every value as a
     * string. It returns the new row id cast to int, -1 from SQLite on a failed insert, or 0 when
     * there are no fields or an exception is thrown.
     */
    public int insertAlgo() {
        if(sqlite == null) return -1;
        ContentValues values = new ContentValues();
        _Field[] fields = fieldsAttribute(this);
        long rt = 0;
        if(fields.length > 0) {
            for(int i = 0; i < fields.length; i++) {
                if (!fields[i].ignore() && fields[i].value() != null) {
                    values.put(fields[i].name(), "" + fields[i].value());
                }
            }
            try {
                rt = sqlite.insert(tableName(), null, values);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        return (int)rt;
    }

    /*
        insert list in one transaction, returns the sum of the row ids
     */
    public long insertAlgoList(ArrayList<ContentValues> lists) {
        // If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // whole batch back; an insert that fails without throwing adds -1 to the sum.
        if(sqlite == null) return 0;
        long len = 0;
		try {
	        /* insert algorithm */
	        sqlite.beginTransaction();
			for(ContentValues values : lists) {
				len += sqlite.insert(tableName(), null, values);
			}
	        sqlite.setTransactionSuccessful();
		}
        catch(Exception e) {
            e.printStackTrace();
        }
		finally {
			sqlite.endTransaction();
		}
		return len;
    }

    /**
     * Inner-joins on this table's key column and b's key column, filtering on this table's valid
     * fields under alias a. Rows come back from selectAlgo as maps keyed by bare column name, so
     * when both tables share a column name the later column's value replaces the earlier one.
     */
    public List<HashMap<String, String>> join(TABLE<?> b) {
        String where = genwhere(fieldsAttribute(this), "a.");
        String q = "SELECT * FROM " + tableName() + " a INNER JOIN " + b.tableName() + " b ON a." + key() + "=b." + b.key() + (where.length() > 0 ? " WHERE " + where : "");
        return selectAlgo(q);
    }

    /**
     * Returns the name of the last field flagged as key, or an empty string when there is none.
     */
    public String key() {
        _Field[] fields = fieldsAttribute(this);
        String keyName = "";
        if(fields.length > 0) {
            for (int i = 0; i < fields.length; i++) {
                try {
                    if(fields[i].KEY()) keyName = fields[i].name();
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return keyName;
    }

    /**
     * Opens a transaction that stays open until unlock; writes made between the two calls commit
     * together at unlock.
     */
    public void lock( ) {
        if(sqlite == null) return;

        try {
            sqlite.beginTransaction();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    };

    protected void onConnect() {
    };

    protected void onCreate() {
        /* create table */
        create();
    }

    protected void onOpen() {
    };

    /**
     * Drops the table with all its rows and recreates it from the current fields; no data is
     * carried over.
     */
    protected void onUpgrade() {
        if (sqlite == null) return;
        String sql = "";
        try {
            sql = "DROP TABLE IF EXISTS " + tableName();
            sqlite.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        onCreate();
    }

    /**
     * Returns the first row that matches the valid fields, as a new object, or null when nothing
     * matches or the table is unconnected.
     */
    public T select() {
        T o = null;
        String sql = gensql(TYPEDEF.SELECT);
        if(sql.length() > 0) {
            try {
                List<T> list = select(sql);
                if (list != null) {
                    if (list.size() > 0) {
                        o = list.get(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return o;
    }

    /**
     * Builds one new object per row through the subclass's public constructor that takes a
     * Boolean. It passes false so the object does not connect, then copies each column into the
     * public field of the same name with the cursor getter for its Java type. Without that
     * constructor the first row throws and the list comes back empty. Returns null when
     * unconnected.
     */
    public List<T> select(String sql) {
        if(sqlite == null) return null;
        List<T> list = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = sqlite.rawQuery(sql, null);
            if(cursor != null) {
                String[] cols = cursor.getColumnNames();
                int ccnt = cols.length;
                for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    TABLE o = getClass().getConstructor(Boolean.class).newInstance(false);
                    // Sharing the handle lets row objects run update and delete, which need
                    // sqlite, without calling connect.
                    o.sqlite = this.sqlite;
                    _Field[] fields = fieldsAttribute(o);
                    if((fields != null) && (fields.length > 0)) {
                        // Columns with no field of the same name are skipped, and a field with no
                        // matching column keeps the value the constructor gave it.
                        for(int i = 0; i < ccnt; i ++) {
                            String cname = cols[i];
                            for(int k = 0; k < fields.length; k++) {
                                if(cname.equals(fields[k].name())) {
                                    if(fields[k].variable().equals(TYPEDEF.JAVA_INT))
                                        fields[k].field().set(o, cursor.getInt(i));
                                    else if(fields[k].variable().equals(TYPEDEF.JAVA_SHORT))
                                        fields[k].field().set(o, cursor.getShort(i));
                                    else if(fields[k].variable().equals(TYPEDEF.JAVA_FLOAT))
                                        fields[k].field().set(o, cursor.getFloat(i));
                                    else if(fields[k].variable().equals(TYPEDEF.JAVA_LONG))
                                        fields[k].field().set(o, cursor.getLong(i));
                                    else if(fields[k].variable().equals(TYPEDEF.JAVA_DOUBLE))
                                        fields[k].field().set(o, cursor.getDouble(i));
                                    else
                                        fields[k].field().set(o, cursor.getString(i));
                                }
                            }
                        }
                        list.add((T) o);
                    }
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cursor != null) cursor.close();
        }
        return list;
    }

    /* select rows as maps of column name to string value */
    public List<HashMap<String, String>> selectAlgo(String sql) {
        // Returns null when unconnected and an empty list when nothing matches; if a column name
        // repeats, the last value is kept.
        if(sqlite == null) return null;
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        Cursor cursor = null;
        try {
            cursor = sqlite.rawQuery(sql, null);
            if (cursor != null) {
                String[] cols = cursor.getColumnNames();
                int ccnt = cols.length;
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    HashMap<String, String> o = new HashMap<String, String>();
                    for (int i = 0; i < ccnt; i++) {
                        o.put(cols[i], cursor.getString(i));
                    }
                    list.add(o);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    /**
     * Returns all rows matching the valid fields, or null when no statement could be built or the
     * table is unconnected.
     */
    public List<T> selectx() {
        List<T> list = null;
        String sql = gensql(TYPEDEF.SELECT);
        if(sql.length() > 0) {
            try {
                list = select(sql);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * The default is the simple name of TABLE itself, so every subclass that does not override
     * this shares one table.
     */
    protected String tableName() {
        return TABLE.class.getSimpleName();
    }

    /**
     * Builds a Uri with scheme sqlite, the package name as host and a path of /table/ followed by
     * the table name. It returns null if the package lookup fails.
     */
    public Uri tableUri(Context ctx) {
        String authority = null;

        try {
            PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            if (pinfo != null) {
                authority = "sqlite://" + pinfo.packageName + "/table/" + tableName();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (authority != null) {
            return Uri.parse(authority);
        } else {
            return null;
        }
    }

    /**
     * Marks the transaction from lock as successful and ends it, which commits it. Without an open
     * transaction setTransactionSuccessful throws, and that is only printed.
     */
    public void unlock( ) {
        if(sqlite == null) return;

        try {
            sqlite.setTransactionSuccessful();
            sqlite.endTransaction();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * Needs at least one key field that passes valid to form the WHERE clause.
     */
    public void update() {
        String sql = gensql(TYPEDEF.UPDATE);
        if (sqlite == null) return;
        try {
            sqlite.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
        update algorithm
        step1 collect fields by fieldsAttribute
        step2 fetch field key name
     */
    public boolean updateAlgo() {
        // Uses only the last key field and binds its value as the ? argument. It returns true once
        // update runs, even if no row matched, and false when unconnected or when there are no
        // fields or no key field.
        if(sqlite == null) return false;

        _Field[] fields = fieldsAttribute(this);
        if(fields.length > 0) {
            ContentValues values = new ContentValues();
            _Field key = null;

            for(int i = 0; i < fields.length; i++) {
                if (!fields[i].ignore() && valid(fields[i])) {
                    values.put(fields[i].name(), "" + fields[i].value());
                }
                if(fields[i].KEY()) {
                    key = fields[i];
                }
            }

            if(key != null) {
                try {
                    sqlite.update(tableName(), values, key.name() + " = ?", new String[]{"" + key.value()});
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    };

    /**
     * True once connect, or select(String) for a row object, has set sqlite.
     */
    public boolean verify() {
        return (sqlite != null);
    }
}
