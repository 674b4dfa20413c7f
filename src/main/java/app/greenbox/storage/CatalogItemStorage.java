/*
 * Persists catalog entries in the CATALOG_ITEMS table of a PlainDatabase. saveItems replaces the
 * whole table with an EntitlementList, and getWebItems reads back the rows whose type is WEB. Rows
 * and CatalogEntry fields are mapped through the Columns names in createTableSql, saveItems and
 * readItems, so a column added in one place must be added in all three. The CREATE statement is
 * exposed as a SchemaStatement for schema setup.
 */
package app.greenbox.storage;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;

import app.catalog.CatalogEntry;
import app.catalog.EntitlementList;

import com.lanrilor.greenclient.storage.CatalogStorage;

public class CatalogItemStorage implements CatalogStorage
{

    private static final String TABLE_NAME = "CATALOG_ITEMS";

    public final PlainDatabase database;

    public CatalogItemStorage(PlainDatabase pDatabase)
    {
        database = pDatabase;
    }

    @NonNull
    public static String createTableSql()
    {
        // IF NOT EXISTS makes the statement harmless on a database that already has the table, but
        // it does not alter an existing table's columns.
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME;
        sql += "(";
        sql += Columns.appId + " TEXT, ";
        sql += Columns.name + " TEXT, ";
        sql += Columns.description + " TEXT, ";
        sql += Columns.type + " TEXT, ";
        sql += Columns.subType + " TEXT, ";
        // favorite is declared TEXT but written as a boolean. It is read back through getBoolean,
        // which maps any nonzero int to true.
        sql += Columns.favorite + " TEXT, ";
        sql += Columns.launchUrl + " TEXT, ";
        sql += Columns.detailsUrl + " TEXT, ";
        sql += Columns.iconUrl + " TEXT";
        sql += ")";
        return sql;
    }

    public static SchemaStatement getTableSchema()
    {
        final String sql = createTableSql();
        return new SchemaStatement(TABLE_NAME, sql);
    }

    @Override
    public EntitlementList getWebItems()
    {
        // This is an exact match on the stored type text, so an entry saved with type web in lower
        // case would not be returned.
        String selection = Columns.type.name() + "=?";
        String[] selectionArgs = {"WEB"};
        Cursor cursor = database.query(TABLE_NAME,
                null,
                selection,
                selectionArgs,
                null,
                null,
                null);
        return readItems(cursor);
    }


    /**
     * A null where clause and null args make delete remove every row.
     */
    public static final String whereClause = null;
    public static final String[] whereArgs = null;

    public void clearTable()
    {
        database.delete(TABLE_NAME, whereClause, whereArgs);
    }

    @NonNull
    public final EntitlementList readItems(Cursor pCursor)
    {
        EntitlementList items = new EntitlementList();

        try
        {

            // An empty result skips the loop and returns an empty list, never null.
            if (pCursor.moveToFirst())
            {
                do
                {
                    // Column lookups throw if a column is absent from the cursor, for example when
                    // query was given a column subset.
                    CursorReader reader = new CursorReader(pCursor);

                    CatalogEntry item = new CatalogEntry();
                    item.setAppId(reader.getString(Columns.appId.name()));
                    item.setName(reader.getString(Columns.name.name()));
                    // The description column holds the entry's app-visibility URL; saveItems
                    // writes the same field, so the pair round-trips.
                    item.setAppVisibilityUrl(reader.getString(Columns.description.name()));
                    item.setType(reader.getString(Columns.type.name()));
                    item.setSubType(reader.getString(Columns.subType.name()));
                    item.setFavorite(reader.getBoolean(Columns.favorite.name()));
                    item.setLaunchUrl(reader.getString(Columns.launchUrl.name()));
                    item.setAppDetailsUrl(reader.getString(Columns.detailsUrl.name()));
                    item.setIconUrl(reader.getString(Columns.iconUrl.name()));

                    items.add(item);

                } while (pCursor.moveToNext());
            }
        }
        finally
        {
            // Runs even when a column lookup throws, so the cursor is closed on every path,
            // including the path through getWebItems.
            if (pCursor != null && !pCursor.isClosed())
            {
                pCursor.close();
            }
        }

        return items;
    }

    public static final String nullColumnHack = null;

    @Override
    public void saveItems(EntitlementList pItems)
    {
        try
        {
            // Clearing and inserting share one transaction. If anything throws before
            // setTransactionSuccessful, endTransaction runs without the success mark, and under
            // the standard transaction calls the delete is rolled back and the old rows remain.
            database.beginTransaction();

            clearTable();

            // An empty list leaves the table empty. Duplicate entries are inserted as separate
            // rows, since the table has no key.
            for (CatalogEntry item : pItems)
            {
                ContentValues content = new ContentValues(pItems.size());

                content.put(Columns.appId.name(), item.getAppId());
                content.put(Columns.name.name(), item.getName());
                content.put(Columns.description.name(), item.getAppVisibilityUrl());
                content.put(Columns.type.name(), item.getType());
                content.put(Columns.subType.name(), item.getSubType());
                content.put(Columns.favorite.name(), item.isFavorite());
                content.put(Columns.launchUrl.name(), item.getLaunchUrl());
                content.put(Columns.detailsUrl.name(), item.getAppDetailsUrl());
                content.put(Columns.iconUrl.name(), item.getIconUrl());

                database.insert(TABLE_NAME, nullColumnHack, content);
            }

            database.setTransactionSuccessful();
        }
        finally
        {
            database.endTransaction();
        }
    }
}
