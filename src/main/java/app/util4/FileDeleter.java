package app.util4;

import java.io.File;

import app.sdkinfo.WsLog;

/**
 * Deletes files and directory trees, logging each operation.
 */
public class FileDeleter {
    public static final String TAG = "d.a.x.s.b";

    /**
     * Shared instance whose monitor serializes deleteAll across threads.
     */
    public static final FileDeleter INSTANCE = new FileDeleter();

    /**
     * Deletes the given file, including the contents of a directory.
     *
     * @param file file to be deleted
     */
    public static void delete(File file) {
        WsLog.logInfo(TAG, "delete file");
        INSTANCE.deleteAll(file);
    }

    /**
     * Children are deleted before their directory, since File.delete fails on a non-empty
     * directory. A failed delete returns false and is not reported; only a SecurityException is
     * logged.
     */
    public final void deleteRecursively(File file) {
        if (file.isDirectory() && file.listFiles() != null) {
            for (File currFile : file.listFiles()) {
                deleteRecursively(currFile);
            }
        }

        try {
            file.delete();
        } catch (SecurityException ex) {
            WsLog.logInfo(TAG, "could not delete " + file + " because " + ex.getMessage(), ex);
        }
    }

    public final synchronized void deleteAll(File file) {
        WsLog.logVerbose(TAG, "deleteAll: START " + Thread.currentThread().getId());

        deleteRecursively(file);

        WsLog.logVerbose(TAG, "deleteAll: DONE " + Thread.currentThread().getId());
    }
}
