/*
 * Persists one integer state as decimal UTF-8 text in a file named migration_complete in the app's
 * private files directory, replacing any earlier contents. For example, saveMigrationState(2)
 * leaves the file holding the text 2.
 */
package app.migration.state;

import android.content.Context;

import app.util2.Logger2;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public class MigrationStateManager {
    public final Context context;

    public MigrationStateManager(Context context) {
        // Rejects a null context at construction, so getFilesDir can be called later without a
        // null check.
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    public void saveMigrationState(int state) {
        String tag = "AEMigrationUIStateManager";
        String stateText = Integer.toString(state);
        try {
            File existingFile;
            File migrationFile = new File(this.context.getFilesDir(), "migration_complete");
            if (migrationFile.exists()) {
                existingFile = migrationFile;
            } else {
                existingFile = null;
            }

            if (existingFile != null) {
                existingFile.delete();
            }
            // A false return is only logged. The write below still runs, and it creates or
            // truncates the file itself.
            if (!migrationFile.createNewFile()) {
                Logger2.error(tag, "Failed to create migration complete file");
            }
            FilesKt.writeText(migrationFile, stateText, Charsets.UTF_8);
        } catch (Throwable e) {
            // Any failure, I/O exceptions included, reaches the caller unchanged as an undeclared
            // throw.
            throw rethrow(e);
        }
    }

    // Rethrows any throwable (including checked I/O exceptions) without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
