/*
 * Checks the lib_db table mapping on Robolectric's SQLite: Item maps its public fields to columns
 * of table item with an autoincrement key. The tests cover insert, count, select by set fields,
 * delete, updateAlgo, join and onCreate on open. The static db must be assigned before any Item is
 * built, because the Item constructor passes it to TABLE.
 */
package kr.co.pg.lib_db.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 13, kr.co.pg.lib_db: a TABLE subclass over DATABASE on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class TableTest {

    static class Db extends DATABASE {
        Db() { super(RuntimeEnvironment.getApplication(), "lib_db_test.db", 1); }
    }

    public static class Item extends TABLE<Item> {
        @_Attribute(_option = "PRIMARY KEY AUTOINCREMENT", _key = true)
        public int id;
        public String name;
        public long size;
        public short kind;

        /**
         * verify goes straight to TABLE; every Item in these tests passes true except the one
         * connected before open.
         */
        public Item(Boolean verify) { super(db, verify); }

        @Override
        protected String tableName() { return "item"; }
    }

    /**
     * Static so the Item constructor can reach it; each test assigns a new Db first.
     */
    static Db db;

    @Test
    public void libDbCreatesInsertsSelectsAndDeletes() {
        db = new Db();
        Item a = new Item(true).init();
        // A name containing a single quote checks that such values are stored and matched.
        a.name = "o'neil";
        a.size = 10;
        a.insert();
        Item b = new Item(true).init();
        b.name = "b";
        b.size = 20;
        b.insert();
        assertEquals(2, a.count());

        Item query = new Item(true).init();
        query.name = "o'neil";
        Item found = query.select();
        assertEquals(10, found.size);
        assertEquals(1, found.id);

        // Deleting through the query removes only the row matching its name, leaving b.
        query.delete();
        assertNull(query.select());
        assertEquals(1, query.count());
        assertEquals("b", new Item(true).init().select().name);
    }

    @Test
    public void libDbShortFieldsUpdateAlgoAndJoin() {
        db = new Db();
        Item a = new Item(true).init();
        a.name = "a";
        a.size = 10;
        a.kind = 2;
        a.insert();
        Item query = new Item(true).init();
        query.name = "a";
        assertEquals(2, query.select().kind);

        // Only id and name are set, yet size and kind must keep their stored 10 and 2, so
        // updateAlgo leaves unset fields as they were.
        Item change = new Item(true).init();
        change.id = 1;
        change.name = "b";
        assertTrue(change.updateAlgo());
        Item b = new Item(true).init().select();
        assertEquals(10, b.size);
        assertEquals(2, b.kind);

        assertEquals(1, new Item(true).init().join(new Item(true)).size());
        // join returns rows as maps of column name to text, so the long size reads back as "10".
        assertEquals("10", b.join(new Item(true)).get(0).get("size"));
    }

    @Test
    public void libDbCreateReachesTablesConnectedBeforeOpen() {
        db = new Db();
        final boolean[] created = {false};
        // connect registers the table before the database opens; the first getWritableDatabase
        // must then call onCreate.
        db.connect(new Item(false) {
            @Override protected void onCreate() { created[0] = true; }
        });
        db.getWritableDatabase();
        assertTrue(created[0]);
    }
}
