/*
 * Restores the backup written by CopePreMigrationBackupTask. unzipAll ignores its arguments and
 * looks in the copePreMigDataBackup folder beside the files folder. It unzips the entry whose name
 * contains "file" into getFilesDir() and the one containing "prefs" into shared_prefs, then copies
 * the restored preferences with no blacklist. The whole step holds the ConfigurationManager write
 * lock, and onPostExecute reports success only when unzipAll returned a non-empty list.
 */
package app.afw.datatransfer.piecemeal;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;

import afw.account.ProvisioningHandler;
import app.config.ConfigurationManager;
import app.util2.Logger2;
import app.util2.ZipExtractor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Extracts the COPE 1.5 backup data into some files and all the shared preferences
 * */
public class CopeMigrationRestoreTask extends ZipExtractor<ByteArrayInputStream>
{
    public ProvisioningHandler.CancelCallback listener;

    public CopeMigrationRestoreTask(ProvisioningHandler.CancelCallback listener)
    {
        this.listener = listener;
    }

    @Override
    public List<Pair<ByteArrayInputStream, File>> unzipAll(final Pair<ByteArrayInputStream, File>... inputs)
    {
        Logger2.info("COPEMigrationRestoreBackupTask","doInBackground  started");
        // The lock is released in the finally block, so an exception while reading or unzipping
        // does not leave ConfigurationManager locked.
        ConfigurationManager.lockWrite();
        Logger2.info("COPEMigrationRestoreBackupTask","ConfigurationManager locked ");
        try
        {
            Context appContext = AfwApp.getAppContext();
            File fileDirectory = appContext.getFilesDir();
            File srcDir = fileDirectory.getParentFile();
            File sharedPrefDir = new File(srcDir, "shared_prefs");

            Logger2.info("COPEMigrationRestoreBackupTask","Inflating files data of COPE15 backup migration data");

            // Stays empty unless both backup streams are found, which makes onPostExecute call
            // onCancel. A backup with only one of its two parts is not extracted at all.
            List<Pair<ByteArrayInputStream, File>> copeZipInputs = Collections.emptyList();
            ByteArrayInputStream
                    comPrefInputStream = selectBackupStream(srcDir, 1),
                    catPrefInputStream = selectBackupStream(srcDir, 2);

            if (comPrefInputStream != null && catPrefInputStream != null)
            {
                copeZipInputs = super.unzipAll(Pair.create(comPrefInputStream, fileDirectory),Pair.create(catPrefInputStream, sharedPrefDir));
                // Runs only after both archives are extracted. The null blacklist means no keys
                // are held back at this step.
                PrimitiveConversionUtility.copySharedPreferencesFiles(appContext, null,
                    new TransferFileSuffixProvider(3, ConfigurationManager.getInstance()).getSuffix());
            } else
            {
                Logger2.verbose("COPEMigrationRestoreBackupTask",
                        "COPE15 backup binary data not found, FilesData null?: " + (comPrefInputStream == null) +
                                "PrefData null?: " + (catPrefInputStream == null));
            }
            return copeZipInputs;
        }
        finally
        {
            ConfigurationManager.unlockWrite();
        }
    }

    /**
     * @param srcDir        - where to look for the backup file
     * @param backupDataType - 1 to pick files data else 2
     * */
    @VisibleForTesting
    public ByteArrayInputStream selectBackupStream(File srcDir, int backupDataType)
    {
        Logger2.info("COPEMigrationRestoreBackupTask","Reading COPE15 backup binary data");
        ByteArrayInputStream inputStream = null;
        File backupDir = new File(srcDir, "copePreMigDataBackup");

        if(!backupDir.exists())
        {
            Logger2.verbose("COPEMigrationRestoreBackupTask","Reading COPE15 backup binary data failed, no backup dir found");
            return inputStream;
        }
        // A path that exists but is a plain file fails this check, and null is returned just as
        // for a missing folder.
        if(backupDir.isDirectory())
        {
            // The backup task names its two outputs after their source folders, "files" and
            // "shared_prefs". So "file" picks the files archive and "prefs" picks the preferences
            // archive.
            inputStream = readMatchingFile(backupDir, backupDataType == 1 ? "file" : "prefs");
        }
        return inputStream;
    }

    @VisibleForTesting
    public ByteArrayInputStream readMatchingFile(File backupDir, String fileNamePart)
    {
        ByteArrayInputStream inputStream = null;
        Logger2.verbose("COPEMigrationRestoreBackupTask","COPE15 backup binary data found, reading it stream");

        try
        {
            // listFiles gives no defined order, so when several names contain the fragment, the
            // first one listed wins. Only an IOException from reading is caught, and it leaves the
            // result null.
            for (File backupFile : backupDir.listFiles())
            {
                if (backupFile.getName().contains(fileNamePart))
                {
                    Logger2.info("COPEMigrationRestoreBackupTask",
                            "COPE15 backup binary data found, reading stream of file: " + backupFile.getAbsolutePath());
                    inputStream = new ByteArrayInputStream(FileUtils.readFileToByteArray(backupFile));
                    break;
                }
            }
        }catch (IOException ex)
        {
            Logger2.error("COPEMigrationRestoreBackupTask", "IOException: COPE15 backup binary data found", ex);
        }
        return inputStream;
    }

    @Override
    public void onPostExecute(List<Pair<ByteArrayInputStream, File>> result)
    {
        Logger2.info("COPEMigrationRestoreBackupTask","onPostExecute: restoring COPE15 backup binary data ");
        // An empty result is what unzipAll returns when either backup stream was missing.
        if (!result.isEmpty())
        {
            // UEM pre-migration binary data restore Success
            listener.onComplete();
        }
        else
        {
            // UEM pre-migration binary data restore Failed
            listener.onCancel();
        }
    }
}
