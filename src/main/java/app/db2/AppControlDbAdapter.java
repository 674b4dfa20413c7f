/*
 * Keeps an app control level for each package in the app control content-provider table, keyed by
 * package_id. setAppControlLevel updates the package's row and inserts one only when the update
 * touched no row. getAppControlLevel reads one package's level and defaults to 0,
 * getAllAppControlLevels loads every row into a map, and clearAppControlTable deletes all rows.
 * The ContentResolver is taken once from the Context in the constructor.
 */
package app.db2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.data.provider.AppControlTable;
import app.util2.Logger2;

import java.util.HashMap;
import java.util.Map;

public class AppControlDbAdapter {

    public ContentResolver resolver;

    public AppControlDbAdapter(Context context) {
        this.resolver = context.getContentResolver();
    }

    public void setAppControlLevel(String packageId, int level) {
        // The same values serve the update and the insert, so a new row gets exactly what an
        // update would have set.
        ContentValues values = new ContentValues();
        values.put("package_id", packageId);
        values.put("app_control_state", level);

        Logger2.info("AppCtl:AppControlDbAdapter", "inserting into AppControl table: " + values);

        String selection = SqlWhereClause.equalCondition("package_id");
        SqlWhereClause sqlWhereClause = new SqlWhereClause(selection, packageId);
        int updateCount = resolver.update(AppControlTable.uri, values, sqlWhereClause.getWhereClause(), sqlWhereClause.getSelectArgs());
        if (updateCount == 0) {
            resolver.insert(AppControlTable.uri, values);
        }
    }

    /**
     * A package that appears in several rows keeps the level from the last row read.
     */
    public Map<String, Integer> getAllAppControlLevels() {
        Logger2.info("AppCtl:AppControlDbAdapter", "Getting all app control levels");
        Cursor cursor = null;
        Map<String, Integer> result = new HashMap<>();
        try {
            cursor = resolver.query(AppControlTable.uri, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String packageId = cursor.getString(cursor.getColumnIndex("package_id"));
                    Integer privilege = cursor.getInt(cursor.getColumnIndex("app_control_state"));
                    result.put(packageId, privilege);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns the row count reported by the delete.
     */
    public int clearAppControlTable() {
        Logger2.info("AppCtl:AppControlDbAdapter", "clearingAppControlTable");
        return resolver.delete(AppControlTable.uri, null, null);
    }

    /**
     * Returns 0 when no row matches or the resolver gives no cursor; when several rows match, only
     * the first is read.
     */
    public int getAppControlLevel(String packageId) {
        Cursor cursor = null;
        int result = 0;
        SqlWhereClause sqlWhereClause = new SqlWhereClause(SqlWhereClause.equalCondition("package_id"), packageId);
        try {
            cursor = resolver.query(AppControlTable.uri, null, sqlWhereClause.getWhereClause(), sqlWhereClause.getSelectArgs(), null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    result = cursor.getInt(cursor.getColumnIndex("app_control_state"));
                    Logger2.info("AppCtl:AppControlDbAdapter", "App Control level for package " + packageId + " is " + result);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }
}
