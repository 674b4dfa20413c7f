/*
 * Static helpers that serve wrapped apps and apply VPN policy. Passcode settings and hashes for a
 * wrapped package are read from and written to a content provider row keyed by packageId. Passcode
 * candidates are checked locally for length, special characters and a letter-plus-digit rule. The
 * VPN helpers load profile groups from ProfileDbAdapter, merge their always-on, lockdown and
 * whitelist settings, and pass the result to the device policy; resetVpnApplication runs the
 * tunnel, always-on and per-app steps in that order. Other helpers query PackageManager, hash
 * files, and register a wrapped app with the server to obtain and store its HMAC.
 */
package app.appwrapper2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.appwrapper.AppWrapperAuthenticationActivity;
import com.lanrilor.agent.appwrapper.data.AppWrapperContentProvider;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.agent.enrollment.RegisterApplicationMessage;
import com.lanrilor.bizlib.appmanagement.ApplicationInformation;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.crypto.openssl.OpenSSLHashAlgorithms;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.sdk.profile.PasscodePolicy;

import agent.client.secure.ClientCrypto;
import app.config.ConfigurationManager;
import app.db2.ProfileDbAdapter;
import app.db.RegisteredApplicationDb;
import app.db2.ProfileGroupDbAdapter2;
import app.devicepolicy.PolicyFactory;
import app.imagedownloader.ApplicationHub;
import app.init.Preconditions;
import app.crypto.openssl.OpenSslCrypto;
import d.a.i.net.ServerAddress;
import app.profile.settings.AgentProfileSettingsBundle;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.security.db.insecure.InsecureAdapterFactory;
import app.security.db.insecure.InsecureApplicationDbAdapter;
import app.util.EnrollmentUtils;
import app.solleno.HexUtils;
import app.util2.StringUtils2;
import app.util2.Logger2;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xml.sax.SAXException;

public class ApplicationUtility {
    private static final String TAG = "ApplicationUtility";

    /**
     * Hashes the passcode and stores only the hash in the provider row for packageName. Returns
     * the number of rows updated, which is 0 both when no row matches and when hashing failed, so
     * the result alone cannot tell those cases apart.
     */
    static public int updatePasscodeHash(byte[] passcode, String packageName){
        ContentResolver contentResolver = AfwApp.getAppContext().getContentResolver();
        ContentValues contentValues = new ContentValues();
        String hash = hashPasscode(passcode);
        // hashPasscode returns null on any exception; returning here keeps a null from being
        // written over a stored hash.
        if (hash == null) {
            return 0;
        }
        contentValues.put("column_authentication_passcode", hash);
        return contentResolver.update(AppWrapperContentProvider.APP_WRAPPER_URI,contentValues,"packageId = ?",new String[]{packageName});
    }

