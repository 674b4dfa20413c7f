/*
 * Stores and reads per-app policy rows for wrapped apps through a content provider with three
 * tables (app wrapper, proxy, remote view), each queried by package id, and acts on those rows at
 * runtime. The save methods build ContentValues and call rowExists to choose between update and
 * insert. Query helpers read single columns or flags back. Passcode history, expiry and
 * policy-change checks all read the same app wrapper row. Runtime helpers toggle Bluetooth and the
 * device admin camera flag, enforce allowed Wi-Fi SSIDs, broadcast proxy modes to wrapped packages
 * and request a certificate from the server.
 */
package app.appwrapper;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.appwrapper.AppWrapperManager;
import com.lanrilor.agent.appwrapper.AppWrapperService;
import com.lanrilor.agent.appwrapper.ClientCertRequestMessage;
import com.lanrilor.agent.appwrapper.data.AppWrapperContentProvider;
import com.lanrilor.agent.profile.group.AppWrapperProxyProfileGroup;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HMACHeader;

import app.res.strings.StringResources;
import app.config.ConfigurationManager;
import app.deviceadmin.DeviceAdminFactory;
import app.util2.StringUtils2;
import app.util.ContextUtils;
import app.util2.ArrayUtils2;
import app.util2.Logger2;
import app.imagedownloader.ApplicationHub;
import app.init.Preconditions;
import app.appwrapper2.ApplicationUtility;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

/**
 * Holds only static methods and constants, with no mutable fields. Provider access goes through
 * either a passed Context or AfwApp.getAppContext(), so state lives only in the provider rows.
 */
public class AppWrapperUtility {

    private static final String LOG_TAG                        = "AppWrapperUtility";
    /**
     * Appended to a package name to form the action sent by sendProxyBroadcast, e.g. package
     * "com.example.app" gives the action "com.example.app.awproxy.BROADCAST"; being public, other
     * code can build the same action to listen for it.
     */
    public static final String  WRAPPER_BROADCAST_EXTENSION    = ".awproxy.BROADCAST";
    /**
     * Appended to a package name to form the action used by sendF5TunnelBroadcast, in the same way
     * as the proxy suffix above.
     */
    private static final String F5_BROADCAST_EXTENSION         = ".f5.intent.tunnel";

    // Db Columns for App Wrapper policies
    public static final String COLUMN_NAME_PACKAGEID                   = "packageId";
    public static final String COLUMN_ROOT_RESTRICTION                 = "rootrestriction";
    public static final String COLUMN_ENABLE_LOCATION                  = "enableLocation";
    public static final String COLUMN_ENABLE_VPN_ON_DEMAND             = "enableVpn_OnDemand";
    public static final String COLUMN_ALLOW_CELLULAR                   = "allowCellularConnection";
    public static final String COLUMN_ENABLE_MAIL                      = "enablemail";
    /**
     * Written by saveRootRestrictions and saveRootPolicy from the device's isCompromised() result
     * at the moment of saving, so in this class it is refreshed only when one of those saves runs.
     */
    public static final String COLUMN_ROOTED                           = "rooted";
    public static final String COLUMN_ENABLE_KERBEROS                  = "enableKerberos";
    public static final String COLUMN_ALLOW_SIMPLE                     = "allowSimpleValue";
    /**
     * Zero means no passcode: saveAuthenticationPolicy derives COLUMN_PASSCODE_REQUIRED from
     * passcodeType != 0.
     */
    public static final String COLUMN_PASSCODE_TYPE                    = "column_authentication_passcode_type";
    public static final String COLUMN_AUTHENTICATION                   = "authentication";
    /**
     * saveAuthenticationPolicy writes the same durationUntilLock into this column and
     * COLUMN_TIMEOUT_PERIOD.
     */
    public static final String COLUMN_MAX_TIMEOUT_PERIOD               = "maxTimeoutPeriod";
    public static final String COLUMN_TIMEOUT_PERIOD                   = "timeoutPeriod";
    public static final String COLUMN_CAMERA_RESTRICTION               = "camerarestriction";
    public static final String COLUMN_ALLOWED_SITE_INTEGRATED          = "allowedSitesForIntegratedAuthentication";
    /**
     * Holds the Wi-Fi bitmap written by saveNetworkAccess; getRestrictionMappings treats any
     * non-zero value as a Wi-Fi restriction, while the other restriction columns must equal
     * exactly 1.
     */
    public static final String COLUMN_WIFI_RESTRICTION                 = "wifirestriction";
    /**
     * Comma-separated SSID list stored by saveNetworkAccess and matched by enforceWifiAllowedSsid.
     */
    public static final String COLUMN_ALLOWED_SSID                     = "allowedSSIDs";
    public static final String COLUMN_PASSCODE_LENGTH                  = "column_authentication_passcode_length";
    public static final String COLUMN_MIN_COMPLEX_CHAR                 = "column_auth_pcode_min_clex";
    public static final String COLUMN_MAX_FAILED_ATTEMPTS              = "maxFailedAttempts";
    /**
     * Cleared to an empty string whenever the user must set a passcode again: on package removal,
     * when the passcode policy changes, and when a passcode becomes required.
     */
    public static final String COLUMN_PASSCODE                         = "column_authentication_passcode";
    public static final String COLUMN_PASSCODE_HASH                    = "column_authentication_passcode_hash";
    /**
     * Completion flag that is reset to "0" on the same paths that clear the passcode, and set from
     * updateAuthDone.
     */
    public static final String COLUMN_PASSCODE_DONE                    = "column_authentication_done";
    /**
     * isPasscodeRequired, hasFlagSet and passcodePoliciesChanged match this flag against the
     * string "1", while the save methods write it as a Java boolean.
     */
    public static final String COLUMN_PASSCODE_REQUIRED                = "column_authentication_passcode_required";
    /**
     * Ties rows to a configuration profile; deleteProfileData, deleteProxyProfile and
     * clearRootRestrictions act on every row sharing the id, and updatePasscodeRow can match on it
     * as well as on the package.
     */
    public static final String COLUMN_PROFILE_ID                       = "profile_id";
    public static final String COLUMN_ENABLE_SINGLE_SIGNON             = "enableSingleSignOn";
    private static final String COLUMN_ENABLE_INTEGRATED_AUTH          = "enableIntegratedAuthentication";
    private static final String COLUMN_POLICY_ID                       = "policyId";
    private static final String COLUMN_KERBEROS_REALM                  = "kerberosRealm";
    private static final String COLUMN_KDC_SERVER_IP                   = "kdcServerIp";

    /**
     * Data loss and root action columns, written by saveDataLossPrevention, saveRootRestrictions
     * and saveRootPolicy, and reset by clearRootRestrictions.
     */
    public static final String COLUMN_ENABLE_DATALOSS_PREVENTION       = "enableDataLossPrevention";
    public static final String COLUMN_POLICY_COMPROMISED               = "policyIdCompromised";
    public static final String COLUMN_ROOT_RESTRICTION_ACTION          = "rootRestrictionAction";
    public static final String COLUMN_PRINTING_RESTRICTION             = "printingRestriction";
    public static final String COLUMN_CLIPBOARD_RESTRICTION            = "clipboard_restriction";
    public static final String COLUMN_BLUETOOTH_RESTRICTION            = "bluetoothrestriction";
    public static final String COLUMN_ATTACHMENT_RESTRICTION           = "attachmentRestriction";
    public static final String COLUMN_WHITELIST_APPS                   = "whitelistedapps";

    /**
     * Offline and network access columns written by saveOfflineAccess and saveNetworkAccess;
     * COLUMN_ALLOW_OFFLINE_MODE is also written by saveRootRestrictions and read into
     * ALLOW_OFFLINE by getRestrictionMappings.
     */
    public static final String COLUMN_ENABLE_OFFLINE_ACCESS      = "enableOfflineAccess";
    public static final String COLUMN_MAX_OFFLINE_PERIOD         = "maximumPeriodAllowedOffline";
    public static final String COLUMN_ENABLE_NETWORK_ACCESS      = "enableNetworkAccess";
    public static final String COLUMN_ALLOW_OFFLINE_MODE         = "allow_offlinemode";
    public static final String COLUMN_SCREEN_CAPTURE_RESTRICTION = "screenCaptureRestriction";

    /**
     * Maximum passcode age; isPasscodeExpired skips rows where it is 0, so 0 disables expiry.
     */
    public static final String COLUMN_AUTH_MAX_PASSCODE_AGE       = "auth_max_passcode_age";
    public static final String COLUMN_AUTH_MAX_PASSCODE_HISTORY   = "auth_passcode_history";
    /**
     * Epoch milliseconds of the last passcode set; 0 means not yet stamped, which
     * isPasscodeExpired skips and savePasscodePolicy fills in when an age limit is configured.
     */
    public static final String COLUMN_AUTH_PASSCODE_SET_TIME      = "auth_passcode_set_time";
    /**
     * Comma-separated passcode hashes, oldest first, appended by addPasscodeToHistory, cut to size
     * by trimPasscodeHistory and searched by isPasscodeInHistory.
     */
    public static final String COLUMN_AUTH_PASSCODE_OLD_PASSCODES = "auth_passcode_old_passcodes";

    /**
     * Proxy table columns, used with AppWrapperContentProvider.proxyUri rather than the app
     * wrapper table; the package id and profile id columns are shared with it.
     */
    public static final String PROXY_COLUMN_PROXYCERTIFICATEDATA        = "proxycertificatedata";
    /**
     * applyProxySettings and getF5SessionToken only read rows where this flag matches "1".
     */
    public static final String PROXY_COLUMN_PROXYREDIRECTTRAFFIC        = "proxyredirecttrafficviaproxyserver";
    public static final String PROXY_COLUMN_PROXYUSERNAMEPASSWORD       = "proxyusernamepassword";
    public static final String PROXY_COLUMN_PROXYSERVER                 = "proxyserver";
    public static final String PROXY_COLUMN_PROXYPORT                   = "proxyport";
    public static final String PROXY_COLUMN_PROXYHTTPSPORT              = "proxyhttpsport";
    public static final String PROXY_COLUMN_PROXYUSERNAME               = "proxyusername";
    public static final String PROXY_COLUMN_PROXYPASSWORD               = "proxypassword";
    /**
     * Compared with ProxyType values in applyProxySettings and with the literal 3 in
     * getF5SessionToken.
     */
    public static final String PROXY_COLUMN_PROXYTYPE                   = "proxytype";
    public static final String PROXY_COLUMN_PROXYIDENTITYCERTIFICATE    = "proxyidentitycertificate";
    public static final String PROXY_COLUMN_PROXYCERTIFICATEPASSWORD    = "proxycertificatepassword";
    /**
     * Written across the proxy table by setF5SessionToken and read back by getF5SessionToken.
     */
    private static final String PROXY_COLUMN_SESSION_TOKEN              = "sessiontoken";

