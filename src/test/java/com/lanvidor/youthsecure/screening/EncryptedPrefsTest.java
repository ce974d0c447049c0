/*
 * Writes four value types through one EncryptedPrefs and reads them back through a second instance
 * on the same application, then inspects the raw stored preference. The second instance shows that
 * the values come from storage, not from one object's memory. The raw check expects a single
 * hex-only string in which neither the key nor the value can be seen.
 */
package com.lanvidor.youthsecure.screening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 12, storage: EncryptedPrefs keeps its values as encrypted JSON in SharedPreferences. */
@RunWith(RobolectricTestRunner.class)
public class EncryptedPrefsTest {

    @Test
    public void storesReadsBackAndKeepsTheTextUnreadable() {
        Application app = RuntimeEnvironment.getApplication();
        EncryptedPrefs prefs = new EncryptedPrefs().setContext(app);
        prefs.putValue("serial", "R58M12345");
        prefs.putValue("service_keep_going", Boolean.TRUE);
        prefs.putValue("count", 7);
        prefs.putValue("since", 1234567890123L);

        EncryptedPrefs other = new EncryptedPrefs().setContext(app);
        assertEquals("R58M12345", other.getString("serial", null));
        assertTrue(other.getBoolean("service_keep_going", false));
        assertEquals(7, other.getInt("count", 0));
        assertEquals(1234567890123L, other.getLong("since", 0));
        // A missing key returns the default passed in.
        assertEquals("none", other.getString("missing", "none"));

        // All values sit under one key, encrypted_params, in the app's private preference file.
        String stored = app.getSharedPreferences("LANVIDOR_YOUTH_SECURE", Context.MODE_PRIVATE)
                .getString("encrypted_params", "");
        assertFalse(stored.contains("serial"));
        assertFalse(stored.contains("R58M12345"));
        assertTrue(stored.matches("[0-9A-Fa-f]+"));
    }
}