    /**
     * Returns the package name declared inside an APK file. Gives an empty string, never null,
     * when the path is null or empty, the file does not exist, or PackageManager cannot parse the
     * archive.
     */
    static public String getPackageNameFromApk(String apkFilePath){
        String packageFileName = "";
        if(apkFilePath == null || apkFilePath.length() == 0){
            return packageFileName;
        }

        Context context = AfwApp.getAppContext();
        PackageManager pm = context.getPackageManager();

        File file = new File(apkFilePath);
        if (file.exists()) {
            PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
            if (info != null) {
                packageFileName = info.packageName;
            }
        }

        return packageFileName;
    }
    /**
     * Digests the whole file with SHA-256 through ClientCrypto and hex-encodes the bytes. An empty
     * path or a null digest gives an empty string rather than null.
     */
    static public String getFileSha256(String filePath){
        if(filePath == null || filePath.length() == 0){
            return "";
        }
        byte[] digestbytes = ClientCrypto.getClientInstance().digestFile(new File(filePath), OpenSSLHashAlgorithms.FIPS_SHA_256);
        if (digestbytes == null) {
            return "";
        }
        return HexUtils.bytesToHex(digestbytes);
    }
    /**
     * Reads the authentication column of the package's row; -1 means no row exists for packageId.
     * An empty packageId fails the precondition before any query runs.
     */
    static public int getAuthenticationType(String packageId){
        Preconditions.requireNonEmpty(packageId);

        ContentResolver contentResolver = AfwApp.getAppContext().getContentResolver();
        String[] projections = new String[]{"packageId","authentication"};
        Cursor cursor = contentResolver.query(AppWrapperContentProvider.APP_WRAPPER_URI,projections,"packageId = ?",new String[]{packageId},null);
        // Every return path closes the cursor; any new early return must do the same or the cursor
        // stays open.
        if(!cursor.moveToFirst()){
            cursor.close();
            return -1;
        }

        int authType = cursor.getInt(cursor.getColumnIndex("authentication"));
        cursor.close();
        return authType;
    }
    /**
     * Returns the stored passcode column, which updatePasscodeHash fills with a hash rather than
     * the raw passcode; null when no row matches.
     */
    static public String getPasscode(String packageId){
        Preconditions.requireNonEmpty(packageId);

        ContentResolver contentResolver = AfwApp.getAppContext().getContentResolver();
        String[] projection = new String[]{"packageId","column_authentication_passcode"};
        Cursor cursor = contentResolver.query(AppWrapperContentProvider.APP_WRAPPER_URI,projection,"packageId = ?",new String[]{packageId},null);
        if(!cursor.moveToFirst()){
            cursor.close();
            return null;
        }

        String passcode = cursor.getString(cursor.getColumnIndex("column_authentication_passcode"));
        cursor.close();
        return passcode;
    }
    /**
     * Builds a PasscodePolicy from six columns of the package's row, or returns null when there is
     * no row. The required flag is stored as an integer and only the value 1 counts as true, so 0,
     * 2 or -1 all give a policy with no passcode required.
     */
    static public PasscodePolicy getPasscodePolicy(String packageId){
        Preconditions.requireNonEmpty(packageId);

        ContentResolver contentResolver = AfwApp.getAppContext().getContentResolver();
        String[] projection = new String[]{"packageId",
                "column_authentication_passcode_required",
                "auth_max_passcode_age",
                "column_auth_pcode_min_clex",
                "column_authentication_passcode_length",
                "auth_passcode_history",
                "column_authentication_passcode_type"};
        Cursor cursor = contentResolver.query(AppWrapperContentProvider.APP_WRAPPER_URI,projection,"packageId = ?",new String[]{packageId},null);
        if(!cursor.moveToFirst()){
            cursor.close();
            return null;
        }
        int isPassCodeRequired = cursor.getInt(cursor.getColumnIndex("column_authentication_passcode_required"));
        int maxPasscodeAge = cursor.getInt(cursor.getColumnIndex("auth_max_passcode_age"));
        int minComplexChar = cursor.getInt(cursor.getColumnIndex("column_auth_pcode_min_clex"));
        int passcodeLength = cursor.getInt(cursor.getColumnIndex("column_authentication_passcode_length"));
        int passcodeHistory = cursor.getInt(cursor.getColumnIndex("auth_passcode_history"));
        int passcodeComplexity = cursor.getInt(cursor.getColumnIndex("column_authentication_passcode_type"));
        PasscodePolicy passcodePolicy = new PasscodePolicy();
        passcodePolicy.setPasscodeRequired(isPassCodeRequired == 1);
        passcodePolicy.setMaxPasscodeAge(maxPasscodeAge);
        passcodePolicy.setMinComplexChars(minComplexChar);
        passcodePolicy.setMinPasscodeLength(passcodeLength);
        passcodePolicy.setPasscodeHistory(passcodeHistory);
        passcodePolicy.setPasscodeComplexity(passcodeComplexity);
        cursor.close();
        return passcodePolicy;
    }

    /**
     * Used to obtain public key of an AppWrapper
     *
     * @param packageId packageid
     * @return public key string is returned if public key is available else null is returned
     */
    @Nullable
    static public String getPublicKey(@NonNull String packageId){
        ApplicationInformation info = getApplicationInformation(AfwApp.getAppContext(), packageId);
        // The record's own package name is checked against packageId, so a record for a different
        // package is treated as having no key.
        if (info != null && packageId.equals(info.getPackageName())) {
            Logger2.info(TAG, "getPublicKey matched package : " + packageId);
            return info.getSignature();
        }

        Logger2.info(TAG, "getPublicKey() is returning NULL " + packageId);
        return null;
    }

