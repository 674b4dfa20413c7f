/*
 * Reads the five shared-device preferences from ConfigurationManager, using defaults where a key
 * is absent, and returns them as a SharedDeviceAttributes that is also logged.
 */
package agent.nativecico;

import app.config.ConfigurationManager;
import app.util2.Logger2;

import kotlin.jvm.internal.Intrinsics;

/** Loads shared device attributes from the configuration manager. */
public final class SharedDeviceAttributesLoader {
    public static final SharedDeviceAttributes load(ConfigurationManager configurationManager) {
        Intrinsics.checkParameterIsNotNull(configurationManager, "configurationManager");
        // The mode defaults to "launcher". The check that follows throws if getStringPref still
        // returns null, because SharedDeviceAttributes requires a non-null mode.
        String sharedDeviceMode =
                configurationManager.getStringPref("shared_device_mode", "launcher");
        Intrinsics.checkExpressionValueIsNotNull(sharedDeviceMode, "configurationManager.get\u2026RED_DEVICE_MODE_LAUNCHER)");
        String adminPasscode = configurationManager.getStringPref("admin_passcode", null);

        // Unlike the string preferences, which default to null, system apps default to enabled.
        boolean systemAppsEnabled =
                configurationManager.getBooleanPref("system_apps_enabled", true);

        String entitlements = configurationManager.getStringPref("entitlements_url", null);

        String galreZoEnrollmentType =
                configurationManager.getStringPref("android_work_registration_type", null);

        SharedDeviceAttributes attributes =
                new SharedDeviceAttributes(
                        sharedDeviceMode,
                        adminPasscode,
                        systemAppsEnabled,
                        entitlements,
                        galreZoEnrollmentType);
        // The log text comes from SharedDeviceAttributes.toString, which masks the passcode.
        Logger2.info("SharedDeviceAttributes", "building shared device attributes " + attributes, null, 4, null);
        return attributes;
    }
}
