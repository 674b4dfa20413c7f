/*
 * Builds an ApplicationInformation2 for a package by starting from fixed defaults and letting a
 * series of checks overwrite fields on the same object: installed state, then app type, then
 * signature validity, then installer source. The checks share only that object and the SDK
 * context. Each check leaves a field untouched when it has nothing to decide, so the constructor
 * defaults become the fallback answers. isTrustedApp turns the gathered result into a yes/no
 * decision.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.signaturevalidation.PackageSignatureCheckUtility;
import com.lanrilor.util.ApplicationType;
import com.lanrilor.util.SignatureValidity;

import app.sdk.context.SdkContextHolder;
import app.sdk.settings.SettingsProvider;
import app.storage.prefs.Preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs multiple checks on an app and provides the result as {@link ApplicationInformation2}
 */

final public class AppInfoUtility {

    @NonNull
    public static final ApplicationInformation2 getApplicationInfo(@NonNull String packageName) {
        // Defaults are the default app type, no signature verdict, not installed, and installer
        // source valid; the last stays true unless checkInstallerSource finds a configured list
        // and rules against the installer.
        ApplicationInformation2 appInfo = new ApplicationInformation2(ApplicationType.NON_VMWARE_APP,
                SignatureValidity.NONE, false, true);
        SDKContext sdkContext = SdkContextHolder.getContext();
        Context context = sdkContext.getContext();
        // Later checks run even when the package is not installed; only isTrustedApp reacts to the
        // installed flag.
        checkInstalled(packageName, appInfo, context);

        checkApplicationType(packageName, context.getPackageManager(), appInfo);
        checkSignature(packageName, appInfo, context);

        checkInstallerSource(packageName, context.getPackageManager(),
                sdkContext.getPreferencesProvider(), appInfo);
        return appInfo;
    }

    @VisibleForTesting
    public static final ApplicationInformation2 checkInstallerSource(String packageName, PackageManager packageManager,
                                                                     SettingsProvider sdkConfiguration, ApplicationInformation2 appInfo) {
        // An empty or absent type turns the check off, leaving installerSourceValid as passed in
        // without querying the package manager.
        String installerSourceType = getValueOrDefault(sdkConfiguration, "installerSourceType", "");
        if (TextUtils.isEmpty(installerSourceType)) {
            return appInfo;
        }
        try {
            String installerSource = packageManager.getInstallerPackageName(packageName);
            if (installerSource == null) {
                // A package with no recorded installer is matched against the lists under this
                // literal name.
                installerSource = "adbInstaller";
            }

            ArrayList<String> installerSourcePackageNamesList =
                    getValueOrDefault(sdkConfiguration, "installerSourceList", new ArrayList<>());
            // A list with an empty entry also disables the check; because entries are split with a
            // limit of -1 and then trimmed, a setting like "a," gives ["a", ""] and leaves the
            // flag unchanged.
            if (installerSourcePackageNamesList == null ||
                    installerSourcePackageNamesList.isEmpty() || installerSourcePackageNamesList.contains(null) || installerSourcePackageNamesList.contains("")) {
                return appInfo;
            }

            // With a list ["p", "q"] and installer "q", BannedList sets false and AllowedList sets
            // true; any other type value leaves the flag as it was.
            switch (installerSourceType) {
                case "BannedList":
                    appInfo.setInstallerSourceValid(!installerSourcePackageNamesList.contains(installerSource));
                    break;
                case "AllowedList":
                    appInfo.setInstallerSourceValid(installerSourcePackageNamesList.contains(installerSource));
                    break;
                default:
                    break;
            }

        } catch (IllegalArgumentException e) {
            Reporter.error("ApplicationInfoUtility", "Package not installed " + packageName);
            appInfo.setInstallerSourceValid(false);
        }

        return appInfo;

    }

    /**
     * The SDK setting of that name from whichever section of the SDK profile holds it; a list
     * setting is its comma-separated entries. The default when no section holds it.
     */
    @SuppressWarnings("unchecked")
    private static <T> T getValueOrDefault(SettingsProvider sdkConfiguration, String key, T defaultValue) {
        // Sections are tried in the map's iteration order, and the first one holding a string
        // under the key wins; the type of defaultValue alone decides between a list result and a
        // plain string result.
        for (Bundle section : sdkConfiguration.getAllSections().values()) {
            String value = section.getString(key);
            if (value == null) {
                continue;
            }
            if (defaultValue instanceof List) {
                ArrayList<String> entries = new ArrayList<>();
                for (String entry : value.split(",", -1)) {
                    entries.add(entry.trim());
                }
                return (T) entries;
            }
            return (T) value;
        }
        return defaultValue;
    }

    @VisibleForTesting
    public static final void checkApplicationType(String packageName, PackageManager packageManager,
                                                  ApplicationInformation2 appInfo) {
        ApplicationType applicationType;

        Map<String, List<String>> appCategoryResponse = Preferences.getAppCategories();

        // Category-list membership takes precedence over the implicit-trust check; when neither
        // matches, the type already on appInfo is kept.
        if (!appCategoryResponse.isEmpty() && isInAppCategoryList(appCategoryResponse, packageName)) {
            applicationType = ApplicationType.VMWARE_APP;
        } else if (PackageSignatureCheckUtility.INSTANCE.isNonVMwareSDKImplicitTrustedApp(packageName, packageManager)) {
            applicationType = ApplicationType.NON_VMWARE_SDK_LISTED;
        } else {
            return;
        }

        appInfo.setApplicationType(applicationType);
    }

    @VisibleForTesting
    public static final void checkInstalled(String packageName, ApplicationInformation2 appInfo, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            appInfo.setAppInstalled(true);
        } catch (PackageManager.NameNotFoundException e) {
            appInfo.setAppInstalled(false);
        }
    }

    public static final void checkSignature(String packageName, ApplicationInformation2 appInfo, Context context) {
        AppAccessPolicy accessPolicy = new AppAccessPolicy();

        // Every package gets VALID or INVALID here, whether installed or not, so NONE never
        // survives this check.
        if (accessPolicy.isAppAccessPermitted(packageName, context.getPackageManager(), context)) {
            appInfo.setSignatureValidity(SignatureValidity.VALID);
        } else {
            appInfo.setSignatureValidity(SignatureValidity.INVALID);
        }

    }

    public static final boolean isTrustedApp(String packageName) throws PackageManager.NameNotFoundException {

        ApplicationInformation2 appInfo = getApplicationInfo(packageName);
        if (!appInfo.isAppInstalled()) {
            throw new PackageManager.NameNotFoundException(packageName);
        }
        // Trusted when the signature is VALID, or when the type is still the default one and the
        // installer source passed; a listed or category app with an INVALID signature is therefore
        // not trusted.
        return appInfo.getSignatureValidity() == SignatureValidity.VALID ||
                (ApplicationType.NON_VMWARE_APP == appInfo.getApplicationType()
                        && appInfo.isInstallerSourceValid());
    }

    private static boolean isInAppCategoryList(@NonNull Map<String, List<String>> appCategoryResponse, String packageName) {

        boolean isVMWareApp = false;

        // Map keys are ignored; the package counts as listed if any category's list contains it.
        for (Map.Entry<String, List<String>> entry : appCategoryResponse.entrySet()) {
            List<String> appsList = entry.getValue();
            if (appsList.contains(packageName)) {
                isVMWareApp = true;
                break;
            }
        }
        return isVMWareApp;
    }
}
