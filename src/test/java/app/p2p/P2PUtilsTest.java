package app.p2p;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Token data that apps of the same group hand each other through the P2P provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class P2PUtilsTest {

    /**
     * Only strings, byte arrays and longs cross the provider. Any other type is dropped in the
     * round trip.
     */
    @Test
    public void aTokenBundleCrossesTheProviderAsStringsBytesAndLongsOnly() {
        Bundle token = new Bundle();
        token.putString("ep1_mk", "c2xvdDE=");
        token.putByteArray("rs1_v2", new byte[]{1, 2, 3});
        token.putLong("user_id", 42L);
        // An int is not a carried type, so "attempts" is missing from the result.
        token.putInt("attempts", 3);

        ContentValues values = P2PUtils.bundleToContentValues(token);
        Bundle back = P2PUtils.contentValuesToBundle(values);

        assertEquals("c2xvdDE=", back.getString("ep1_mk"));
        assertArrayEquals(new byte[]{1, 2, 3}, back.getByteArray("rs1_v2"));
        assertEquals(42L, back.getLong("user_id"));
        assertFalse(back.containsKey("attempts"));
    }

    @Test
    public void aResponseWithoutTextOrBytesIsEmptyAndGivesNoValuesAndNoCursor() {
        Bundle response = new Bundle();
        // Empty text and empty bytes count as no content. A long alone does not make the bundle
        // non-empty.
        response.putString("ep1_mk", "");
        response.putByteArray("rs1_v2", new byte[0]);
        response.putLong("user_id", 42L);

        assertTrue(P2PUtils.isBundleEmpty(response));
        // A null bundle also counts as empty.
        assertTrue(P2PUtils.isBundleEmpty(null));
        // An empty bundle gives null values and a null cursor, not an empty row.
        assertNull(P2PUtils.bundleToContentValues(response));
        assertNull(P2PUtils.bundleToCursor(response));
    }

    @Test
    public void aPulledTokenIsOneCursorRowKeyedByTheBundleKeys() {
        Bundle token = new Bundle();
        token.putString("ep1_mk", "c2xvdDE=");
        token.putString("tk_ver", "3");

        // Every bundle key becomes a column of the single row.
        Cursor cursor = P2PUtils.bundleToCursor(token);

        assertEquals(1, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        assertEquals("c2xvdDE=", cursor.getString(cursor.getColumnIndexOrThrow("ep1_mk")));
        assertEquals("3", cursor.getString(cursor.getColumnIndexOrThrow("tk_ver")));
    }
}
