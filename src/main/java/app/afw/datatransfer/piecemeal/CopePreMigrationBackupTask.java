/*
 * Backs up the files folder and the shared_prefs folder before migration. zipAll ignores its
 * arguments, pairs each folder with a fresh in-memory stream and hands both to
 * AgentDataTask.zipAll under the ConfigurationManager write lock. onPostExecute then queues
 * prepareBackup on TaskQueueManager. prepareBackup empties or creates the copePreMigDataBackup
 * folder beside the files folder and writes each stream to a file named after its source folder.
 * The listener gets onComplete only when that write succeeds; an empty result or a failed step
 * ends in onCancel. CopeMigrationRestoreTask reads the same folder back.
 */
package app.afw.datatransfer.piecemeal;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.lanrilor.afw.lib.AfwApp;

import afw.account.ProvisioningHandler;
import afw.devicepolicy.AgentDataTask;
import app.config.ConfigurationManager;
import app.settings2.TaskQueueManager;
import app.util2.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

/**
 * Handles the binary data backup of the 1.5 agent, like files data and shared preferences,
 * at the pre-migration stage.
 * This data gets compressed and saved to internal storage.
 * */
public class CopePreMigrationBackupTask extends AgentDataTask<ByteArrayOutputStream>
{
    public ProvisioningHandler.CancelCallback listener;

    public CopePreMigrationBackupTask(FileFilter blackList, ProvisioningHandler.CancelCallback listener)
    {
        super(blackList);
        this.listener = listener;
    }

    @VisibleForTesting
    @WorkerThread
    public boolean prepareBackup(@NonNull List<Pair<File, ByteArrayOutputStream>> result)
    {
        Logger2.info("COPEPreMigrationDataBackupTask","preparing to write backup binary data");
        Context appContext = AfwApp.getAppContext();
        File internalStorage = appContext.getFilesDir();
        File srcDir = internalStorage.getParentFile();
        File backupDir = new File(srcDir, "copePreMigDataBackup");
        // An existing folder is emptied rather than recreated. A failed delete is only logged, so
        // writing goes ahead and overwrites files of the same name.
        if (backupDir.exists())
        {
            boolean isDeleted = clearDirectory(backupDir);
            Logger2.verbose("COPEPreMigrationDataBackupTask","deleting exiting backup files " + isDeleted);
        }else
        {
            boolean isCreated = backupDir.mkdir();
            Logger2.verbose("COPEPreMigrationDataBackupTask","creating backup directory " + isCreated);
            // Permissions are set only on a newly created folder. If any of the three calls fails,
            // the short-circuit skips the rest and prepareBackup returns false without writing.
            boolean isGranted = backupDir.setReadable(true)
                && backupDir.setWritable(true)
                && backupDir.setExecutable(true);
                Logger2.verbose("COPEPreMigrationDataBackupTask","setting permission backup directory, isGranted " + isGranted);
            if(!isGranted)
            {
                return false;
            }
        }
        return writeFiles(backupDir, result);
    }

    @Override
    public int getFormatVersion()
    {
        return 3;
    }

