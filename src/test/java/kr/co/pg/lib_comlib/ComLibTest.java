/*
 * Exercises lib_comlib utilities under Robolectric: Seoul-zone time formats, sequential ids, the
 * bounded random helper and the clipboard. It also covers the Sync_ wait and signal handshake,
 * SafeThread's run flag, Observer_ delivering a DataSource, Measurer's log line and the crash
 * handler LogManager installs. The crash test uses a context that refuses the activity service, so
 * the handler stops before it can end the test process.
 */
package kr.co.pg.lib_comlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import kr.co.pg.lib_comlib.algo.DataSource;
import kr.co.pg.lib_comlib.algo.Observer_;
import kr.co.pg.lib_comlib.crypto.GenIDUtil;
import kr.co.pg.lib_comlib.log.LogManager;
import kr.co.pg.lib_comlib.mem.Clipboard_;
import kr.co.pg.lib_comlib.number.Rand_;
import kr.co.pg.lib_comlib.thread.SafeThread;
import kr.co.pg.lib_comlib.thread.Sync_;
import kr.co.pg.lib_comlib.time.Measurer;
import kr.co.pg.lib_comlib.time.TimeUtil;

/** Job 13, lib_comlib: time formats, ids, random numbers, clipboard, threads, observer and logs. */
@RunWith(RobolectricTestRunner.class)
public class ComLibTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void timeIdsRandomAndClipboard() {
        // The default zone is global to the JVM, so it is saved here and restored in finally to
        // keep other tests' formats unchanged.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
        try {
            long t = 1700000000000L; // 2023-11-15 07:13:20 in Seoul
            assertEquals("2023.11.15 AM 7:13", TimeUtil.timestampToExport(t));
            assertEquals("2023-11-15 오전 07:13", TimeUtil.timestampToStringKor(t));
            assertEquals("11월 15일", TimeUtil.timestampToMonthDayKor(t));
            assertEquals("2023년 11월 15일", TimeUtil.timestampToYearMonthDayKor(t));
            assertEquals("2023.11.15", TimeUtil.timestampToYearMonthDayKor(t, "."));
        } finally {
            TimeZone.setDefault(zone);
        }

        GenIDUtil ids = new GenIDUtil();
        int first = ids.getUid();
        // Each getUid call on one instance must return one more than the previous call.
        assertEquals(first + 1, ids.getUid());
        for (int i = 0; i < 200; i++) {
            // All 200 draws with bound 10 must fall in 0 to 9, so the bound is exclusive.
            int r = Rand_.RAND_VALUE(10);
            assertTrue(r >= 0 && r < 10);
        }

        Clipboard_.copy(app, "일련번호 1234");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reading back through the platform ClipboardManager checks what the system clipboard
        // actually holds.
        assertEquals("일련번호 1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void syncSafeThreadAndObserver() throws Exception {
        final Sync_ sync = new Sync_();
        // non_signal is expected to block the new thread until signal is called.
        Thread waiter = new Thread(sync::non_signal);
        waiter.start();
        // At most 500 tries of 10 ms each, about five seconds, are made before the assert fails.
        for (int i = 0; i < 500 && waiter.isAlive(); i++) {
            sync.signal(); // a signal before the wait starts is lost, so repeat
            waiter.join(10);
        }
        assertFalse(waiter.isAlive());

        final SafeThread[] loop = new SafeThread[1];
        // The body spins while the flag is true, so the thread ends only after end clears it; the
        // array holder lets the lambda reach the object still being built.
        loop[0] = new SafeThread(() -> { while (loop[0].get()) Thread.yield(); });
        // The flag is set before start so the loop does not exit at once.
        loop[0].set(true);
        loop[0].start();
        // end must clear the flag and wait for the thread, since isAlive is checked right after
        // with no join.
        loop[0].end();
        assertFalse(loop[0].get() || loop[0].isAlive());

        Observer_ subject = new Observer_();
        List<Object> seen = new ArrayList<>();
        subject.addObserver((o, arg) -> seen.add(arg));
        DataSource data = new DataSource.DataBuilder().c(3).s("url", "http://a.kr").build();
        // The observer must receive the very DataSource passed to trigger, not a copy.
        subject.lock();
        subject.trigger(data);
        subject.unlock();
        assertSame(data, seen.get(0));
        assertEquals("http://a.kr", data.get("url"));
    }

    @Test
    public void measurerLogsAndCrashIsRecordedForRestart() {
        // begin and finish work on static state; finish logs, under the Measurer tag, a line
        // starting with its label and a colon.
        Measurer.begin();
        Measurer.finish("load");
        assertTrue(ShadowLog.getLogsForTag("Measurer").get(0).msg.startsWith("load : "));
        Measurer m = new Measurer();
        m.check();
        // check followed at once by result must measure under 1.
        assertTrue(m.result() < 1);

        // The current default handler is saved to check that LogManager restores it after handling
        // the crash.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The handler ends by killing the process; the activity manager lookup comes after the
        // restart intent, so refusing it stops the handler there.
        Context context = new ContextWrapper(app) {
            @Override public Object getSystemService(String name) {
                if (ACTIVITY_SERVICE.equals(name)) throw new IllegalStateException("stop");
                return super.getSystemService(name);
            }
        };
        // The constructor is expected to install its own default uncaught exception handler.
        new LogManager(context, Activity.class);
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new RuntimeException("outer", new IOException("inner")));
            // Reaching this line would mean the handler got past the refused lookup.
            fail();
        } catch (IllegalStateException expected) {
        }
        assertSame(before, Thread.getDefaultUncaughtExceptionHandler());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), restart.getComponent().getClassName());
        // CRASH_CLASS holds the outer exception's simple name, and CRASH_TRACE holds trace text
        // that includes the cause.
        assertEquals("RuntimeException", restart.getStringExtra(LogManager.CRASH_CLASS));
        assertTrue(restart.getStringExtra(LogManager.CRASH_TRACE).contains("IOException: inner"));
    }
}
