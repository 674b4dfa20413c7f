/*
 * Base for stores of ContentRecord objects kept behind a content provider: subclasses supply
 * exists, keyFilter and fromCursor, and the shared methods send inserts, updates, deletes and
 * queries for a table Uri through the Context's ContentResolver. saveObject and saveObjects call
 * exists for each record to choose between insert and update, and updates match rows with
 * keyFilter. Queries turn each cursor row into a record through fromCursor and drop null results.
 * The write methods are synchronized on the adapter instance and the read methods are not.
 */
package app.db2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.certificates.ContentRecord;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractDbAdapter {
    public Context context;
    /**
     * Keyed only by Uri, so the columns given on the first getColumnIndexes call for a Uri fix the
     * array returned for that Uri afterwards.
     */
    public ConcurrentHashMap<Uri,int[]> uriIndexCache = new ConcurrentHashMap<>();

    public AbstractDbAdapter(Context context) {
        this.context = context;
    }

    /**
     * Chooses between insert and update in saveObject and saveObjects.
     */
    public abstract boolean exists(ContentRecord object);

    /**
     * Selects the stored row for an object and is used as the where clause of its update.
     */
    public abstract SqlWhereClause keyFilter(ContentRecord object);

    /**
     * Builds one record from the cursor's current row; queryObjectsWhere skips a null return.
     */
    public abstract ContentRecord fromCursor(Uri uri, Cursor cursor);

    /**
     * The exists check and the insert or update both run under the adapter's lock, so another save
     * through the same instance cannot interleave between them.
     */
    public synchronized void saveObject(ContentRecord object, Uri table) {
        Logger2.traceEntry("AbstractDbAdapter.addObject");
        if (exists(object)) {
            Logger2.info(String.format(" The Object %s already exists, updating.", object.toKey()));
            updateObject(object, table, keyFilter(object));
        } else {
            insertObject(object, table);
        }
        Logger2.traceExit("AbstractDbAdapter.addObject");
    }

    public synchronized void insertObject(ContentRecord object, Uri table) {
        List<ContentRecord> objects = new ArrayList<>();
        objects.add(object);
        insertObjects(objects, table);
    }

    /**
     * Inserts one row per record, in list order, and does nothing for a null or empty list. An
     * exception from toContentValues or insert stops the loop with earlier rows already inserted,
     * and it propagates after the trace exit is logged.
     */
    public synchronized void insertObjects(List<? extends ContentRecord> record, Uri table) {
        if (record == null || record.isEmpty()) {
            return;
        }
        try {
            for (ContentRecord object : record) {
                ContentValues values = (object).toContentValues();
                context.getContentResolver().insert(table, values);
            }
        } finally {
            Logger2.traceExit("AbstractDbAdapter.insertObject into "+table);
        }
    }

    /**
     * Classifies every record before writing anything, then inserts all new ones before any
     * update. For records A (new), B (stored) and C (new), A and C are inserted first and B is
     * updated afterwards.
     */
    public synchronized void saveObjects(List<? extends ContentRecord> records, Uri table) {
        Logger2.traceEntry("AbstractDbAdapter.addObject");
        List<ContentRecord> toBeUpdated = new ArrayList<>();
        List<ContentRecord> toBeCreated= new ArrayList<>();

        for(ContentRecord record : records) {
            if(exists(record)) {
                toBeUpdated.add(record);
                Logger2.info(String.format("The Object %s already exists, updating.", record.toKey()));
            } else {
                toBeCreated.add(record);
            }
        }

        // An empty toBeCreated list returns at once inside insertObjects.
        insertObjects(toBeCreated, table);
        for(ContentRecord record : toBeUpdated) {
            updateObject(record, table, keyFilter(record));
        }
        Logger2.traceExit("AbstractDbAdapter.addObject");
    }

    /**
     * Returns the first record in the provider's row order, or null when nothing matches; every
     * matching row is still read and built.
     */
    public ContentRecord getObject(Uri table, String[] projection, SqlWhereClause where) {
        Logger2.traceEntry("AbstractDbAdapter.getObjectFromdb");
        SqlWhereClause clause = SqlWhereClause.orEmpty(where);
        ContentRecord result = null;
        List<ContentRecord> objects = queryObjectsWhere(table, projection, clause);

        if(objects != null && !objects.isEmpty()) {
            result = objects.get(0);
        }

        return result;
    }

    /**
     * Returns null when column or value is null or empty, so createFilter("Name", "") gives null,
     * and callers that pass that on reach SqlWhereClause.orEmpty.
     */
    public SqlWhereClause createFilter(String column, String value) {
        SqlWhereClause sqlWhereClause = null;
        if (column != null && column.length() > 0 && value != null && value.length() > 0) {
            StringBuilder selection = new StringBuilder();
            selection.append(SqlWhereClause.equalCondition(column));
            sqlWhereClause = new SqlWhereClause(selection.toString(), value);
        }

        return sqlWhereClause;
    }

    public synchronized boolean updateObject(ContentRecord object, Uri table, SqlWhereClause where) {
        ContentValues values = (object).toContentValues();
        return updateRows(values, table, where);
    }

    /**
     * Success means any return other than -1 from ContentResolver.update, which returns a row
     * count, so zero matched rows still gives true.
     */
    public synchronized boolean updateRows(ContentValues values, Uri table, SqlWhereClause where) {
        try {
            ContentResolver profileResolver = context.getContentResolver();
            SqlWhereClause clause = SqlWhereClause.orEmpty(where);
            long retcode = profileResolver.update(table, values, clause.getWhereClause(), clause.getSelectArgs());

            if (retcode != -1) {
                Logger2.debug("Updated the object in db");
                return true;
            }
            Logger2.error(String.format("Could not update the object, Retcode: %d", retcode));
            return false;

        } finally {
            Logger2.traceExit("AbstractDbAdapter.update");
        }
    }

    /**
     * Gives no result; a null where goes through orEmpty like the other methods, and deleteAll
     * depends on that.
     */
    public synchronized void deleteObjects(Uri table, SqlWhereClause where) {
        Logger2.traceEntry("AbstractDbAdapter.deleteObjFromdb");

        try {
            SqlWhereClause clause = SqlWhereClause.orEmpty(where);
            context.getContentResolver().delete(table, clause.getWhereClause(), clause.getSelectArgs());
        } finally {
            Logger2.traceExit("ApplicationDbAdapter.deleteAppFromdb");
        }
    }

    /**
     * Reads the column from every matching row and keeps the last value found, so rows holding "a"
     * then "b" give "b". The result is null when nothing matches, the column is missing, or an
     * exception is caught and logged.
     */
    public String getStringValue(Uri table, String column, SqlWhereClause where) {
        String result = null;
        try {
            String[] projection = {column};
            ContentResolver contentResolver = context.getContentResolver();
            SqlWhereClause clause = SqlWhereClause.orEmpty(where);
            Cursor cursor = contentResolver.query(table, projection, clause.getWhereClause(), clause.getSelectArgs(), null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int entryColumnIndex = cursor.getColumnIndex(column);
                    if (entryColumnIndex != -1) {
                        result = cursor.getString(entryColumnIndex);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger2.error("DB Error while querying parent ", e);
        }
        return result;
    }

    public List<? extends ContentRecord> queryObjects(Uri table, String[] projection) {
        return queryObjectsWhere(table, projection, null);
    }

    /**
     * Never returns null: it returns the immutable empty list when the resolver gives no cursor or
     * the query throws, and otherwise a new list sized to the row count. If fromCursor throws
     * partway through, the rows built so far are returned after logging.
     */
    @NonNull
    public List<ContentRecord> queryObjectsWhere(Uri table, String[] projection, SqlWhereClause where) {
        List<ContentRecord> objects = Collections.emptyList();
        try {
            ContentResolver resolver = context.getContentResolver();
            SqlWhereClause clause = SqlWhereClause.orEmpty(where);
            Cursor cursor = resolver.query(table, projection, clause.getWhereClause(), clause.getSelectArgs(), null);

            if (cursor != null) {
                objects = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    ContentRecord object = fromCursor(table, cursor);
                    if (object != null) {
                        objects.add(object);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger2.error("There was an error parsing the Object from the DB.", e);
        }
        return objects;
    }

    /**
     * Only the column is checked, and the int is sent as text, so createIntFilter("SttsId", 0)
     * filters on "0".
     */
    public SqlWhereClause createIntFilter(String column, int value) {
        SqlWhereClause sqlWhereClause = null;
        if (column != null && column.length() > 0) {
            StringBuilder selection = new StringBuilder();
            selection.append(SqlWhereClause.equalCondition(column));
            sqlWhereClause = new SqlWhereClause(selection.toString(), String.valueOf(value));
        }
        return sqlWhereClause;
    }

    /**
     * Passes no filter, so every row in the table is deleted.
     */
    public void deleteAll(Uri uri) {
        deleteObjects(uri, null);
    }

    /**
     * On the first call for a Uri, looks up each column's index in this cursor, giving -1 for a
     * missing column, and caches the array. Later calls return the cached array without reading
     * cursor or columns. A first call with ("a", "b") caches two indexes, and a later call with
     * ("c") gets that same two-element array.
     */
    public int[] getColumnIndexes(Uri uri, Cursor cursor, String... columns) {
        int[] result = uriIndexCache.get(uri);
        if (result == null) {
            result = new int[columns.length];
            for(int i=0; i< result.length; i++) {
                String col = columns[i];
                result[i] = cursor.getColumnIndex(col);
            }
            uriIndexCache.put(uri, result);
        }
        return result;
    }

    /**
     * Unlike createFilter, throws IllegalArgumentException for an empty column or value instead of
     * returning null.
     */
    public SqlWhereClause createLikeFilter(String column, String value) {
        if (TextUtils.isEmpty(column)) {
            throw new IllegalArgumentException("column cannot be empty");
        }

        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("value cannot be empty");
        }

        // The value is wrapped in % wildcards, so "abc" matches any text containing abc; % or _
        // inside value keep their LIKE meaning.
        StringBuilder selection = new StringBuilder().append("%").append(value).append("%");
        return new SqlWhereClause(SqlWhereClause.operatorCondition("LIKE", column), selection.toString());
    }
}
