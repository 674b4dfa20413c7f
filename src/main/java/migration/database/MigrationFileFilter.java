/*
 * Narrows BackupFileFilter: a file passes only if its location test succeeds and the base filter
 * also accepts it. The location test checks only the name of the immediate parent directory.
 */
package migration.database;

import afw.account.BackupFileFilter;

import java.io.File;

public class MigrationFileFilter extends BackupFileFilter {

    @Override
    public boolean accept(final File file) {
        // Short-circuits, so the base filter is consulted only for files that pass the location
        // test.
        return isMigrationFile(file) && super.accept(file);
    }

    public final boolean isMigrationFile(File file) {
        return isDatabaseMigrationFile(file) || isInFilesDir(file) || isInSharedPrefs(file);
    }

    public final boolean isDatabaseMigrationFile(File file) {
        String filename = file.getName();
        // Requires the file to have a parent directory.
        String parent = file.getParentFile().getName();
        return "databases".equals(parent) &&
                ("LanriLorDB_migration".equals(filename) || "appwrapper.db".equals(filename) ||
                        "awsdk.db".equals(filename) || filename.contains("awsdk2.db") || "LanrilorOpenDb".equals(filename));
    }

    public final boolean isInFilesDir(File file) {
        String parent = file.getParentFile().getName();
        return "files".equals(parent);
    }

    public final boolean isInSharedPrefs(File file) {
        String parent = file.getParentFile().getName();
        return "shared_prefs".equals(parent);
    }
}
