/*
 * Applies console custom-settings groups. For each group not yet installed, applyProfiles resolves
 * the target package, stores its profile id, marks the group with status 1 and passes its
 * CustomSettings JSON to applySettingsJson. That method updates privacy preferences, hub feature
 * flags and the SDK custom settings. When the group targets the agent package, applySettings runs
 * first: it switches SafetyNet and the isPureBredEnabled pref and grants or withdraws
 * certificate-install rights for a named third-party package. Removal deletes the profile's stored
 * data and withdraws any granted installer rights through removeAuthorizedCertInstaller.
 */
package appwrapper.profile;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.greenclient.privacy.SDKCustomSettingsRetriever;

import app.config.ConfigurationManager;
import app.analytics.AgentAnalyticsManager;
import app.analytics.AnalyticsEvent2;
import app.device.compromise.safetynet.SafetyNetManager;
import app.db2.ProfileDbAdapter;
import app.diagnostics.CrittercismWrapper;
import afw.devicepolicy.AfwManager;
import app.analytics2.PrivacyPreferences;
import app.util.Utils;
import app.appwrapper.AppWrapperUtility;
import app.profile2.Profile;
import app.profile2.ProfileGroup;
import app.res.strings.StringResources;
import app.login.passcode.SdkContextManager;
import app.util2.Logger2;
import app.util2.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomSettingsProfileGroup extends ProfileGroup {

    private static final String PROFILE_GROUP_V2 = "CustomSettingsV2";
    private static final String TYPE_CUSTOM_SETTINGS = "Custom Settings";

    public CustomSettingsProfileGroup(String profileIdentifier, int status, String payloadUuid) {
        super(TYPE_CUSTOM_SETTINGS, PROFILE_GROUP_V2, profileIdentifier, status, payloadUuid);
    }

    /**
     * Runs only when the certificate-installation feature is enabled and the API level is M or
     * higher. The stored package pref is removed before the installed check, so it is cleared even
     * when that package is gone. Rights are withdrawn only from a package that is still installed.
     */
    @VisibleForTesting
    public static void removeAuthorizedCertInstaller() {
        if (AfwApp.getAppContext().isFeatureEnabled("enableCertificateInstallationPrivilegeFor3rdPartyApps") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String pkg = ConfigurationManager.getInstance().getStringPref("AuthorizedCertInstallPkg", "");
            if(!StringUtils2.isNullOrEmpty(pkg)){
                ConfigurationManager.getInstance().removePref("AuthorizedCertInstallPkg");
                if(isPackageInstalled(pkg)) {
                    Logger2.info("AppWrapperAndSDKCustomSettingsProfileGroup", "Removing authorized cert install privileges");
                    // From O onward, the package's delegated scopes are replaced with an empty
                    // list; below O, the certificate installer package is set to null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        AfwManager.getInstance(AfwApp.getAppContext(), Utils.getDeviceAdminComponent(AfwApp.getAppContext())).setDelegatedScopes(pkg, new ArrayList<>());
                    } else {
                        AfwManager.getInstance(AfwApp.getAppContext(), Utils.getDeviceAdminComponent(AfwApp.getAppContext())).setCertInstallerPackage(null);
                    }
                }
            }
        }
    }

    public static boolean applyProfiles(String groupType) {
        ProfileDbAdapter profileDbAdapter = ProfileDbAdapter.getInstance();
        Vector<ProfileGroup> profileGroups = profileDbAdapter.getProfilesOfType(groupType);
        for (ProfileGroup profileGroup : profileGroups) {
            if (profileGroup.getStatus() == 1) {
                continue;
            }
            // A null, empty or whitespace-only package id falls back to this app's non-branded
            // package name.
            String packageId = profileGroup.getSettingValue("packageid");
            if(packageId == null || packageId.trim().length() == 0) {
                packageId = AfwApp.getAppContext().getNonBrandedAppPackageName();
            }
            // Matched case-insensitively, and only this package triggers applySettings, while
            // applySettingsJson below runs for every group.
            if ("com.lanrilor.androidagent".equalsIgnoreCase(packageId)) {
                applySettings(profileGroup.getSettingValue("CustomSettings"));
            }
            AppWrapperUtility.saveProfileId(packageId, profileDbAdapter.getProfileId(profileGroup.getGroupUuid()));
            // The status is set before applySettingsJson runs, so the group stays marked even if
            // its JSON turns out to be malformed.
            profileDbAdapter.setGroupStatus(profileGroup.getGroupUuid(), 1);
            applySettingsJson(profileGroup.getSettingValue("CustomSettings"));
        }
        return true;
    }

    public static boolean isPackageInstalled(String packageName) {

        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, which becomes
            // false; the flag value 0 requests no extra details.
            AfwApp.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return true;
    }

    @VisibleForTesting
    public static void applySettingsJson(String settingsJson) {

        // With null or empty settings, Open Web App In Hub is turned off and the browser option is
        // turned on, each only if its feature is enabled, and nothing else changes.
        if (TextUtils.isEmpty(settingsJson)) {
            Logger2.info("AppWrapperAndSDKCustomSettingsProfileGroup", "SDKCustomSettings not found.");
            if(AfwApp.getAppContext().isFeatureEnabled("enableOpenWebAppInHub")) {
                Logger2.info("AppWrapperAndSDKCustomSettingsProfileGroup", "SDKCustomSettings not found, setting Open Web App In Hub to false");
                ConfigurationManager.getInstance().saveBooleanPref("OpenWebAppInHub", false);
            }
            if(AfwApp.getAppContext().isFeatureEnabled("enableWebSdk")) {
                Logger2.info("AppWrapperAndSDKCustomSettingsProfileGroup", "SDKCustomSettings not found, setting Allow Browser Option to true");
                ConfigurationManager.getInstance().saveBooleanPref("HubAllowBrowserOption", true);
            }
            return;
        }

        Logger2.i("AppWrapperAndSDKCustomSettingsProfileGroup", "SDKCustomSettings: " + settingsJson);

        // Missing outer braces are added, so "\"DisplayPrivacyDialog\":0" becomes
        // "{\"DisplayPrivacyDialog\":0}" and parses.
        if (!settingsJson.startsWith("{")) {
            settingsJson = "{" + settingsJson;
        }

        if (!settingsJson.endsWith("}")) {
            settingsJson += "}";
        }

        final JSONObject sdkCustomSettings;

        try {
            sdkCustomSettings = new JSONObject(settingsJson);
        } catch (JSONException e) {
            Logger2.error("AppWrapperAndSDKCustomSettingsProfileGroup", "parseSDKCustomSettings : malformed JSON.", e);
            return;
        }

        PrivacyPreferences privacyPrefs = new PrivacyPreferences(AfwApp.getAppContext());
        // Missing keys fall back to defaults: analytics level 2 and an empty privacy link. The
        // dialog is shown because DisplayPrivacyDialog defaults to 1, and any other number, such
        // as 0, hides it.
        privacyPrefs.setFeatureAnalyticsLevel(sdkCustomSettings.optInt("PolicyAllowFeatureAnalytics", 2));
        privacyPrefs.setPrivacyPolicyLink(sdkCustomSettings.optString("PrivacyPolicyLink"));
        privacyPrefs.setDisplayPrivacyDialog(sdkCustomSettings.optInt("DisplayPrivacyDialog", 1) == 1);
        Logger2.info("AppWrapperAndSDKCustomSettingsProfileGroup", "SDKCustomSettings: Handling privacy dialog flag from server, display_privacy_dialog flag " + sdkCustomSettings.optInt("DisplayPrivacyDialog",1));
        if(AfwApp.getAppContext().isFeatureEnabled("enableOpenWebAppInHub")) {
            Logger2.info("AppWrapperAndSDKCustomSettingsProfileGroup", "SDKCustomSettings: Handling Open Web App In Hub");
            // A missing key defaults to false for Open Web App In Hub and to true for the browser
            // option, matching the empty-settings branch above.
            ConfigurationManager.getInstance().saveBooleanPref("OpenWebAppInHub", sdkCustomSettings.optBoolean("OpenWebAppInHub", false));
        }
        if(AfwApp.getAppContext().isFeatureEnabled("enableWebSdk")) {
            Logger2.info("AppWrapperAndSDKCustomSettingsProfileGroup", "SDKCustomSettings: Handling Allow Browser Option");
            ConfigurationManager.getInstance().saveBooleanPref("HubAllowBrowserOption", sdkCustomSettings.optBoolean("HubAllowBrowserOption", true));
        }

        // The retriever receives the re-serialised object, so it parses the form with braces
        // added.
        new SDKCustomSettingsRetriever(AfwApp.getAppContext()).parseCustomSettings(sdkCustomSettings.toString());
    }

    @Override
    public boolean canApply(Profile profile) {
        for (ProfileGroup group : profile.getPayloads()) {
            if(group instanceof CustomSettingsProfileGroup) {
                return true;
            }
        }
        return true;
    }

    @Override
    public boolean isApplicable() {
        return applyProfiles(PROFILE_GROUP_V2);
    }

    @Override
    public CharSequence getDisplayName() {
        return AfwApp.getAppContext().getResources().getString(StringResources.custom_settings_desc);
    }

    /**
     * On a JSONException every value keeps its default: SafetyNet off, the isPureBredEnabled pref
     * false and no installer. The missing installer then withdraws any earlier installer rights,
     * and the error is logged and reported as a handled exception.
     */
    public static void applySettings(@Nullable String customSettings) {
        boolean isSafetyNetEnabledFromLanriLor = false;
        boolean isPIVDProviderPureBredEnabled = false;
        String authorizedCertInstaller = null;

        try {
            JSONObject customSettingsJson = new JSONObject(customSettings);
            isSafetyNetEnabledFromLanriLor = customSettingsJson.optBoolean("SafetyNetEnabled");
            // Counts as enabled only when PIVDProvider is exactly 3; a missing key reads as 0.
            isPIVDProviderPureBredEnabled = customSettingsJson.optInt("PIVDProvider") == 3;

            if (AfwApp.getAppContext().isFeatureEnabled("enableCertificateInstallationPrivilegeFor3rdPartyApps")) {
                // Read only under the feature flag. A missing key gives an empty string, which
                // leads to the removal branch below.
                authorizedCertInstaller = customSettingsJson.optString("AuthorizedCertInstaller");
            }
        } catch (JSONException e) {
            Logger2.error("AppWrapperAndSDKCustomSettingsProfileGroup", "JSONException parsing custom settings for Agent", e.getMessage());
            new CrittercismWrapper(AfwApp.getAppContext()).reportHandledException(new String[]{"JSONException parsing custom settings: " + e.getMessage()});
        }

        Logger2.info("AppWrapperAndSDKCustomSettingsProfileGroup", "SafetyNet Attestation is " + (isSafetyNetEnabledFromLanriLor ? "enabled" : "disabled"));
        SafetyNetManager safetyNetManager = new SafetyNetManager(ConfigurationManager.getInstance());
        // SafetyNet and the isPureBredEnabled pref are always written, so settings that lack these
        // keys switch both off.
        safetyNetManager.setEnabled(AfwApp.getAppContext(), isSafetyNetEnabledFromLanriLor);

        Logger2.info("AppWrapperAndSDKCustomSettingsProfileGroup", "PIVD PureBred provider is " + (isPIVDProviderPureBredEnabled ? "enabled" : "disabled"));
        ConfigurationManager.getInstance().saveBooleanPref("isPureBredEnabled", isPIVDProviderPureBredEnabled);

        if (!StringUtils2.isNullOrEmpty(authorizedCertInstaller)) {
            if (AfwApp.getAppContext().isFeatureEnabled("enableCertificateInstallationPrivilegeFor3rdPartyApps") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The package is stored before the installed check, so
                // removeAuthorizedCertInstaller can find it later even when the grant was skipped.
                ConfigurationManager.getInstance().saveString("AuthorizedCertInstallPkg", authorizedCertInstaller);
                if(isPackageInstalled(authorizedCertInstaller)) {
                    AgentAnalyticsManager.getInstance(AfwApp.getAppContext()).reportEvent2(new AnalyticsEvent2("com.lanrilor.agent.customSettings.certificateInstallationPrivilege-" + authorizedCertInstaller, 0));
                    Logger2.info("AppWrapperAndSDKCustomSettingsProfileGroup", "Authorized cert installer pkg: " + authorizedCertInstaller);
                    // From O onward the package gets the delegation-cert-install scope; below O it
                    // becomes the certificate installer package.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        List<String> scopes = new ArrayList<>();
                        scopes.add("delegation-cert-install");
                        AfwManager.getInstance(AfwApp.getAppContext(), Utils.getDeviceAdminComponent(AfwApp.getAppContext())).setDelegatedScopes(authorizedCertInstaller, scopes);
                    } else {
                        AfwManager.getInstance(AfwApp.getAppContext(), Utils.getDeviceAdminComponent(AfwApp.getAppContext())).setCertInstallerPackage(authorizedCertInstaller);
                    }
                }
            }
        } else {
            removeAuthorizedCertInstaller();
        }

        // Receives the raw customSettings string, not the parsed object.
        new SdkContextManager().isPackageValid(customSettings);
    }

    @Override
    public boolean isDuplicateOf(ProfileGroup profileGroup) {
        // Resolves the profile id from the other group's UUID, deletes its stored data and then
        // withdraws any granted certificate-install rights.
        String profileId = ProfileDbAdapter.getInstance().getProfileId(profileGroup.getGroupUuid());
        Logger2.info("AppWrapperAndSDKCustomSettingsProfileGroup", "AppwrapperCustomSettings : groupRemoved id : " + profileId);
        AppWrapperUtility.deleteProfileData(profileId);
        removeAuthorizedCertInstaller();
        return true;
    }

    @Override
    public String getDescription() {
        return AfwApp.getAppContext().getResources().getString(StringResources.custom_settings_name);
    }

    @Override
    public boolean conflictsWith(ProfileGroup profileGroup) {
        return conflictsWithGroup(profileGroup);
    }

    @Override
    public boolean isRemovable() {
        return true;
    }
}
