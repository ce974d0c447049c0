/*
 * Pins the AppEnvUtils rules that screening and setup rely on. Hex encoding round-trips raw bytes.
 * URL normalising and prefix stripping drop schemes and host prefixes under flags, and a punycode
 * host is shown in Unicode. Usage access counts as granted when no usage settings screen resolves,
 * or when recent usage stats exist. The keep-alive start and stop record a service_keep_going flag
 * in EncryptedPrefs, using the KeepAlive service declared here.
 */
package com.lanvidor.youthsecure.util.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.provider.Settings;

import com.lanvidor.youthsecure.screening.EncryptedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import kr.co.pg.lib_comlib.algo.Singleton;

/** Jobs 11 and 12: the rules of AppEnvUtils that the screening and setup steps rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppEnvUtilsTest {

    /**
     * A minimal service with no binding, used only as a target for start, stop and running checks.
     */
    public static class KeepAlive extends Service {
        @Override
        public IBinder onBind(Intent intent) { return null; }
    }

    @Test
    public void hexAndUrlRules() {
        byte[] bytes = {0, 1, (byte) 0xAB, (byte) 0xFF};
        // Two hex characters per byte: 4 bytes give 8 characters. The round trip includes 0x00 and
        // 0xFF, so leading zeros and negative byte values must survive.
        assertEquals(bytes.length * 2, AppEnvUtils.toHexString(bytes).length());
        assertArrayEquals(bytes, AppEnvUtils.hexToBytes(AppEnvUtils.toHexString(bytes)));

        assertEquals("example.com/a?b=1#c", AppEnvUtils.normalizeUrl("https://www.example.com/a?b=1#c", false, false));
        // A true last flag keeps only the host, and a false first flag drops the "m." prefix; with
        // the first flag true, the line below keeps it.
        assertEquals("news.com", AppEnvUtils.normalizeUrl("m.news.com/path", false, true));
        assertEquals("m.news.com", AppEnvUtils.normalizeUrl("m.news.com", true, true));
        // A punycode host is expected back in its Unicode form.
        assertEquals("한국.kr", AppEnvUtils.normalizeUrl("http://xn--3e0b707e.kr", false, true));
        // An empty input gives null, not an empty string.
        assertNull(AppEnvUtils.normalizeUrl("", false, false));

        assertEquals("example.com/x", AppEnvUtils.stripUrlPrefix("http://www.example.com/x", true, false));
        assertEquals("www.example.com/x", AppEnvUtils.stripUrlPrefix("https://www.example.com/x", false, false));
        // A true last flag drops the "m." prefix.
        assertEquals("youtube.com", AppEnvUtils.stripUrlPrefix("m.youtube.com", false, true));

        assertTrue(AppEnvUtils.hasPunycodeLabel("한국.kr"));
        assertFalse(AppEnvUtils.hasPunycodeLabel("example.com"));
    }

    @Test
    public void usageAccessAndKeepAliveService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // No usage settings screen resolves yet, and that alone counts as granted.
        assertTrue(AppEnvUtils.isUsageAccessGranted(app));
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "UsageAccessSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);
        // Once the settings screen resolves and no stats exist, access counts as not granted.
        assertFalse(AppEnvUtils.isUsageAccessGranted(app));
        long now = System.currentTimeMillis();
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.android.chrome").setFirstTimeStamp(now - 60000).setLastTimeStamp(now - 1000).build());
        // A usage record ending one second ago makes access count as granted again.
        assertTrue(AppEnvUtils.isUsageAccessGranted(app));

        assertFalse(AppEnvUtils.isServiceRunning(app, KeepAlive.class));

        EncryptedPrefs prefs = Singleton.getInstance(EncryptedPrefs.class).setContext(app);
        assertTrue(AppEnvUtils.startKeepAliveService(app, KeepAlive.class));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(KeepAlive.class.getName(), started.getComponent().getClassName());
        // The start records the keep-going flag as true as well as starting the service.
        assertTrue(prefs.getBoolean("service_keep_going", false));

        assertTrue(AppEnvUtils.stopKeepAliveService(app, KeepAlive.class));
        // The default passed is true, so reading false proves the stop stored false.
        assertFalse(prefs.getBoolean("service_keep_going", true));
    }
}
