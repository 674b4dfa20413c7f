package app.migration.parse;

/**
 * Interface for single function that decides to accept the migration model
 */
public interface MigrationFilter
{
    /**
     * @param migrationModel The model to filter
     * @return true if the migration model is accepted
     */
    boolean accept(MigrationModel migrationModel);
}
