/*
 * Feeds usage events to Robolectric's UsageStatsManager shadow and checks that
 * ForegroundAppDetector picks the package of the newest ACTIVITY_RESUMED event.
 */
package com.lanvidor.youthsecure.screening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.pg.lib_comlib.algo.Singleton;

/** Job 11: ForegroundAppDetector gives the last resumed package from the usage events. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundAppDetectorTest {

    @Test
    public void lastResumedPackageIsTheForegroundOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ForegroundAppDetector detector = Singleton.getInstance(ForegroundAppDetector.class).setContext(app);
        // With no events recorded yet, there is no foreground package.
        assertNull(detector.getForegroundPackage());

        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        shadowOf(usm).addEvent("com.android.chrome", now - 3000, UsageEvents.Event.ACTIVITY_RESUMED);
        shadowOf(usm).addEvent("com.google.android.youtube", now - 2000, UsageEvents.Event.ACTIVITY_RESUMED);
        // The newest event is a pause of the first package, not a resume. So the answer is the
        // second package, resumed at now minus 2000 ms.
        shadowOf(usm).addEvent("com.android.chrome", now - 1000, UsageEvents.Event.ACTIVITY_PAUSED);
        assertEquals("com.google.android.youtube", detector.getForegroundPackage());
    }
}
