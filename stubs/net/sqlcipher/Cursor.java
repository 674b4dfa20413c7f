/*
 * Stand-in for SQLCipher for Android (net.zetetic android-database-sqlcipher): its native library
 * cannot load on the JVM that runs the tests, so the classes the app uses are replaced here by
 * plain SQLite (android.database.sqlite) with the same API. The file is not encrypted; the key is
 * still checked (see SQLiteDatabase).
 */
package net.sqlcipher;

/** A cursor over the results of a query. */
public interface Cursor extends android.database.Cursor {
}
