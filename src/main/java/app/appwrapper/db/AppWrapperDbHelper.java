/*
 * Opens the app wrapper's SQLCipher database at schema version 8, keyed by a password held in
 * ConfigurationManager. openDatabase first runs regenerateKeyIfMissing, which deletes the database
 * and stores a fresh random key when no password exists, then opens the database with the stored
 * password. onCreate either migrates the old unencrypted appwrapper.db or builds the schema
 * through DatabaseSchema, and onUpgrade also delegates to it. A static lock shared by all
 * instances is taken and released through lockDatabase and unlockDatabase.
 */
package app.appwrapper.db;

import android.content.Context;
import android.util.Base64;

import com.lanrilor.afw.lib.AfwApp;

import app.config.ConfigurationManager;
import app.db2.CipherDatabaseHelper;
import app.db2.SqlCipherDatabaseHook;
import app.util2.RandomGenerator;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class AppWrapperDbHelper extends SQLiteOpenHelper {

    /**
     * Static, so every helper instance guards the same database; it is reentrant, so the holding
     * thread may lock again but must unlock once for each lock.
     */
    public static final Lock databaseLock = new ReentrantLock();
    public Context context;

    public AppWrapperDbHelper() {
        this(AfwApp.getAppContext());
    }

    public AppWrapperDbHelper(Context context) {
        // Version 8 must match the newest step in DatabaseSchema.upgradeTables and the target
        // passed to onUpgrade in onCreate.
        super(context, "appwrapper_cipher.db", /*cursor factory*/null, 8,
                new SqlCipherDatabaseHook(context, "migration_key_app_wrapper_db"));
        this.context = context;
        CipherDatabaseHelper.loadIcuLibs(this.context);
    }

    public synchronized SQLiteDatabase openDatabase() {
        regenerateKeyIfMissing();
        String password = ConfigurationManager.getInstance().getAppwrappingDbPassword();
        // open the database with the password as a char array
        char[] passwordCharArray = (password == null ? new char[0] : password.toCharArray());
        return CipherDatabaseHelper.openCipherDatabase(context, this, passwordCharArray);
    }

    public void regenerateKeyIfMissing() {
        if (ConfigurationManager.getInstance().getAppwrappingDbPassword() == null) {
            // The helper is closed before the file is deleted, so no open database handle remains
            // on it.
            close();
            // no stored password: the old encrypted database is removed and a new password is generated
            context.deleteDatabase("appwrapper_cipher.db");
            String encryptionKey = Base64.encodeToString(
                    RandomGenerator.getRandomBytesInitialized(context,
                            (byte) 10), Base64.NO_WRAP);
            ConfigurationManager.getInstance().setAppwrappingDbHashcode(encryptionKey);
        }
    }

    public void lockDatabase() {
        databaseLock.lock();
    }

    public void unlockDatabase() {
        databaseLock.unlock();
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // if the older database exists upgrade it to the newer version
        if (CipherDatabaseHelper.databaseExists(context, "appwrapper.db")) {
            CipherDatabaseHelper.copyDatabase(context, "appwrapper.db", database);

            android.database.sqlite.SQLiteDatabase unencryptedDatabase = CipherDatabaseHelper.openDatabase(context, "appwrapper.db");
            // The old version is read before onUpgrade runs and before the file is deleted, so the
            // copied tables get only the steps newer than that version.
            int oldVersion = unencryptedDatabase.getVersion();
            // upgrade the new database to the latest version
            onUpgrade(database, oldVersion, 8);
            unencryptedDatabase.close();
            // once this is done, no need of the older database.
            AfwApp.getAppContext().deleteDatabase("appwrapper.db");
        } else {
            DatabaseSchema.createTables(database);
        }

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        DatabaseSchema.upgradeTables(database, oldVersion, newVersion);
    }
}
