package com.lanrilor.data.content.insecure.table;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.db2.DbAdapterBase;

/**
 * The open provider: the database that other apps may read (InsecureDbSchema's tables), reached
 * through ProviderContract.openContentUri. The insecure adapters mirror profile groups, their
 * settings, application keys and persisted intents into it. Subclasses open the database.
 */
public abstract class LanrilorOpenDbProvider extends ContentProvider {

    /** The table behind each path under the open authority (the tables' contracts name the paths). */
    public static final Map<String, String> tables = new HashMap<>();

    static {
        // Keys are the first path segment of a uri, and values are table names. Only these four
        // tables can be reached through this provider.
        tables.put("profileGroup", "ProfileGroupInsecureData");
        tables.put("profileGroupSettings", "ProfileGroupInsecureSettingData");
        tables.put("appinfo", "AppInsecureInfo");
        tables.put("intent_data", "PersistableIntentData");
    }

    /** The open database adapter; subclasses reopen it when the file is gone. */
    public DbAdapterBase mDatabase;

    /** The open database, opened when needed. */
    public abstract DbAdapterBase getDatabase();

    /** Releases what the subclass holds besides the database. */
    public abstract void onCleanup();

    /** The table that the uri's first path segment names. */
    public static String getTable(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // A uri with no path or an unknown first segment is rejected. Later segments are ignored,
        // so an appended row id does not narrow a query, update or delete.
        String table = segments.isEmpty() ? null : tables.get(segments.get(0));
        if (table == null)
            throw new IllegalArgumentException("Unknown URI " + uri);
        return table;
    }

    @Override
    public boolean onCreate() {
        // The database is not opened here; getDatabase opens it on first use.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Every path reports a directory type, even with a row id appended.
        return "vnd.android.cursor.dir/open-" + getTable(uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // No grouping or having clause is passed; selection and sort order come from the caller as
        // given.
        return getDatabase().queryWithOptions(getTable(uri), projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = getDatabase().insert(getTable(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = getDatabase().update(getTable(uri), values, selection, selectionArgs);
        // Observers are notified even when no row matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = getDatabase().delete(getTable(uri), selection, selectionArgs);
        // As for update, observers are notified whatever the count.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
