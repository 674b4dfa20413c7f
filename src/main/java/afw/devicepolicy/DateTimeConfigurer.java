/*
 * Applies a DateTimeSettings policy through DevicePolicyManager on behalf of the given admin
 * component. applyDateTimeSettings sets automatic time first, then an explicit time when auto time
 * is off, then an explicit time zone or automatic time zone, and finally the user restriction on
 * changing date and time; only the explicit time and time zone calls feed its boolean result. On
 * Android R and later automatic time and zone are switched through DevicePolicyManager methods
 * looked up by reflection, while earlier releases write global settings, which happens only when
 * this app is device owner.
 */
package afw.devicepolicy;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.os.Build;
import android.os.UserManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;

import app.devicepolicy.DevicePolicy;
import app.devicepolicy.PolicyFactory;
import app.profile.datetime.DateTimeSettings;
import app.profile.datetime.DeviceTimeUtils;
import app.util.UiUtils;
import app.util2.Logger2;

import java.lang.reflect.Method;

/**
 * This class is used to apply the date time policy.
 */

@RequiresApi(Build.VERSION_CODES.P)
public class DateTimeConfigurer {

    private static final String LOG_TAG = "AEDateTimeConfigurer";

    /**
     * Admin component passed with every DevicePolicyManager call; the manager field is the
     * current-profile instance used for all time settings.
     */
    public final ComponentName adminComponent;
    public final DevicePolicyManager devicePolicyManager;

    public DateTimeConfigurer(ComponentName deviceAdminComp, DevicePolicyManager dpm) {
        adminComponent = deviceAdminComp;
        devicePolicyManager = dpm;
    }

    /**
     * Returns true when the time and time zone calls succeeded or were skipped; e.g. auto time on
     * with a zone of "UTC" returns setTimeZone's result alone, and auto time on with no zone
     * returns true.
     */
    public boolean applyDateTimeSettings(DateTimeSettings dateTimeSettings) {
        boolean result = true;
        boolean isDo = devicePolicyManager.isDeviceOwnerApp(AfwApp.getAppContext().getPackageName());
        Logger2.verbose(LOG_TAG, "applying date time settings - " + dateTimeSettings);
        if (dateTimeSettings.isAutoTime()) {
            Logger2.verbose(LOG_TAG, "automaticTime - " + dateTimeSettings.isAutoTime());
            applyAutoTime(dateTimeSettings, isDo);
        } else {
            Logger2.verbose(LOG_TAG, "automaticTime - " + dateTimeSettings.isAutoTime());
            // Auto time is applied when off as well, so a previously enabled automatic time is
            // switched off before the explicit time is set.
            applyAutoTime(dateTimeSettings, isDo);
            // Without a date-time value the device clock is left as it is.
            if (!TextUtils.isEmpty(dateTimeSettings.getDateTime())) {
                result &= setTimeFromServer(dateTimeSettings, isDo);
            }
        }
        if (!TextUtils.isEmpty(dateTimeSettings.getTimeZone())) {
            Logger2.verbose(LOG_TAG, "setTimeZone - " + dateTimeSettings.getTimeZone());
            // On R and later automatic time zone is switched off here before the explicit zone is
            // set; before R, setTimeZone clears the global setting itself when device owner.
            if (UiUtils.isAndroidROrLater()) {
                setAutoTimeZone(false);
            }
            result &= setTimeZone(dateTimeSettings, isDo);
        } else {
            // With no zone given, automatic time zone is switched back on; before R this needs
            // device owner for the global setting, otherwise nothing is changed.
            if (UiUtils.isAndroidROrLater()) {
                setAutoTimeZone(true);
            } else if (isDo) {
                devicePolicyManager.setGlobalSetting(adminComponent, Settings.Global.AUTO_TIME_ZONE, "1");
            }
        }
        Logger2.verbose(LOG_TAG, "allowDateTimeChange - " + dateTimeSettings.isDateTimeChangeAllowed());
        // The restriction goes through getPolicyManager, which may be the parent-profile instance,
        // while the time calls above always use the field.
        DevicePolicyManager devicePolicyManager = getPolicyManager();
        applyUserRestriction(dateTimeSettings, devicePolicyManager);
        return result;
    }

