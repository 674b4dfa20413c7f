/*
 * Exposes settings, credential, usage, certificate and key tables to other apps through content
 * URIs under the authority built from the host package name plus ".securepreferences", sending
 * each URI to one of two stores. onCreate registers every path in the shared static matcher and
 * creates the access checker, so it must run before any other call. Each data operation first
 * checks that the SDK has left IDLE with a ready crypto store, then that the calling package
 * passes the access policy. Only then does it turn the URI into a route code and a table name, and
 * forward the call to the DatabaseFactory database or the injected UnSecureDB. Refusals return -1
 * or null, while unregistered URIs and unsupported routes throw.
 */
package com.lanrilor.storage;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.storage.databases.UnSecureDB;

import app.crypto.CryptoStore;
import app.db.secure.DatabaseFactory;
import app.db.secure.SqlDatabase;
import app.sdk.context.SdkContextHolder;
import app.util2.AppAccessPolicy;
import app.util2.ReportAdapterUtil;
import app.util2.Reporter;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Secure Preferences Provider.
 */
public class PreferencesProvider extends ContentProvider {

    /**
     * Koin resolves this on the first getValue call, so the unsecure database is not looked up
     * until a URI routed to it is handled.
     */
    public final Lazy<UnSecureDB> unSecureDbLazy = KoinJavaComponent.inject(UnSecureDB.class);
    /**
     * Each route code is also an index into tableNames, so a code must equal the position of its
     * table's name there; 6 and 9 are not used as route codes.
     */
    private static final int SDK_SETTINGS_TABLE = 0;
    private static final int APP_SETTINGS_TABLE = 1;
    private static final int MAIL_PIN_CREDENTIAL = 2;
    /**
     * This route has no table (tableNames[5] is null); delete treats it as a command to wipe all
     * data.
     */
    private static final int CLEAR_SHARED_PREFERENCE = 5;

    private static final int USAGE_TABLE = 3;
    private static final int USAGE_TEMP_TABLE = 4;

    private static final int CERTIFICATE_PINNING_HOST = 7;
    private static final int CERTIFICATE_PINNING_KEYS = 8;
    private static final int REVOCATION_STATUS_TABLE = 10;
    private static final int CLIENT_TLS_AUTH_STORAGE_SCHEMA = 11;
    private static final int AW_KEYSTORE_TABLE = 12;
    private static final int SQLCIPHER_RAW_KEY = 13;

    private static final int CERTIFICATE_TABLE = 14;
    private static final int CERTIFICATE_USAGE_TABLE = 15;
    private static final int SCEP_ENROLLMENT_INFO_TABLE = 16;

