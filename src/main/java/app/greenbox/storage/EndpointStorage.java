/*
 * Persists endpoint URLs in the ENDPOINTS table, keyed by each Endpoint's toString text.
 * saveEndpoints rewrites the whole table from an EndpointCache inside one transaction.
 * getEndpointUrl reads one URL back and converts it through CursorReader.getUrl.
 */
package app.greenbox.storage;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.lanrilor.greenclient.storage.Endpoint;

import java.net.URL;

public class EndpointStorage implements EndpointStore
{
    public final DatabaseAvailability db;

    public EndpointStorage (DatabaseAvailability database)
    {
        db = database;
    }

    private static final String TABLE_NAME = "ENDPOINTS";

    @NonNull
    public static String createTableSql ()
    {
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME;
        sql += "(";
        sql += "ENDPOINT_NAME TEXT, ";
        sql += "URL TEXT";
        sql += ")";
        return sql;
    }

    public static SchemaStatement getTableSchema ()
    {
        final String sql = createTableSql();
        return new SchemaStatement(TABLE_NAME, sql);
    }

    @Override
    public void saveEndpoints (EndpointCache endpoints)
    {
        try {
            db.beginTransaction();
            clearEndpoints();
            // Walks every Endpoint constant rather than the cache's keys. An endpoint with no
            // cached URL gets no row, so the clear above removes it from the table.
            for (Endpoint endpoint : Endpoint.values()) {
                // getEndpointUrl uses the same toString text as its lookup value, so that text
                // must stay stable between a save and a later read.
                String name = endpoint.toString();
                String url = EndpointCache.urlToString(
                        endpoints.getUrl(endpoint));
                if (url != null) {
                    ContentValues content = new ContentValues();

                    content.put("ENDPOINT_NAME", name);
                    content.put("URL", url);

                    db.insert(TABLE_NAME, null, content);
                }
            }

            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    public void clearEndpoints ()
    {
        // A null where clause and null args delete every row.
        db.delete(TABLE_NAME, (String) null, (String[]) null);
    }

    @Override
    public URL getEndpointUrl (Endpoint endpoint)
    {
        String[] columns = {"ENDPOINT_NAME", "URL"};
        String selection = "ENDPOINT_NAME=?";
        String[] selectionArgs = {endpoint.toString()};
        Cursor cursor = db.query(TABLE_NAME, columns, selection, selectionArgs, null, null,
                null);
        URL url = null;
        try {
            // Only the first matching row is read, and saveEndpoints writes at most one row per
            // name. No row leaves url null, and a stored value that is not a valid URL throws
            // UnrecoverableException.
            if (cursor.moveToFirst()) {
                CursorReader reader = new CursorReader(cursor);
                url = reader.getUrl("URL");
            }
        }
        finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return url;
    }
}
