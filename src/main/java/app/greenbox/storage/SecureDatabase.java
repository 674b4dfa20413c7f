/*
 * Provides the encrypted app database, built from the schemas in SchemaRegistry and opened with
 * the key that DatabaseKeyManager derives. The database is opened lazily on the first getDatabase
 * call and cached in the inherited field. The key manager is likewise fetched from the client on
 * first use. Availability is reported from the SDK initializer's busy state.
 */
package app.greenbox.storage;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.greenclient.GreenboxClient;

import net.sqlcipher.database.SQLiteDatabase;

import app.greenbox.server.GreenboxRegistrationHandler;
import app.sdkinfo.WsLog;

/**
 * Encrypted database opened with the key from the database key manager.
 */
public class SecureDatabase extends BaseDatabase implements DatabaseAvailability
{
    public static final String TAG = SecureDatabase.class.getName();

    @VisibleForTesting
    public DatabaseKeyManager keyManager;

    public GreenboxRegistrationHandler sdkInitializer;
    public SecureDatabaseHelper helper;

    /**
     * SecureDatabase constructor
     *
     * @param context      The context associated with this database
     * @param databaseName The name of the database
     * @param version      The schema version of the database
     */
    public SecureDatabase(final Context context, final String databaseName, final int version)
    {
        super(context, databaseName);
        sdkInitializer = GreenboxClient.instance(context).getLanriLorSdkInitializer();
        SQLiteDatabase.loadLibs(context);
        helper = new SecureDatabaseHelper(context, databaseName, version, SchemaRegistry.schemas);
    }

    @Override
    public boolean isAvailable()
    {
        // True while the SDK initializer reports busy.
        return sdkInitializer.isSdkBusy();
    }

    @Override
    public SQLiteDatabase getDatabase()
    {
        if(database == null)
        {
            if(this.hasNoName())
            {
                database = helper.getWritableDatabase("key");
            }
            else
            {
                // getDbKey may derive or create the passphrase and salt here, and it throws if a
                // database exists with no stored passphrase.
                database = helper.getWritableDatabase(this.getKeyManager().getDbKey());
                WsLog.logVerbose(TAG, "Database created using the secure key");
            }
        }

        return database;
    }

    public int getHelperVersion()
    {
        // Reports the helper's version field, which after an upgrade holds the version upgraded
        // from.
        return helper.getVersion();
    }

    public DatabaseKeyManager getKeyManager()
    {
        if(keyManager == null)
        {
            keyManager = GreenboxClient.instance(context).getDatabaseKey();
            WsLog.logVerbose(TAG, "database key: " +
                    keyManager);
        }
        return keyManager;
    }
}
