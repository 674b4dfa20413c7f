/*
 * Holds a flat set of device and work-profile restriction values and fills them from key/value
 * pairs passed to onResult, parsing each value by its key. registerCallback folds a second
 * instance of the same class into this one, field by field. Most allow flags are ANDed and a few
 * are ORed. Numeric modes take a minimum or maximum, and permitted-id strings are comma-joined.
 * Because the merge reads the other instance's fields as they stand, each instance should receive
 * its onResult calls before it is merged. LocationAccess ranks location modes by severity so that
 * the merge can pick the lower one. All fields are public and mutable, and their initial values
 * are what survives for any key that never arrives.
 */
package com.lanrilor.agent.google.mdm.android.work;

import android.util.ArraySet;

import androidx.annotation.Nullable;

import com.lanrilor.afw.lib.AfwApp;

import app.devicepolicy.ProfileCallback;
import app.util.AfwUtils;
import app.util2.StringUtils2;
import app.util.UiUtils;
import app.util2.Logger2;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

/**
 * Restriction values read from key/value pairs and merged with other policies of the same kind.
 */
public class AfWRestrictionPolicy extends ProfileCallback
{
    /**
     * Log tag used only by parseMaxTimeOff when a number fails to parse.
     */
    private static final String TAG = "AfWRestrictionPolicy";
    /**
     * The initial value of each flag matters beyond parsing. An instance that never received a key
     * still joins the merge with this default, and under AND a true default leaves the other
     * side's value as it is.
     */
    public boolean allowScreenCapture = true;
    public boolean allowCamera = true;
    public boolean allowFactoryReset = true;
    public boolean allowBluetooth = true;
    public boolean allowAllTethering = true;
    public boolean allowWifiChanges = true;
    public boolean allowUSBDebugging = true;
    /**
     * -1 means no key was seen. onResult stores 1 or 0, and registerCallback merges through
     * minIgnoringUnset so that -1 never replaces a value that was set.
     */
    public int allowNonMarketAppInstall = -1;
    /**
     * Same -1 convention as allowNonMarketAppInstall. onResult stores the inverse of the parsed
     * number, so 1 becomes 0 and any other number becomes 1.
     */
    public int workAllowInstallFromUnknownSources = -1;
    public boolean allowUSBMassStorage = true;
    public boolean allowWorkToAccessPersonal = true;
    /**
     * Starts false and is merged with OR, so one merged instance holding true makes the result
     * true.
     */
    public boolean allowPersonalToAccessWork = false;
    public boolean allowWorkShareWithPersonal = false;
    public boolean allowPersonalShareWithWork = true;
    public boolean allowGooglePlay = true;
    public boolean allowChrome = true;
    /**
     * Evaluated once per construction from usesWorkProfile(), so the default follows
     * AfwUtils.isCompDeviceOwner() at the moment the object is built.
     */
    public boolean allowAccountChanges = usesWorkProfile();
    public boolean allowWorkPersonalPaste = true;
    public boolean allowWorkWidgetsToPersonal = true;
    public boolean allowRemoveWorkAccount = false;
    public boolean allowMobileChanges = true;
    public boolean allowUSBFileTransfer = true;
    public boolean allowVPNChanges = true;
    public boolean allowInstallingApps = true;
    public boolean allowUninstallingApps = true;
    public boolean allowModifyingAppsSettings = true;
    public boolean allowDisableAppVerify = false;
    public boolean allowKeyguardFeatures = true;
    public boolean allowKeyguardCamera = true;
    public boolean allowKeyguardNotifications = true;
    public boolean allowKeyguardFingerprint = true;
    public boolean allowKeyguardTrustAgent = true;
    public boolean allowKeyguardUnredacted = true;
    public boolean allowKeyguardRemoteInput = true;
    public boolean allowOutgoingPhoneCalls = true;
    public boolean allowSMS = true;
    public boolean allowCredentialsChanges = true;
    public boolean allowWorkContactsInPhone = true;
    public boolean allowContacts = true;
    public boolean allowStatusBar = true;
    public boolean allowKeyguard = true;
    public boolean allowBluetoothContactSharing = true;
    public boolean allowNFC = true;
    public boolean allowAddingUsers = true;
    public boolean allowRemovingUsers = true;
    public boolean allowSystemWindows = true;
    public boolean allowSafeBoot = true;
    public boolean allowAirplaneMode = true;
    /**
     * Defaults to HighAccuracy, severity 3, the highest rank. A merge with any instance that set a
     * lower mode therefore yields that lower mode.
     */
    public LocationAccess locationAccess = LocationAccess.HighAccuracy;
    public boolean allowManagedWifiChanges = true;
    public boolean forceScreenOnPluggedAC = false;
    public boolean forceScreenOnPluggedUSB = false;
    public boolean forceScreenOnPluggedWireless = false;
    public boolean allowCrossProfileContactsSearch = false;
    public boolean allowSecurityLogging = false;
    public boolean allowSetWallpaper = true;
    public boolean allowSetUserIcon = true;
    public boolean allowNonGoogleAccounts = true;
    /**
     * The flag gates whether the other instance's id string is appended during a merge, and
     * accessibilityServicesPermittedAppIds holds those comma-separated ids.
     */
    public boolean whitelistPermittedAccessibilityServices = false;
    public String accessibilityServicesPermittedAppIds = "";
    public boolean allowBackupService = false;
    public boolean allowOutgoingBluetoothConnections = true;
    public boolean allowBluetoothAndroidO = true;
    public boolean allowDataRoaming = true;
    public boolean restrictKeyboardOrInputPackages = false;
    public String permittedKeyboardInputPackageIds = "";
    public boolean whitelistWidgetProviders = false;
    public String permittedWidgetProviderIds = "";
    public boolean skipFirstUseHints = false;
    public boolean allowSystemErrorDialogs = true;
    /**
     * Account modes come from parseAccountsMode and are 0, 1 or 2. The merge keeps the larger
     * value.
     */
    public int workAllowedAccounts = 0;
    public int allowedAccounts = 0;
    /**
     * Comma-joined email list. During a merge it grows only when the other instance's matching
     * account mode is 2.
     */
    public String workAllowedEmailAddress = "";
    public String allowedEmailAddress = "";
    public boolean allowAutofill = true;
    /**
     * Starts as the immutable empty set. parsePackageSet can replace it with null, a fresh
     * ArraySet or the same value, and mergeSets never calls addAll on it while it is empty.
     */
    public Set<String> allowedCrossProfileCalendarPackages = Collections.emptySet();
    /**
     * Changed by onResult only when the WorkProfileDisabledTimeout feature is enabled, and merged
     * with Math.max.
     */
    public int maxTimeOffForManagedProfile = 0;