    /**
     * Calls setAutoTimeZoneEnabled by reflection; any failure, such as the method not being found,
     * is logged and otherwise ignored.
     */
    public final void setAutoTimeZone(boolean enable) {
        Logger2.info(LOG_TAG, "setAutoTimeZoneEnabled - " + enable);
        try {
            Method method = devicePolicyManager.getClass()
                    .getMethod("setAutoTimeZoneEnabled", ComponentName.class, boolean.class);
            method.invoke(devicePolicyManager, adminComponent, enable);
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "exception in setting auto time zone", e);
        }
    }

    /**
     * Only called with a non-empty zone; as device owner before R, the global automatic time zone
     * setting is written "0" first so the zone set next is not overridden.
     */
    public final boolean setTimeZone(DateTimeSettings dateTimeSettings, boolean isDo) {
        boolean result;
        if (isDo) {
            //Before setting timeZone, we need to disable automatic time zone settings
            if (!UiUtils.isAndroidROrLater()) {
                devicePolicyManager.setGlobalSetting(adminComponent, Settings.Global.AUTO_TIME_ZONE, "0");
            }
        }
        result = devicePolicyManager.setTimeZone(adminComponent,
                dateTimeSettings.getTimeZone());
        Logger2.verbose(LOG_TAG, "set timeZone result - " + result);
        return result;
    }

    public final boolean setTimeFromServer(DateTimeSettings dateTimeSettings, boolean isDo) {
        boolean result;
        Logger2.verbose(LOG_TAG, "setTime - datetime: " + dateTimeSettings.getDateTime() + " url: " + dateTimeSettings.getServerUrl() + " serverTime: " + dateTimeSettings.getServerTime());
        // DeviceTimeUtils.resolveTime turns the date-time string, server url and server time into
        // milliseconds since the epoch, the unit setTime expects.
        final long timeInMillis = DeviceTimeUtils.resolveTime(dateTimeSettings.getDateTime(), dateTimeSettings.getServerUrl(), dateTimeSettings.getServerTime());
        result = devicePolicyManager.setTime(adminComponent, timeInMillis);
        Logger2.verbose(LOG_TAG, "set time result - " + result);
        return result;

    }

    /**
     * When the enableEWPEnrollment feature is on and the device policy reports enrollment, returns
     * the parent-profile instance for the policy's admin component so the restriction applies
     * there; otherwise returns the field instance.
     */
    @VisibleForTesting
    public DevicePolicyManager getPolicyManager() {
        final AfwApp appContext = AfwApp.getAppContext();
        final DevicePolicy manager = PolicyFactory.getPolicy(appContext);
        if (appContext.isFeatureEnabled("enableEWPEnrollment")) {
            if (manager.isEnrolled()) {
                Logger2.verbose(LOG_TAG, "Returning instance of parent profile since device is EWP");
                return devicePolicyManager.getParentProfileInstance(manager.getAdminComponent());
            }
        }
        Logger2.verbose(LOG_TAG, "Returning instance of current profile");
        return devicePolicyManager;
    }

    public final void applyUserRestriction(DateTimeSettings dateTimeSettings, DevicePolicyManager devicePolicyManager) {
        // A policy that forbids changes adds the restriction; one that allows them clears it, so
        // reapplying always matches the current setting.
        if (!dateTimeSettings.isDateTimeChangeAllowed()) {
            devicePolicyManager.addUserRestriction(adminComponent, UserManager.DISALLOW_CONFIG_DATE_TIME);
        } else {
            devicePolicyManager.clearUserRestriction(adminComponent, UserManager.DISALLOW_CONFIG_DATE_TIME);
        }
    }

    /**
     * Before R, as device owner, auto time required follows isAutoTime but is forced false when
     * isAutoTimeDisabled, and global AUTO_TIME is written "1" or "0"; on R and later both auto
     * time and auto time zone follow isAutoTime, whether or not this app is device owner.
     */
    public final void applyAutoTime(DateTimeSettings dateTimeSettings, boolean isDo) {
        if (isDo) {
            if (!UiUtils.isAndroidROrLater()) {
                devicePolicyManager.setAutoTimeRequired(adminComponent,
                        dateTimeSettings.isAutoTime());
                if (dateTimeSettings.isAutoTimeDisabled()) {
                    devicePolicyManager.setAutoTimeRequired(adminComponent, false);
                }
                final String autoTimeStatus = dateTimeSettings.isAutoTime() ? "1" : "0";
                devicePolicyManager.setGlobalSetting(adminComponent, Settings.Global.AUTO_TIME, autoTimeStatus);
            }
        }
        if (UiUtils.isAndroidROrLater()) {
            setAutoTimeEnabled(dateTimeSettings.isAutoTime());
            //if auto time is enabled, auto time zone is also enabled
            setAutoTimeZone(dateTimeSettings.isAutoTime());
        }
    }

    /**
     * Same reflective pattern as setAutoTimeZone, for setAutoTimeEnabled; failures are only
     * logged.
     */
    public final void setAutoTimeEnabled(boolean enable) {
        Logger2.info(LOG_TAG, "setAutoTimeEnabled - " + enable);
        try {
            Method method = devicePolicyManager.getClass()
                    .getMethod("setAutoTimeEnabled", ComponentName.class, boolean.class);
            method.invoke(devicePolicyManager, adminComponent, enable);
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "exception in setting auto time zone", e);
        }
    }
}
