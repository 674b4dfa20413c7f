package ae.valnotra;

import android.content.Context;

/**
 * Lifecycle listener for Android for Work migration
 */
public interface MigrationLifecycleListener {
    /**
     * Called with a Context at the start and at the end of a migration.
     */
    void onMigrationStart(Context context);
    void onMigrationEnd(Context context);
}
