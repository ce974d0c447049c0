/*
 * Walks _Folder, _File and _FileEx through one folder in internal storage, where each step depends
 * on the files made by the step before. The folder is created, a file is written twice and read,
 * copied and measured, and everything is then deleted.
 */
package kr.co.pg.lib_io.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.pg.lib_io.io.ex._FileEx;

/** Job 13, lib_io: _Folder, _File and _FileEx write, read, copy, measure and delete in app storage. */
@RunWith(RobolectricTestRunner.class)
public class FileIoTest {

    @Test
    public void filesAndFoldersAreWrittenReadCopiedAndDeleted() {
        String dir = _Folder.getInternalStoragePath(RuntimeEnvironment.getApplication()) + "/io";
        assertTrue(_Folder.make(dir));
        // A second make on an existing folder returns false.
        assertFalse(_Folder.make(dir));

        String a = dir + "/a.txt", b = dir + "/b.txt";
        _File.write(a, "first");
        // The second write appends a line: read_byte sees both lines, each ending in a newline,
        // while read_utf8 gives only the first.
        _File.write(a, "second");
        assertEquals("first", _File.read_utf8(a));
        assertArrayEquals("first\nsecond\n".getBytes(), _File.read_byte(a));
        assertEquals("a.txt", _File.name(a));
        assertEquals(dir + "/", _File.path(a));

        _File.copy(_File.object(a), _File.object(b));
        long size = _File.length(a);
        assertEquals(size, _File.length(b));
        // The missing file adds nothing to the total.
        assertEquals(2 * size, _FileEx.length(new String[] {a, b, dir + "/none"}));
        assertEquals(2 * size, _Folder.length(dir));

        // The folder still holds two files, so deleting it must fail until they are gone.
        assertFalse(_Folder.delete(dir));
        assertTrue(_File.delete(a) && _File.delete(b));
        assertTrue(_Folder.delete(dir));
        assertFalse(_Folder.exist(dir) || _File.exist(a));
    }
}
