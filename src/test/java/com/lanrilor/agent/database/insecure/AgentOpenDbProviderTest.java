package com.lanrilor.agent.database.insecure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The open database, reached as the insecure adapters reach it: through the manifest's provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AgentOpenDbProviderTest {

    /**
     * This is the provider's authority; each table is a path segment under it.
     */
    private static final Uri OPEN = Uri.parse("content://com.lanrilor.workspace.one.provider.open");

    @Test
    public void persistedIntentIsStoredAndUnknownTableRefused() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri intents = OPEN.buildUpon().appendPath("intent_data").build();
        ContentValues values = new ContentValues();
        values.put("intent_action", "com.lanrilor.action.TEST");
        values.put("intent_time", 42L);
        values.put("intent_data", "payload");
        // The insert goes through the resolver and so through the provider, not straight to the
        // database.
        resolver.insert(intents, values);

        // The cursor is closed before the delete below.
        try (Cursor cursor = resolver.query(intents, new String[]{"intent_time", "intent_data"},
                "intent_action = ?", new String[]{"com.lanrilor.action.TEST"}, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(42L, cursor.getLong(0));
            assertEquals("payload", cursor.getString(1));
        }
        // With no selection every row is deleted, so 1 means only the inserted row was there, and
        // the table is left empty.
        assertEquals(1, resolver.delete(intents, null, null));

        try {
            // "alarm" is not a table of the open database; any outcome but
            // IllegalArgumentException fails.
            resolver.query(OPEN.buildUpon().appendPath("alarm").build(), null, null, null, null);
            fail("a table outside the open database was served");
        } catch (IllegalArgumentException expected) {
        }
    }
}
