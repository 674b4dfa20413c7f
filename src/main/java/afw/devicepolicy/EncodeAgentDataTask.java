/*
 * Packs the app's private files, shared preferences and databases into in-memory zips, adding
 * device-encrypted shared preferences when the feature flag is on and that folder differs from the
 * normal one, then passes the bytes to onPostEncode. zipAll holds the configuration write lock and
 * the database lock while zipping. It releases them in finally, after discarding the
 * ConfigurationManager instance. Results are positional: index 0 is files, 1 is prefs, 2 is
 * databases and 3 is device-encrypted prefs, and onPostExecute reads them in that order.
 */
package afw.devicepolicy;

import android.content.Context;
import android.util.Pair;

import com.lanrilor.afw.lib.AfwApp;

import app.config.ConfigurationManager;
import app.config.DeviceEncryptedConfigurationManager;
import app.db2.AbstractSqlDbHelper;
import app.util2.FeatureFlags;
import app.util2.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.util.List;

public class EncodeAgentDataTask extends AgentDataTask<ByteArrayOutputStream> {

    /**
     * Group id read from the client after zipping and passed on by onPostExecute; it stays null
     * until zipAll reaches that step.
     */
    public String deviceId;

    public EncodeAgentDataTask(FileFilter filter) {
        super(filter);
    }

    @Override
    public List<Pair<File, ByteArrayOutputStream>> zipAll(Pair<File, ByteArrayOutputStream>... zippablePairs) {
        Logger2.info("EncodeAgentDataTask", "doInBackground  started");
        ConfigurationManager.lockWrite();

        Logger2.info("EncodeAgentDataTask", "ConfigurationManager locked ");
        AbstractSqlDbHelper.lockDb();
        Logger2.info("EncodeAgentDataTask", "AgentSQLCipherDbHelper locked ");
        try {
            final File filesDir = AfwApp.getAppContext().getFilesDir();
            // The parent of getFilesDir is the app's data folder, where databases and shared_prefs
            // sit beside files.
            final File appDataDir = filesDir.getParentFile();
            final File dbDir = new File(appDataDir, "databases");
            final File prefsDir = new File(appDataDir, "shared_prefs");

            Pair<File, ByteArrayOutputStream> files = Pair.create(filesDir, new ByteArrayOutputStream());
            Pair<File, ByteArrayOutputStream> prefsZippable = Pair.create(prefsDir, new ByteArrayOutputStream());
            Pair<File, ByteArrayOutputStream> dbZippable = Pair.create(dbDir, new ByteArrayOutputStream());
            Logger2.info("EncodeAgentDataTask", "pairs created ");
            final List<Pair<File, ByteArrayOutputStream>> result = zipAgentData(prefsDir, files, prefsZippable, dbZippable);
            Logger2.info("EncodeAgentDataTask", " super.doInBackground returned  ");

            // An unexpected count is only logged; the result is still returned as is.
            if (result.size() != 3 && result.size() != 4) {
                Logger2.error("EncodeAgentDataTask", "expected zip result size to be 3 or 4");
            }
            deviceId = AfwApp.getAppContext().getClient().getGroupId();
            return result;
        } finally {
            Logger2.info("EncodeAgentDataTask", " finally block");
            // Discards the cached ConfigurationManager instance while the write lock is still
            // held, so no other writer sees it in between.
            ConfigurationManager.resetInstance();
            Logger2.info("EncodeAgentDataTask", " ConfigurationManager cleared ");
            AbstractSqlDbHelper.unlockDb();
            Logger2.info("EncodeAgentDataTask", " AgentSQLCipherDbHelper.releaseAccess ");
            ConfigurationManager.unlockWrite();
            Logger2.info("EncodeAgentDataTask", " ConfigurationManager.unlock ");
        }
    }

    /**
     * Adds the fourth pair only when the flag is on and the device-encrypted shared_prefs folder
     * is a different File from prefsDir. When the two are the same, that folder is zipped once,
     * not twice.
     */
    public final List<Pair<File, ByteArrayOutputStream>> zipAgentData(final File prefsDir, final Pair<File, ByteArrayOutputStream> files, final Pair<File, ByteArrayOutputStream> prefsZippable, final Pair<File, ByteArrayOutputStream> dbZippable) {
        List<Pair<File, ByteArrayOutputStream>> result;
        if(FeatureFlags.isEnabled()) {
            final Context deivceEncryptedContext = DeviceEncryptedConfigurationManager.getInstance().setUpDeviceEncryptedContext(AfwApp.getAppContext());
            final File deviceProtectedDirSharedPref = new File(deivceEncryptedContext.getFilesDir().getParentFile(),
                                                                "shared_prefs/");
            if(!deviceProtectedDirSharedPref.equals(prefsDir)) {
                final Pair<File, ByteArrayOutputStream> deviceEncryptedZippable = Pair.create(deviceProtectedDirSharedPref, new ByteArrayOutputStream());
                result = super.zipAll(files, prefsZippable, dbZippable, deviceEncryptedZippable);
            } else {
                result = super.zipAll(files, prefsZippable, dbZippable);
            }
        } else{
            /*
               * Keep this order: onPostExecute reads the results by index.
               */
            result = super.zipAll(files, prefsZippable, dbZippable);
        }
        return result;
    }

    @Override
    public final void onPostExecute(List<Pair<File, ByteArrayOutputStream>> files) {
        Logger2.info("EncodeAgentDataTask", " onPostExecute:: calling  onPostEncode");
        // Missing entries become empty arrays, so a three-element result gives an empty
        // otherPrefsBytes. deviceId is passed fourth, between the database bytes and the other
        // prefs bytes.
        onPostEncode(files.size() > 0 ? files.get(0).second.toByteArray() : new byte[0],
                files.size() > 1 ? files.get(1).second.toByteArray() : new byte[0],
                files.size() > 2 ? files.get(2).second.toByteArray() : new byte[0],
                deviceId,
                files.size() > 3 ? files.get(3).second.toByteArray() : new byte[0]);
    }

    /**
     * Throws a NullPointerException unless overridden.
     */
    public void onPostEncode(byte[] filesDirBytes, byte[] filesPrefsBytes, byte[] filesDbBytes, String deviceId, byte[] otherPrefsBytes) {
        throw null;
    }
}
