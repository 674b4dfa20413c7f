/*
 * Reads and writes the registered-app table through the app's content resolver at
 * RegisteredAppTable.uri, keyed by package id. The HMAC key column holds encrypted text: writes
 * encrypt it with the client CryptoStore, and reads decode it with readValue. Without a
 * CryptoStore, listing, registering and token lookup return an empty list, false or null without
 * touching the table, while unregistering and clearing need none. Every query closes its cursor in
 * a finally block.
 */
package app.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.lanrilor.afw.lib.AfwApp;

import agent.client.secure.ClientCrypto;
import app.crypto.CryptoStore;
import app.data.provider.RegisteredAppTable;
import app.db2.SqlWhereClause;
import app.credential.logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RegisteredApplicationDb {

    public static List<RegisteredApp> getRegisteredApps() {
        CryptoStore cryptoStore = ClientCrypto.getClientInstance();
        if (cryptoStore == null) {
            Logger.info("RegisteredApplicationDb", "getRegisteredApps() keyManager is null, returning empty list. ");
            // This empty list is immutable, unlike the ArrayList returned when a CryptoStore
            // exists.
            return Collections.emptyList();
        }
        List<RegisteredApp> registeredApps = new ArrayList<>();
        Cursor cursor = null;
        try {
            Logger.info("RegisteredApplicationDb", "getRegisteredApps()");
            // No selection, so every row is read; a null cursor yields an empty list.
            cursor = AfwApp.getAppContext().getContentResolver().query(RegisteredAppTable.uri, new String[]{"package_id", "app_unique_id", "app_hmac_key"}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Logger.info("RegisteredApplicationDb", "getRegisteredApps() adding apps");
                    int packageIndex = cursor.getColumnIndex("package_id");
                    int appIdIndex = cursor.getColumnIndex("app_unique_id");
                    int hmacKeyIndex = cursor.getColumnIndex("app_hmac_key");
                    // Each stored key goes through readValue before RegisteredApp is built.
                    registeredApps.add(new RegisteredApp(cursor.getString(packageIndex), cursor.getString(appIdIndex), cryptoStore.readValue(cursor.getString(hmacKeyIndex))));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return registeredApps;
    }

    public static boolean setRegistrationDetails(String packageId, String appUniqueId, String appHmacKey) {
        long rowId;
        Logger.info("RegisteredApplicationDb", "setRegistrationDetails()");
        CryptoStore cryptoStore = ClientCrypto.getClientInstance();
        boolean success = false;
        if (cryptoStore == null) {
            Logger.info("RegisteredApplicationDb", "setRegistrationDetails() KeyManager is null");
            return false;
        }
        // Only the HMAC key is encrypted; the app id and package id are stored as given.
        String encryptedHmacKey = cryptoStore.encryptString(appHmacKey);
        ContentValues content = new ContentValues();
        content.put("app_unique_id", appUniqueId);
        content.put("app_hmac_key", encryptedHmacKey);
        ContentResolver resolver = AfwApp.getAppContext().getContentResolver();
        // An existing row is updated by package id; otherwise package_id is added to the values
        // and a new row inserted, since update matches on it and never rewrites it.
        if (isAppEntryAvailable(packageId, resolver)) {
            Logger.info("RegisteredApplicationDb", "setRegistrationDetails() updating record ");
            // The updated-row count is kept in rowId; any count, including 0, differs from -1, so
            // this path returns true.
            rowId = (long) resolver.update(RegisteredAppTable.uri, content, "package_id = ?", new String[]{packageId});
        } else {
            Logger.info("RegisteredApplicationDb", "setRegistrationDetails() inserting record ");
            content.put("package_id", packageId);
            Uri insertUri = resolver.insert(RegisteredAppTable.uri, content);
            // A null Uri maps to -1 and so to false; otherwise parseId reads the id from the Uri's
            // last segment.
            rowId = insertUri != null ? ContentUris.parseId(insertUri) : -1;
        }
        if (rowId != -1) {
            success = true;
        }
        return success;
    }

    public static boolean unregisterApplication(@NonNull String packageId) {
        Logger.info("RegisteredApplicationDb", "unregisterApplication() " + packageId);
        SqlWhereClause whereClause = new SqlWhereClause(SqlWhereClause.equalCondition("package_id"), packageId);
        // True only when at least one row was deleted; the where clause binds packageId as an
        // argument.
        return AfwApp.getAppContext().getContentResolver().delete(RegisteredAppTable.uri, whereClause.getWhereClause(), whereClause.getSelectArgs()) > 0;
    }

    public static boolean isAppEntryAvailable(String packageId, ContentResolver resolver) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(RegisteredAppTable.uri, new String[]{"package_id"}, "package_id = ?", new String[]{packageId}, null);
            // Only the row count is used; packageId is bound through selection args, not built
            // into the SQL.
            Logger.info("RegisteredApplicationDb", "isAppEntryAvailable() " + (cursor != null && cursor.getCount() > 0));
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static String getHmacToken(String packageName) {
        CryptoStore cryptoStore = ClientCrypto.getClientInstance();
        String hmacToken = null;
        Cursor cursor = null;
        if (cryptoStore == null) {
            Logger.info("RegisteredApplicationDb", "getHMACToken() KeyManager is null");
            return null;
        }
        try {
            cursor = AfwApp.getAppContext().getContentResolver().query(RegisteredAppTable.uri, new String[]{"app_hmac_key"}, "package_id = ?", new String[]{packageName}, null);
            if (cursor != null) {
                // When several rows match, the last row's key is kept; with none, null is
                // returned.
                while (cursor.moveToNext()) {
                    hmacToken = cryptoStore.readValue(cursor.getString(cursor.getColumnIndex("app_hmac_key")));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hmacToken;
    }

    public static boolean deleteAllRegisteredApps() {
        Logger.info("RegisteredApplicationDb", "Deleted all rows from RegisteredApplicationTable.");
        // Null selection deletes every row; false when the table was already empty.
        return AfwApp.getAppContext().getContentResolver().delete(RegisteredAppTable.uri, (String) null, (String[]) null) > 0;
    }
}