    /**
     * Picks the data source by lock state. When the app state is unlocked, the record comes from
     * the application hub; otherwise it comes from an insecure database adapter built by
     * InsecureAdapterFactory, and a null adapter gives null.
     */
    @Nullable
    static public ApplicationInformation getApplicationInformation(@NonNull AfwApp app, @NonNull String packageId) {
        ApplicationInformation applicationInfo;
        if (app.getState().isUnlocked()) {
            applicationInfo = app.getClient().getApplicationHub().getApplication(packageId);
        } else {
            Logger2.info(TAG, "Getting public from Insecure DB");
            InsecureApplicationDbAdapter adapter = (InsecureApplicationDbAdapter) InsecureAdapterFactory.createAdapter(2, app);
            if (adapter != null) {
                applicationInfo = adapter.getAppByPackage(app, packageId);
            } else {
                applicationInfo = null;
            }
        }
        return applicationInfo;
    }

    /**
     * Re-applies the tunnel always-on VPN, the always-on VPN restrictions and the per-app VPN profiles
     * for an application.
     * @param applicationIdentifier (package ID) of application whose VPN profiles need to be reset
     */
    static public void resetVpnApplication(String applicationIdentifier) {
        // Each step reads its own profile groups and none passes a value to the next, so one step
        // finding nothing does not stop the others.
        applyTunnelAlwaysOnVpn(applicationIdentifier);
        applyAlwaysOnVpnRestrictions(applicationIdentifier);
        applyAfwPerAppVpn(applicationIdentifier);
    }

    /**
     * Looks up every profile group key that ProfileGroupDbAdapter2 returns for the appvpn_packages
     * setting. It reinstalls each group whose appvpn_packages value equals the given package,
     * ignoring case; for example, "Com.Example.App" matches "com.example.app". Keys with no group
     * in ProfileDbAdapter are skipped.
     */
    @VisibleForTesting
    static public void applyAfwPerAppVpn(String applicationIdentifier) {
        for (String perAppVpnProfileGroupId : new ProfileGroupDbAdapter2(AfwApp.getAppContext())
            .findKeysByNameAndValue("appvpn_packages", null)) {
            ProfileDbAdapter adapter = ProfileDbAdapter.getInstance();
            ProfileGroup profileGroup = adapter.getProfile(perAppVpnProfileGroupId);

            if (profileGroup == null) {
                continue;
            }

            AgentProfileSettingsBundle bundle =
                new AgentProfileSettingsBundle(profileGroup);

            try {
                // A group whose settings fail to parse is logged and skipped, and the loop
                // continues with the next key.
                Bundle settingsBundle = bundle.buildBundle();
                if (settingsBundle.containsKey(
                    "appvpn_packages")) {
                    // The setting value is compared as one whole string; it is not split into a
                    // list.
                    if (applicationIdentifier.equalsIgnoreCase(
                        settingsBundle.getString(
                            "appvpn_packages"))) {
                        applyPerAppVpn(adapter, profileGroup);
                    }
                }
            } catch (SAXException e) {
                Logger2.error("handleAfwPerAppVpnApplicationOnDemand failed due to SAXException ");
            }
        }
    }

    /**
     * Sets the group's status to -1 through the adapter before installing. It then installs
     * through applyVpnProfile for the one type isPulseSecureApp matches, and with a plain install
     * for every other type.
     */
    public static void applyPerAppVpn(ProfileDbAdapter adapter, ProfileGroup profileGroup) {
            adapter.setGroupStatus(profileGroup.getGroupUuid(),
                                 -1);
        if (isPulseSecureApp(profileGroup)) {
            applyVpnProfile(profileGroup);
        }else{
            profileGroup.install();
        }

    }

    @VisibleForTesting
    public static void applyVpnProfile(ProfileGroup profileGroup) {
            profileGroup.conflictsWithGroup(profileGroup);
            profileGroup.install();
    }