    /**
     * Remote view table columns used with remoteViewUri: isRemoteViewAvailable compares the screen
     * count and setRemoteViewRequested writes the request flag.
     */
    private static final String COLUMN_REMOTE_VIEW_SCREEN_COUNT   = "remoteViewScreenCount";
    private static final String COLUMN_REMOTE_VIEW_REQUESTED      = "remoteViewRequested";

    /**
     * Does nothing on devices without a Bluetooth adapter, where getDefaultAdapter returns null,
     * or when Bluetooth is already off.
     */
    public static void disableBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.disable();
        }
    }

    /**
     * Passes false to the device admin's setCameraEnabled; setClientFlag below passes true.
     */
    public static void resetClientFlag() {
        DeviceAdminFactory.getAdmin().setCameraEnabled(false);
    }

    public static void enableBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }
    }

    public static void setClientFlag() {
        DeviceAdminFactory.getAdmin().setCameraEnabled(true);
    }

    /**
     * True when a row for the package stores the required flag as 1; a package with no row counts
     * as not requiring a passcode.
     */
    public static boolean isPasscodeRequired(Context context, String packageName) {
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = new String[]{COLUMN_NAME_PACKAGEID, COLUMN_PASSCODE_REQUIRED};
        String whereClause = COLUMN_NAME_PACKAGEID + " = ? and " + COLUMN_PASSCODE_REQUIRED + " = ?";
        String[] whereArgs = new String[]{packageName, "1"};
        Cursor cursor = contentResolver.query(AppWrapperContentProvider.appWrapperUri, projection, whereClause, whereArgs, null);
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Returns -1 when there is no Wi-Fi service; otherwise it returns the network id from the
     * current connection info, which Android reports as -1 when not associated.
     * enforceWifiAllowedSsid passes this id to removeNetwork.
     */
    public static int getWifiNetworkId() {
        AfwApp appContext = AfwApp.getAppContext();
        WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return -1;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        return (info.getNetworkId());
    }

    public static boolean isProfileAllowed(String packageName) {
        boolean isProfileAllowed;
        AfwApp appContext = AfwApp.getAppContext();
        ApplicationHub applicationHub = appContext.getClient().getApplicationHub();
        isProfileAllowed = applicationHub.isProfileAllowed(packageName);
        if (!isProfileAllowed) {
            applicationHub.isProfileAllowed(packageName);
        }
        return isProfileAllowed;
    }

    /**
     * True only when an active network exists, is connected and has TYPE_WIFI. A missing
     * ConnectivityManager or no active network gives false, and enforceWifiAllowedSsid then
     * returns early, so SSID rules apply only while on Wi-Fi.
     */
    public static boolean isOnWifi() {
        AfwApp appContext = AfwApp.getAppContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork == null) {
            return false;
        }
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected() && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
        return isConnected;
    }

    /**
     * Generic form of isPasscodeRequired: true when the package's row has flagColumn equal to "1".
     * flagColumn is concatenated into the SQL text rather than bound, so callers pass one of the
     * column constants.
     */
    public static boolean hasFlagSet(Context context, String packageName, String flagColumn) {
        ContentResolver cr = context.getContentResolver();
        String[] projection = new String[]{COLUMN_NAME_PACKAGEID, flagColumn};
        StringBuilder whereClause = new StringBuilder();
        whereClause.append(COLUMN_NAME_PACKAGEID).append(" = ? and ").append(flagColumn).append(" = ?");
        String[] whereArgs = new String[]{packageName, "1"};

        Cursor c = cr.query(AppWrapperContentProvider.appWrapperUri, projection, whereClause.toString(), whereArgs, null);
        if (c.moveToFirst()) {
            c.close();
            return true;
        } else {
            c.close();
        }
        return false;
    }


    /**
     * True when the row has a non-zero max age and set time and the distance between now and the
     * set time exceeds the age in milliseconds. Example: age 30 gives a limit of 30 * 86400000 =
     * 2592000000 ms, so a passcode set 31 days ago matches. Abs makes a set time in the future
     * count too once it is far enough away. A null cursor or no matching row means not expired.
     */
    public static boolean isPasscodeExpired(Context context, String packageName) {
        ContentResolver cr = context.getContentResolver();
        Calendar calendar = Calendar.getInstance();
        String[] projection = new String[]{COLUMN_NAME_PACKAGEID, COLUMN_AUTH_MAX_PASSCODE_AGE, COLUMN_AUTH_PASSCODE_SET_TIME};
        StringBuilder whereClause = new StringBuilder();
        whereClause.append(COLUMN_NAME_PACKAGEID).append(" = ?");
        whereClause.append(" and (").append(COLUMN_AUTH_MAX_PASSCODE_AGE)
                .append(" <> 0 and ").append(COLUMN_AUTH_PASSCODE_SET_TIME).append(" <> 0 and ");
        // max passcode age is stored in days, the set time in milliseconds
        whereClause.append("Abs( ").append("? - ").append(COLUMN_AUTH_PASSCODE_SET_TIME).append(") > (")
                .append(COLUMN_AUTH_MAX_PASSCODE_AGE).append(" * ").append(86400000).append("))");
        // The current time is passed as a bound string argument and used in the SQL arithmetic, so
        // the comparison happens in the provider's query.
        String[] whereArgs = new String[]{packageName, "" + calendar.getTimeInMillis()};

        Cursor c = cr.query(AppWrapperContentProvider.appWrapperUri,
                projection, whereClause.toString(), whereArgs, null);
        if (c != null) {
            if (c.moveToFirst()) {
                c.close();
                return true;
            } else {
                c.close();
            }
        }
        return false;
    }

    /**
     * Updates the row of the package; resetPasscode also clears the stored passcode so a new one
     * has to be created. handleApplicationStateIntent resets the passcode on removal but keeps it
     * on restart.
     */
    public static void updateAuthDone(Context context, String pkgName, boolean completed, boolean resetPasscode) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(COLUMN_PASSCODE_DONE, completed);
        if (resetPasscode) {
            values.put(COLUMN_PASSCODE, "");
        }
        String where = COLUMN_NAME_PACKAGEID + " = ?";
        String[] whereArgs = new String[]{pkgName};
        contentResolver.update(AppWrapperContentProvider.appWrapperUri, values, where, whereArgs);
    }

    /**
     * queryStringColumn returns "" when the package has no row or the read fails, so a package
     * without an SSID list is left on its current network.
     */
    public static void enforceWifiAllowedSsid(String packageName, String currentSsid) {
        if (!isOnWifi()) {
            return;
        }

        String allowedSites = queryStringColumn(AppWrapperContentProvider.appWrapperUri, COLUMN_ALLOWED_SSID, COLUMN_NAME_PACKAGEID, packageName);
        // Splitting keeps each entry exactly as stored, spaces included, and a null value becomes
        // an empty list.
        List<String> allowedSSIDs = Arrays.asList(allowedSites != null ? allowedSites.split(",") : new String[0]);
        String quotedAllowedSites = "\"" + allowedSites + "\"";
        boolean allowWifi = true;
        // Wifi is allowed when no SSIDs are configured or the current SSID is one of them
        Logger2.verbose(LOG_TAG, "Allowed sites from DB : " + allowedSites + " for the app : " + packageName);
        Logger2.verbose(LOG_TAG, "Checking against SSID : " + currentSsid + " for the app : " + packageName);
        if (allowedSites != null && allowedSites.length() > 0) {
            // A quoted SSID such as "\"Lab\"" is unwrapped to "Lab" so it can match a list entry;
            // for example, list "Office,Lab" then allows it. The match against list entries is
            // case-sensitive.
            if (currentSsid.endsWith(("\"")) && currentSsid.startsWith("\"")) {
                currentSsid = currentSsid.substring(1, currentSsid.length() - 1);
            }
            if (!allowedSSIDs.contains(currentSsid) && !quotedAllowedSites.toLowerCase().equals(currentSsid.toLowerCase())) {
                allowWifi = false;
            }
        }

        Logger2.verbose(LOG_TAG, "Allow Wifi : " + allowWifi + " for the app : " + packageName);
        if (allowWifi) {
            return;
        }
        AppWrapperPreferences preferences = new AppWrapperPreferences();
        WifiManager wifiManager = (WifiManager) AfwApp.getAppContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return;
        }
        // When the SSID is not allowed, the current network is removed, a toast tells the user,
        // and the network id remembered in AppWrapperPreferences is enabled again unless it is -1.
        wifiManager.removeNetwork(getWifiNetworkId());
        // A toast failure is only logged, so the previous network is still re-enabled afterwards.
        try {
            Toast.makeText(AfwApp.getAppContext(), AfwApp.getAppContext().getResources()
                    .getString(StringResources.app_wrapper_wifi_toast_message), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Logger2.verbose(LOG_TAG, "Exception : " + e.getMessage());
        }
        int networkID = preferences.getPreviousNetworkId();
        if (networkID != -1) {
            wifiManager.enableNetwork(networkID, true);
        }
    }

    public static void clearProfileCache(String pkgName) {
        AfwApp appContext = AfwApp.getAppContext();
        appContext.getClient().clearCache();
    }

    public static boolean hasWifiNetwork() {
        AppWrapperPreferences preferences = new AppWrapperPreferences();
        return preferences.isCameraAllowed();
    }

    /**
     * Cuts the stored history down to the newest historyNo entries; saveAuthenticationPolicy and
     * savePasscodePolicy call it after writing, since the configured size may have shrunk. Nothing
     * is written when historyNo is 0 or less, the list is empty or null, or the list already fits.
     */
    public static void trimPasscodeHistory(Context context, String packageName) {
        Preconditions.requireNonEmpty(packageName);

        ContentResolver cr = context.getContentResolver();
        String[] projection = new String[]{COLUMN_NAME_PACKAGEID, COLUMN_AUTH_MAX_PASSCODE_HISTORY, COLUMN_AUTH_PASSCODE_OLD_PASSCODES};
        StringBuilder whereClause = new StringBuilder();
        whereClause.append(COLUMN_NAME_PACKAGEID).append(" = ? ");

        String[] whereArgs = new String[]{packageName};
        Cursor c = cr.query(AppWrapperContentProvider.appWrapperUri, projection, whereClause.toString(), whereArgs, null);


        if (c != null) {
            if (c.moveToFirst()) {
                int historyNo = c.getInt(c.getColumnIndex(COLUMN_AUTH_MAX_PASSCODE_HISTORY));
                String passcodeList = c.getString(c.getColumnIndex(COLUMN_AUTH_PASSCODE_OLD_PASSCODES));
                if (passcodeList != null && passcodeList.length() > 0) {
                    String[] oldPasscodes = passcodeList.split(",");
                    // The empty item produced by a leading comma counts toward the length: ",c,d"
                    // splits into three items, so with historyNo 2 it is rewritten as ",c,d"
                    // again.
                    if (historyNo > 0 && oldPasscodes.length > historyNo) {
                        String hash = "";
                        // Keeps the newest historyNo entries in their stored order. The result
                        // always starts with a comma. Example: "a,b,c,d" with historyNo 2 becomes
                        // ",c,d".
                        for (int i = oldPasscodes.length - historyNo; i < oldPasscodes.length; i++) {
                            hash = hash + "," + oldPasscodes[i];
                        }
                        updateColumn(AppWrapperContentProvider.appWrapperUri, COLUMN_NAME_PACKAGEID, packageName,
                                COLUMN_AUTH_PASSCODE_OLD_PASSCODES, hash);
                    }
                }
            }
            c.close();
        }
    }

    /**
     * Deletes the profile's app wrapper rows for all packages, then its proxy rows through
     * deleteProxyProfile.
     */
    public static void deleteProfileData(String profileId) {
        AfwApp appContext = AfwApp.getAppContext();
        ContentResolver resolver = appContext.getContentResolver();
        String where = COLUMN_PROFILE_ID + " = ?";
        resolver.delete(AppWrapperContentProvider.appWrapperUri, where, new String[]{profileId});

        deleteProxyProfile(profileId);
    }

    /**
     * The package name travels in the intent extra keyed "processId";
     * ContextUtils.startServiceCompat performs the start.
     */
    public static void startWrapperService(String packageName) {
        AfwApp appContext = AfwApp.getAppContext();
        Intent intent = new Intent(appContext, AppWrapperService.class);
        intent.putExtra("processId", packageName);
        ContextUtils.startServiceCompat(appContext, intent, AppWrapperService.class);
    }

    /**
     * Compares the new type, length and complex character count with the stored row of a package
     * whose passcode is required, and reports a change when no such row exists. Example: stored
     * 2/6/1 against new 2/6/1 gives false, while a new length of 8 gives true.
     * saveAuthenticationPolicy calls this before it writes, because after the write the stored
     * values would equal the new ones.
     */
    public static boolean passcodePoliciesChanged(Context context, String packageName, int newType, int newLength, int newMinCx) {
        boolean passcodePoliciesChanged = true;

        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = new String[]{COLUMN_PASSCODE_TYPE, COLUMN_PASSCODE_LENGTH, COLUMN_MIN_COMPLEX_CHAR};
        String whereClause = AppWrapperUtility.COLUMN_NAME_PACKAGEID + " = ? and " + AppWrapperUtility.COLUMN_PASSCODE_REQUIRED + " = ?";
        String[] whereArgs = new String[]{packageName, "1"};
        Cursor cursor = contentResolver.query(AppWrapperContentProvider.appWrapperUri, projection, whereClause, whereArgs, null);
        int passcodeMode = 0;
        int passcodeLength = 0;
        int passcodeMincomplexChar = 0;
        if (cursor.moveToFirst()) {
            passcodeMode = cursor.getInt(cursor.getColumnIndex(COLUMN_PASSCODE_TYPE));
            passcodeLength = cursor.getInt(cursor.getColumnIndex(COLUMN_PASSCODE_LENGTH));
            passcodeMincomplexChar = cursor.getInt(cursor.getColumnIndex(COLUMN_MIN_COMPLEX_CHAR));
            Logger2.verbose(LOG_TAG, "For application :" + packageName + " passcodeMode is :" + newType + " passcodeMode from DB is :" + passcodeMode
                    + " passcodeLength is :" + newLength + " passcodeLength from DB is :" + passcodeLength
                    + " passcodeminComplexChar is :" + newMinCx + " passcodeMincomplexCharDB from DB is :" + passcodeMincomplexChar
            );
            if (passcodeMode == newType && newLength == passcodeLength && passcodeMincomplexChar == newMinCx) {
                passcodePoliciesChanged = false;
            }
            cursor.close();
        }
        cursor.close();
        Logger2.verbose(LOG_TAG, "passcodePoliciesChanged : " + passcodePoliciesChanged);
        return passcodePoliciesChanged;
    }

    /**
     * The update has no where clause, so every proxy row gets the token. Returns the number of
     * updated rows, or -1 for a missing resolver, a null or empty token, or an exception.
     */
    public static int setF5SessionToken(String token) {
        int rowsAffected = -1;

        try {
            AfwApp appContext = AfwApp.getAppContext();
            ContentResolver contentResolver = appContext.getContentResolver();
            if (contentResolver == null) {
                return rowsAffected;
            }
            if (token == null || token.length() == 0) {
                return rowsAffected;
            }
            ContentValues values = new ContentValues();
            values.put(PROXY_COLUMN_SESSION_TOKEN, token);
            rowsAffected = contentResolver.update(AppWrapperContentProvider.proxyUri, values, null, null);
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "Set F5SessionToken Exception "+e);
        }
        return rowsAffected;
    }


    /**
     * Reads returnColumn from the first row where criteriaColumn equals selectionArg. Returns ""
     * when no row matches or any exception is thrown, and null when the stored value is null. A
     * null criteriaColumn means no filter, so the first row of the whole table is read.
     */
    public static String queryStringColumn(Uri uri, String returnColumn, String criteriaColumn,
                                           String selectionArg) {
        try {
            String result;
            String[] selectionArgs = null;
            if (selectionArg != null)
                selectionArgs = new String[]{selectionArg};

            // Turns a column name into a placeholder condition; for example, "packageId" becomes
            // "packageId = ? ".
            if (null != criteriaColumn) {
                criteriaColumn = criteriaColumn + " = ? ";
            }
            AfwApp appContext = AfwApp.getAppContext();
            ContentResolver contentResolver = appContext.getContentResolver();
            Cursor cursor = contentResolver.query(uri,
                    new String[]{returnColumn},
                    criteriaColumn, selectionArgs, null);
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(returnColumn);
                result = cursor.getString(columnIndex);
                cursor.close();
                return result;
            } else {
                result = "";
            }
            cursor.close();
            return result;
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "PasscodeAge reterival error " + e.getMessage());
            return "";
        }
    }

    /**
     * Returns the token from the first proxy row with the redirect flag "1", proxy type 3 and a
     * non-empty token. It returns null when there is no such row, when the resolver or cursor is
     * null, or when an exception is thrown.
     */
    public static String getF5SessionToken() {
        String sessionToken = null;
        try {
            AfwApp appContext = AfwApp.getAppContext();
            ContentResolver contentResolver = appContext.getContentResolver();
            if (contentResolver == null) {
                return sessionToken;
            }
            String[] projection = new String[]{
                    COLUMN_NAME_PACKAGEID,
                    PROXY_COLUMN_SESSION_TOKEN
            };
            String whereClause = PROXY_COLUMN_PROXYREDIRECTTRAFFIC + " = ? " +
                    " and " + PROXY_COLUMN_PROXYTYPE + " = 3" + " and " +
                    "length(" + PROXY_COLUMN_SESSION_TOKEN + ") <> 0 ";
            String[] whereArgs = new String[]{"1"};
            Cursor cursor = contentResolver.query(
                    AppWrapperContentProvider.proxyUri,
                    projection,
                    whereClause.toString(),
                    whereArgs,
                    null
            );
            if (cursor == null) {
                return sessionToken;
            }
            if (cursor.moveToFirst()) {
                int tokenIndex = cursor.getColumnIndex(PROXY_COLUMN_SESSION_TOKEN);
                sessionToken = cursor.getString(tokenIndex);
            }
            cursor.close();
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "getF5SessionToken Exception "+e);
        }
        return sessionToken;
    }

    /**
     * Reads the package's proxy row only when its redirect flag is "1". ProxyType.F5 sends the
     * tunnel broadcast with mode true, and ProxyType.MAG sends the proxy broadcast with mode 1.
     * Any other type, or no matching row, sends nothing.
     */
    public static void applyProxySettings(Context context, String packageName) {
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = new String[]{COLUMN_NAME_PACKAGEID, PROXY_COLUMN_PROXYREDIRECTTRAFFIC, PROXY_COLUMN_PROXYTYPE};
        String whereClause = COLUMN_NAME_PACKAGEID + " = ?" + " and " + PROXY_COLUMN_PROXYREDIRECTTRAFFIC + " = ?";
        String[] whereArgs = new String[]{packageName, "1"};
        Cursor cursor = contentResolver.query(AppWrapperContentProvider.proxyUri, projection, whereClause, whereArgs, null);
        if (cursor.moveToFirst()) {
            int proxytype = cursor.getInt(cursor.getColumnIndex(PROXY_COLUMN_PROXYTYPE));
            if (proxytype == AppWrapperProxyProfileGroup.ProxyType.F5.getValue()) {
                sendF5TunnelBroadcast(packageName, true);
            } else if (proxytype == AppWrapperProxyProfileGroup.ProxyType.MAG.getValue()) {
                sendProxyBroadcast(packageName, 1);
            }
        }
        cursor.close();


    }

    /**
     * Only WIFI, CAMERA, BLUETOOTH, CLIPBOARD and VPN_ONDEMAND count; AUTHENTICATION, ROOT and
     * ALLOW_OFFLINE keys are ignored. A null mapping, which getRestrictionMappings returns for a
     * package with no row, gives false.
     */
    public static boolean hasAnyRestriction(AppWrapperManager.RestrictionMappings mappings) {
        if (mappings == null) {
            return false;
        }
        Set<AppWrapperManager.RestrictionType> set = mappings.keySet();
        for (AppWrapperManager.RestrictionType restType : set) {
            switch (restType) {
                case WIFI:
                case CAMERA:
                case BLUETOOTH:
                case CLIPBOARD:
                case VPN_ONDEMAND:
                    // getRestrictionMappings puts only true values, so for mappings built there
                    // any counted key means restricted.
                    if (mappings.get(restType)) {
                        return true;
                    }
            }
        }
        return false;
    }

    /**
     * Reads the old authentication value, required flag and set time before building the write, so
     * the transitions below compare against stored state. It then upserts the row and trims the
     * history, because passcodeHistory may be smaller than before. Returns true on every path.
     */
    public static boolean savePasscodePolicy(String pkgName, int authenticationEnforced, boolean passcodeRequired, int passcodeType, int passcodeLength,
                                             int passcodeComplexChar, String configUUID, int maxPasscodeAge, int passcodeHistory) {
        AfwApp appContext = AfwApp.getAppContext();
        ContentResolver contentResolver = appContext.getContentResolver();
        ContentValues values = new ContentValues();

        int previousAuthentication = AppWrapperUtility.getPasscodeIntValue(appContext, pkgName, AppWrapperUtility.COLUMN_AUTHENTICATION);
        values.put(AppWrapperUtility.COLUMN_AUTHENTICATION, authenticationEnforced);
        // Switching authentication on from 0 clears the done flag, so the user goes through setup
        // again.
        if (previousAuthentication == 0 && authenticationEnforced != 0) {
            values.put(AppWrapperUtility.COLUMN_PASSCODE_DONE, "0");
        }

        boolean wasPasscodeRequired = AppWrapperUtility.isPasscodeRequired(appContext, pkgName);
        // A passcode that becomes required also discards any stored passcode, while one that stays
        // required keeps it.
        if (!wasPasscodeRequired && passcodeRequired) {
            values.put(AppWrapperUtility.COLUMN_PASSCODE_DONE, "0");
            values.put(AppWrapperUtility.COLUMN_PASSCODE, "");
        }
        values.put(AppWrapperUtility.COLUMN_PASSCODE_REQUIRED, passcodeRequired);
        int age = AppWrapperUtility.getPasscodeIntValue(appContext, pkgName, AppWrapperUtility.COLUMN_AUTH_PASSCODE_SET_TIME);
        // The set time is stamped only when it reads 0 and an age limit is configured, giving
        // isPasscodeExpired a starting point; later saves keep the original time.
        if (age == 0) {
            if (maxPasscodeAge != 0) {
                long set1 = Calendar.getInstance().getTimeInMillis();
                values.put(AppWrapperUtility.COLUMN_AUTH_PASSCODE_SET_TIME, set1);
            }
        }
        // A null configUUID leaves an existing row's profile id unchanged on update.
        if (null != configUUID) {
            values.put(AppWrapperUtility.COLUMN_PROFILE_ID, configUUID);
        }
        values.put(AppWrapperUtility.COLUMN_PASSCODE_TYPE, passcodeType);
        values.put(AppWrapperUtility.COLUMN_PASSCODE_LENGTH, passcodeLength);
        values.put(AppWrapperUtility.COLUMN_MIN_COMPLEX_CHAR, passcodeComplexChar);
        values.put(AppWrapperUtility.COLUMN_AUTH_MAX_PASSCODE_AGE, maxPasscodeAge);
        values.put(AppWrapperUtility.COLUMN_AUTH_MAX_PASSCODE_HISTORY, passcodeHistory);

        // Upsert by package id: the insert branch adds the package id itself because the update
        // branch uses it only as a filter. The other save methods follow the same pattern.
        boolean isRowExixts = rowExists(1, contentResolver, pkgName);
        if (isRowExixts) {
            String whereClause = AppWrapperUtility.COLUMN_NAME_PACKAGEID + " = ?";
            String[] whereArgs = new String[]{pkgName};
            contentResolver.update(AppWrapperContentProvider.appWrapperUri, values, whereClause, whereArgs);
        } else {
            values.put(AppWrapperUtility.COLUMN_NAME_PACKAGEID, pkgName);
            contentResolver.insert(AppWrapperContentProvider.appWrapperUri, values);
        }
        trimPasscodeHistory(appContext, pkgName);
        return true;
    }

    /**
     * Returns null when the package has no row; otherwise it returns a mapping that holds only
     * true entries. Authentication is set when either the authentication or the passcode required
     * column is 1. Wi-Fi needs any non-zero bitmap, and the other types need exactly 1.
     */
    public static AppWrapperManager.RestrictionMappings getRestrictionMappings(Context context, String packageName) {
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = new String[]{COLUMN_NAME_PACKAGEID, COLUMN_ROOT_RESTRICTION, COLUMN_AUTHENTICATION, COLUMN_WIFI_RESTRICTION,
        COLUMN_CAMERA_RESTRICTION, COLUMN_BLUETOOTH_RESTRICTION, COLUMN_CLIPBOARD_RESTRICTION, COLUMN_ENABLE_VPN_ON_DEMAND,
        COLUMN_PASSCODE_REQUIRED, COLUMN_ALLOW_OFFLINE_MODE
        };
        String whereClause = COLUMN_NAME_PACKAGEID + " = ?";
        String[] whereArgs = new String[]{packageName};
        Cursor cursor = contentResolver.query(AppWrapperContentProvider.appWrapperUri, projection, whereClause, whereArgs, null);
        if (cursor.moveToFirst()) {
            AppWrapperManager.RestrictionMappings clientRestrictionMappings = new AppWrapperManager.RestrictionMappings();
            int authentication = cursor.getInt(cursor.getColumnIndex(COLUMN_AUTHENTICATION));
            int authRequired = cursor.getInt(cursor.getColumnIndex(COLUMN_PASSCODE_REQUIRED));
            if (authentication == 1 || authRequired == 1) {
                clientRestrictionMappings.put(AppWrapperManager.RestrictionType.AUTHENTICATION, true);
            }
            int internalBrowserRestriction = cursor.getInt(cursor.getColumnIndex(COLUMN_ROOT_RESTRICTION));
            if (internalBrowserRestriction == 1) {
                clientRestrictionMappings.put(AppWrapperManager.RestrictionType.ROOT, true);
            }
            int value = cursor.getInt(cursor.getColumnIndex(COLUMN_WIFI_RESTRICTION));
            if (value != 0) {
                clientRestrictionMappings.put(AppWrapperManager.RestrictionType.WIFI, true);
            }
            value = cursor.getInt(cursor.getColumnIndex(COLUMN_CAMERA_RESTRICTION));
            if (value == 1) {
                clientRestrictionMappings.put(AppWrapperManager.RestrictionType.CAMERA, true);
            }
            value = cursor.getInt(cursor.getColumnIndex(COLUMN_BLUETOOTH_RESTRICTION));
            if (value == 1) {
                clientRestrictionMappings.put(AppWrapperManager.RestrictionType.BLUETOOTH, true);
            }
            value = cursor.getInt(cursor.getColumnIndex(COLUMN_CLIPBOARD_RESTRICTION));
            if (value == 1) {
                clientRestrictionMappings.put(AppWrapperManager.RestrictionType.CLIPBOARD, true);
            }
            value = cursor.getInt(cursor.getColumnIndex(COLUMN_ENABLE_VPN_ON_DEMAND));
            if (value == 1) {
                clientRestrictionMappings.put(AppWrapperManager.RestrictionType.VPN_ONDEMAND, true);
            }
            value = cursor.getInt(cursor.getColumnIndex(COLUMN_ALLOW_OFFLINE_MODE));
            if (value == 1) {
                clientRestrictionMappings.put(AppWrapperManager.RestrictionType.ALLOW_OFFLINE, true);
            }
            cursor.close();
            return clientRestrictionMappings;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Broadcasts to the wrapped package with action package + WRAPPER_BROADCAST_EXTENSION and an
     * int "mode" extra. FLAG_INCLUDE_STOPPED_PACKAGES lets packages in the stopped state receive
     * it; the flag exists from Honeycomb on, which is why the version check is needed.
     */
    public static void sendProxyBroadcast(String packageId, int value) {
        Logger2.info(LOG_TAG, "Proxy sending .. " + packageId + WRAPPER_BROADCAST_EXTENSION);
        Intent intent = new Intent(packageId + WRAPPER_BROADCAST_EXTENSION);
        intent.putExtra("mode", value);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        AfwApp appContext = AfwApp.getAppContext();
        appContext.sendBroadcast(intent);
    }

    /**
     * Returns false only for a null package; otherwise it returns true whether or not a remote
     * view row was updated.
     */
    public static boolean setRemoteViewRequested(String packageId, boolean value) {
        Logger2.info(LOG_TAG, "Remote view" + packageId);
        if (packageId == null)
            return false;
        ContentResolver contentResolver = AfwApp.getAppContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(COLUMN_REMOTE_VIEW_REQUESTED, value);

        String whereClause = COLUMN_NAME_PACKAGEID + " = ?";
        String[] whereArgs = new String[]{packageId};
        contentResolver.update(AppWrapperContentProvider.remoteViewUri, values, whereClause, whereArgs);
        return true;
    }

    /**
     * Appends the hash of a new passcode to the package's history. Nothing is written when the
     * passcode is empty, hashing returns null, the package has no row, or the stored list is null;
     * an empty stored list still goes through the split below.
     */
    public static void addPasscodeToHistory(Context context, String packageName, byte[] passcode) {
        Preconditions.requireNonNull(passcode);

        if (ArrayUtils2.isEmpty(passcode)) {
            return;
        }

        ContentResolver cr = context.getContentResolver();
        String[] projection = new String[]{COLUMN_NAME_PACKAGEID, COLUMN_AUTH_MAX_PASSCODE_HISTORY, COLUMN_AUTH_PASSCODE_OLD_PASSCODES};
        StringBuilder whereClause = new StringBuilder();
        whereClause.append(COLUMN_NAME_PACKAGEID).append(" = ? ");

        String[] whereArgs = new String[]{packageName};
        Cursor c = cr.query(AppWrapperContentProvider.appWrapperUri, projection, whereClause.toString(), whereArgs, null);


        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    boolean oldPass = true;
                    String newPasscode = ApplicationUtility.hashPasscode(passcode);
                    if (newPasscode == null) {
                        return;
                    }
                    int historyNo = c.getInt(c.getColumnIndex(COLUMN_AUTH_MAX_PASSCODE_HISTORY));
                    String passcodeList = c.getString(c.getColumnIndex(COLUMN_AUTH_PASSCODE_OLD_PASSCODES));
                    if (passcodeList != null) {
                        String[] oldPasscodes = passcodeList.split(",");
                        // Room is made for the new passcode by keeping at most historyNo - 1
                        // existing entries. Example: historyNo 3 with "a,b,c,d" keeps "c,d," and
                        // then appends the new hash, giving "c,d,new".
                        if (historyNo > 0 && oldPasscodes.length > historyNo - 1) {
                            String hash = "";
                            // Example with historyNo 1 and an empty list: the split gives one
                            // item, 1 > 0 holds, the loop keeps nothing, and the stored value
                            // becomes just the new hash.
                            for (int i = oldPasscodes.length - historyNo + 1; i < oldPasscodes.length; i++) {
                                if (oldPasscodes[i].length() > 0) {
                                    hash = hash + oldPasscodes[i] + ",";
                                }
                            }
                            if (historyNo > 0) {
                                updateColumn(AppWrapperContentProvider.appWrapperUri, COLUMN_NAME_PACKAGEID, packageName,
                                        COLUMN_AUTH_PASSCODE_OLD_PASSCODES, hash + newPasscode);
                            }
                        } else {
                            // Reached when historyNo is 0 or less, or when fewer than historyNo
                            // entries are stored. In the first case a hash already present is not
                            // appended again; in the second the hash is appended without a
                            // duplicate check, e.g. historyNo 3 with an empty list stores ",new".
                            if (historyNo <= 0) {
                                for (String oldPass1 : oldPasscodes) {
                                    if (newPasscode.equals(oldPass1)) {
                                        oldPass = false;
                                        break;
                                    }
                                }
                            }
                            if (oldPass)
                                updateColumn(AppWrapperContentProvider.appWrapperUri, COLUMN_NAME_PACKAGEID, packageName,
                                        COLUMN_AUTH_PASSCODE_OLD_PASSCODES, passcodeList + "," + newPasscode);
                        }
                    }
                }
            } finally {
                c.close();
            }
        }
    }

    /**
     * Upserts the root and data loss restriction columns for the package and stores the device's
     * current compromised state in COLUMN_ROOTED. Returns true on every path.
     */
    public static boolean saveRootRestrictions(String pkgName, boolean resrictionEnforced, int actionMode, boolean resrictCamera,
                                               boolean resrictBluetooth, boolean resrictClipboard, String configUUID, boolean resrictAttachment, String whiteListApps, boolean allowOffline) {

        AfwApp appContext = AfwApp.getAppContext();
        ContentResolver contentResolver = appContext.getContentResolver();

        ContentValues values = new ContentValues();
        values.put(COLUMN_ROOT_RESTRICTION, resrictionEnforced);
        values.put(COLUMN_ROOTED, appContext.getDevice().isCompromised());
        values.put(COLUMN_ROOT_RESTRICTION_ACTION, actionMode);
        if (configUUID != null) {
            values.put(COLUMN_PROFILE_ID, configUUID);
        }
        values.put(COLUMN_CAMERA_RESTRICTION, resrictCamera);
        values.put(COLUMN_BLUETOOTH_RESTRICTION, resrictBluetooth);
        values.put(COLUMN_CLIPBOARD_RESTRICTION, resrictClipboard);
        values.put(COLUMN_ATTACHMENT_RESTRICTION, resrictAttachment);
        values.put(COLUMN_WHITELIST_APPS, whiteListApps);
        values.put(COLUMN_ALLOW_OFFLINE_MODE, allowOffline);

        boolean isRowExixts = rowExists(1, contentResolver, pkgName);
        if (isRowExixts) {
            String whereClause = COLUMN_NAME_PACKAGEID + " = ?";
            String[] whereArgs = new String[]{pkgName};
            contentResolver.update(AppWrapperContentProvider.appWrapperUri, values, whereClause, whereArgs);
        } else {
            values.put(COLUMN_NAME_PACKAGEID, pkgName);
            contentResolver.insert(AppWrapperContentProvider.appWrapperUri, values);
        }
        return true;
    }

    /**
     * Removes every proxy row that carries the profile id, whatever its package.
     */
    public static void deleteProxyProfile(String profileId) {
        AfwApp appContext = AfwApp.getAppContext();
        ContentResolver contentResolver = appContext.getContentResolver();
        String whereClause = COLUMN_PROFILE_ID + " = ?";
        contentResolver.delete(AppWrapperContentProvider.proxyUri, whereClause, new String[]{profileId});
    }

    /**
     * Performs a network request, so it must not be called on the UI thread.
     */
    @Nullable
    @WorkerThread
    public static String fetchMagCertificate(@NonNull final String packageId, @Nullable String currentCertificate) {
        final String deviceID = LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext());
        //Set up a request to get the certificate from the server
        ClientCertRequestMessage message = new ClientCertRequestMessage(packageId);
        Logger2.info(LOG_TAG, "populateMAGCertificateData requesting Mag cert for  " + packageId);
        // Returns the parsed certificate on HTTP 200. It returns null on any other status or when
        // the parsed result is null, and it returns currentCertificate only when building or
        // sending the request throws.
        try {
            final ConfigurationManager configurationManager = ConfigurationManager.getInstance();
            // The HMAC header is built from the configuration's certificate, this app's own
            // package name and the device uid; the remaining header fields are passed as null.
            HMACHeader header = new HMACHeader(configurationManager.getCertificate(), AfwApp.getAppContext().getPackageName(),
                    deviceID, null, null, null, null, null, null, null, null);

            message.setHMACHeader(header);
            message.setTestMode(true);
            message.send();

            //Get the status of the request
            int status = message.getResponseStatusCode();
            Logger2.verbose(LOG_TAG, "MAG: cert retrieval  " + packageId + " Status Code " + status);
            if (status == HttpURLConnection.HTTP_OK) {
                //Read the certificate from the response
                String cert = message.getParsedResult();
                if (cert == null) {
                    Logger2.error("MAG:  Cert reteriving error  cert == null");
                    return null;
                }
                Logger2.info("MAG: cert data retrieved for  " + packageId + " is " + "successful");
                return cert;
            } else {
                Logger2.error("MAG Cert Download Error:  HTTP Status = " + status);
                return null;
            }
        } catch (Exception e) {
            Logger2.error("MAG: cert retrieval Exception " + packageId + " Exception " + e);
        }
        return currentCertificate;
    }

    /**
     * Upserts the VPN on demand flag and, when given, the profile id; getRestrictionMappings turns
     * a stored 1 into VPN_ONDEMAND.
     */
    public static boolean saveVpnOnDemand(String pkgName, boolean enabled, String configUUID) {
        AfwApp appContext = AfwApp.getAppContext();
        ContentResolver contentResolver = appContext.getContentResolver();

        ContentValues values = new ContentValues();
        values.put(COLUMN_ENABLE_VPN_ON_DEMAND, enabled);
        if (configUUID != null) {
            values.put(COLUMN_PROFILE_ID, configUUID);
        }
        boolean isRowExixts = rowExists(1, contentResolver, pkgName);
        if (isRowExixts) {
            String whereClause = COLUMN_NAME_PACKAGEID + " = ?";
            String[] whereArgs = new String[]{pkgName};
            contentResolver.update(AppWrapperContentProvider.appWrapperUri, values, whereClause, whereArgs);
        } else {
            values.put(COLUMN_NAME_PACKAGEID, pkgName);
            contentResolver.insert(AppWrapperContentProvider.appWrapperUri, values);
        }
        return true;
    }

    public static boolean rowExists(int dbName, ContentResolver contentResolver, String packageName) {
        // 1: app wrapper table, 2: proxy table, 3: remote view table
        Uri dbUri = AppWrapperContentProvider.appWrapperUri;
        // Any code other than 2 or 3 uses the app wrapper table. The result is true when at least
        // one row has the package id.
        switch (dbName) {
            case 2:
                dbUri = AppWrapperContentProvider.proxyUri;
                break;
            case 3:
                dbUri = AppWrapperContentProvider.remoteViewUri;
                break;
        }

        String whereClause = COLUMN_NAME_PACKAGEID + " = ?";
        String[] whereArgs = new String[]{packageName};
        Cursor cursor = contentResolver.query(dbUri, new String[]{COLUMN_NAME_PACKAGEID}, whereClause, whereArgs, null);
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * Upserts the package's proxy row. pkcsCertData and pkcsPassword must be non-null because
     * their length is read. When either is empty it is left out, so an update keeps the stored
     * certificate or password. A null or empty HTTPS port is left out in the same way.
     */
    public static boolean saveProxySettings(int proxyType,
                                            String proxyServer,
                                            String proxyPort,
                                            boolean isEnforceUserNamePass,
                                            boolean usePkcsAuth,
                                            String username,
                                            String password,
                                            String profileId,
                                            boolean proxyEnforced,
                                            String packageName,
                                            String pkcsCertData,
                                            String pkcsPassword,
                                            String proxyHttpsPort) {
        AfwApp appContext = AfwApp.getAppContext();

        ContentResolver contentResolver = appContext.getContentResolver();

        ContentValues values = new ContentValues();
        values.put(AppWrapperUtility.PROXY_COLUMN_PROXYTYPE, proxyType);
        values.put(AppWrapperUtility.PROXY_COLUMN_PROXYSERVER, proxyServer);
        values.put(AppWrapperUtility.PROXY_COLUMN_PROXYPORT, proxyPort);

        if (profileId != null) {
            values.put(AppWrapperUtility.COLUMN_PROFILE_ID, profileId);
        }
        values.put(AppWrapperUtility.PROXY_COLUMN_PROXYUSERNAMEPASSWORD, isEnforceUserNamePass);
        values.put(AppWrapperUtility.PROXY_COLUMN_PROXYIDENTITYCERTIFICATE, usePkcsAuth);
        values.put(AppWrapperUtility.PROXY_COLUMN_PROXYUSERNAME, username);
        values.put(AppWrapperUtility.PROXY_COLUMN_PROXYPASSWORD, password);
        values.put(AppWrapperUtility.PROXY_COLUMN_PROXYREDIRECTTRAFFIC, proxyEnforced);
        if (pkcsCertData.length() != 0) {
            values.put(AppWrapperUtility.PROXY_COLUMN_PROXYCERTIFICATEDATA, pkcsCertData);
        }
        if (pkcsPassword.length() != 0) {
            values.put(AppWrapperUtility.PROXY_COLUMN_PROXYCERTIFICATEPASSWORD, pkcsPassword);
        }
        if (proxyHttpsPort != null && proxyHttpsPort.length() != 0) {
            values.put(AppWrapperUtility.PROXY_COLUMN_PROXYHTTPSPORT, proxyHttpsPort);
        }
        boolean isRowExists = AppWrapperUtility.rowExists(2, contentResolver, packageName);
        if (isRowExists) {
            String whereClauseAgain = AppWrapperUtility.COLUMN_NAME_PACKAGEID + " = ?";
            String[] whereArgsAgain = new String[]{packageName};
            contentResolver.update(AppWrapperContentProvider.proxyUri, values, whereClauseAgain, whereArgsAgain);
        } else {
            values.put(AppWrapperUtility.COLUMN_NAME_PACKAGEID, packageName);
            contentResolver.insert(AppWrapperContentProvider.proxyUri, values);
        }
        return true;
    }

    /**
     * Integer counterpart of queryStringColumn. Returns 0 for no row, a missing column (index -1),
     * a null cursor or an exception, and the finally block closes the cursor on every path.
     */
    public static int queryIntColumn(Uri uri, String returnColumn, String criteriaColumn,
                                     String selectionArg) {
        int result = 0;
        Cursor cursor = null;
        try {
            String[] selectionArgs = null;
            if (selectionArg != null)
                selectionArgs = new String[]{selectionArg};

            if (null != criteriaColumn) {
                criteriaColumn = criteriaColumn + " = ? ";
            }
            AfwApp appContext = AfwApp.getAppContext();
            ContentResolver contentResolver = appContext.getContentResolver();
            cursor = contentResolver.query(uri,
                    new String[]{returnColumn},
                    criteriaColumn, selectionArgs, null);

            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(returnColumn);
                if (columnIndex != -1) {
                    result = cursor.getInt(columnIndex);
                }
            }
        } catch (Exception e) {
            result = 0;
            Logger2.error("Error while querying App wrapper database", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Works like sendProxyBroadcast but uses the tunnel suffix and a boolean "mode" extra;
     * applyProxySettings sends true.
     */
    public static void sendF5TunnelBroadcast(String packageId, boolean value) {
        Logger2.info(LOG_TAG, "Proxy sending .. " + packageId + F5_BROADCAST_EXTENSION);
        Intent intent = new Intent(packageId + F5_BROADCAST_EXTENSION);
        intent.putExtra("mode", value);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        AfwApp appContext = AfwApp.getAppContext();
        appContext.sendBroadcast(intent);
    }

    /**
     * Available means no row for the package has a screen count at or below count. Example: a
     * stored count of 3 with count 5 matches and gives false; with count 2 nothing matches and
     * gives true. A package with no row is available.
     */
    public static boolean isRemoteViewAvailable(String packageId, int count) {
        ContentResolver contentResolver = AfwApp.getAppContext().getContentResolver();
        String criteria = COLUMN_NAME_PACKAGEID + " = ? and " + COLUMN_REMOTE_VIEW_SCREEN_COUNT + " <= ?";
        String[] args = new String[]{packageId, "" + count};
        Cursor c = contentResolver.query(AppWrapperContentProvider.remoteViewUri, null, criteria, args, null);
        if (c.moveToFirst()) {
            c.close();
            return false;
        } else {
            c.close();
            return true;
        }


    }

    /**
     * Sets one column on every row where criteriaColumn equals selectionArg. criteriaColumn is
     * concatenated into the SQL text, so callers pass a column constant.
     */
    public static void updateColumn(Uri uri, String criteriaColumn, String selectionArg, String column, String value) {

        String criteria = criteriaColumn + " = ?";
        String[] selectionArgs = new String[]{selectionArg};

        AfwApp appContext = AfwApp.getAppContext();
        ContentResolver contentResolver = appContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(column, value);
        contentResolver.update(uri, values, criteria, selectionArgs);

    }

    /**
     * Resets the root and data loss restriction columns to off on every row of the profile, across
     * packages; a null profile id does nothing. The rooted flag and the printing, screen capture
     * and offline columns keep their values.
     */
    public static void clearRootRestrictions(Context context, String profileId) {
        if (null == profileId) return;
        ContentValues values = new ContentValues();
        values.put(COLUMN_ROOT_RESTRICTION, "0");
        values.put(COLUMN_ROOT_RESTRICTION_ACTION, "0");
        values.put(COLUMN_CAMERA_RESTRICTION, "0");
        values.put(COLUMN_BLUETOOTH_RESTRICTION, "0");
        values.put(COLUMN_CLIPBOARD_RESTRICTION, "0");
        values.put(COLUMN_ATTACHMENT_RESTRICTION, "0");
        values.put(COLUMN_WHITELIST_APPS, "");

        String where = COLUMN_PROFILE_ID + " = ?";
        context.getContentResolver().update(
                AppWrapperContentProvider.appWrapperUri,
                values,
                where,
                new String[]{profileId});
    }

    /**
     * Returns the package row's int value of columnName, or 0 when the row is missing or the query
     * throws. savePasscodePolicy treats 0 as unset for both authentication and the set time.
     */
    public static int getPasscodeIntValue(Context context, String packageName, String columnName) {
        try {
            AfwApp appContext = AfwApp.getAppContext();
            ContentResolver contentResolver = appContext.getContentResolver();
            Cursor cursor = contentResolver.query(AppWrapperContentProvider.appWrapperUri, new String[]{columnName, AppWrapperUtility.COLUMN_NAME_PACKAGEID}, AppWrapperUtility.COLUMN_NAME_PACKAGEID + " = ? ", new String[]{packageName}, null);
            if (cursor.moveToFirst()) {
                int value = cursor.getInt(cursor.getColumnIndex(columnName));
                cursor.close();
                return value;
            } else {
                cursor.close();
            }
            return 0;
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "PasscodeAge reterival error " + e.getMessage());
            return 0;
        }
    }

    /**
     * Stores epoch milliseconds, from which isPasscodeExpired measures the passcode's age.
     */
    public static void setPasscodeSetTime(Context context, String packageName, long value) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(AppWrapperUtility.COLUMN_AUTH_PASSCODE_SET_TIME, value);
        String where = AppWrapperUtility.COLUMN_NAME_PACKAGEID + " = ?";
        String[] whereArgs = new String[]{packageName};
        contentResolver.update(AppWrapperContentProvider.appWrapperUri, values, where, whereArgs);
    }

    /**
     * Checks the hash of the passcode against each stored history entry. Returns false when the
     * configured history size is 0 or less, even if hashes are stored, and a null hash matches no
     * entry.
     */
    public static boolean isPasscodeInHistory(Context context, String packageName, byte[] passcode) {
        boolean isDuplicate = false;
        ContentResolver cr = context.getContentResolver();
        String[] projection = new String[]{COLUMN_NAME_PACKAGEID, COLUMN_AUTH_MAX_PASSCODE_HISTORY, COLUMN_AUTH_PASSCODE_OLD_PASSCODES};
        StringBuilder whereClause = new StringBuilder();
        whereClause.append(COLUMN_NAME_PACKAGEID).append(" = ? ");

        String[] whereArgs = new String[]{packageName};
        Cursor c = cr.query(AppWrapperContentProvider.appWrapperUri, projection, whereClause.toString(), whereArgs, null);


        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    String passcodeList = c.getString(c.getColumnIndex(COLUMN_AUTH_PASSCODE_OLD_PASSCODES));
                    int historyNo = c.getInt(c.getColumnIndex(COLUMN_AUTH_MAX_PASSCODE_HISTORY));
                    if (historyNo <= 0) {
                        return false;
                    }
                    if (passcodeList != null && passcodeList.length() > 0) {
                        String[] oldPasscodes = passcodeList.split(",");
                        String hash = ApplicationUtility.hashPasscode(passcode);
                        for (String oldPass : oldPasscodes) {
                            if (oldPass.equals(hash)) {
                                isDuplicate = true;
                                return isDuplicate;
                            }
                        }
                    }
                }
            } finally {
                c.close();
            }
        }
        return isDuplicate;
    }

    /**
     * Adapts a profile's typed fields to the int overload of saveProxySettings. Ports become
     * strings, PKCS authentication is derived from a non-empty certificate, and redirect is set
     * when isEnforceUserNamePass or proxyEnforced is true. String.valueOf never yields an empty
     * port, so the HTTPS port is always written, e.g. 0 becomes "0". pkcsCertData must be
     * non-null.
     */
    public static boolean saveProxyProfile(String packageId,
                                           String profileId,
                                           boolean isEnforceUserNamePass,
                                           int proxyType,
                                           String proxyServer,
                                           int proxyPort,
                                           int proxyHttpsPort,
                                           boolean usePkcsAuth,
                                           boolean proxyEnforced,
                                           int defaultAccess,
                                           int proxygatewaytype,
                                           String password,
                                           String username,
                                           String pkcsCertData,
                                           String pkcsPassword) {
        saveProxySettings(proxyType,
                proxyServer,
                String.valueOf(proxyPort),
                defaultAccess,
                !pkcsCertData.isEmpty(),
                username,
                password,
                profileId,
                isEnforceUserNamePass || proxyEnforced,
                packageId, pkcsCertData, pkcsPassword, String.valueOf(proxyHttpsPort));

        return true;
    }

    /**
     * Same upsert as the boolean overload above, except that the username/password column receives
     * an int.
     */
    public static void saveProxySettings(int proxyType,
                                         String proxyServer,
                                         String proxyPort,
                                         int isEnforceUserNamePass,
                                         boolean usePkcsAuth,
                                         String username,
                                         String password,
                                         String profileId,
                                         boolean proxyEnforced,
                                         String packageName,
                                         String pkcsCertData,
                                         String pkcsPassword,
                                         String proxyHttpsPort) {
        AfwApp appContext = AfwApp.getAppContext();

        ContentResolver contentResolver = appContext.getContentResolver();

        ContentValues values = new ContentValues();
        values.put(AppWrapperUtility.PROXY_COLUMN_PROXYTYPE, proxyType);
        values.put(AppWrapperUtility.PROXY_COLUMN_PROXYSERVER, proxyServer);
        values.put(AppWrapperUtility.PROXY_COLUMN_PROXYPORT, proxyPort);

        if (profileId != null) {
            values.put(AppWrapperUtility.COLUMN_PROFILE_ID, profileId);
        }
        values.put(AppWrapperUtility.PROXY_COLUMN_PROXYUSERNAMEPASSWORD, isEnforceUserNamePass);
        values.put(AppWrapperUtility.PROXY_COLUMN_PROXYIDENTITYCERTIFICATE, usePkcsAuth);
        values.put(AppWrapperUtility.PROXY_COLUMN_PROXYUSERNAME, username);
        values.put(AppWrapperUtility.PROXY_COLUMN_PROXYPASSWORD, password);
        values.put(AppWrapperUtility.PROXY_COLUMN_PROXYREDIRECTTRAFFIC, proxyEnforced);
        if (pkcsCertData.length() != 0) {
            values.put(AppWrapperUtility.PROXY_COLUMN_PROXYCERTIFICATEDATA, pkcsCertData);
        }
        if (pkcsPassword.length() != 0) {
            values.put(AppWrapperUtility.PROXY_COLUMN_PROXYCERTIFICATEPASSWORD, pkcsPassword);
        }
        if (proxyHttpsPort != null && proxyHttpsPort.length() != 0) {
            values.put(AppWrapperUtility.PROXY_COLUMN_PROXYHTTPSPORT, proxyHttpsPort);
        }
        boolean isRowExists = AppWrapperUtility.rowExists(2, contentResolver, packageName);
        if (isRowExists) {
            String whereClauseAgain = AppWrapperUtility.COLUMN_NAME_PACKAGEID + " = ?";
            String[] whereArgsAgain = new String[]{packageName};
            contentResolver.update(AppWrapperContentProvider.proxyUri, values, whereClauseAgain, whereArgsAgain);

        } else {
            values.put(AppWrapperUtility.COLUMN_NAME_PACKAGEID, packageName);
            contentResolver.insert(AppWrapperContentProvider.proxyUri, values);
        }
    }

    /**
     * Upserts the root restriction flag and action together with the compliance id in
     * COLUMN_POLICY_COMPROMISED, and stores the device's compromised state at save time in
     * COLUMN_ROOTED.
     */
    public static boolean saveRootPolicy(String pkgName, String configUUID, boolean rootRestrictionEnabled, int rootRestrictionAction, String complianceID) {
        AfwApp appContext = AfwApp.getAppContext();
        ContentResolver contentResolver = appContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(AppWrapperUtility.COLUMN_ROOT_RESTRICTION, rootRestrictionEnabled);

        if (configUUID != null) {
            values.put(AppWrapperUtility.COLUMN_PROFILE_ID, configUUID);
        }
        values.put(AppWrapperUtility.COLUMN_ROOT_RESTRICTION_ACTION, rootRestrictionAction);
        values.put(AppWrapperUtility.COLUMN_ROOTED, appContext.getDevice().isCompromised());
        values.put(AppWrapperUtility.COLUMN_POLICY_COMPROMISED, complianceID);

        boolean isRowExixts = AppWrapperUtility.rowExists(1, contentResolver, pkgName);
        if (isRowExixts) {
            String whereClause = AppWrapperUtility.COLUMN_NAME_PACKAGEID + " = ?";
            String[] whereArgs = new String[]{pkgName};
            contentResolver.update(AppWrapperContentProvider.appWrapperUri, values, whereClause, whereArgs);
        } else {
            values.put(AppWrapperUtility.COLUMN_NAME_PACKAGEID, pkgName);
            contentResolver.insert(AppWrapperContentProvider.appWrapperUri, values);
        }
        return true;
    }

    /**
     * Upserts the data loss restriction set. It shares camera, Bluetooth, clipboard, attachment
     * and whitelist columns with saveRootRestrictions, so whichever of the two runs last decides
     * their values.
     */
    public static boolean saveDataLossPrevention(String pkgName,
                                                 boolean enableDlp,
                                                 boolean enableCameraRestriction,
                                                 boolean enableBluetoothRestriction,
                                                 boolean enableClipboardRestriction,
                                                 boolean enablePrintRestriction,
                                                 String configUUID,
                                                 boolean enableAttachmentRestriction,
                                                 String whitelistedapps,
                                                 boolean enableLocation,
                                                 boolean enableMail,
                                                 boolean enableScreenCaptureRestriction) {
        AfwApp appContext = AfwApp.getAppContext();
        ContentResolver contentResolver = appContext.getContentResolver();
        ContentValues values = new ContentValues();

        if (configUUID != null) {
            values.put(AppWrapperUtility.COLUMN_PROFILE_ID, configUUID);
        }
        values.put(AppWrapperUtility.COLUMN_ENABLE_DATALOSS_PREVENTION, enableDlp);
        values.put(AppWrapperUtility.COLUMN_CAMERA_RESTRICTION, enableCameraRestriction);
        values.put(AppWrapperUtility.COLUMN_BLUETOOTH_RESTRICTION, enableBluetoothRestriction);
        values.put(AppWrapperUtility.COLUMN_CLIPBOARD_RESTRICTION, enableClipboardRestriction);
        values.put(AppWrapperUtility.COLUMN_PRINTING_RESTRICTION, enablePrintRestriction);
        values.put(AppWrapperUtility.COLUMN_ATTACHMENT_RESTRICTION, enableAttachmentRestriction);
        values.put(AppWrapperUtility.COLUMN_WHITELIST_APPS, whitelistedapps);
        values.put(AppWrapperUtility.COLUMN_ENABLE_LOCATION, enableLocation);
        values.put(AppWrapperUtility.COLUMN_ENABLE_MAIL, enableMail);
        values.put(AppWrapperUtility.COLUMN_SCREEN_CAPTURE_RESTRICTION, enableScreenCaptureRestriction);

        boolean isRowExixts = AppWrapperUtility.rowExists(1, contentResolver, pkgName);
        if (isRowExixts) {
            String whereClause = AppWrapperUtility.COLUMN_NAME_PACKAGEID + " = ?";
            String[] whereArgs = new String[]{pkgName};
            contentResolver.update(AppWrapperContentProvider.appWrapperUri, values, whereClause, whereArgs);
        } else {
            values.put(AppWrapperUtility.COLUMN_NAME_PACKAGEID, pkgName);
            contentResolver.insert(AppWrapperContentProvider.appWrapperUri, values);
        }
        return true;
    }


    /**
     * Upserts network access. The cellular and Wi-Fi bitmaps are stored as given, and allowedSSIDs
     * is the comma-separated list that enforceWifiAllowedSsid reads.
     */
    public static boolean saveNetworkAccess(String pkgName, String configUUID, boolean enableNetworkRestriction, int cellularESPBitmap, int wifiESPBitmap, String allowedSSIDs) {
        AfwApp appContext = AfwApp.getAppContext();
        ContentResolver contentResolver = appContext.getContentResolver();
        ContentValues values = new ContentValues();

        values.put(AppWrapperUtility.COLUMN_ENABLE_NETWORK_ACCESS, enableNetworkRestriction);


        if (configUUID != null) {
            values.put(AppWrapperUtility.COLUMN_PROFILE_ID, configUUID);
        }
        values.put(AppWrapperUtility.COLUMN_ALLOW_CELLULAR, cellularESPBitmap);
        values.put(AppWrapperUtility.COLUMN_WIFI_RESTRICTION, wifiESPBitmap);
        values.put(AppWrapperUtility.COLUMN_ALLOWED_SSID, allowedSSIDs);
        boolean isRowExixts = AppWrapperUtility.rowExists(1, contentResolver, pkgName);
        if (isRowExixts) {
            String whereClause = AppWrapperUtility.COLUMN_NAME_PACKAGEID + " = ?";
            String[] whereArgs = new String[]{pkgName};
            contentResolver.update(AppWrapperContentProvider.appWrapperUri, values, whereClause, whereArgs);
        } else {
            values.put(AppWrapperUtility.COLUMN_NAME_PACKAGEID, pkgName);
            contentResolver.insert(AppWrapperContentProvider.appWrapperUri, values);
        }
        return true;
    }

    /**
     * Upserts the offline access flag and the maximum offline period as given, plus the profile id
     * when present.
     */
    public static boolean saveOfflineAccess(String pkgName, String configUUID, boolean enableOfflineAccess, int maxOfflinePeriod) {
        AfwApp appContext = AfwApp.getAppContext();
        ContentResolver contentResolver = appContext.getContentResolver();
        ContentValues values = new ContentValues();

        values.put(AppWrapperUtility.COLUMN_ENABLE_OFFLINE_ACCESS, enableOfflineAccess);


        if (configUUID != null) {
            values.put(AppWrapperUtility.COLUMN_PROFILE_ID, configUUID);
        }
        values.put(AppWrapperUtility.COLUMN_MAX_OFFLINE_PERIOD, maxOfflinePeriod);

        boolean isRowExixts = AppWrapperUtility.rowExists(1, contentResolver, pkgName);
        if (isRowExixts) {
            String whereClause = AppWrapperUtility.COLUMN_NAME_PACKAGEID + " = ?";
            String[] whereArgs = new String[]{pkgName};
            contentResolver.update(AppWrapperContentProvider.appWrapperUri, values, whereClause, whereArgs);
        } else {
            values.put(AppWrapperUtility.COLUMN_NAME_PACKAGEID, pkgName);
            contentResolver.insert(AppWrapperContentProvider.appWrapperUri, values);
        }
        return true;
    }

    /**
     * Writes the full authentication policy for a package. It derives the required flag from the
     * passcode type and clears the passcode when the policy changes. Existing rows go through
     * updatePasscodeRow, and the history is then trimmed to the new size. Returns true on every
     * path.
     */
    public static boolean saveAuthenticationPolicy(String pkgName,
                                                   int passcodeType,
                                                   boolean allowSimple,
                                                   int minLength,
                                                   int complexChar,
                                                   String configUUID,
                                                   int ageValue,
                                                   int historyValue,
                                                   int durationUntilLock,
                                                   int numberOfFailedAttempts,
                                                   String complianceID,
                                                   boolean enableSSO,
                                                   boolean enableIntegratedAuth,
                                                   String integratedAuthSites,
                                                   int authentication,
                                                   boolean enableKerberos,
                                                   String kerberosRealm,
                                                   String kdcServerIP) {
        AfwApp appContext = AfwApp.getAppContext();
        ContentResolver contentResolver = appContext.getContentResolver();
        ContentValues values = new ContentValues();

        values.put(AppWrapperUtility.COLUMN_PASSCODE_TYPE, passcodeType);
        values.put(AppWrapperUtility.COLUMN_PASSCODE_REQUIRED, (passcodeType != 0));

        // Runs before any write, because it compares the new values with the stored ones; a change
        // forces a new passcode and clears the done flag.
        if (passcodePoliciesChanged(appContext, pkgName, passcodeType, minLength, complexChar)) {
            values.put(AppWrapperUtility.COLUMN_PASSCODE, "");
            values.put(AppWrapperUtility.COLUMN_PASSCODE_DONE, "0");
        }

        if (configUUID != null) {
            values.put(AppWrapperUtility.COLUMN_PROFILE_ID, configUUID);
        }
        values.put(AppWrapperUtility.COLUMN_PASSCODE_LENGTH, minLength);
        values.put(AppWrapperUtility.COLUMN_MIN_COMPLEX_CHAR, complexChar);
        values.put(AppWrapperUtility.COLUMN_AUTH_MAX_PASSCODE_AGE, ageValue);
        values.put(AppWrapperUtility.COLUMN_AUTH_MAX_PASSCODE_HISTORY, historyValue);
        values.put(AppWrapperUtility.COLUMN_MAX_TIMEOUT_PERIOD, durationUntilLock);
        values.put(AppWrapperUtility.COLUMN_TIMEOUT_PERIOD, durationUntilLock);
        values.put(AppWrapperUtility.COLUMN_POLICY_ID, complianceID);
        values.put(AppWrapperUtility.COLUMN_ALLOW_SIMPLE, allowSimple);
        values.put(AppWrapperUtility.COLUMN_MAX_FAILED_ATTEMPTS, numberOfFailedAttempts);
        values.put(AppWrapperUtility.COLUMN_ENABLE_SINGLE_SIGNON, enableSSO);
        values.put(AppWrapperUtility.COLUMN_ENABLE_INTEGRATED_AUTH, enableIntegratedAuth);
        values.put(AppWrapperUtility.COLUMN_ALLOWED_SITE_INTEGRATED, integratedAuthSites);
        values.put(AppWrapperUtility.COLUMN_AUTHENTICATION, authentication);
        values.put(AppWrapperUtility.COLUMN_ENABLE_KERBEROS, enableKerberos);
        values.put(AppWrapperUtility.COLUMN_KERBEROS_REALM, kerberosRealm);
        values.put(AppWrapperUtility.COLUMN_KDC_SERVER_IP, kdcServerIP);


        // Existing rows are updated through updatePasscodeRow, which also updates other rows of
        // the same profile when configUUID is not blank.
        boolean isRowExixts = AppWrapperUtility.rowExists(1, contentResolver, pkgName);
        if (isRowExixts) {
            updatePasscodeRow(contentResolver, values, pkgName, configUUID);
        } else {
            values.put(AppWrapperUtility.COLUMN_NAME_PACKAGEID, pkgName);
            contentResolver.insert(AppWrapperContentProvider.appWrapperUri, values);
        }
        // Trimming after the write applies a reduced history size to the stored list.
        trimPasscodeHistory(appContext, pkgName);
        return true;
    }

    /**
     * A blank configUUID updates only the package's row. Otherwise every row matching the package
     * or the profile id receives the same values, so all packages of one profile share the
     * passcode policy.
     */
    public static void updatePasscodeRow(ContentResolver contentResolver, ContentValues values, String pkgName, String configUUID) {
        if ((StringUtils2.isBlank(configUUID))) {
            String whereClause = AppWrapperUtility.COLUMN_NAME_PACKAGEID + " = ? ";
            String[] whereArgs = new String[]{pkgName};
            contentResolver.update(AppWrapperContentProvider.appWrapperUri, values, whereClause, whereArgs);
        } else {
            String whereClause = AppWrapperUtility.COLUMN_NAME_PACKAGEID + " = ? OR " +
                    AppWrapperUtility.COLUMN_PROFILE_ID + " = ? ";
            String[] whereArgs = new String[]{pkgName, configUUID};
            contentResolver.update(AppWrapperContentProvider.appWrapperUri, values, whereClause, whereArgs);
        }
    }

    /**
     * Upserts only the profile id; a null configUUID leaves nothing but the package id to insert.
     */
    public static boolean saveProfileId(String pkgName, String configUUID) {
        AfwApp appContext = AfwApp.getAppContext();
        ContentResolver contentResolver = appContext.getContentResolver();

        ContentValues values = new ContentValues();

        if (configUUID != null) {
            values.put(AppWrapperUtility.COLUMN_PROFILE_ID, configUUID);
        }
        boolean isRowExixts = AppWrapperUtility.rowExists(1, contentResolver, pkgName);
        if (isRowExixts) {
            String whereClause = AppWrapperUtility.COLUMN_NAME_PACKAGEID + " = ?";
            String[] whereArgs = new String[]{pkgName};
            contentResolver.update(AppWrapperContentProvider.appWrapperUri, values, whereClause, whereArgs);
        } else {
            values.put(AppWrapperUtility.COLUMN_NAME_PACKAGEID, pkgName);
            contentResolver.insert(AppWrapperContentProvider.appWrapperUri, values);
        }
        return true;
    }

    /**
     * Returns null when there is no cursor or no row for the package, and "" when the row's hash
     * is blank. This lets callers tell a missing row from a row without a hash.
     */
    public static String getPasscodeHash(String pkgName) {
        Preconditions.requireNonEmpty(pkgName);
        ContentResolver contentResolver = AfwApp.getAppContext().getContentResolver();
        String[] projection = {
                COLUMN_NAME_PACKAGEID,
                COLUMN_PASSCODE_HASH
        };
        String selection = COLUMN_NAME_PACKAGEID + " = ?";
        String[] selectionArgs = {pkgName};
        String passcodeHash;

        Cursor c = contentResolver.query(AppWrapperContentProvider.appWrapperUri, projection, selection, selectionArgs, null);
        if (c == null) {
            return null;
        }

        if (c.moveToFirst()) {
            passcodeHash = c.getString(c.getColumnIndex(COLUMN_PASSCODE_HASH));
        } else {
            c.close();
            return null;
        }
        c.close();

        if (StringUtils2.isBlank(passcodeHash)) {
            passcodeHash = "";
        }

        return passcodeHash;

    }

    /**
     * Package data URIs look like "package:com.example.app", and removing the scheme prefix gives
     * the package name. Removal clears the done flag and the stored passcode, and a restart clears
     * only the done flag. Install or first launch reapplies proxy settings so the app receives its
     * proxy broadcast.
     */
    public static void handleApplicationStateIntent(Context context, Intent intent) {
        Logger2.info(LOG_TAG, "Appwrapper : handleApplicationStateIntent ");
        String action = intent.getAction();
        String packageName;
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            packageName = intent.getData().toString().replace("package:", "");
            if (packageName != null) {
                AppWrapperUtility.updateAuthDone(context, packageName, false, true);
            }
        } else if (Intent.ACTION_PACKAGE_RESTARTED.equals(action)) {
            packageName = intent.getData().toString().replace("package:", "");
            if (packageName != null) {
                AppWrapperUtility.updateAuthDone(context, packageName, false, false);
            }
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                || Intent.ACTION_PACKAGE_FIRST_LAUNCH.equals(action)) {
            packageName = intent.getData().toString().replace("package:", "");
            if (packageName != null) {
                applyProxySettings(context, packageName);
            }
        }
    }

}
