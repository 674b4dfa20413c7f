/*
 * Reads and updates app profile rows in a SQLCipher database. Each method builds a fresh helper,
 * takes its lock, opens the database, and closes and unlocks in a finally block, so the lock is
 * released even when a query fails. Lookups match rows by package id, and status updates target
 * the profile group table.
 */
package app.appwrapper.db;

import android.content.ContentValues;
import android.database.Cursor;

import app.util2.Reporter;

import net.sqlcipher.database.SQLiteDatabase;

public class AppProfileDao {

    /**
     * Returns the profile string of the first matching row, or null when none matches. With no
     * catch here, a database error reaches the caller, though the database is still closed and
     * unlocked.
     */
    public static String getProfileString(String packageId) {
        String profleString = null;
        Cursor cursor = null;
        AppWrapperDbHelper appWrapperDbHelper = new AppWrapperDbHelper();
        SQLiteDatabase sqLiteDatabase = null;
        try {
            appWrapperDbHelper.lockDatabase();
            sqLiteDatabase = appWrapperDbHelper.openDatabase();
            cursor = sqLiteDatabase.query(true, "appprofile", new String[]{"profileString"}, "packageid = ?", new String[]{packageId}, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    profleString = cursor.getString(0);
                }
                cursor.close();
            }

        } finally {
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
            appWrapperDbHelper.unlockDatabase();
        }
        return profleString;
    }

    /**
     * Finds the group row id for the package, then updates that row's status by id. Returns true
     * whenever no exception occurs, even if no row matched; false means a database error, which is
     * logged.
     */
    public static boolean updateGroupStatusByPackageId(String packageId, int status) {
        boolean result = false;
        Cursor cursor = null;
        AppWrapperDbHelper appWrapperDbHelper = new AppWrapperDbHelper();
        SQLiteDatabase sqLiteDatabase = null;
        try {
            appWrapperDbHelper.lockDatabase();
            sqLiteDatabase = appWrapperDbHelper.openDatabase();
            cursor = sqLiteDatabase.query(true, "appprofilegroup", new String[]{"id"}, "packageid = ?", new String[]{packageId}, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int dbId = cursor.getInt(0);
                    // A stored id of -1 is skipped, leaving the status unchanged.
                    if (dbId != -1) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("groupStatus", status);
                        sqLiteDatabase.update("appprofilegroup", contentValues, "id = '" + dbId + "'", null);
                    }
                }
                cursor.close();
            }
            result = true;
        } catch (Exception ex) {
            Reporter.warn("DB Error Failed to update application profile status, packageId :" + packageId);
        } finally {
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
            appWrapperDbHelper.unlockDatabase();
        }
        return result;
    }

    /**
     * Updates every group row with the given uuid. Returns true only when at least one row
     * changed: two rows sharing the uuid give a count of 2 and true, and no match gives 0 and
     * false.
     */
    public static boolean updateGroupStatusByGroupUuid(String groupUuid, int status) {
        boolean result = false;
        AppWrapperDbHelper appWrapperDbHelper = new AppWrapperDbHelper();
        SQLiteDatabase sqLiteDatabase = null;
        try {
            appWrapperDbHelper.lockDatabase();
            sqLiteDatabase = appWrapperDbHelper.openDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put("groupStatus", status);
            int count = sqLiteDatabase.update(
                    "appprofilegroup", contentValues,
                    "groupUuid = ?", new String[]{groupUuid});

            if (count >= 1) {
                result = true;
            }
        } catch (Exception ex) {
            Reporter.warn("DB Error Failed to update application profile status, groupUuid :" + groupUuid);
        } finally {
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
            appWrapperDbHelper.unlockDatabase();
        }
        return result;
    }
}
