/*
 * Persists revocation check responses in a content-provider table keyed by certificate alias and
 * role, with an in-memory map in front. store updates an existing row or inserts a new one and
 * then caches the response. load answers from the map first and falls back to a database query.
 * Both methods go through the ContentResolver taken from the given Context.
 */
package app.revocation;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import d.a.pinning.schema.RevocationTableSchema;
import app.util2.StreamUtils;

import com.lanrilor.revocationcheck.RevocationCheckResponse;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stores revocation check responses in the database and keeps them in an in-memory cache.
 */
public final class RevocationStatusStore {
    public final ContentResolver resolver;
    public final Uri tableUri;
    /**
     * Keys come from keyFor. Only store adds entries, and nothing here removes them.
     */
    public final Map<String, RevocationCheckResponse> cache;

    /**
     * Joins role and alias with a slash, so role 1 and alias "ab12" give "1/ab12".
     */
    public final String keyFor(int role, String alias) {
        return role + "/" + alias;
    }

    public final void store(int role, String alias, RevocationCheckResponse response) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(RevocationTableSchema.columnSubject, response.getSubject());
        contentValues.put(RevocationTableSchema.columnNextUpdate, response.getNextUpdate());
        contentValues.put(RevocationTableSchema.columnRevocationStatus, response.getRevocationStatus());
        // Booleans are stored as the integers 1 and 0.
        contentValues.put(RevocationTableSchema.columnNonceVerified, response.isNonceVerified() ? 1 : 0);
        // Every store resets the retry count to 0.
        contentValues.put(RevocationTableSchema.columnRetryCount, 0);
        contentValues.put(RevocationTableSchema.columnResponseVerification, response.isResponseVerified() ? 1 : 0);
        contentValues.put(RevocationTableSchema.columnRole, role);
        contentValues.put(RevocationTableSchema.columnUsagePolicyErrors, response.getUsagePolicy().getError());
        String whereClause = RevocationTableSchema.columnSha1Alias + " LIKE ?";
        Cursor cursor = this.resolver.query(this.tableUri, (String[])null, whereClause, new String[]{alias}, (String)null);
        // A null cursor or an empty result takes the insert path, which also writes the alias
        // column. The update path leaves the existing alias as it is.
        if (cursor != null && cursor.moveToFirst()) {
            this.resolver.update(this.tableUri, contentValues, whereClause, new String[]{alias});
        } else {
            contentValues.put(RevocationTableSchema.columnSha1Alias, alias);
            this.resolver.insert(this.tableUri, contentValues);
        }

        // The cache is written after the database call, so a resolver call that throws leaves the
        // cached value unchanged.
        this.cache.put(this.keyFor(role, alias), response);
        StreamUtils.closeCursor(cursor);
    }

    public final RevocationCheckResponse load(int role, String alias) {
        String key = keyFor(role, alias);
        // A cache hit skips the database entirely.
        if (cache.containsKey(key)) {
            return cache.get(key);
        }

        final String[] projection = {RevocationTableSchema.columnSubject, RevocationTableSchema.columnNextUpdate, RevocationTableSchema.columnRevocationStatus, RevocationTableSchema.columnNonceVerified, RevocationTableSchema.columnResponseVerification, RevocationTableSchema.columnUsagePolicyErrors};
        final String selection = RevocationTableSchema.columnSha1Alias + "  LIKE ? AND " + RevocationTableSchema.columnRole + " = ?";
        Cursor cursor;
        // Only the first matching row is read. With no row or a null cursor the result is null,
        // and a row loaded here is not added to the cache.
        RevocationCheckResponse response = (cursor = resolver.query(tableUri, projection, selection, new String[]{alias, String.valueOf(role)}, null)) != null && cursor.moveToFirst() ? RevocationCheckResponse.Companion.fromCursor(cursor) : null;
        StreamUtils.closeCursor(cursor);
        return response;
    }

    public RevocationStatusStore(@NonNull Context context) {
        this.cache = new LinkedHashMap();
        this.tableUri = Uri.parse("content://" + context.getPackageName() + ".securepreferences").buildUpon().appendPath("RevocationStatus").build();
        this.resolver = context.getContentResolver();
    }
}
