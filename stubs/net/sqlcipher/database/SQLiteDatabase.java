/*
 * Stand-in for SQLCipher for Android: see net.sqlcipher.Cursor. A database is a plain SQLite file;
 * the SHA-256 of the key it was first opened with is kept beside it ("<file>-key"), and opening it
 * with another key fails as SQLCipher does ("file is not a database"). changePassword replaces
 * that key.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SQLiteDatabase {
    public static final int CONFLICT_ROLLBACK = android.database.sqlite.SQLiteDatabase.CONFLICT_ROLLBACK;
    public static final int CONFLICT_ABORT = android.database.sqlite.SQLiteDatabase.CONFLICT_ABORT;
    public static final int CONFLICT_FAIL = android.database.sqlite.SQLiteDatabase.CONFLICT_FAIL;
    public static final int CONFLICT_IGNORE = android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE;
    public static final int CONFLICT_REPLACE = android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;
    public static final int CONFLICT_NONE = android.database.sqlite.SQLiteDatabase.CONFLICT_NONE;
    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;
    public static final int OPEN_READONLY = android.database.sqlite.SQLiteDatabase.OPEN_READONLY;
    public static final int CREATE_IF_NECESSARY = android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY;

    /** Makes the cursors of queries; unused by this stand-in, kept for the callers' signatures. */
    public interface CursorFactory {
    }

    final android.database.sqlite.SQLiteDatabase database;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /** SQLCipher loads its native libraries here; plain SQLite needs none. */
    public static synchronized void loadLibs(Context context) {
    }

    /** Opens (creating it if needed) the database file with the given key. */
    static SQLiteDatabase open(File file, byte[] key) {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        checkKey(file, key);
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null));
    }

    static File keyFile(File file) {
        return new File(file.getPath() + "-key");
    }

    static String digest(byte[] key) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(key)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static void checkKey(File file, byte[] key) {
        File keyFile = keyFile(file);
        try {
            // A database file with no key file beside it takes any key and records it, where
            // SQLCipher refuses an encrypted file opened with the wrong key; a key file left
            // without its database is overwritten.
            if (file.exists() && keyFile.exists()) {
                String stored = new String(Files.readAllBytes(keyFile.toPath()), StandardCharsets.UTF_8);
                if (!stored.equals(digest(key))) {
                    throw new SQLiteException("file is not a database");
                }
            } else {
                Files.write(keyFile.toPath(), digest(key).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new SQLiteException("could not read the key of " + file + ": " + e);
        }
    }

    static byte[] bytes(char[] key) {
        return key == null ? new byte[0] : new String(key).getBytes(StandardCharsets.UTF_8);
    }

    public void changePassword(String password) {
        changePassword(password == null ? null : password.toCharArray());
    }

    public void changePassword(char[] password) {
        try {
            // Only the recorded digest changes and the file stays plain, whereas SQLCipher
            // re-encrypts the database with the new key.
            Files.write(keyFile(new File(getPath())).toPath(), digest(bytes(password)).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new SQLiteException("could not change the key: " + e);
        }
    }

    net.sqlcipher.Cursor wrap(android.database.Cursor cursor) {
        return cursor == null ? null : new WrappedCursor(cursor);
    }

    static final class WrappedCursor extends CursorWrapper implements net.sqlcipher.Cursor {
        WrappedCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }

    public net.sqlcipher.Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                                      String groupBy, String having, String orderBy) {
        return wrap(database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    public net.sqlcipher.Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                                      String groupBy, String having, String orderBy, String limit) {
        return wrap(database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }

    public net.sqlcipher.Cursor query(boolean distinct, String table, String[] columns, String selection,
                                      String[] selectionArgs, String groupBy, String having, String orderBy,
                                      String limit) {
        return wrap(database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }

    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        return wrap(database.rawQuery(sql, selectionArgs));
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        return database.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
        return database.replace(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        database.execSQL(sql, bindArgs);
    }

    /** Runs a statement that may return rows (such as a PRAGMA), ignoring them. */
    public void rawExecSQL(String sql) {
        database.rawQuery(sql, null).close();
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public boolean inTransaction() {
        return database.inTransaction();
    }

    public int getVersion() {
        return database.getVersion();
    }

    public void setVersion(int version) {
        database.setVersion(version);
    }

    public boolean needUpgrade(int newVersion) {
        return newVersion > getVersion();
    }

    public boolean isOpen() {
        return database.isOpen();
    }

    public final String getPath() {
        return database.getPath();
    }

    public void close() {
        database.close();
    }
}