    @Override
    public List<Pair<File, ByteArrayOutputStream>> zipAll(final Pair<File, ByteArrayOutputStream>... inputs)
    {
        Logger2.verbose("COPEPreMigrationDataBackupTask","doInBackground  started");
        ConfigurationManager.lockWrite();
        Logger2.info("COPEPreMigrationDataBackupTask","ConfigurationManager locked ");
        try
        {
            Context appContext = AfwApp.getAppContext();
            File appFileDir = appContext.getFilesDir();
            File sourceDir = appFileDir.getParentFile();
            File sharedPrefDir = new File(sourceDir, "shared_prefs");

            // Each pair's File names both the folder to zip and, later, the backup file.
            // getFilesDir() is named "files", so the outputs become "files" and "shared_prefs",
            // which the restore task finds by "file" and "prefs".
            Pair<File, ByteArrayOutputStream> filesPair = Pair.create(appFileDir, new ByteArrayOutputStream());
            Pair<File, ByteArrayOutputStream> sharedPrefPair = Pair.create(sharedPrefDir, new ByteArrayOutputStream());
            Logger2.verbose("COPEPreMigrationDataBackupTask","pairs created ");
            //noinspection unchecked
            return super.zipAll(filesPair, sharedPrefPair);
        }finally
        {
            Logger2.verbose("COPEPreMigrationDataBackupTask"," finally block");
            // The singleton is reset while the write lock is still held. Both steps run whether
            // zipping succeeded or threw.
            ConfigurationManager.resetInstance();
            Logger2.verbose("COPEPreMigrationDataBackupTask"," ConfigurationManager cleared ");

            ConfigurationManager.unlockWrite();
            Logger2.info("COPEPreMigrationDataBackupTask"," ConfigurationManager.unlock ");
        }
    }

    /**
     * Write these pair contents as {fileName : zipContentAsFileContent} to a local directory
     * */
    public final boolean writeFiles(@NonNull File backupDir, @NonNull List<Pair<File, ByteArrayOutputStream>> result)
    {
        FileOutputStream fos = null;
        try
        {
            // Stops at the first file that cannot be written and returns false. Files written
            // before it stay in the folder.
            for (Pair<File, ByteArrayOutputStream> input : result)
            {
                File destinationFile = new File(backupDir, input.first.getName());

                Logger2.info("COPEPreMigrationDataBackupTask","Writing back up binary data to location = " + destinationFile.getAbsolutePath()
                    + " fileName = " + destinationFile.getName());

                fos = new FileOutputStream(destinationFile);
                fos.write(input.second.toByteArray());
                // Closing here keeps only one stream open at a time. The finally block closes the
                // last stream again, which has no effect on an already closed FileOutputStream.
                fos.close();
            }
        }catch (FileNotFoundException ex)
        {
            Logger2.error("COPEPreMigrationDataBackupTask", "FileNotFoundException ", ex);
            return false;
        }catch (IOException ex)
        {
            Logger2.error("COPEPreMigrationDataBackupTask", "IOException ", ex);
            return false;
        }finally {
            if (fos != null)
            {
                try
                {
                    fos.close();
                }catch (IOException ex)
                {
                    Logger2.error("COPEPreMigrationDataBackupTask", "IOException ", ex);
                }
            }
        }
        return true;
    }

    public final boolean clearDirectory(@NonNull File file)
    {
        boolean result = true;
        if(file.isDirectory())
        {
            // Deletes only direct children: a non-empty subfolder cannot be removed by
            // File.delete, which makes the result false. If listFiles returns null, requireNonNull
            // throws NullPointerException. A path that is not a folder gives true without deleting
            // anything.
            for(File child : Objects.requireNonNull(file.listFiles()))
            {
                result &= child.delete();
            }
        }
        return result;
    }

    @Override
    public final void onPostExecute(List<Pair<File, ByteArrayOutputStream>> result)
    {
        if (result != null && !result.isEmpty())
        {
            Logger2.verbose("COPEPreMigrationDataBackupTask", "Cope15 migration data backup size " + result.size());

            // prepareBackup does file I/O and is marked WorkerThread, so it is posted to
            // TaskQueueManager instead of running in this callback. The listener is called from
            // that queued task.
            TaskQueueManager.getInstance().post("COPEPreMigrationDataBackupTask", () -> {
                if(prepareBackup(result))
                {
                    // UEM pre-migration binary data backup success
                    listener.onComplete();
                }else
                {
                    // UEM pre-migration binary data backup unsuccessful
                    listener.onCancel();
                }
            });
        } else
        {
            Logger2.error("COPEPreMigrationDataBackupTask", "onPostZip: No back up data to write for COPE15 pre-migration..");
            listener.onCancel();
        }
    }
}
