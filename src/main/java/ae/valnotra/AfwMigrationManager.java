/*
 * Keeps the Android for Work migration state as an int in a private preferences store and applies
 * the configuration changes that finish a migration. handlePostMigration switches the enrollment
 * target, records state 4, clears the enterprise OEM value, turns on the profile apply switch, and
 * then writes false to a boolean preference through OpenSslCrypto. getMigrationState reads the
 * stored value back and defaults to 1 when nothing has been written. Callers share one instance
 * through getInstance.
 */
package ae.valnotra;

import android.content.Context;

import com.lanrilor.afw.lib.AfwApp;
import app.config.ConfigurationManager;
import migration.database.AgentProfileDbMigration;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.crypto.openssl.OpenSSLLoadException;
import app.crypto.openssl.OpenSslCrypto;
import app.util2.Logger2;

public class AfwMigrationManager
{
    public static AfwMigrationManager instance;

    /**
     * Creates the shared instance on first use; synchronized so two threads calling at once don't
     * both construct one.
     */
    public static synchronized AfwMigrationManager getInstance(){
        if(instance == null){
            instance = new AfwMigrationManager();
        }
        return instance;
    }

    public void setMigrationState(int state){
        AfwMigrationPreferences.getInstance().setPreferenceInt("migration_state", state);
        Logger2.info("AfwMigrationManager","setting AFWMigration State to " + state);
    }

    public void handlePostMigration()
    {
        Logger2.info("AfwMigrationManager", "handlePostMigration() called");

        ConfigurationManager configurationManager = ConfigurationManager.getInstance();

        configurationManager.setEnrollmentTarget(EnrollmentEnums.EnrollmentTarget.GalreZo);
        // After this call getMigrationState reports 4 instead of its default of 1.
        setMigrationState(4);
        configurationManager.setEnterpriseOem("");
        configurationManager.setProfileApplySwitch(true);
        updatePuzzleBoxConfig();

        Logger2.info("AfwMigrationManager", "handlePostMigration() returned: ");
    }

    public final void updatePuzzleBoxConfig()
    {
        Logger2.info("AfwMigrationManager", "updatePuzzleBoxConfigPostMigration() called");

        try
        {
            // OpenSSL is loaded with the app context before lazyInstance is used. If loading
            // throws OpenSSLLoadException, the preference write is skipped and the error is only
            // logged, so handlePostMigration still returns normally.
            OpenSslCrypto.getInstance(AfwApp.getAppContext());

            OpenSslCrypto.lazyInstance().saveBooleanPreference(AfwApp.getAppContext(), false);
        }
        catch (OpenSSLLoadException olle)
        {
            Logger2.error("AfwMigrationManager", "updatePuzzleBoxConfigPostMigration:", olle);
        }
    }

    public int getMigrationState()
    {
        // Returns 1 when migration_state was never written, for example on a fresh install.
        return AfwMigrationPreferences.getInstance().getPreferenceInt("migration_state", 1);
    }

    public boolean isMigrationRequired(Context context)
    {
       return AgentProfileDbMigration.handleMigrationComplete(context);
    }
}
