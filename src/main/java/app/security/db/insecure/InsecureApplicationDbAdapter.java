/*
 * Keeps a table of package name and signature behind AppInfoTable.appInfoUri, working through the
 * content resolver. addApp reads the row first to choose between insert and update. updateApp
 * first merges stored values into the incoming object, so blank fields do not overwrite stored
 * ones. All reads go through getAppList, which rebuilds ApplicationInformation objects from the
 * two stored columns. copyDataOnUpgrade fills the table from ApplicationDbAdapter on a background
 * queue by calling addApp for each application.
 */
package app.security.db.insecure;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lanrilor.bizlib.appmanagement.ApplicationInformation;

import d.a.n.a.profile.group.AppInfoTable;
import app.db2.ApplicationDbAdapter;
import app.db2.DbAdapterBase;
import app.db2.SqlWhereClause;
import app.settings2.TaskQueueManager;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class InsecureApplicationDbAdapter implements InsecureDbAdapter {


    /**
     * Adds a row for the application, or updates it if the package is already stored.
     *
     * @param context A reference to the applications context
     * @param app the application to store
     */
    public synchronized void addApp(Context context, ApplicationInformation app) {
        Logger2.traceEntry("InsecureApplicationDbAdapter.addAppinfo");
        if (appExists(context, app.getPackageName())) {
            Logger2.info(String.format("The package %s already exists, updating.", app.getPackageName()));
            updateApp(context, app);
        } else {
            insertApp(context, app);
        }
        Logger2.traceExit("InsecureApplicationDbAdapter.addAppinfo");
    }

    /**
     * Writes only the package name and the signature; no other field of app is stored.
     */
    public final void insertApp(Context context, ApplicationInformation app) {
        Logger2.traceEntry("InsecureApplicationDbAdapter.insertApp");
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("apppkgname", app.getPackageName());
            contentValues.put("apppublickey", app.getSignature());
            context.getContentResolver().insert(AppInfoTable.appInfoUri, contentValues);
        } finally {
            Logger2.traceExit("InsecureApplicationDbAdapter.insertApp");
        }
    }

    /**
     * Fills a blank signature or download location on app from the stored row. It leaves app
     * untouched when there is no stored row, or when the stored state is Removed or MdmRemoved.
     * Example: an incoming signature "" with stored key "K" gives app.setSignature("K"), so
     * updateApp rewrites "K" instead of blanking it. A non-empty incoming value always wins.
     */
    public final void mergeExistingFields(Context context, ApplicationInformation app) {
        ApplicationInformation appToDB = getAppByPackage(context, app.getPackageName());
        if (appToDB == null) { return; }
        if (appToDB.getState() == ApplicationInformation.ApplicationState.Removed || appToDB.getState() ==
                ApplicationInformation.ApplicationState.MdmRemoved
                ){
            return;
        }
        String key = app.getSignature();
        if(key == null || key.length() == 0) {
            app.setSignature(appToDB.getSignature());
        }
        String downloadLocation = app.getDownloadLocation();
        if (downloadLocation == null || downloadLocation.length() == 0) {
            app.setDownloadLocation(appToDB.getDownloadLocation());
        }
    }

    public final void updateApp(Context context, ApplicationInformation app) {
        Logger2.traceEntry("InsecureApplicationDbAdapter.updateApp");
        // The merge must come before the values are built, since the merged signature is the only
        // field written.
        mergeExistingFields(context, app);
        try {
            long result;
            ContentValues contentValues = new ContentValues();
            contentValues.put("apppublickey", app.getSignature());
            // Matches on the package name, which is the primary key, so at most one row changes.
            // Unlike getAppByPackage, this path does not trim the name.
            SqlWhereClause where = new SqlWhereClause(SqlWhereClause.equalCondition("apppkgname"), app.getPackageName());
            Logger2.info("update where clause: " + where.toString());
            result = context.getContentResolver().update(AppInfoTable.appInfoUri, contentValues, where.getWhereClause(), where.getSelectArgs());
            if (result != -1) {
                Logger2.info("Updated the application db", app.getPackageName());
            } else {
                Logger2.error("Could not update the application:" + app.getPackageName() + " to db. Retcode: " + result);
            }
        } finally {
            Logger2.traceExit("InsecureApplicationDbAdapter.updateApp");
        }

    }

    
    /**
     * Presence test built on getAppByPackage, so the name is trimmed before matching and a null
     * name throws.
     */
    public final boolean appExists(Context context, String packageName) {
        Logger2.traceEntry("InsecureApplicationDbAdapter.doesAppExist");
        final ApplicationInformation app = getAppByPackage(context, packageName);
        return app != null;
    }



    /**
     * Returns an application based on a package name
     *
     * @param packageName the package name of the application
     * @return the ApplicationInformation object matching the package name or null if no match
     */
    public ApplicationInformation getAppByPackage(Context context,String packageName) {
        Logger2.traceEntry("InsecureApplicationDbAdapter.getAppFromdb");
        // A null packageName throws on trim(). Because the package name is the primary key, the
        // list holds at most one entry, so the first one is the exact match.
        final List<ApplicationInformation> apps = getAppList(context, "apppkgname",
                packageName.trim());
        if (apps != null && !apps.isEmpty()) {
            return apps.get(0);
        } else {
            return null;
        }
    }



    /**
     * Returns a list of applications based on the where clause and values passed in
     *
     * @return a list of application information objects matching the query
     */
    public List<ApplicationInformation> getAppList(Context context, String column, String value) {
        Logger2.traceEntry("InsecureApplicationDbAdapter.getAppListWithWhereClause");
        final List<ApplicationInformation> appInfoList = new ArrayList<ApplicationInformation>();
        try {
            Uri uriObj = AppInfoTable.appInfoUri;
            String[] projection = {
                    "apppkgname",
                    "apppublickey",
            };
            // When column or value is null, the no-argument clause is passed and no column filter
            // is added.
            SqlWhereClause where = new SqlWhereClause();
            if (column != null && value != null) {
                where = new SqlWhereClause(SqlWhereClause.equalCondition(column), value);
            }
            Cursor cursor = context.getContentResolver().query(uriObj, projection, where.getWhereClause(),
                    where.getSelectArgs(), null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final int nameIndex = cursor.getColumnIndex("apppkgname");
                    final int keyIndex = cursor.getColumnIndex("apppublickey");

                    final String name = cursor.getString(nameIndex);
                    final String key = cursor.getString(keyIndex);

                    // Only name and key come from the table. The state is always Installed, and
                    // the remaining fields are fixed empty strings or false.
                    final ApplicationInformation appInfo = new ApplicationInformation("", name, ApplicationInformation
                            .ApplicationState.Installed.state,
                            "", false, false, key, "", "");
                    appInfoList.add(appInfo);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger2.error("There was an error parsing the AppInfo from the DB.", e);
        } finally {
            Logger2.traceExit("InsecureApplicationDbAdapter.getAppListWithWhereClause");
        }
        Collections.sort(appInfoList);
        return appInfoList;
    }
    /**
     * Copies the applications of the application database into this one on a background queue,
     * used during a db upgrade.
     * @param applicationDbAdapter
     * @param context
     */
    public void copyDataOnUpgrade(final DbAdapterBase applicationDbAdapter, final Context context) {

        // The copy runs later on the named queue also used by
        // InsecureProfileGroupDbAdapter.copyGroupsOnUpgrade, so this method returns before any row
        // is written.
        TaskQueueManager.getInstance().post("InsecureAdapter_Upgrade_Q", new Runnable() {
            @Override
            public void run() {
                try{
                    ApplicationDbAdapter appDbAdapter = new ApplicationDbAdapter(context);
                    List<ApplicationInformation> infoList = appDbAdapter.getAppList();
                    for(ApplicationInformation app : infoList)
                    {
                        // Going through addApp means an application already present is updated
                        // rather than inserted again, so repeating the copy keeps one row per
                        // package.
                        addApp(context,app);
                    }
                    Logger2.info("InsecureApplicationDbAdapter.copyDataOnUpgrade completed ");
                } catch (Exception e){
                    Logger2.error("InsecureApplicationDbAdapter.copyDataOnUpgrade exception ");
                }
            }
        });
    }
}
