/*
 * Process-wide SqlCipherDbHelper for the app database. It supplies its base class with the profile
 * adapter used for migration and with a database password kept in ConfigurationManager.
 */
package app.db;

import com.lanrilor.afw.lib.AfwApp;

import app.config.ConfigurationManager;
import app.db2.ProfileDbAdapter;
import app.db2.SqlCipherDbHelper;

import java.io.File;

public class LanriLorDbAdapter extends SqlCipherDbHelper {
    public static LanriLorDbAdapter instance;

    public LanriLorDbAdapter() {
        super(AfwApp.getAppContext());
    }

    public static synchronized LanriLorDbAdapter getInstance() {
        LanriLorDbAdapter lanriLorDbAdapter;
        synchronized (LanriLorDbAdapter.class) {
            if (instance == null) {
                instance = new LanriLorDbAdapter();
            }
            lanriLorDbAdapter = instance;
        }
        return lanriLorDbAdapter;
    }

    @Override
    public ProfileDbAdapter getMigration() {
        // Migration reuses the shared AgentProfileDBAdapter instance.
        return AgentProfileDBAdapter.getInstance();
    }

    @Override
    public String getPassword() {
        // The password is read from and saved to ConfigurationManager on each call, not held here.
        return ConfigurationManager.getInstance().getDbPassword();
    }

    @Override
    public void savePassword(String password) {
        ConfigurationManager.getInstance().setDbPassword(password);
    }

    @Override
    public boolean deleteDatabase() {
        // The base deletion runs only when the LanriLorDB file exists; true is returned either
        // way.
        File db = this.context.getDatabasePath("LanriLorDB");
        if (db != null && db.exists()) {
            super.deleteDatabase();
        }
        return true;
    }
}
