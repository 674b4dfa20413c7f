/*
 * Stand-in for SQLCipher for Android: see net.sqlcipher.Cursor.
 */
package net.sqlcipher.database;

import net.sqlcipher.SQLException;

/** The database could not be opened or a statement failed. */
public class SQLiteException extends SQLException {

    public SQLiteException() {
    }

    public SQLiteException(String message) {
        super(message);
    }
}
