/*
 * Shares an encrypted SQLCipher database with other apps through a content provider. The database
 * has three tables, and one extra URI schedules deletion of the database file. Each insert, query,
 * update and delete first passes shouldPerformDbAccess, then resolves the calling package and asks
 * AppAccessPolicy whether it is trusted, then maps the URI to a table through uriMatcher. All
 * access goes through getWritableDb, which opens the database lazily under the helper's lock. A
 * delete on the reset URI sets resetPending and posts a delayed message that DbResetHandler turns
 * into deleteAndRecreateDb; queries return empty cursors until that runs.
 */
package com.lanrilor.agent.appwrapper.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.sdk.SharedUIDPackageDetails;

import app.util2.AppAccessPolicy;
import app.util2.Reporter;
import app.config.ConfigurationManager;
import app.appwrapper.db.AppWrapperDbHelper;
import app.util2.StringUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

public class AppWrapperContentProvider extends ContentProvider {

    /**
     * Computed once at class load. Every URI and matcher entry below is built from it, so they all
     * share one authority.
     */
    public static final String dbAuthority = AfwApp.getAppWrapperDBAuthority();

    public static final Uri URI = Uri.parse("content://" + dbAuthority + "/appwrapper");
    public static final Uri PROXY_URI = Uri.parse("content://" + dbAuthority + "/appwrapper_proxy");
    public static final Uri REMOTEVIEW_URI = Uri.parse("content://" + dbAuthority + "/appwrapper_remoteView");
    // the names that the callers read the three URIs under
    public static final Uri appWrapperUri = URI, APP_WRAPPER_URI = URI;
    public static final Uri proxyUri = PROXY_URI, remoteViewUri = REMOTEVIEW_URI;

    /**
     * Codes returned by uriMatcher. Any URI not registered below yields NO_MATCH (-1) and reaches
     * the default branches.
     */
    private static final int ACCESS_MULTIPLE = 10;
    private static final int ACCESS_SINGLE = 20;
    private static final int ACCESS_PROXY = 100;
    private static final int ACCESS_REMOTEVIEW = 101;
    private static final int ACCESS_RESET_DB_FILES = 999;

    // uri matcher, used to check if the requester is requesting for the right
    // thing
    public static final UriMatcher uriMatcher;
    /**
     * Cached open database. It is null before the first getWritableDb, and is set back to null
     * after a successful file deletion or shutdown.
     */
    public SQLiteDatabase database;
    public AppWrapperDbHelper dbHelper;
    public DbResetHandler handler;
    /**
     * Volatile because delete sets it on a binder thread, deleteAndRecreateDb clears it on the
     * handler's thread, and query reads it on binder threads.
     */
    public volatile boolean resetPending;

    /**
     * Holds the provider weakly, so a pending message does not keep it alive. Only message 0
     * triggers a reset; if the provider has already been collected, the message does nothing.
     */
    public static class DbResetHandler extends Handler {
        public final WeakReference<AppWrapperContentProvider> providerRef;

