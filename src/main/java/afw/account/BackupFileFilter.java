/*
 * File filter that accepts files by their parent directory name: database files except SQLite
 * "-journal" files, anything in shared_prefs, and only .cer or .enc files in files.
 */
package afw.account;

import java.io.File;
import java.io.FileFilter;

public class BackupFileFilter implements FileFilter {

    public final boolean isDatabaseFile(String parentDirectoryName, String fileName) {
        if (!"databases".equals(parentDirectoryName)) {
            return false;
        }

        // Example: "app.db" in databases is accepted, "app.db-journal" is not.
        return !fileName.endsWith("-journal");
    }

    @Override
    public boolean accept(File file) {
        // Assumes the file has a parent directory; getParentFile() returns null for a bare name,
        // and this line would then throw.
        String parent = file.getParentFile().getName();
        String fileName = file.getName();

        return isDatabaseFile(parent, fileName) ||
                "shared_prefs".equals(parent) ||
                "files".equals(parent) && isCertOrEncryptedFile(fileName);
    }

    public final boolean isCertOrEncryptedFile(String name) {
        return name.endsWith(".cer") || name.endsWith(".enc");
    }
}
