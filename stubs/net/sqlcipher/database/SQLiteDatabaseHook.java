/*
 * Stand-in for SQLCipher for Android: see net.sqlcipher.Cursor.
 */
package net.sqlcipher.database;

/** Called just before and just after the key of a database is set, on each open. */
public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
