/*
 * Unpacks zip byte arrays into the app's files, shared_prefs and databases folders, and into the
 * device-encrypted shared_prefs folder when that data is not empty. It holds the database lock and
 * the configuration write lock throughout. After unzipping, it copies shared preferences files
 * with the .afw_migrate.xml marker. Once the locks are released, it asks the migration manager
 * whether migration is required. onPostExecute then checks validationKey against the client's
 * known packages, triggers the reset call if the key is unknown, and finally calls
 * onInflateComplete.
 */
package afw.devicepolicy;

import android.content.Context;
import android.util.Pair;

import com.lanrilor.afw.lib.AfwApp;

import app.afw.datatransfer.piecemeal.PrimitiveConversionUtility;
import app.config.ConfigurationManager;
import app.config.DeviceEncryptedConfigurationManager;
import app.db2.AbstractSqlDbHelper;
import app.devicepolicy.PolicyFactory;
import app.util2.Logger2;
import app.util2.ZipExtractor;
import ae.valnotra.AfwMigrationManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class InflateAgentDataTask extends ZipExtractor<ByteArrayInputStream> {

    /**
     * Zip bytes in the order EncodeAgentDataTask produces them; each array must be non-null,
     * because ByteArrayInputStream rejects null.
     */
    public byte[] filesData;
    public byte[] prefsData;
    public byte[] dbData;
    public byte[] otherPrefsData;
    public String validationKey;

    /**
     * Parameters follow onPostEncode's order: files, prefs, databases, key, then other prefs.
     */
    public InflateAgentDataTask(byte[] filesData, byte[] prefsData, byte[] dbData, String validationKey, byte[] otherPrefsData) {
        this.filesData = filesData;
        this.prefsData = prefsData;
        this.dbData = dbData;
        this.otherPrefsData = otherPrefsData;
        this.validationKey = validationKey;
    }


    @Override
    public List<Pair<ByteArrayInputStream, File>> unzipAll(Pair<ByteArrayInputStream, File>... zippablePairs) {

        // Both locks are released in finally in the same order they are taken here.
        AbstractSqlDbHelper.lockDb();
        ConfigurationManager.lockWrite();

        try {
            final Context appContext = AfwApp.getAppContext();
            // The device-encrypted context supplies both the target folder for the fourth zip and
            // the context for its preference copy.
            final Context deviceEncryptedContext = DeviceEncryptedConfigurationManager.getInstance().setUpDeviceEncryptedContext(appContext);

            final File filesDir = appContext.getFilesDir();
            final File appDataDir = filesDir.getParentFile();
            final File dbDir = new File(appDataDir, "databases");
            final File prefsDir = new File(appDataDir, "shared_prefs");

            final File deviceProtectedDirSharedPref =  new File(deviceEncryptedContext.getFilesDir().getParentFile(),
                    "shared_prefs/");

            Logger2.info("InflateAgentDataTask",
                    "Inflating files data to " + filesDir.getAbsolutePath()
                            + ", db data to " + dbDir.getAbsolutePath()
                            + ", prefs data to " + prefsDir.getAbsolutePath());
            ByteArrayInputStream files = new ByteArrayInputStream(filesData);
            ByteArrayInputStream db = new ByteArrayInputStream(dbData);
            ByteArrayInputStream prefs = new ByteArrayInputStream(prefsData);
            ByteArrayInputStream oPrefs =  new ByteArrayInputStream(otherPrefsData);

            Pair<ByteArrayInputStream, File> filesZip = Pair.create(files, filesDir);
            Pair<ByteArrayInputStream, File> dbZip = Pair.create(db, dbDir);
            Pair<ByteArrayInputStream, File> prefsZip = Pair.create(prefs, prefsDir);
            Pair<ByteArrayInputStream, File> otherPrefsZip = Pair.create(oPrefs, deviceProtectedDirSharedPref);
            List<Pair<ByteArrayInputStream, File>> resultO;
            // An empty otherPrefsData, such as the empty array the encoder passes when there was
            // no fourth zip, skips both the device-encrypted folder and its copy step.
            if (otherPrefsData.length == 0) {
                resultO = super.unzipAll(filesZip, prefsZip, dbZip);
            } else {
                resultO = super.unzipAll(filesZip, prefsZip, dbZip, otherPrefsZip);
                PrimitiveConversionUtility.copySharedPreferencesFiles(deviceEncryptedContext, null, ".afw_migrate.xml");
            }
            // Runs in both branches, after unzipping, so the extracted preference files are
            // present.
            PrimitiveConversionUtility.copySharedPreferencesFiles(appContext, null, ".afw_migrate.xml");

            return resultO;
        } finally {
            AbstractSqlDbHelper.unlockDb();
            ConfigurationManager.unlockWrite();

            // Runs in finally, after unlocking, so it happens even when unzipping throws; its
            // boolean result is not used.
            AfwMigrationManager.getInstance().isMigrationRequired(AfwApp.getAppContext());
        }
    }

    /**
     * Blocks until the future from checkAppInstalled completes and turns interruption or failure
     * into a RuntimeException.
     */
    public final void resetAgentKey() {
        try {
            PolicyFactory.getPolicy(AfwApp.getAppContext()).checkAppInstalled("PBE_token_validation_failed").get();
        } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException("failed to migrate Agent ket across AFW barrier");
        }
    }

    @Override
    public final void onPostExecute(List<Pair<ByteArrayInputStream, File>> res) {
        // validationKey is checked with isKnownPackage; an unknown value leads to resetAgentKey,
        // and onInflateComplete runs in either case.
        if (!AfwApp.getAppContext().getClient().isKnownPackage(validationKey)) {
            Logger2.verbose("InflateAgentDataTask", "Resetting work profile as Data Inflation failed!");
            resetAgentKey();
        }
        onInflateComplete();
    }

    public void onInflateComplete() {
        // Throws a NullPointerException unless overridden.
        throw null;
    }
}