    /**
     * The matcher is static and starts empty; onCreate fills it, so matchUri throws for every URI
     * until onCreate has run.
     */
    public static final UriMatcher uriMatcher;
    /**
     * tableNames[2] is "credentialTable" because MAIL_PIN_CREDENTIAL is 2. Entries 5 and 9 are
     * null, and no route code here is 6, so matchUri never leads to those three entries.
     */
    public static final String[] tableNames = {
            "sdkSettingsTable",
            "appSettingsTable",
            "credentialTable",
            "perAppDataUsageTable",
            "perAppDataUsageTempTable",
            null,
            "clipboardTable",
            "CertificatePinningHost",
            "CertificatePinningKeys",
            null,
            "RevocationStatus",
            "ClientTLSAuthStorageSchema",
            "AWKeyStoreTable",
            "SQLCipherRawKey",
            "certificateTable",
            "certificateUsageTable",
            "scepEnrollmentInfoTable"
    };
    /**
     * This field and packageManager stay null until onCreate, and every data operation uses
     * accessChecker, so onCreate must come first.
     */
    public AppAccessPolicy accessChecker = null;
    public Context context;
    public PackageManager packageManager = null;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    }

    /**
     * A fresh lookup on the DatabaseFactory singleton on every call, using the context cached by
     * onCreate; every caller in this provider passes 1.
     */
    public final SqlDatabase getTableHelper(int tableNum) {

        SqlDatabase tableHelper = DatabaseFactory.getInstance().getDatabase(context, tableNum);
        return tableHelper;
    }

    /**
     * Reached only through the clearSharedPreference delete, which runs before the SDK readiness
     * check.
     */
    public final void clearAllData() {

        DatabaseFactory.getInstance().wipe(context);

    }

    /**
     * isSdkReady checks that the sdk has left the IDLE state and its crypto store is ready
     */
    public final boolean isSdkReady() {

        boolean isSdkReady = false;

        SDKContext context = SdkContextHolder.getContext();
        SDKContext.State sdkState = context.getState();

        // An IDLE SDK counts as not ready without asking the crypto store; in any other state the
        // store's isReady result decides.
        if (sdkState != SDKContext.State.IDLE) {

            CryptoStore cryptoStore = SdkContextHolder.getContext().getConfiguration();
            isSdkReady = cryptoStore.isReady();

        }

        return isSdkReady;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        // Matching comes before every check, so an unregistered URI throws
        // IllegalArgumentException here even if the SDK is not ready or the caller would be
        // refused.
        int match = matchUri(uri, "delete");

        // clearing the data is allowed before the sdk is ready
        if (match == CLEAR_SHARED_PREFERENCE) {
            // The wipe still needs a permitted caller; a refused caller gets -1 and nothing is
            // cleared. A permitted wipe always returns 1, however much data was removed.
            if (!accessChecker.isAppAccessPermitted(accessChecker.getCallingPackageName(context), packageManager, getContext())) {
                Reporter.error("PreferenceProvider",
                        "Unauthorized Access");
                return -1;
            }
            Reporter.info("PreferenceProvider",
                    "PreferenceProvider->delete : clear data!!");
            clearAllData();
            return 1;
        }

        if (!isSdkReady()) {
            Reporter.warn("PreferenceProvider",
                    "sdk not initialized delete returning -1 from provider");
            return -1;
        }

        String callerPackage = accessChecker.getCallingPackageName(context);

        if (!accessChecker.isAppAccessPermitted(callerPackage, packageManager, getContext())) {
            Reporter.error("PreferenceProvider",
                    "Unauthorized Access");
            return -1;
        }

        // The route code chooses the store: settings, credential, usage, SCEP, keystore and
        // certificate tables go to factory database 1, and the pinning, revocation and TLS tables
        // go to UnSecureDB.
        switch (match) {
            case SDK_SETTINGS_TABLE:
            case APP_SETTINGS_TABLE:
            case MAIL_PIN_CREDENTIAL:
            case USAGE_TABLE:
            case USAGE_TEMP_TABLE:

            case SCEP_ENROLLMENT_INFO_TABLE:
            case AW_KEYSTORE_TABLE:
            case CERTIFICATE_TABLE:
            case CERTIFICATE_USAGE_TABLE:
                return getTableHelper(1).delete(tableNames[match], selection, selectionArgs);

            case CERTIFICATE_PINNING_HOST:
            case CERTIFICATE_PINNING_KEYS:
            case REVOCATION_STATUS_TABLE:
            case CLIENT_TLS_AUTH_STORAGE_SCHEMA:
                return unSecureDbLazy.getValue().getOpenHelper().getWritableDatabase().delete(tableNames[match], selection, selectionArgs);
            default:

                // SQLCIPHER_RAW_KEY lands here, so its rows can be inserted and queried but not
                // deleted.
                throw new UnsupportedOperationException("Not yet implemented");
        }

    }

    @Override
    public String getType(Uri uri) {
        // The four unsecure tables have no MIME type and return null. SQLCIPHER_RAW_KEY and
        // clearSharedPreference are registered but fall to the default and throw.
        switch (matchUri(uri, "getType")) {
            case SDK_SETTINGS_TABLE:
                return "vnd.android.cursor.item/vnd.com.lanrilor.core.sdkSettingsTable";
            case CERTIFICATE_TABLE:
                return "vnd.android.cursor.item/vnd.com.lanrilor.core.certificateTable";
            case APP_SETTINGS_TABLE:
                return "vnd.android.cursor.item/vnd.com.lanrilor.core.appSettingsTable";
            case CERTIFICATE_USAGE_TABLE:
                return "vnd.android.cursor.item/vnd.com.lanrilor.core.certificateUsageTable";
            case MAIL_PIN_CREDENTIAL:
                return "vnd.android.cursor.item/vnd.com.lanrilor.core.credentialTable";
            case USAGE_TABLE:
                return "vnd.android.cursor.item/vnd.com.lanrilor.core.perAppDataUsageTable";
            case CERTIFICATE_PINNING_HOST:
            case REVOCATION_STATUS_TABLE:
            case CERTIFICATE_PINNING_KEYS:
            case CLIENT_TLS_AUTH_STORAGE_SCHEMA:
                return null;
            case USAGE_TEMP_TABLE:
                return "vnd.android.cursor.item/vnd.com.lanrilor.core.perAppDataUsageTempTable";
            case SCEP_ENROLLMENT_INFO_TABLE:
                return "vnd.android.cursor.item/vnd.com.lanrilor.core.scepEnrollmentInfoTable";
            case AW_KEYSTORE_TABLE:
                return "vnd.android.cursor.item/vnd.com.lanrilor.core.awKeyStoreTable";
            default:
                throw new UnsupportedOperationException("Not yet implemented");
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        // Insert has no bypass, and its checks come before matching, so an unregistered URI gets
        // null instead of an exception while the SDK is not ready or the caller is refused.
        if (!isSdkReady()) {
            Reporter.warn("PreferenceProvider",
                    "sdk not initialized insert returning null from provider");
            return null;
        }

        String callerPackage = accessChecker.getCallingPackageName(context);

        if (!accessChecker.isAppAccessPermitted(callerPackage, packageManager, getContext())) {
            Reporter.error("PreferenceProvider",
                    "Unauthorized Access");
            // A refused insert is also sent as an INSERTION_FAIL report through the application
            // context, not only logged.
            ReportAdapterUtil.reportPreferenceError(getContext().getApplicationContext(),
                    PreferenceErrorListener.PreferenceErrorCode.INSERTION_FAIL, "Unauthorized Access");

            return null;
        }

        // -1 marks failure; if the chosen store returns -1, the code below sends a failure report
        // and returns null instead of a new URI.
        long id = -1;
        // Each branch calls matchUri again to index tableNames; it gets the same code because the
        // matcher does not change after onCreate.
        switch (matchUri(uri, "insert")) {
            case SDK_SETTINGS_TABLE:
            case APP_SETTINGS_TABLE:
            case MAIL_PIN_CREDENTIAL:
                // Settings and credential rows go through insertWithLogging, and the other factory
                // tables use plain insert; both get the same "foo" argument.
                id = getTableHelper(1).insertWithLogging(tableNames[matchUri(uri, "insert")], "foo", values);
                break;

            case USAGE_TABLE:
            case USAGE_TEMP_TABLE:
            case SCEP_ENROLLMENT_INFO_TABLE:
            case AW_KEYSTORE_TABLE:
            case CERTIFICATE_TABLE:
            case CERTIFICATE_USAGE_TABLE:
                id = getTableHelper(1).insert(tableNames[matchUri(uri, "insert")], "foo", values);
                break;

            case CERTIFICATE_PINNING_HOST:
            case REVOCATION_STATUS_TABLE:
            case CERTIFICATE_PINNING_KEYS:
            case CLIENT_TLS_AUTH_STORAGE_SCHEMA:
            case SQLCIPHER_RAW_KEY:
                // The unsecure branch includes SQLCIPHER_RAW_KEY, so raw key rows go to
                // UnSecureDB, not to the factory database.
                id = unSecureDbLazy.getValue().getOpenHelper().getWritableDatabase().insert(tableNames[matchUri(uri, "insert")], 0, values);
                break;

            default:
                // The report is sent before the exception, so an unsupported insert is recorded
                // even though the caller only sees the throw.
                ReportAdapterUtil.reportPreferenceError(getContext().getApplicationContext(), PreferenceErrorListener.PreferenceErrorCode.INSERTION_FAIL, "Not Supported Query");
                throw new UnsupportedOperationException("Not yet implemented");
        }

        Uri newUri = null;

        // For a URI ending in appSettingsTable and a new row id 7, the result ends in
        // appSettingsTable/7, and observers of that URI are notified.
        if (id != -1) {
            newUri = ContentUris.withAppendedId(uri, id);
            getContext().getContentResolver().notifyChange(newUri, null);
        } else {
            String msg = "Insertion id failed: " + id;
            ReportAdapterUtil.reportPreferenceError(getContext().getApplicationContext(), PreferenceErrorListener.PreferenceErrorCode.INSERTION_FAIL, msg);
        }

        return newUri;
    }

    @Override
    public boolean onCreate() {
        // The cached context is used by getTableHelper, clearAllData and the caller package
        // lookups.
        context = getContext();

        String authority = context.getPackageName() + ".securepreferences";
        uriMatcher.addURI(authority, "sdkSettingsTable", SDK_SETTINGS_TABLE);
        uriMatcher.addURI(authority, "appSettingsTable", APP_SETTINGS_TABLE);
        uriMatcher.addURI(authority, "credentialTable", MAIL_PIN_CREDENTIAL);
        // clearSharedPreference is the only registered path that names a command rather than a
        // table.
        uriMatcher.addURI(authority, "clearSharedPreference", CLEAR_SHARED_PREFERENCE);
        uriMatcher.addURI(authority, "perAppDataUsageTable", USAGE_TABLE);
        uriMatcher.addURI(authority, "perAppDataUsageTempTable", USAGE_TEMP_TABLE);
        uriMatcher.addURI(authority, "CertificatePinningHost", CERTIFICATE_PINNING_HOST);
        uriMatcher.addURI(authority, "CertificatePinningKeys", CERTIFICATE_PINNING_KEYS);
        uriMatcher.addURI(authority, "RevocationStatus", REVOCATION_STATUS_TABLE);
        uriMatcher.addURI(authority, "ClientTLSAuthStorageSchema", CLIENT_TLS_AUTH_STORAGE_SCHEMA);
        uriMatcher.addURI(authority, "AWKeyStoreTable", AW_KEYSTORE_TABLE);
        uriMatcher.addURI(authority, "SQLCipherRawKey", SQLCIPHER_RAW_KEY);
        uriMatcher.addURI(authority, "certificateTable", CERTIFICATE_TABLE);
        uriMatcher.addURI(authority, "certificateUsageTable", CERTIFICATE_USAGE_TABLE);

        uriMatcher.addURI(authority, "scepEnrollmentInfoTable", SCEP_ENROLLMENT_INFO_TABLE);

        // Until these two are set, no data operation can run its access check.
        accessChecker = new AppAccessPolicy();
        packageManager = context.getPackageManager();

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;

        if (!isSdkReady()) {
            Reporter.warn("PreferenceProvider",
                    "sdk not initialized returning query null from provider");
            return null;
        }

        String callerPackage = accessChecker.getCallingPackageName(context);

        if (!accessChecker.isAppAccessPermitted(callerPackage, packageManager, getContext())) {
            Reporter.error("PreferenceProvider",
                    "Unauthorized Access");
            ReportAdapterUtil.reportPreferenceError(getContext().getApplicationContext(), PreferenceErrorListener.PreferenceErrorCode.QUERY_FAIL, "Unauthorized Access");

            return null;
        }

        // Only the UnSecureDB branch fills this string; the factory branch passes the query parts
        // separately.
        String query = "";

        switch (matchUri(uri, "query")) {
            case SDK_SETTINGS_TABLE:
            case APP_SETTINGS_TABLE:
            case MAIL_PIN_CREDENTIAL:
            case USAGE_TABLE:
            case USAGE_TEMP_TABLE:
            case SCEP_ENROLLMENT_INFO_TABLE:
            case AW_KEYSTORE_TABLE:
            case CERTIFICATE_TABLE:
            case CERTIFICATE_USAGE_TABLE:
                cursor = getTableHelper(1).query(tableNames[matchUri(uri, "query")], projection,
                        selection, selectionArgs, null, null, sortOrder);

                break;

            case CERTIFICATE_PINNING_HOST:
            case CERTIFICATE_PINNING_KEYS:
            case REVOCATION_STATUS_TABLE:
            case CLIENT_TLS_AUTH_STORAGE_SCHEMA:
            case SQLCIPHER_RAW_KEY:

                // The SQL is built with the selection's ? placeholders kept, and the query call
                // below binds selectionArgs. For RevocationStatus with a null projection,
                // selection "host=?" and no sort order, the string is SELECT * FROM
                // RevocationStatus WHERE host=?.
                query = SQLiteQueryBuilder.buildQueryString(false, tableNames[matchUri(uri, "query")], projection, selection, null, null, sortOrder, null);

                cursor = unSecureDbLazy.getValue().query(query, selectionArgs);
                break;
            default:
                ReportAdapterUtil.reportPreferenceError(getContext().getApplicationContext(),
                        PreferenceErrorListener.PreferenceErrorCode.QUERY_FAIL,
                        "Not Supported Query");

                // As in insert, the failure is reported before the exception reaches the caller.
                throw new UnsupportedOperationException("Not yet implemented");
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Same -1 refusal convention as delete, but update has no clear command, so readiness is
        // always required.
        if (!isSdkReady()) {
            Reporter.warn("PreferenceProvider",
                    "sdk not initialized update returning -1 from provider");
            return -1;
        }

        String callerPackage = accessChecker.getCallingPackageName(context);

        if (!accessChecker.isAppAccessPermitted(callerPackage, packageManager, getContext())) {
            Reporter.error("PreferenceProvider",
                    "Unauthorized Access");
            return -1;
        }

        int rowsAffected = -1;

        switch (matchUri(uri, "insert")) {
            case SDK_SETTINGS_TABLE:
            case APP_SETTINGS_TABLE:
            case MAIL_PIN_CREDENTIAL:
            case USAGE_TABLE:
            case USAGE_TEMP_TABLE:
            case SCEP_ENROLLMENT_INFO_TABLE:
            case AW_KEYSTORE_TABLE:
            case CERTIFICATE_TABLE:
            case CERTIFICATE_USAGE_TABLE:
                // rowsAffected keeps -1 only if no branch assigns it, and that cannot happen
                // because the default branch throws.
                rowsAffected = getTableHelper(1).update(tableNames[matchUri(uri, "insert")], values, selection, selectionArgs);
                break;

            case CERTIFICATE_PINNING_HOST:
            case REVOCATION_STATUS_TABLE:
            case CERTIFICATE_PINNING_KEYS:
            case CLIENT_TLS_AUTH_STORAGE_SCHEMA:
                // SQLCIPHER_RAW_KEY is not listed here either, so raw key rows cannot be updated
                // through this provider.
                rowsAffected = unSecureDbLazy.getValue().getOpenHelper().getWritableDatabase().update(
                        tableNames[matchUri(uri, "insert")], 0, values, selection, selectionArgs);
                break;

            default:
                throw new UnsupportedOperationException("Not yet implemented");
        }

        return rowsAffected;
    }

    /**
     * UriMatcher returns NO_MATCH (-1) for an unknown authority or path; turning that into
     * IllegalArgumentException means callers never index tableNames with a negative code.
     */
    public final int matchUri(Uri uri, String queryType) {
        int match = uriMatcher.match(uri);
        if (match < 0) {
            IllegalArgumentException illegalArgumentException =
                    new IllegalArgumentException("Unknown uri: " + uri);

            throw illegalArgumentException;
        }
        return match;
    }
}
