package app.server.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.greenbox.storage.DatabaseAvailability;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The portal's server addresses are kept in one row: a later save fills in what it carries and keeps the rest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SqlServerConfigStoreTest {

    /** The table on a plain in-memory database, as SecureDatabase gives it to the store. */
    private static SqlServerConfigStore store() {
        final SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(SqlServerConfigStore.createTableSql());
        return new SqlServerConfigStore(new DatabaseAvailability() {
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
    public void laterSaveMergesIntoTheOneRowAndClearEmptiesIt() throws Exception {
        SqlServerConfigStore store = store();
        assertNull(store.load());

        ServerConfig first = new ServerConfig();
        first.setGreenboxServer(new URL("https://portal.example.test"));
        first.setDeviceServicesUrl(new URL("https://ds.example.test/DeviceServices"));
        first.setGroupId("EXAMPLECO");
        store.save(first);

        ServerConfig second = new ServerConfig();
        second.setDeviceServicesUrl(new URL("https://ds2.example.test/DeviceServices"));
        second.setAuthProviderType("vidm");
        store.save(second);

        ServerConfig loaded = store.load();
        assertEquals("https://portal.example.test", loaded.getGreenboxServer().toString());
        assertEquals("https://ds2.example.test/DeviceServices", loaded.getDeviceServicesUrl().toString());
        assertEquals("EXAMPLECO", loaded.getGroupId());
        assertEquals("vidm", loaded.getAuthProviderType());
        assertNull(loaded.getAppServer());

        store.clear();
        assertNull(store.load());
    }
}