    /**
     * Any exception from getPackageInfo, including the not-found exception for an absent package,
     * leaves packageInfo null and yields false.
     */
    public static boolean isPackageInstalled(String packagename) {
        Context context = AfwApp.getAppContext();
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packagename, 0);
        } catch (Exception e) {
        }

        return packageInfo != null;
    }

    /**
     * Null-safe check that compares the group's type with one fixed type string, ignoring case.
     */
    public static boolean isPulseSecureApp(ProfileGroup profileGroup){
        return profileGroup != null && profileGroup.getType().equalsIgnoreCase("com.lanrilor.android.galrezo.app:net.pulsesecure.pulsesecure");
    }

    /**
     * Applies the always-on VPN payloads of the given VPN package. If it has none, the payloads
     * of the currently selected always-on VPN package are applied instead, provided the given
     * package is on their lockdown whitelist.
     *
     * @param app_vpn_restrictions Package name of the VPN app with applied AfWorkAlwaysOnVpn payloads
     */
    @VisibleForTesting
    public static void applyAlwaysOnVpnRestrictions(String app_vpn_restrictions) {
        List<ProfileGroup> afwVpnGroups;
        ProfileDbAdapter adapter = ProfileDbAdapter.getInstance();

        afwVpnGroups = adapter.getProfilesOfType("com.lanrilor.android.galrezo.app:" + app_vpn_restrictions);

        // Only the fallback branch uses this value; when it is null, nothing is applied and only a
        // verbose log is written.
        String selectedVpnPackage = PolicyFactory.getPolicy(AfwApp.getAppContext()).getAlwaysOnVpnPackage();

        // Example: called with package "x" whose groups have neither an EnableAlwaysOnVPN nor an
        // EnableLockDownWhitelist key, while the policy reports "y". Then y's groups are loaded
        // and applied to y, but only if x is on y's lockdown whitelist. If x's own groups carry
        // either key, they are applied to x with no whitelist check.
        if (afwVpnGroups.isEmpty() || !hasAlwaysOnVpnPayload(afwVpnGroups)) {
            if (selectedVpnPackage != null) {
                afwVpnGroups = ProfileDbAdapter.getInstance()
                        .getProfilesOfType("com.lanrilor.android.galrezo.app:" + selectedVpnPackage);
                applyVpnLockdownWhitelist(selectedVpnPackage, app_vpn_restrictions,  afwVpnGroups);
            } else {
                Logger2.verbose(TAG, "Ignoring always on VPN flow via AppRestriction");
            }
        } else {
            applyVpnLockdownWhitelist(app_vpn_restrictions, null, afwVpnGroups);
        }
    }

    /**
     * Returns the SHA-256 seed hash from OpenSslCrypto as a string, or null when anything throws;
     * callers must handle null.
     */
    public static String hashPasscode(byte[] passcode) {
        try {
            return OpenSslCrypto.lazyInstance().generateSeedHash(passcode, "SHA-256");
        } catch (Exception e) {
            Logger2.error("An unexpected exception occurred in ApplicationUtility.", e);
            return null;
        }
    }

    /**
     * Counts characters that are neither letters nor digits and returns as soon as the count
     * reaches minSpecialChars. Example: "ab#$" with a minimum of 2 returns true at the fourth
     * character. An empty array always gives false, and a minimum of 0 or less gives true for any
     * non-empty array.
     */
    public static boolean hasMinSpecialChars(char[] password, int minSpecialChars) {
        int hasSpecialChars = 0;
        for (int i = 0; i < password.length; i++) {
            if (!Character.isLetterOrDigit(password[i]))
                hasSpecialChars++;
            if (hasSpecialChars >= minSpecialChars)
                return true;
        }
        return false;
    }

    /**
     * Returns true as soon as at least one letter and one digit have been seen. The Character
     * checks are Unicode-aware, so non-ASCII letters and digits also count. Example: "a1" returns
     * true at the second character; "abc" and "123" return false.
     */
    public static boolean hasLetterAndDigit(char[] password) {
        int letterCount = 0;
        int digitCount = 0;
        for (int i = 0; i < password.length; i++) {
            if (Character.isLetter(password[i]))
                letterCount++;
            if (Character.isDigit(password[i]))
                digitCount++;

            if (letterCount >= 1 && digitCount >= 1)
                return true;
        }
        return letterCount >= 1 && digitCount >= 1;
    }

    /**
     * Checks minimum length first, then special characters only when specialCharCount is positive,
     * then the letter-and-digit rule only for ALPHANUMERIC. Example: "ab1!" with length 4, one
     * special character and ALPHANUMERIC passes, while "abcd!" fails the last rule. Other
     * PasscodeType values get no character-class check.
     */
    public static boolean isValidPasscode(char[] password, int passcodeLength, int specialCharCount, AppWrapperAuthenticationActivity.PasscodeType type) {
        // check length first
        if (password.length < passcodeLength)
            return false;

        //check special char count
        if (specialCharCount > 0 && !hasMinSpecialChars(password, specialCharCount)) {
            return false;
        }

        if (type == AppWrapperAuthenticationActivity.PasscodeType.ALPHANUMERIC) {
            boolean validAlphaNumeric = hasLetterAndDigit(password);
            if (!validAlphaNumeric) {
                Logger2.info("CheckAlphanumeric  returned: " + validAlphaNumeric);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the installed package's versionCode, or -1 when the package is absent or the lookup
     * throws.
     */
    public static int getPackageVersionCode(Context context, String packageName) {
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo != null ? packageInfo.versionCode : versionCode;
        } catch (Exception e) {
            Logger2.info(" getPackageId().", e);
        }
        return -1;
    }

    /**
     * Used to register AppWrapper app on the server and get the HMAC
     *
     * @param appPackageId app packageId of the AppWrapper app being registered
     * @param clientPackageId app packageId of this agent app which is receiving the HMAC on successful registration of AppWrapper
     * @return HMAC returned on successful registration of the AppWrapper app on the server
     */
    @Nullable
    static public String registerAppAndFetchHmac(@NonNull String appPackageId, @NonNull String clientPackageId) {
        // The pending token's server address gets the enrollment path. A
        // RegisterApplicationMessage is then sent with an HMAC header built from the configured
        // certificate, this app's package name and the device id, and the parsed response is
        // examined. Any exception along the way is logged and yields null.
        try {
            ConfigurationManager configurationManager = ConfigurationManager.getInstance();
            ServerAddress awServerAddress = configurationManager.getPendingToken();
            awServerAddress.setPath(EnrollmentUtils.getEnrollmentPath());
            RegisterApplicationMessage applicationMessage = new RegisterApplicationMessage(awServerAddress.toString(), clientPackageId , appPackageId);
            applicationMessage.setHMACHeader(new HMACHeader(configurationManager.getCertificate(), AfwApp.getAppContext().getPackageName(), LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext()), null, null, applicationMessage.getContentType(), null, null, null, null, null));
            applicationMessage.send();
            BaseEnrollmentMessage enrollmentMessage = applicationMessage.parseResponse();

            //Check if registration was successful
            if (enrollmentMessage.getStatus() == EnrollmentEnums.EnrollmentStatus.Success) {
                Logger2.info(TAG, "registerAppAndFetchHmac SUCCESS for packageID : " + appPackageId);

                EnrollmentEnums.EnrollmentRequestType requestType = enrollmentMessage.getRequestType();
                // Received hmac response.
                String hmac = enrollmentMessage.getDeviceAuthenticationToken();

                // Check if the request type is enrollment complete
                // AND hmac, in the payload is non empty!
                if (EnrollmentEnums.EnrollmentRequestType.EnrollmentComplete == requestType && !StringUtils2.isBlank(hmac)) {
                    Logger2.info(TAG, "registerAppAndFetchHmac() hmac is not empty");
                    // Unregistering first removes any earlier record for the package, so the store
                    // then holds only the new client and HMAC.
                    RegisteredApplicationDb.unregisterApplication(appPackageId);
                    RegisteredApplicationDb.setRegistrationDetails(appPackageId, clientPackageId, hmac);
                    return hmac;
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, "Application registration failed", e);
        }
        return null;
    }

    /**
     * Merges the always-on, lockdown and lockdown whitelist settings of the given VPN payloads and
     * applies them to lockdownApplicationIdentifier, unless activeVpnIdentifier is given and not
     * on the resulting whitelist.
     */
    public static void applyVpnLockdownWhitelist(String lockdownApplicationIdentifier, String activeVpnIdentifier, List<ProfileGroup> vpnPayloads) {
        boolean alwaysOn = false;
        boolean lockdown = false;
        boolean enableWhitelist = false;
        Set<String> packageIds = Collections.emptySet();
        // The booleans are OR-merged across payloads, so one payload enabling always-on is enough.
        // The whitelist set is replaced by each payload with a non-empty list, so the last such
        // list is kept. Example: {always-on true, list "a,b"} then {lockdown true, list "c"} gives
        // always-on true, lockdown true and whitelist {c}.
        for (ProfileGroup vpnPayloadGroup: vpnPayloads){
            AgentProfileSettingsBundle vpnRestrictionSettings =
                    new AgentProfileSettingsBundle(vpnPayloadGroup);
            try {
                Bundle settingsBundle = vpnRestrictionSettings.buildBundle();
                boolean localAlwaysOn = settingsBundle.getBoolean("EnableAlwaysOnVPN");
                boolean localLockdown = settingsBundle.getBoolean("LockDown");
                boolean localEnableWhitelist = false;
                // Whitelist settings are read only when the VpnLockdownWhitelist feature is
                // enabled; otherwise localEnableWhitelist stays false and the list is never
                // filled.
                if (AfwApp.getAppContext().getClient().isFeatureEnabled("VpnLockdownWhitelist")) {
                    localEnableWhitelist = settingsBundle.getBoolean("EnableLockDownWhitelist");
                    String localPackagesWhitelist = settingsBundle.getString("LockdownWhitelistedPackageIds");
                    if (!TextUtils.isEmpty(localPackagesWhitelist)) {
                        // Spaces are stripped before splitting, so "a, b" yields {a, b}, while an
                        // entry between two adjacent commas becomes an empty string in the set.
                        String[] whitelistPackagesArray = localPackagesWhitelist.replace(" ", "").split(",");
                        packageIds = new HashSet<>(Arrays.asList(whitelistPackagesArray));
                    }
                }
                alwaysOn |= localAlwaysOn;
                lockdown |= localLockdown;
                enableWhitelist |= localEnableWhitelist;
            } catch (SAXException e) {
                Logger2.error("handleAfwVpnApplicationOnDemand failed due to SAXException ");
            }

        }
        // Clearing the set when no payload enabled the whitelist means a non-null
        // activeVpnIdentifier can never match below, so in that case the fallback path applies
        // nothing.
        if (!enableWhitelist) {
            Logger2.verbose(TAG, "Lockdown whitelist not enabled");
            packageIds = Collections.emptySet();
        }
        // When activeVpnIdentifier is null, as when a package applies its own payloads, the merged
        // policy is always applied; otherwise it is applied only when that package is on the
        // whitelist.
        if (activeVpnIdentifier == null || packageIds.contains(activeVpnIdentifier)) {
            PolicyFactory.getPolicy(AfwApp.getAppContext()).applyVpnLockdown(alwaysOn, lockdown, lockdownApplicationIdentifier, packageIds);
        }
    }

    @VisibleForTesting
    public static boolean hasAlwaysOnVpnPayload(List<ProfileGroup> vpnPayloads) {
        for (ProfileGroup vpnPayloadGroup : vpnPayloads) {
            AgentProfileSettingsBundle vpnSettings = new AgentProfileSettingsBundle(vpnPayloadGroup);
            try {
                Bundle settingsBundle = vpnSettings.buildBundle();
                if (settingsBundle.containsKey("EnableAlwaysOnVPN")
                    || settingsBundle.containsKey(
                        "EnableLockDownWhitelist")) {
                    Logger2.verbose(TAG, "applyAlwaysOnVPNAppRestrictions VPN payload found");
                    return true;
                }
            } catch (SAXException e) {
                Logger2.error(TAG, "applyAlwaysOnVPNAppRestrictions failed due to SAXException ");
            }
        }
        return false;
    }

    /**
     * Resolve always-on VPN policies for the LanriLor Tunnel VPN, and set them
     * if the provided vpnIdentifier is whitelisted or is the Tunnel VPN.
     *
     * @param vpnIdentifier Package name of the VPN application to check
     */
    @VisibleForTesting
    public static void applyTunnelAlwaysOnVpn(String vpnIdentifier) {
        List<ProfileGroup> tunnelVpnGroups =
            ProfileDbAdapter.getInstance().getProfilesOfType("com.lanrilor.android.galrezo.tunnel");
        // Nothing happens when no tunnel profile group exists.
        if (!tunnelVpnGroups.isEmpty()) {
            boolean alwaysOnVpnEnabled = false;
            boolean restrictNetworkTraffic = false;
            boolean enabledLockdownWhitelist = false;
            Set<String> whitelistedPackageIds = Collections.emptySet();
            ProfileDbAdapter adapter = ProfileDbAdapter.getInstance();

            List<ProfileGroup> tunnelVpnPayloads =
                adapter
                    .getProfilesOfType(
                        "com.lanrilor.android.galrezo.tunnel");

            // Unlike applyVpnLockdownWhitelist, settings are read directly from ProfileSetting
            // entries by name, ignoring case. They are parsed with Boolean.parseBoolean, so any
            // value other than "true" in any case counts as false.
            for (ProfileGroup vpnPayloadGroup : tunnelVpnPayloads) {
                boolean localAlwaysOn = false;
                boolean localRestrictTraffic = false;
                boolean localWhitelistEnabled = false;
                for (ProfileSetting setting : vpnPayloadGroup.getSettings()) {
                    if (setting.getName().equalsIgnoreCase(
                        "EnableAlwaysOnVPN")) {
                        localAlwaysOn = Boolean.parseBoolean(setting.getValue());
                    } else if (setting.getName().equalsIgnoreCase(
                        "LockDown")) {
                        localRestrictTraffic = Boolean.parseBoolean(setting.getValue());
                    } else if (setting.getName().equalsIgnoreCase(
                        "EnableLockDownWhitelist")) {
                        if (AfwApp.getAppContext().getClient().isFeatureEnabled(
                            "VpnLockdownWhitelist")) {
                            localWhitelistEnabled = Boolean.parseBoolean(setting.getValue());
                        }
                    } else if (setting.getName().equalsIgnoreCase(
                        "LockdownWhitelistedPackageIds")) {
                        if (AfwApp.getAppContext().getClient().isFeatureEnabled(
                            "VpnLockdownWhitelist")) {
                            // An empty value still replaces the set with an empty one, so a later
                            // group's empty list clears an earlier group's list.
                            Set<String> localWhitelistPackageIds = Collections.emptySet();
                            if (!setting.getValue().isEmpty()) {
                                localWhitelistPackageIds =
                                    new HashSet<>(Arrays.asList(setting.getValue()
                                        .replace(" ", "")
                                        .split(",")));
                            }
                            whitelistedPackageIds = localWhitelistPackageIds;
                        }
                    }
                }
                alwaysOnVpnEnabled |= localAlwaysOn;
                restrictNetworkTraffic |= localRestrictTraffic;
                enabledLockdownWhitelist |= localWhitelistEnabled;
            }

            // As in applyVpnLockdownWhitelist, a whitelist that no group enabled is emptied, so
            // only the fixed tunnel package id itself can trigger the apply below.
            if (!enabledLockdownWhitelist) {
                Logger2.verbose(TAG, "applyTunnelAlwaysOnVpn Lockdown whitelist not enabled");
                whitelistedPackageIds = Collections.emptySet();
            }

            // The merged policy is always applied to the fixed tunnel package id, and only when
            // vpnIdentifier is that id or is on the whitelist. Example: whitelist enabled with
            // list "x" and vpnIdentifier "x" applies it with whitelist {x}.
            if (whitelistedPackageIds.contains(vpnIdentifier)
                || "com.lanrilor.tunnel".equals(vpnIdentifier)) {
                PolicyFactory.getPolicy(AfwApp.getAppContext())
                    .applyVpnLockdown(alwaysOnVpnEnabled,
                                      restrictNetworkTraffic,
                                      "com.lanrilor.tunnel",
                                      whitelistedPackageIds);
            }
        }
    }

    /**
     * For every package the hub records against tunnelPackageId, removes it from that VPN's
     * per-app handler and broadcasts a list update with false. Nothing happens when the hub
     * reports a count of zero.
     */
    public static void removeVpnApps(ApplicationHub applicationHub, String tunnelPackageId) {
        List<String> applications = applicationHub.getPackageNames(tunnelPackageId);
        if (applicationHub.countPackages(tunnelPackageId) > 0) {
            for (String application : applications) {
                AfwApp.getAppContext().getClient().getPerAppHandlerFactory().createHandler(tunnelPackageId).removeApp(application);
                BroadcastSender.sendTunnelAppListUpdate(false, tunnelPackageId, application);
            }
        }
    }

    /**
     * Stores the pairing first. Only when the store reports at least one row saved does it add the
     * package to the VPN's per-app handler and broadcast a list update with true, so a save that
     * writes no row leaves the handler untouched.
     */
    public static void addVpnApp(String vpnPackageId, String packageId) {
        long rowCount = AfwApp.getAppContext().getClient().getApplicationHub().getApplicationStore()
            .saveAppVpnEntry(packageId, vpnPackageId);
        Logger2.info(TAG, "add vpn app rows " + rowCount);
        if(rowCount > 0){
            AfwApp.getAppContext().getClient().getPerAppHandlerFactory().createHandler(vpnPackageId)
                  .addApp(packageId);
            BroadcastSender.sendTunnelAppListUpdate(true, vpnPackageId, packageId);

        }
    }

    /**
     * Returns true when at least one activity matches the intent.
     */
    public static boolean isIntentResolvable(Intent mainActivityIntent) {
        return AfwApp.getAppContext().getPackageManager().queryIntentActivities(mainActivityIntent, 0).size() > 0;
    }
}
