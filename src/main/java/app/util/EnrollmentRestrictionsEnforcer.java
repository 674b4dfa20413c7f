package app.util;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.UserManager;

import app.config.ConfigurationManager;
import app.util2.Logger2;

/**
 * Applies the enrollment restrictions that the enrollment extras saved (disableSafeBoot,
 * disableUsbDebugging, disableInstallUnknownSources) as user restrictions of the device admin;
 * a setting that is off leaves the restriction as it is.
 */
public class EnrollmentRestrictionsEnforcer {

    private static final String TAG = "EnrollmentRestrictions";

    private final Context context;
    private final ConfigurationManager configurationManager;

    public EnrollmentRestrictionsEnforcer(Context context, ConfigurationManager configurationManager) {
        this.context = context;
        this.configurationManager = configurationManager;
    }

    public void applyRestrictions() {
        DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = Utils.getDeviceAdminComponent(context);
        apply(manager, admin, "disableSafeBoot", UserManager.DISALLOW_SAFE_BOOT);
        apply(manager, admin, "disableUsbDebugging", UserManager.DISALLOW_DEBUGGING_FEATURES);
        apply(manager, admin, "disableInstallUnknownSources", UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES);
    }

    private void apply(DevicePolicyManager manager, ComponentName admin, String key, String restriction) {
        try {
            if (configurationManager.getBooleanPref(key, false)) {
                manager.addUserRestriction(admin, restriction);
            }
        } catch (SecurityException e) {
            Logger2.error(TAG, "user restriction " + restriction + " not set", e);
        }
    }
}
