package app.greenbox.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrilor.greenclient.storage.Endpoint;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The portal's endpoints, as sign-in discovers them, are kept one row a name; a later save replaces the whole set. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EndpointStorageTest {

    /** The table on a plain in-memory database, as SecureDatabase creates it from SchemaRegistry. */
    private static EndpointStorage storage() {
        final SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(EndpointStorage.getTableSchema().getSql());
        return new EndpointStorage(new DatabaseAvailability() {
            public boolean isAvailable() { return true; }
            public void beginTransaction() { db.beginTransaction(); }
            public void endTransaction() { db.endTransaction(); }
            public int getVersion() { return db.getVersion(); }
            public void setTransactionSuccessful() { db.setTransactionSuccessful(); }
            public long insert(String t, String hack, ContentValues v) { return db.insert(t, hack, v); }
            public int delete(String t, String w, String[] a) { return db.delete(t, w, a); }
            public int update(String t, ContentValues v, String w, String[] a) { return db.update(t, v, w, a); }
            public Cursor query(String t, String[] c, String s, String[] a, String g, String h, String o) {
                return db.query(t, c, s, a, g, h, o);
            }
        });
    }

    @Test
    public void laterSaveReplacesTheWholeSet() throws Exception {
        EndpointStorage storage = storage();
        EndpointCache first = new EndpointCache();
        first.putUrl(Endpoint.ADAPTERS, new URL("https://portal.example.test/catalog-portal/services/api/adapters"));
        first.putUrl(Endpoint.ENTITLEMENTS, new URL("https://portal.example.test/catalog-portal/services/api/entitlements"));
        storage.saveEndpoints(first);

        assertEquals("https://portal.example.test/catalog-portal/services/api/adapters",
                storage.getEndpointUrl(Endpoint.ADAPTERS).toString());
        assertEquals("https://portal.example.test/catalog-portal/services/api/entitlements",
                storage.getEndpointUrl(Endpoint.ENTITLEMENTS).toString());
        assertNull(storage.getEndpointUrl(Endpoint.OTA));

        EndpointCache second = new EndpointCache();
        second.putUrl(Endpoint.ADAPTERS, new URL("https://portal2.example.test/adapters"));
        storage.saveEndpoints(second);

        assertEquals("https://portal2.example.test/adapters", storage.getEndpointUrl(Endpoint.ADAPTERS).toString());
        assertNull(storage.getEndpointUrl(Endpoint.ENTITLEMENTS));
    }
}
