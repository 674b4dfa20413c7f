/*
 * Moves registered-app rows from a separate legacy database file into the app's main database.
 * migrateData checks that the legacy file exists and opens it through a throwaway
 * SQLiteOpenHelper. It then has copyLegacyApps copy one row per package, and deletes the legacy
 * file only after a successful copy.
 */
package app.data.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import androidx.annotation.VisibleForTesting;

import app.db2.DbAdapterBase;
import app.util2.Logger2;

import java.io.File;

public class RegisteredAppTable extends ProviderContract implements RegisteredAppColumns {
    public static final Uri uri = ProviderContract.contentUri.buildUpon().appendPath("registered_app").build();
    private static final String TAG = "RegisteredApplicationTable";

    /**
     * Returns true only when the copy succeeded and the file was deleted. If the file is missing,
     * it returns false without touching either database.
     */
    public static boolean migrateData(Context context, DbAdapterBase db) {
        File registeredAppsDBPath = context.getDatabasePath("RegisteredApplications.db");
        if (registeredAppsDBPath == null || !registeredAppsDBPath.exists()) {
            Logger2.info(TAG, "migrateData() file doesn't exist!, so returning");
            return false;
        }
        Logger2.info(TAG, "migrateData() preparing legacy RegisteredApplications DB");

        // create sql helper instance
        SQLiteOpenHelper dbHelper = new SQLiteOpenHelper(context, "RegisteredApplications.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {

            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            }
        };
        boolean migrationCompleted = copyLegacyApps(db, dbHelper);
        // Deleting only after a successful copy keeps the legacy data available for another try if
        // the copy fails.
        if (migrationCompleted && registeredAppsDBPath.delete()) {
            return true;
        }
        return false;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public static boolean copyLegacyApps(DbAdapterBase db, SQLiteOpenHelper dbHelper) {
        Logger2.info(TAG, "migrateData() retrieved distinct pacakge Name entries from database ");

        // Open source DB
        SQLiteDatabase legacyDb = null;
        Cursor cursor = null;
        //Copy existing data
        try {
            legacyDb = dbHelper.getWritableDatabase();

            // Grouping by PackageId yields one row per package, so the copy holds no duplicate
            // package_id values from the source.
            cursor = legacyDb.rawQuery("select PackageId, AppUniqueId, Key from RegisteredApp group by PackageId",
                    null);

            while (cursor.moveToNext()) {
                Logger2.info(TAG, "migrateData() cursor Holds data");
                // The columns are mapped by position: PackageId to package_id, AppUniqueId to
                // app_unique_id, and Key to app_hmac_key.
                ContentValues values = new ContentValues();
                values.put("package_id", cursor.getString(0));
                values.put("app_unique_id", cursor.getString(1));
                values.put("app_hmac_key", cursor.getString(2));
                Logger2.info(TAG, "migrateData() inserting to New DB : " + cursor.getString(0));

                db.insert("registered_apps_table", null, values);
            }

        } catch (Exception e) {
            Logger2.error(TAG, "migrateData() fails!!", e);
            return false;
        } finally {
            if (cursor != null)
                cursor.close();
            if (legacyDb != null)
                legacyDb.close();
        }
        return true;
    }
}
