/*
 * Extends database access with a check on whether the database is available.
 */
package app.greenbox.storage;

public interface DatabaseAvailability extends DatabaseAccess
{
    boolean isAvailable();
}