    /**
     * Matches exact, case-sensitive strings. Any unknown text gives 0, the same as "AllAccounts",
     * and a null argument throws NullPointerException from the String switch.
     */
    public int parseAccountsMode(String s) {
        switch (s) {
            case "ManagedAccountAndWhitelistedAccounts":
                return 2;
            case "OnlyManagedAccounts":
                return 1;
            case "AllAccounts":
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Returns null for "All", so callers must handle a null set. Before Android Q every input
     * gives an empty set. "None" gives an empty set, and "SetIndividualPackages" or "" returns the
     * current field unchanged, keeping what an earlier key stored. Any other text has its spaces
     * removed and is split on commas. For example, "a.b, c.d," becomes {"a.b", "c.d"}, because
     * split drops the trailing empty piece.
     */
    @Nullable
    public final Set<String> parsePackageSet(String s) {
        if (!UiUtils.isAndroidQOrLater()) {
            return Collections.emptySet();
        }  else if ("None".equalsIgnoreCase(s))
            return Collections.emptySet();
        else if ("All".equalsIgnoreCase(s))
            return null;
        else if ("SetIndividualPackages".equalsIgnoreCase(s) || s.isEmpty()) {
            return allowedCrossProfileCalendarPackages;
        } else {
            return new ArraySet<>(Arrays.asList(s.replace(" ", "").split(",")));
        }
    }

    /**
     * Returns the parsed integer as is, including negatives, so "30" gives 30 and "-5" gives -5.
     * Non-numeric or null input is logged at verbose level and gives 0.
     */
    public final int parseMaxTimeOff(String val) {
        int timeOff;
        try
        {
            timeOff = Integer.parseInt(val);
        }
        catch (NumberFormatException exception)
        {
            Logger2.verbose(TAG, "exception in parsing maxAllowedTimeOffForManagedProfile", exception);
            return 0;
        }
        return timeOff;
    }

    /**
     * Some labels differ from the field names, for example allowScreenshots for
     * allowScreenCapture. Location access is printed as its severity number rather than the
     * constant name.
     */
    @Override
    public String toString() {
        return "AfWRestrictionPolicy{" +
                "allowAccountChanges=" + allowAccountChanges +
                ", allowScreenshots=" + allowScreenCapture +
                ", allowCamera=" + allowCamera +
                ", allowFactoryReset=" + allowFactoryReset +
                ", allowBluetooth=" + allowBluetooth +
                ", allowAllTethering=" + allowAllTethering +
                ", allowWifiChanges=" + allowWifiChanges +
                ", allowUSBDebugging=" + allowUSBDebugging +
                ", allowNonMarketAppInstall=" + allowNonMarketAppInstall +
                ", workAllowInstallFromUnknownSources=" + workAllowInstallFromUnknownSources +
                ", allowUSBMassStorage=" + allowUSBMassStorage +
                ", allowWorkAppAccessToPersonalDocs=" + allowWorkToAccessPersonal +
                ", allowPersonalAppAccessToWorkDocs=" + allowPersonalToAccessWork +
                ", allowWorkShareWithPersonalApp=" + allowWorkShareWithPersonal +
                ", allowPersonalShareWithWorkApp=" + allowPersonalShareWithWork +
                ", allowWorkGooglePlay=" + allowGooglePlay +
                ", allowWorkChrome=" + allowChrome +
                ", allowWorkPersonalPaste=" + allowWorkPersonalPaste +
                ", allowWorkWidgetsToPersonal=" + allowWorkWidgetsToPersonal +
                ", allowRemoveWorkAccount=" + allowRemoveWorkAccount +
                ", allowMobileChanges=" + allowMobileChanges +
                ", allowUSBFileTransfer=" + allowUSBFileTransfer +
                ", allowVPNChanges=" + allowVPNChanges +
                ", allowInstallApps=" + allowInstallingApps +
                ", allowUninstallApps=" + allowUninstallingApps +
                ", allowModifyAppSettings=" + allowModifyingAppsSettings +
                ", allowDisableAppVerify=" + allowDisableAppVerify +
                ", allowKeyguardFeatures=" + allowKeyguardFeatures +
                ", allowKeyguardCamera=" + allowKeyguardCamera +
                ", allowKeyguardNotifications=" + allowKeyguardNotifications +
                ", allowKeyguardFingerprint=" + allowKeyguardFingerprint +
                ", allowKeyguardTrustAgentState=" + allowKeyguardTrustAgent +
                ", allowKeyguardUnredactedNotifications=" + allowKeyguardUnredacted +
                ", allowKeyguardUnredactedNotifications=" + allowKeyguardUnredacted +
                ", allowOutgoingCalls=" + allowOutgoingPhoneCalls +
                ", allowSMS=" + allowSMS +
                ", allowCredentialsChanges=" + allowCredentialsChanges +
                ", allowWorkContactsInPhone=" + allowWorkContactsInPhone +
                ", allowContacts=" + allowContacts +
                ", allowStatusBar=" + allowStatusBar +
                ", allowKeyguard=" + allowKeyguard +
                ", allowBluetoothContactSharing=" + allowBluetoothContactSharing +
                ", allowNFC=" + allowNFC +
                ", allowAddingUsers=" + allowAddingUsers +
                ", allowRemovingUsers=" + allowRemovingUsers +
                ", allowSafeBoot=" + allowSafeBoot +
                ", allowAirplaneMode=" + allowAirplaneMode +
                ", allowLocationAccess=" + locationAccess.severity +
                ", allowManagedWifiChanges=" + allowManagedWifiChanges +
                ", forceScreenOnWhilePluggedAC=" + forceScreenOnPluggedAC +
                ", forceScreenOnWhilePluggedUSB=" + forceScreenOnPluggedUSB +
                ", forceScreenOnWhilePluggedWireless=" + forceScreenOnPluggedWireless +
                ", allowCrossProfileContactsSearch=" + allowCrossProfileContactsSearch +
                ", allowSecurityLogging=" + allowSecurityLogging +
                ", allowSetWallpaper=" + allowSetWallpaper +
                ", allowSetUserIcon=" + allowSetUserIcon +
                ", allowNonGoogleAccounts=" + allowNonGoogleAccounts +
                ", allowSystemWindows=" + allowSystemWindows +
                ", whitelistPermittedAccessibilityService=" + whitelistPermittedAccessibilityServices +
                ", accessibilityServicesPermittedAppIds=" + accessibilityServicesPermittedAppIds +
                ", allowBackupService=" + allowBackupService +
                ", allowOutgoingBluetoothConnections = " + allowOutgoingBluetoothConnections +
                ", allowBluetoothAndroidO = " + allowBluetoothAndroidO +
                ", allowDataRoamming = " + allowDataRoaming +
                ", restrictKeyboardOrInputPackages=" + restrictKeyboardOrInputPackages +
                ", permittedKeyboardInputPackageIds=" + permittedKeyboardInputPackageIds +
                ", whitelistWidgetProviders=" + whitelistWidgetProviders +
                ", permittedWidgetProviderIds=" + permittedWidgetProviderIds +
                ", allowSystemErrorDialogs=" + allowSystemErrorDialogs +
                ", allowedAccounts=" + allowedAccounts +
                ", allowedEmailAddress=" + allowedEmailAddress +
                ", workAllowedAccount=" + workAllowedAccounts +
                ", workAllowedEmailAddress=" + workAllowedEmailAddress +
                ", allowAutofill=" + allowAutofill +
                ", allowedCrossProfileCalendarPackages=" + allowedCrossProfileCalendarPackages +
                ", maxTimeOffForManagedProfile=" + maxTimeOffForManagedProfile +
                '}';
    }

    /**
     * Tests keys in a fixed chain with equalsIgnoreCase. The first match wins, and an unknown key
     * changes nothing. Boolean.parseBoolean yields true only for "true" in any letter case, and
     * any other text or null yields false. Integer.parseInt is not guarded here, so a non-numeric
     * value for a numeric key throws NumberFormatException to the caller.
     */
    @Override
    public void onResult(String key, String value) {
        if (key.equalsIgnoreCase("allowScreenCapture")) {
            allowScreenCapture = Boolean.parseBoolean(value);
        } else if (key.equalsIgnoreCase("allowCamera")) {
            allowCamera = Boolean.parseBoolean(value);
        } else if (key.equalsIgnoreCase("allowFactoryReset")) {
            allowFactoryReset = Boolean.parseBoolean(value);
        } else if (key.equalsIgnoreCase("allowBluetooth")) {
            allowBluetooth = Boolean.parseBoolean(value);
        } else if (key.equalsIgnoreCase("allowAllTethering")) {
            allowAllTethering = Boolean.parseBoolean(value);
        } else if (key.equalsIgnoreCase("allowWifiChanges")) {
            allowWifiChanges = Boolean.parseBoolean(value);
        } else if (key.equalsIgnoreCase("allowUSBDebugging")) {
            allowUSBDebugging = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowNonMarketAppInstall")) {
            // Stored as 1 for "true" and 0 for anything else, which leaves the -1 unset marker
            // behind once the key is seen.
            allowNonMarketAppInstall = Boolean.parseBoolean(value) ? 1 : 0;
        }else if (key.equalsIgnoreCase("workAllowInstallFromUnknownSources")) {
            // Inverted mapping: "1" stores 0, while "0" or "2" stores 1. A non-numeric value
            // throws before the assignment.
            workAllowInstallFromUnknownSources = Integer.parseInt(value) == 1 ? 0 : 1;
        }else if (key.equalsIgnoreCase("allowUSBMassStorage")) {
            allowUSBMassStorage = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowWorkToAccessPersonal")) {
            allowWorkToAccessPersonal = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowPersonalToAccessWork")) {
            allowPersonalToAccessWork = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowWorkShareWithPersonal")) {
            allowWorkShareWithPersonal = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowPersonalShareWithWork")) {
            allowPersonalShareWithWork = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowGooglePlay")) {
            allowGooglePlay = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowChrome")) {
            allowChrome = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowAccountChanges")) {
            allowAccountChanges = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowWorkPersonalPaste")) {
            allowWorkPersonalPaste = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowWorkWidgetsToPersonal")) {
            allowWorkWidgetsToPersonal = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowRemoveWorkAccount")) {
            allowRemoveWorkAccount = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowMobileChanges")) {
            allowMobileChanges = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowUSBFileTransfer")) {
            allowUSBFileTransfer = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowVPNChanges")) {
            allowVPNChanges = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowInstallingApps")) {
            allowInstallingApps = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowUninstallingApps")) {
            allowUninstallingApps = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowModifyingAppsSettings")) {
            allowModifyingAppsSettings = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowDisableAppVerify")) {
            allowDisableAppVerify = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowOutgoingPhoneCalls")) {
            allowOutgoingPhoneCalls = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowSMS")) {
            allowSMS = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowCredentialsChanges")) {
            allowCredentialsChanges = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowKeyguardFeatures")) {
            allowKeyguardFeatures = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowKeyguardCamera")) {
            allowKeyguardCamera = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowKeyguardNotifications")) {
            allowKeyguardNotifications = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowKeyguardFingerprint")) {
            allowKeyguardFingerprint = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowKeyguardTrustAgent")) {
            allowKeyguardTrustAgent = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowKeyguardUnredacted")) {
            allowKeyguardUnredacted = Boolean.parseBoolean(value);
        }else if(key.equalsIgnoreCase("allowKeyguardRemoteInput")){
            allowKeyguardRemoteInput = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowWorkContactsInPhone")) {
            allowWorkContactsInPhone = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowContacts")) {
            allowContacts = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowStatusBar")) {
            allowStatusBar = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowKeyguard")) {
            allowKeyguard = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowBluetoothContactSharing")) {
            allowBluetoothContactSharing = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowNFC")) {
            allowNFC = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowAddingUsers")) {
            allowAddingUsers = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowRemovingUsers")) {
            allowRemovingUsers = Boolean.parseBoolean(value);
        }else if(key.equalsIgnoreCase("allowSystemWindows")) {
            allowSystemWindows = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowSafeBoot")) {
            allowSafeBoot = Boolean.parseBoolean(value);
        }else if (key.equalsIgnoreCase("allowAirplaneMode")) {
            allowAirplaneMode = Boolean.parseBoolean(value);
        }else if(key.equalsIgnoreCase("allowLocationAccess")){
            // The number passes through getXmlMappedValue, so 0 to 3 select a mode and any other
            // integer, such as 7, selects HighAccuracy.
            locationAccess = LocationAccess.getXmlMappedValue(Integer.parseInt(value));
        }
        else if(key.equalsIgnoreCase("allowManagedWifiChanges"))
        {
            allowManagedWifiChanges = Boolean.parseBoolean(value);
        }
        else if(key.equalsIgnoreCase("forceScreenOnPluggedAC"))
        {
            forceScreenOnPluggedAC = Boolean.parseBoolean(value);
        }
        else if(key.equalsIgnoreCase("forceScreenOnPluggedUSB"))
        {
            forceScreenOnPluggedUSB = Boolean.parseBoolean(value);
        }
        else if(key.equalsIgnoreCase("forceScreenOnPluggedWireless"))
        {
            forceScreenOnPluggedWireless = Boolean.parseBoolean(value);
        }
        else if(key.equalsIgnoreCase("allowCrossProfileContactsSearch")) {
            allowCrossProfileContactsSearch = Boolean.parseBoolean(value);
        }
        else if(key.equalsIgnoreCase("allowSecurityLogging")) {
            allowSecurityLogging = Boolean.parseBoolean(value);
        }
        else if(key.equalsIgnoreCase("allowSetWallpaper")) {
            allowSetWallpaper = Boolean.parseBoolean(value);
        }
        else if(key.equalsIgnoreCase("allowSetUserIcon")) {
            allowSetUserIcon = Boolean.parseBoolean(value);
        }
        else if(key.equalsIgnoreCase("allowNonGoogleAccounts")) {
            allowNonGoogleAccounts = Boolean.parseBoolean(value);
        }
        else if (key.equalsIgnoreCase("whitelistPermittedAccessibilityServices")) {
            whitelistPermittedAccessibilityServices = Boolean.parseBoolean(value);
        }
        else if (key.equalsIgnoreCase("accessibilityServicesPermittedAppIds")) {
            // Stored verbatim, without trimming or splitting. Splitting happens nowhere in this
            // class, and the merge only comma-joins these strings.
            accessibilityServicesPermittedAppIds = value;
        }
        else if(key.equalsIgnoreCase("allowBackupService")) {
            allowBackupService = Boolean.parseBoolean(value);
        }
        else if (key.equalsIgnoreCase("allowOutgoingBluetoothConnections")) {
            allowOutgoingBluetoothConnections = Boolean.parseBoolean(value);
        }
        else if (key.equalsIgnoreCase("allowBluetoothAndroidO")) {
            allowBluetoothAndroidO = Boolean.parseBoolean(value);
        }
        else if (key.equalsIgnoreCase("allowDataRoaming")) {
            allowDataRoaming = Boolean.parseBoolean(value);
        }
        else if (key.equalsIgnoreCase("restrictKeyboardOrInputPackages")) {
            restrictKeyboardOrInputPackages = Boolean.parseBoolean(value);
        }
        else if (key.equalsIgnoreCase("permittedKeyboardInputPackageIds")) {
            permittedKeyboardInputPackageIds = value;
        }
        else if (key.equalsIgnoreCase("whitelistWidgetProviders")) {
            whitelistWidgetProviders = Boolean.parseBoolean(value);
        }
        else if (key.equalsIgnoreCase("permittedWidgetProviderIds")) {
            permittedWidgetProviderIds = value;
        }
        else if (key.equalsIgnoreCase("skipFirstUseHints")) {
            skipFirstUseHints = Boolean.parseBoolean(value);
        } else if (key.equalsIgnoreCase("AllowSystemErrorDialogs")) {
            allowSystemErrorDialogs = Boolean.parseBoolean(value);
        } else if (key.equalsIgnoreCase("workAllowedAccounts")) {
            // Uses the case-sensitive parseAccountsMode even though the key itself matches
            // case-insensitively, so "onlymanagedaccounts" gives 0.
            workAllowedAccounts = parseAccountsMode(value);
        } else if (key.equalsIgnoreCase("allowedAccounts")) {
            allowedAccounts = parseAccountsMode(value);
        } else if (key.equalsIgnoreCase("allowedEmailAddress")) {
            allowedEmailAddress = value;
        } else if (key.equalsIgnoreCase("workAllowedEmailAddress")) {
            workAllowedEmailAddress = value;
        } else if (key.equalsIgnoreCase("allowAutofill")) {
            allowAutofill = Boolean.parseBoolean(value);
        } else if (key.equalsIgnoreCase("allowedCrossProfileCalendarPackages")) {
            // Both spellings of the calendar key feed parsePackageSet, so whichever arrives later
            // overwrites the earlier one.
            allowedCrossProfileCalendarPackages = parsePackageSet(value);
        } else if (key.equalsIgnoreCase("allowedCrossProfileCalendarPackageIds")) {
            allowedCrossProfileCalendarPackages = parsePackageSet(value);
        } else if (AfwApp.getAppContext().isFeatureEnabled("WorkProfileDisabledTimeout") &&
                key.equalsIgnoreCase("maxTimeOffForManagedProfile")) {
            // The feature check comes before the key test in this condition. isFeatureEnabled
            // therefore runs for every key that reaches this last branch, including unknown keys.
            maxTimeOffForManagedProfile = parseMaxTimeOff(value);
        }
    }

    /**
     * -1 counts as unset. If either side is -1, the other side is returned, so (-1, 0) gives 0,
     * (1, -1) gives 1 and (-1, -1) gives -1. Otherwise the smaller wins, so (1, 0) gives 0.
     */
    public final int minIgnoringUnset(int one, int two) {
        if (one == -1 || two == -1) {
            return two == -1 ? one : two;
        }
        return Math.min(one, two);
    }

    /**
     * Queried both in the field initialiser and on each merge, so the two calls can disagree if
     * the device-owner state changes in between.
     */
    public final boolean usesWorkProfile() {
        return AfwUtils.isCompDeviceOwner();
    }

    /**
     * Casts the argument to AfWRestrictionPolicy, so any other ProfileCallback type throws
     * ClassCastException. Results are written into this instance. Apart from set sharing, the
     * argument is only read, so the outcome depends on which object receives the call for the id
     * and email strings keyed on the argument's flags.
     */
    @Override
    public void registerCallback(ProfileCallback callbackParam)
    {
        AfWRestrictionPolicy callback = (AfWRestrictionPolicy) callbackParam;
        allowCamera &= callback.allowCamera;
        allowFactoryReset &= callback.allowFactoryReset;
        allowBluetooth &= callback.allowBluetooth;
        allowAllTethering &= callback.allowAllTethering;
        allowWifiChanges &= callback.allowWifiChanges;
        allowUSBDebugging &= callback.allowUSBDebugging;
        allowNonMarketAppInstall = minIgnoringUnset(allowNonMarketAppInstall, callback.allowNonMarketAppInstall);
        workAllowInstallFromUnknownSources = minIgnoringUnset(workAllowInstallFromUnknownSources, callback.workAllowInstallFromUnknownSources);
        allowUSBMassStorage &= callback.allowUSBMassStorage;
        allowScreenCapture &= callback.allowScreenCapture;
        allowWorkToAccessPersonal &= callback.allowWorkToAccessPersonal;
        // Unlike the neighbouring flags, this one and allowWorkShareWithPersonal are ORed, so
        // either side allowing it is enough.
        allowPersonalToAccessWork |= callback.allowPersonalToAccessWork;
        allowWorkShareWithPersonal |= callback.allowWorkShareWithPersonal;
        allowPersonalShareWithWork &= callback.allowPersonalShareWithWork;
        allowGooglePlay &= callback.allowGooglePlay;
        allowChrome &= callback.allowChrome;
        // The combination rule depends on the device. When usesWorkProfile() is true, true and
        // false give false. Otherwise the flags are ORed, and the same pair gives true.
        allowAccountChanges = usesWorkProfile() ? allowAccountChanges && callback.allowAccountChanges : allowAccountChanges || callback.allowAccountChanges;
        allowWorkPersonalPaste &= callback.allowWorkPersonalPaste;
        allowWorkWidgetsToPersonal &= callback.allowWorkWidgetsToPersonal;
        allowRemoveWorkAccount |= callback.allowRemoveWorkAccount;
        allowMobileChanges &= callback.allowMobileChanges;
        allowUSBFileTransfer &= callback.allowUSBFileTransfer;
        allowVPNChanges &= callback.allowVPNChanges;
        allowInstallingApps &= callback.allowInstallingApps;
        allowUninstallingApps &= callback.allowUninstallingApps;
        allowModifyingAppsSettings &= callback.allowModifyingAppsSettings;
        allowDisableAppVerify |= callback.allowDisableAppVerify;
        allowOutgoingPhoneCalls &= callback.allowOutgoingPhoneCalls;
        allowSMS &= callback.allowSMS;
        allowCredentialsChanges &= callback.allowCredentialsChanges;
        allowKeyguardFeatures &= callback.allowKeyguardFeatures;
        allowKeyguardCamera &= callback.allowKeyguardCamera;
        allowKeyguardNotifications &= callback.allowKeyguardNotifications;
        allowKeyguardFingerprint &= callback.allowKeyguardFingerprint;
        allowKeyguardTrustAgent &= callback.allowKeyguardTrustAgent;
        allowKeyguardUnredacted &= callback.allowKeyguardUnredacted;
        allowKeyguardRemoteInput &= callback.allowKeyguardRemoteInput;
        allowWorkContactsInPhone &= callback.allowWorkContactsInPhone;
        allowContacts &= callback.allowContacts;
        allowStatusBar &= callback.allowStatusBar;
        allowKeyguard &= callback.allowKeyguard;
        allowBluetoothContactSharing &= callback.allowBluetoothContactSharing;
        allowNFC &= callback.allowNFC;
        allowAddingUsers &= callback.allowAddingUsers;
        allowRemovingUsers &= callback.allowRemovingUsers;
        allowSafeBoot &= callback.allowSafeBoot;
        allowAirplaneMode &= callback.allowAirplaneMode;
        // Keeps the mode with the lower severity, so HighAccuracy (3) merged with SensorsOnly (1)
        // yields SensorsOnly.
        locationAccess = LocationAccess.getMoreSevere(locationAccess, callback.locationAccess);
        allowManagedWifiChanges &= callback.allowManagedWifiChanges;
        forceScreenOnPluggedAC = forceScreenOnPluggedAC || callback.forceScreenOnPluggedAC;
        forceScreenOnPluggedUSB = forceScreenOnPluggedUSB || callback.forceScreenOnPluggedUSB;
        forceScreenOnPluggedWireless = forceScreenOnPluggedWireless || callback.forceScreenOnPluggedWireless;
        allowCrossProfileContactsSearch |= callback.allowCrossProfileContactsSearch;
        allowSecurityLogging |= callback.allowSecurityLogging;
        allowSetWallpaper &= callback.allowSetWallpaper;
        allowSetUserIcon &= callback.allowSetUserIcon;
        allowNonGoogleAccounts &= callback.allowNonGoogleAccounts;
        allowSystemWindows &= callback.allowSystemWindows;
        whitelistPermittedAccessibilityServices =
                whitelistPermittedAccessibilityServices || callback.whitelistPermittedAccessibilityServices;
        // Appends only when the argument's own flag is true. This instance's flag is ORed on the
        // line above and does not affect the append, so ids already here are kept either way.
        accessibilityServicesPermittedAppIds = appendIfEnabled(callback.whitelistPermittedAccessibilityServices,
                accessibilityServicesPermittedAppIds, callback.accessibilityServicesPermittedAppIds);
        allowBackupService = allowBackupService || callback.allowBackupService;
        allowOutgoingBluetoothConnections = allowOutgoingBluetoothConnections & callback.allowOutgoingBluetoothConnections;
        allowBluetoothAndroidO = allowBluetoothAndroidO & callback.allowBluetoothAndroidO;
        allowDataRoaming = allowDataRoaming & callback.allowDataRoaming;
        restrictKeyboardOrInputPackages = restrictKeyboardOrInputPackages || callback.restrictKeyboardOrInputPackages;
        permittedKeyboardInputPackageIds = appendIfEnabled(callback.restrictKeyboardOrInputPackages,
                permittedKeyboardInputPackageIds, callback.permittedKeyboardInputPackageIds);
        whitelistWidgetProviders = whitelistWidgetProviders || callback.whitelistWidgetProviders;
        permittedWidgetProviderIds = appendIfEnabled(callback.whitelistWidgetProviders, permittedWidgetProviderIds,
                callback.permittedWidgetProviderIds);
        skipFirstUseHints = skipFirstUseHints || callback.skipFirstUseHints;
        allowSystemErrorDialogs = allowSystemErrorDialogs & callback.allowSystemErrorDialogs;
        allowedAccounts = maxOf(callback.allowedAccounts, allowedAccounts);
        workAllowedAccounts = maxOf(callback.workAllowedAccounts, workAllowedAccounts);
        // Appends the argument's email list only when the argument's mode is 2, judged from its
        // own mode rather than the merged maximum. For example, this instance with mode 0 and ""
        // merged with an argument holding mode 2 and "A" ends with mode 2 and "A".
        allowedEmailAddress = appendIfAllAccounts(callback.allowedAccounts, allowedEmailAddress, callback.allowedEmailAddress);
        workAllowedEmailAddress = appendIfAllAccounts(callback.workAllowedAccounts, workAllowedEmailAddress, callback.workAllowedEmailAddress);
        allowAutofill = allowAutofill && callback.allowAutofill;
        // After this line the field may be the same Set object as the argument's field. A later
        // merge that adds to it then changes the argument's set too.
        allowedCrossProfileCalendarPackages = mergeSets(allowedCrossProfileCalendarPackages, callback.allowedCrossProfileCalendarPackages);
        // A plain maximum, so 0 merged with 30 gives 30. A negative value from parseMaxTimeOff
        // loses to the default 0.
        maxTimeOffForManagedProfile = Math.max(maxTimeOffForManagedProfile, callback.maxTimeOffForManagedProfile);
    }

    /**
     * Null is treated as its own state and kept unless setTwo has members. Null with null or an
     * empty set gives null, and null with {b} returns setTwo itself. An empty setOne returns
     * setTwo unchanged, even when setTwo is null. A non-empty setOne is extended in place, so {a}
     * with {b} returns the same setOne object now holding {a, b}.
     */
    @Nullable
    public final Set<String> mergeSets(Set<String> setOne, Set<String> setTwo) {
        if (setOne == null) {
            if (setTwo == null || setTwo.isEmpty()) {
                return null;
            }
            return setTwo;
        } else if (setOne.isEmpty()) {
            return setTwo;
        } else {
            // We can be sure that setOne is not empty at this point
            if (setTwo != null && !setTwo.isEmpty()) {
                setOne.addAll(setTwo);
            }
            return setOne;
        }
    }

    /**
     * When flag is true, two is joined after a comma unless StringUtils2.isBlank(one) holds, in
     * which case two replaces one. Duplicates stay: "a" and "a" give "a,a", and "a" with "" gives
     * "a,". When flag is false, one is returned untouched.
     */
    public final String appendIfEnabled(boolean flag, String one, String two) {
        if (flag) {
            return StringUtils2.isBlank(one) ? two : one + "," + two;
        }
        return one;
    }

    // Mode 2 is "ManagedAccountAndWhitelistedAccounts" as returned by parseAccountsMode
    public final String appendIfAllAccounts(int allowedAccountsMode, String one, String two) {
        // Same joining rule as appendIfEnabled, but gated on the account mode instead of a
        // boolean, so modes 0 and 1 discard two.
        if (allowedAccountsMode == 2) {
            return StringUtils2.isBlank(one) ? two : one + "," + two;
        }
        return one;
    }

    /**
     * Returns one on a tie, which gives the same number as Math.max for ints.
     */
    public final int maxOf(int one, int two) {
        return one < two ? two : one;
    }

    /**
     * Each constant carries the same number as its osValue and its severity. The merge compares
     * severity, and onResult maps incoming integers by position through getXmlMappedValue.
     */
    public enum LocationAccess {
        Off(0, 0),
        SensorsOnly(1, 1),
        BatterySaving(2, 2),
        HighAccuracy(3, 3);

        /**
         * Read by callers through getOSValue(). It is equal to severity for every constant
         * declared here.
         */
        public int osValue;
        /**
         * Ordering key for getMoreSevere: a lower number means a more limited mode, from Off at 0
         * to HighAccuracy at 3.
         */
        public int severity;

        LocationAccess(int value, int severityIndex) {
            osValue = value;
            severity = severityIndex;
        }

        public int getOSValue() { return osValue; }

        /**
         * Returns the argument with the lower severity. On a tie it returns two, which is the same
         * constant because each severity is unique, so Off with BatterySaving gives Off.
         */
        public static LocationAccess getMoreSevere(LocationAccess one, LocationAccess two) {
            return one.severity >= two.severity ? two : one;
        }

        /**
         * Maps 0 to 3 onto the four constants in declaration order. Any other value, negative or
         * larger, falls back to HighAccuracy, the highest severity, so a bad number never limits
         * location in a merge.
         */
        public static LocationAccess getXmlMappedValue(int val) {
            switch (val) {
                case 0:
                    return LocationAccess.Off;
                case 1:
                    return LocationAccess.SensorsOnly;
                case 2:
                    return LocationAccess.BatterySaving;
                case 3:
                    return LocationAccess.HighAccuracy;
                default:
                    return HighAccuracy;
            }
        }
    }
}
