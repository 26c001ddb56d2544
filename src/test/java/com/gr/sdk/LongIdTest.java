/*
 * Checks the long id: it has 32 characters, stays the same across calls, is found again after the
 * prefs file is wiped, and changes after a reset.
 */
package com.gr.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solsavio.sdk.plugin.SolsavioLongId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The long id (plugin 21): made once, kept in prefs and the public file, read back after prefs are lost. */
@RunWith(RobolectricTestRunner.class)
public class LongIdTest {

    @Test
    public void longIdIsMadeOnceAndReadBackFromTheFile() {
        Application app = RuntimeEnvironment.getApplication();
        SolsavioLongId longId = SolsavioLongId.getInstance();
        String id = longId.getLongId(app);
        // The id has 32 characters.
        assertEquals(32, id.length());
        assertEquals(id, longId.getLongId(app));
        // longIdSource reports 1 right after the id is made.
        assertEquals(1, longId.longIdSource(app));

        // Wiping the prefs file leaves only the other saved copy, and the same id must come back
        // from it.
        app.getSharedPreferences("gaoresdk.xml", 0).edit().clear().commit();
        assertEquals(id, longId.getLongId(app));

        // A reset reports success and gives a different id on the next read.
        assertTrue(longId.resetLongId(app));
        assertNotEquals(id, longId.getLongId(app));
    }
}