        public DbResetHandler(AppWrapperContentProvider provider) {
            this.providerRef = new WeakReference<AppWrapperContentProvider>(provider);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                AppWrapperContentProvider ctrlReceiver = this.providerRef.get();
                if (ctrlReceiver != null)
                    resetDatabase(ctrlReceiver);
            }
        }
    }

    public static void resetDatabase(AppWrapperContentProvider contentProvider) {
        contentProvider.deleteAndRecreateDb();
    }

    /**
     * Synchronized, and also holds the helper's lock, so opening never overlaps with
     * deleteAndRecreateDb. It reopens the database when none is cached or when the configured
     * hashcode is blank. If that throws, it retries the open only when nothing is cached;
     * otherwise it returns the old instance. The finally block always releases the lock.
     */
    public final synchronized SQLiteDatabase getWritableDb() {
        try {
            dbHelper.lockDatabase();
            Reporter.info("AppWrapperContentProvider", "getWritableDatabase acquireAccess " + database);

            if (isDbUnavailable()) {
                Reporter.info("AppWrapperContentProvider",
                        "getWritableDatabase mDatabase or  getAppWrapperDBPassword is null");
                database = dbHelper.openDatabase();
                Reporter.info("AppWrapperContentProvider", "getWritableDatabase getWritableDatabase " + database);
            }

        } catch (Exception e) {
            Reporter.error("Awdb: getWritableDatabase error " + e);
            if (database == null)
                database = dbHelper.openDatabase();
        } finally {
            dbHelper.unlockDatabase();
        }
        return database;
    }

    static {
        // Result unused; the reset path is registered with the matcher below
        Uri.parse("content://" + dbAuthority + "/delete_db_files");
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(dbAuthority, "appwrapper", ACCESS_MULTIPLE);
        // "#" matches only a numeric segment: "appwrapper/5" gives ACCESS_SINGLE, while
        // "appwrapper/abc" gives NO_MATCH.
        uriMatcher.addURI(dbAuthority, "appwrapper/#", ACCESS_SINGLE);
        uriMatcher.addURI(dbAuthority, "appwrapper_proxy", ACCESS_PROXY);
        uriMatcher.addURI(dbAuthority, "appwrapper_remoteView", ACCESS_REMOTEVIEW);
        uriMatcher.addURI(dbAuthority, "delete_db_files", ACCESS_RESET_DB_FILES);
    }

    public final void createDbHelper() {
        dbHelper = new AppWrapperDbHelper(this.getContext());
    }

    /**
     * An empty resolved package name is refused outright. This app's own package is accepted
     * without consulting AppAccessPolicy. Every other package is decided by isTrustedApp.
     */
    public final boolean isCallerEligible() {

        Context context = getContext();
        String packageName = resolveCallerPackage(context);

        if (!TextUtils.isEmpty(packageName)) {

            AppAccessPolicy appAccessPolicy = new AppAccessPolicy();
            // Bypass check for self package.
            if (packageName.equalsIgnoreCase(context.getPackageName())) {
                return true;
            }

            boolean eligible = appAccessPolicy.isTrustedApp(packageName, context.getPackageManager());

            Reporter.info(packageName + "" + (eligible ? "is eligible" : "not Eligible"));
            return eligible;

        } else {
            Reporter.error("unauthorized access");
            return false;
        }
    }

    /**
     * The calling UID counts as shared when it maps to more than one package, or when its only
     * package differs from getNameForUid. For example, packages ["a","b"] give true. A UID with no
     * packages gives false.
     */
    public final boolean isCallerShared(Context context) {

        int uid = Binder.getCallingUid();
        PackageManager packageManager = context.getPackageManager();

        String[] packages = packageManager.getPackagesForUid(uid);
        if (packages != null) {
            String packageNamefromUid = packageManager.getNameForUid(uid);
            if ((packages.length > 1) || !packages[0].equals(packageNamefromUid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The calling PID or UID is read before clearCallingIdentity, because after that call Binder
     * reports this process's own identity. Shared callers are looked up by PID in the shared-UID
     * JSON list from ConfigurationManager. Other callers use getNameForUid. The result stays ""
     * when nothing matches, which isCallerEligible refuses.
     */
    @SuppressWarnings("unchecked")
    public final String resolveCallerPackage(Context context) {
        String packageName = "";

        if (isCallerShared(context)) {
            int id = Binder.getCallingPid();
            Binder.clearCallingIdentity();

            String sharedUidPackage = ConfigurationManager.getInstance().getSharedUidPackagesJson();

            if (sharedUidPackage != null) {
                Type appInfoArray = new TypeToken<List<SharedUIDPackageDetails>>() {
                }.getType();
                Gson parser = new Gson();
                List<SharedUIDPackageDetails> ids = (List<SharedUIDPackageDetails>) parser
                        .fromJson(sharedUidPackage, appInfoArray);

                // The loop has no break, so if several entries carry the same PID, the last one
                // wins.
                for (int index = 0; index < ids.size(); index++) {
                    SharedUIDPackageDetails sharedUIDPackageDetails = ids.get(index);
                    if (sharedUIDPackageDetails.getPid() == id) {
                        packageName = sharedUIDPackageDetails.getPackageName();
                    }
                }
            } else {
                Reporter.error("Package Name not found");
            }
        } else {
            int uid = Binder.getCallingUid();
            PackageManager packageManager = context.getPackageManager();
            String packageNamefromUid = packageManager.getNameForUid(uid);
            Binder.clearCallingIdentity();

            if (!TextUtils.isEmpty(packageNamefromUid)) {
                packageName = packageNamefromUid;
            }
        }

        return packageName;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        // Returns -1 when the database cannot be accessed and 0 for a refused caller, so callers
        // cannot tell a refusal from an empty delete.
        if (!shouldPerformDbAccess()) {
            Reporter.info("AppWrapperContentProvider", "delete --> returning -1 !!");
            return -1;
        }

        boolean eligible = isCallerEligible();
        if (!eligible) {
            return 0;
        }

        int uriType = uriMatcher.match(uri);
        int rowsDeleted = 0;
        SQLiteDatabase db = getWritableDb();
        try {
            String id;
            switch (uriType) {
                case ACCESS_MULTIPLE:
                    rowsDeleted = db.delete("appwrapperdata", selection, selectionArgs);
                    break;
                case ACCESS_SINGLE:
                    id = uri.getLastPathSegment();
                    // The numeric id from the path is joined with any selection. For example,
                    // "appwrapper/7" with "packageId=?" becomes "_ID =7 and packageId=?".
                    if (TextUtils.isEmpty(selection)) {
                        rowsDeleted = db.delete("appwrapperdata", "_ID =" + id, null);
                    } else {
                        rowsDeleted = db.delete("appwrapperdata", "_ID =" + id + " and " + selection,
                                selectionArgs);
                    }
                    break;
                case ACCESS_RESET_DB_FILES:
                    // removeMessages before the delayed send collapses repeated reset requests:
                    // three within two seconds cause one reset, 2000 ms after the last.
                    // rowsDeleted stays 0 for this URI.
                    resetPending = true;
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, 2000);
                    break;

                case ACCESS_PROXY:
                    rowsDeleted = db.delete("table_appwrapper_proxy", selection, selectionArgs);
                    break;

                case ACCESS_REMOTEVIEW:
                    rowsDeleted = db.delete("table_appwrapper_remoteView", selection, selectionArgs);
                    break;

                default:
                    // This throw sits inside the try, so an unknown URI is logged below, skips
                    // notifyChange, and returns 0.
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
            getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception ex) {
            Reporter.error("Delete table Exception " + ex);
        }
        return rowsDeleted;
    }

    /**
     * True when no database is cached, or when the configured hashcode that gates opening is
     * blank.
     */
    public final boolean isDbUnavailable() {
        boolean mDatabaseOREncryptionKeyIsNull = database == null
                || StringUtils2.isBlank(ConfigurationManager.getInstance().getAppwrappingDbHashcode());

        return mDatabaseOREncryptionKeyIsNull;
    }

    /**
     * Returns whether the database may be accessed: the app is ready or the database is available.
     */
    public final boolean shouldPerformDbAccess() {

        boolean canPerformDbAccess;

        // Access is refused only when the app is not ready and the database is also unavailable. A
        // cached database with a hashcode allows access even before the app is ready.
        if (!AfwApp.getAppContext().getState().isReady() && isDbUnavailable()) {
            canPerformDbAccess = false;
        } else {
            canPerformDbAccess = true;
        }

        if (!canPerformDbAccess) {
            Reporter.info("AppWrapperContentProvider", "shouldPerformDbAccess() returns : " + canPerformDbAccess);
        }
        return canPerformDbAccess;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        if (!shouldPerformDbAccess()) {
            Reporter.info("AppWrapperContentProvider", "insert --> returning null !!");
            return null;
        }

        boolean eligible = isCallerEligible();
        if (!eligible) {
            return null;
        }

        int uriType = uriMatcher.match(uri);
        SQLiteDatabase db = getWritableDb();
        long id;

        // Unlike delete and update, this switch is not inside a try, so an unknown URI or a
        // single-row URI throws to the caller. The returned Uri is a bare relative path; proxy
        // rows are also reported under "appwrapper/".
        switch (uriType) {
            case ACCESS_MULTIPLE:
                id = db.insert("appwrapperdata", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return Uri.parse("appwrapper" + "/" + id);

            case ACCESS_PROXY:
                id = db.insert("table_appwrapper_proxy", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return Uri.parse("appwrapper" + "/" + id);

            case ACCESS_REMOTEVIEW:
                id = db.insert("table_appwrapper_remoteView", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return Uri.parse("appwrapper_remoteView" + "/" + id);

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        // The handler is created here, so reset messages run on the looper of the thread that ran
        // onCreate. The database itself is opened only on first access.
        this.handler = new DbResetHandler(this);
        createDbHelper();
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // When the database cannot be accessed, the query gets an empty cursor shaped like the
        // request, or with one "packageid" column. A refused caller gets null instead.
        if (!shouldPerformDbAccess()) {
            Reporter.info("AppWrapperContentProvider", "query DB not ready , returning Empty Cursor !!");
            MatrixCursor returnCursor;
            if (projection == null) {
                returnCursor = new MatrixCursor(new String[] { "packageid" });
            } else {
                returnCursor = new MatrixCursor(projection);
            }
            return returnCursor;
        }

        boolean eligible = isCallerEligible();
        if (!eligible) {
            return null;
        }

        // Runs before URI matching, so an unknown column throws IllegalArgumentException whatever
        // the URI.
        validateProjection(projection);
        int uriType = uriMatcher.match(uri);

        // While a reset is scheduled, the query returns an empty cursor rather than reading a
        // database that is about to be deleted.
        if (resetPending) {
            MatrixCursor returnCursor;
            if (projection == null) {
                returnCursor = new MatrixCursor(new String[] { "packageid" });
            } else {
                returnCursor = new MatrixCursor(projection);
            }
            return returnCursor;
        }

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        // The default branch covers both ACCESS_MULTIPLE and ACCESS_SINGLE, and also unknown
        // codes, which the next switch rejects.
        switch (uriType) {
            case ACCESS_PROXY:
                queryBuilder.setTables("table_appwrapper_proxy");
                break;

            case ACCESS_REMOTEVIEW:
                queryBuilder.setTables("table_appwrapper_remoteView");
                break;

            default:
                queryBuilder.setTables("appwrapperdata");
                break;
        }

        switch (uriType) {
            case ACCESS_SINGLE:
                queryBuilder.appendWhere("_ID =" + uri.getLastPathSegment());
                break;

            case ACCESS_PROXY:
                break;

            case ACCESS_REMOTEVIEW:
                break;

            case ACCESS_MULTIPLE:
                break;

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        SQLiteDatabase db = getWritableDb();
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to this URI, so the notifyChange calls in insert, update and delete
        // reach its observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public void shutdown() {
        // Closes the helper and drops both references; any exception from closing is ignored.
        try {
            if (dbHelper != null) {
                dbHelper.close();
                dbHelper = null;
            }

            if (database != null) {
                database = null;
            }
        } catch (Exception closeExp) {
            // No action Required
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Same gating and return values as delete. An unknown URI is thrown inside the try,
        // logged, and results in 0.
        if (!shouldPerformDbAccess()) {
            Reporter.info("AppWrapperContentProvider", "update --> returning -1 !!");
            return -1;
        }

        boolean eligible = isCallerEligible();
        if (!eligible) {
            return 0;
        }

        int uriType = uriMatcher.match(uri);
        SQLiteDatabase db = getWritableDb();
        int rowsUpdated = 0;
        try {

            switch (uriType) {
                case ACCESS_MULTIPLE:
                    rowsUpdated = db.update("appwrapperdata", values, selection, selectionArgs);
                    break;

                case ACCESS_SINGLE:
                    String id = uri.getLastPathSegment();
                    if (TextUtils.isEmpty(selection)) {
                        rowsUpdated = db.update("appwrapperdata", values, "_ID =" + id, null);
                    } else {
                        rowsUpdated = db.update("appwrapperdata", values, "_ID =" + id + " and "
                                + selection, selectionArgs);
                    }
                    break;
                case ACCESS_PROXY:
                    rowsUpdated = db.update("table_appwrapper_proxy", values, selection, selectionArgs);
                    break;

                case ACCESS_REMOTEVIEW:
                    rowsUpdated =
                            db.update("table_appwrapper_remoteView", values, selection, selectionArgs);
                    break;

                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
            getContext().getContentResolver().notifyChange(uri, null);

        } catch (Exception anyException) {
            Reporter.error("Update table Exception " + anyException);
        }
        return rowsUpdated;
    }

    /**
     * Names are compared exactly and case-sensitively, so "_id" is rejected while "_ID" passes. A
     * null projection, meaning all columns, is always accepted. The repeated entries in the list
     * have no effect once it becomes a set.
     */
    public final void validateProjection(String[] projection) {
        String[] available = { "_ID", "packageId", "rooted", "rootrestriction", "rootRestrictionAction",
                "wifirestriction", "authentication", "auth_passcode_history", "auth_max_passcode_age",
                "column_authentication_done", "column_authentication_passcode_required",
                "column_authentication_passcode", "column_authentication_passcode_type",
                "column_authentication_passcode_length", "column_auth_pcode_min_clex",
                "auth_passcode_old_passcodes", "auth_passcode_set_time", "camerarestriction",
                "bluetoothrestriction", "clipboard_restriction", "column_root_wipe_done", "profile_id",
                "profile_id", "packageId", "proxytype", "proxyserver", "proxyport", "proxyusernamepassword",
                "proxyidentitycertificate", "proxyusername", "proxypassword",
                "proxyredirecttrafficviaproxyserver", "proxycertificatedata", "proxycertificatepassword",
                "attachmentRestriction", "whitelistedapps", "remoteViewScreenCount", "remoteViewStartTime",
                "remoteViewTimeInterval", "enableVpn_OnDemand", "remoteViewRequested", "proxyhttpsport",
                "allow_offlinemode", "enableSingleSignOn", "allowSimpleValue", "timeoutPeriod",
                "maxTimeoutPeriod", "maxFailedAttempts", "enableOfflineAccess", "maximumPeriodAllowedOffline",
                "printingRestriction", "enableIntegratedAuthentication",
                "allowedSitesForIntegratedAuthentication", "enableDataLossPrevention", "policyId",
                "sessiontoken", "enableNetworkAccess", "allowCellularConnection", "allowedSSIDs",
                "policyIdCompromised", "currentFailedAttempts", "lastAuthTime",
                "column_authentication_passcode_hash", "enablemail", "enableLocation", "enableLogging",
                "loggingLevel", "sendLogsOverWifi", "screenCaptureRestriction", "enableKerberos",
                "kerberosRealm", "kdcServerIp" };
        if (projection != null) {
            HashSet<String> requestedColumns = new HashSet<String>(Arrays.asList(projection));
            HashSet<String> availableColumns = new HashSet<String>(Arrays.asList(available));
            // Check if all columns which are requested are available
            if (!availableColumns.containsAll(requestedColumns)) {
                throw new IllegalArgumentException("Unknown columns in projection");
            }
        }
    }

    /**
     * Called from DbResetHandler. The cached database is closed and cleared only when
     * Context.deleteDatabase reports success, so the next getWritableDb opens a fresh file.
     * resetPending is cleared only if nothing throws before that line. The lock is released in
     * finally either way.
     */
    public final synchronized void deleteAndRecreateDb() {
        try {
            dbHelper.lockDatabase();
            Reporter.info("AppWrapperContentProvider", "deleteDBandRecreate acquireAccess");

            if (this.getContext().deleteDatabase("appwrapper.db")) {
                Reporter.info("AppWrapperContentProvider", "deleteDBandRecreate Database deleted");
                database.close();
                database = null;
                Reporter.verbose("Awdb: DB files deleted ");
            }
            resetPending = false;

        } catch (Exception ex) {
            Reporter.error("Awdb: appwrapper db deletion error ");
        } finally {
            dbHelper.unlockDatabase();
        }
    }
}
