/*
 * Holds one public field of a TABLE subclass as fieldsAttribute saw it: the reflected Field, its
 * name, the value captured at that moment and the flags from its _Attribute annotation. The value
 * is a snapshot, so a later change to the object is not seen until fieldsAttribute runs again.
 * Each setting has a no-argument getter and a one-argument setter with the same name.
 */
package kr.co.pg.lib_db.db;

import java.lang.reflect.Field;

public class _Field {
    private String name = null;
    private Object value = null;
    /* sqlite option string */
    private String _option = "";
    private boolean _null = true;
    private boolean _field = true;
    /**
     * Set when the option contains AUTOINCREMENT. Ignored fields still get a column in create but
     * are left out of inserts, updates and WHERE clauses.
     */
    private boolean _ignore = false;
    private Field field = null;
    private boolean pk = false;
    private boolean _key = false;

    public _Field() {
    }

    public _Field(Field f, String name, Object value) {
        this.name = name;
        this.value = value;
        this.field = f;
    }

    public void FIELD(boolean field) {
        _field = field;
    }

    public boolean FIELD() {
        return _field;
    }

    /* table key, not SQLite key */
    public void KEY(boolean v) {
        _key = v;
    }

    /* table key, not SQLite key */
    public boolean KEY() {
        return _key;
    }

    public void NULL(boolean v) {
        _null = v;
    }

    public boolean NULL() {
        return _null;
    }

    public void PK(boolean v) {
        pk = v;
    }

    public boolean PK() {
        return pk;
    }

    public Field field() {
        return field;
    }

    public void field(Field field) {
        this.field = field;
    }

    public void ignore(boolean ignore) {
        _ignore = ignore;
    }

    public boolean ignore() {
        return _ignore;
    }

    public String name() {
        return name;
    }

    public void name(String name) {
        this.name = name;
    }

    public String option() {
        return _option;
    }

    public void option(String option) {
        this._option = option;
    }

    public Object value() {
        return value;
    }

    public void value(Object value) {
        this.value = value;
    }

    /**
     * Returns Class.getName of the field type: names such as int for primitives and full names
     * such as java.lang.String otherwise.
     */
    public String variable() {
        return field.getType().getName();
    }
}
