/*
 * A lazily created singleton SqlCipherDbHelper for the migration copy of the database. The
 * database name gets "_migration" appended, and the password is stored and read through
 * ConfigurationManager.
 */
package migration.database;

import android.content.Context;

import androidx.annotation.NonNull;

import app.config.ConfigurationManager;
import app.db2.ProfileDbAdapter;
import app.db2.SqlCipherDbHelper;

import java.io.File;

public class DatabaseMigrationHelper extends SqlCipherDbHelper {

    public static DatabaseMigrationHelper instance;

    public DatabaseMigrationHelper(Context context) {
        super(context);
    }

    /**
     * Synchronized so concurrent callers get one instance. It keeps the application context, and
     * later context arguments are ignored.
     */
    public static synchronized DatabaseMigrationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseMigrationHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void savePassword(String password) {
        ConfigurationManager.getInstance().setDbPassword(password);
    }

    @NonNull
    @Override
    public String getDatabaseName() {
        // If the base name were "LanriLorDB", this gives "LanriLorDB_migration", the name
        // getMigrationDbFile hardcodes.
        return super.getDatabaseName() + "_migration";
    }

    @Override
    public ProfileDbAdapter getMigration() {
        return ProfileDbAdapter.getInstance();
    }

    // only runs the base handling when the migration database file exists
    @Override
    public boolean deleteDatabase() {
        File f = context.getDatabasePath(getDatabaseName());
        if (f != null && f.exists()){
            super.deleteDatabase();
        }
        // Returns true whether or not the file existed, and ignores the base result.
        return true;
    }

    @Override
    public String getPassword() {
        return ConfigurationManager.getInstance().getDbPassword();
    }

    public static File getMigrationDbFile(Context context) {
        return context.getDatabasePath("LanriLorDB_migration");
    }

}
