package migration.reporting;

import org.jetbrains.annotations.Nullable;

/**
 * Callback that receives a migration status code and an optional error text.
 */
public interface MigrationStatusListener {

    void onMigrationStatus(final int status, @Nullable String error);
}
