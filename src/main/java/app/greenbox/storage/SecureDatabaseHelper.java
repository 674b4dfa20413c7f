/*
 * Opens the encrypted database through SQLCipher, creating the given tables on first open and
 * migrating older versions step by step. A hook sets SQLCipher 3 compatibility each time the
 * database is keyed. Migration flags passcode validation in the app preferences, runs the server
 * config upgrade statements, rekeys the database through DatabaseKeyManager and starts beacon
 * retrieval.
 */
package app.greenbox.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrilor.greenclient.GreenboxClient;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

import app.push.token.BeaconSender;
import app.sdk.SdkContextWrapper;
import app.server.config2.SqlServerConfigStore;

public class SecureDatabaseHelper extends SQLiteOpenHelper
{
    private static final String PASSCODE_VALIDATION_REQUIRED = "upgrade_passcode_validation_required";

    public Context context;

    public final SchemaStatement[] tables;
    /**
     * Set by the constructor, then overwritten by onUpgrade with the old version.
     */
    public int version;

    public DatabaseKeyManager keyManager;

    public SecureDatabaseHelper(final Context context, final String dbName, final int version, final SchemaStatement[] tables)
    {
        super(context, dbName, null, version, new CipherHook());
        this.version = version;
        this.tables = tables;
        this.context = context;
    }

    public DatabaseKeyManager getKeyManager()
    {
        if(keyManager == null)
        {
            this.keyManager = GreenboxClient.instance(context).getDatabaseKey();
        }
        return keyManager;
    }

    public int getVersion()
    {
        return version;
    }

    public final SharedPreferences getAppPreferences()
    {
        return SdkContextWrapper.getInstance().getDefaultStorage();
    }

    @Override
    public void onCreate(final SQLiteDatabase db)
    {
        for(SchemaStatement table : this.tables)
        {
            db.execSQL(table.getSql());
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db,
                          final int oldVersion,
                          final int newVersion)
    {
        // From here on, getVersion returns the version upgraded from, not the target.
        this.version = oldVersion;
        // The checks are cumulative, not else-if. Upgrading from 200 runs all three blocks, from
        // 300 the last two, and from 331 only the beacon step.
        if(oldVersion < 220)
        {
            // Require passcode validation after the upgrade
            if(getAppPreferences() != null)
            {
                getAppPreferences().edit().putBoolean(PASSCODE_VALIDATION_REQUIRED, true).commit();
            }
        }

        if(oldVersion < 330)
        {
            // run the schema upgrade statements and rekey the database
            for(String upgrade : SqlServerConfigStore.upgradeStatements())
            {
                db.execSQL(upgrade);
            }

            // Runs after the upgrade statements in the same onUpgrade call. The rekey happens only
            // when db.needUpgrade(newVersion) holds.
            getKeyManager().changePassphrase(
                    new DatabaseKeyManager.PassphraseListener()
                    {
                        @Override
                        public void onPassphraseChanged(String passphrase)
                        {
                            db.changePassword(passphrase);
                        }

                        @Override
                        public boolean needsUpgrade()
                        {
                            return db.needUpgrade(newVersion);
                        }
                    });
        }
        if(oldVersion < 333)
        {
            new BeaconSender(context).startDefaultRetrieval();
        }
    }

    /**
     * Hook that sets SQLCipher 3 compatibility after the database is keyed.
     */
    public static class CipherHook implements SQLiteDatabaseHook
    {

        /**
         * Nothing is set before keying.
         */
        @Override
        public void preKey(final SQLiteDatabase database)
        {
        }

        @Override
        public void postKey(final SQLiteDatabase database)
        {
            // Runs after every keying, so the database is read with SQLCipher 3 settings whatever
            // key was supplied.
            database.rawExecSQL("PRAGMA cipher_compatibility = 3;");
        }
    }

}
