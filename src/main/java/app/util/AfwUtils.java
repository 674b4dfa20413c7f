package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.os.UserManager;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.crypto.RetrieveNewHmacMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

import app.behavior.CopeDeviceOwnerBehavior;
import app.behavior.CopeProfileOwnerBehavior;
import app.behavior.EnrollmentModeHandler;
import app.behavior.OwnerBehavior;
import app.behavior.PersonalBehavior;
import app.config.ConfigurationManager;
import app.util2.Logger2;
import java.net.MalformedURLException;

/**
 * Answers which Android Enterprise mode the agent runs in (device owner, work profile owner, the
 * two instances of a corporate-owned device with a work profile, ...) and does the steps of the
 * Android Enterprise enrollment that depend on it.
 * <p>
 * Owner queries ask the platform's DevicePolicyManager; the enrollment's choices (target,
 * provisioning mode, migration, shared-device mode) are read from the agent's configuration.
 */
public final class AfwUtils {

    private static final String TAG = "AfwUtils";

    /** Provisioning modes that the console sends (ConfigurationManager.getAfwProvisioningMode). */
    private static final int PROVISIONING_WORK_PROFILE = 4;
    private static final int PROVISIONING_COMP = 5;
    private static final int PROVISIONING_ENHANCED_WORK_PROFILE = 7;

    private static final String PLAY_STORE_PACKAGE = "com.android.vending";
    private static final String CHROME_PACKAGE = "com.android.chrome";
    private static final String FROM_DO_COMP = "from_DO_COMP";
    private static final long DELAYED_ALARM_MILLIS = 5000L;

    private static final AfwUtils INSTANCE = new AfwUtils();

    private AfwUtils() {
    }

    public static AfwUtils getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return AfwApp.getAppContext();
    }

    private static ConfigurationManager config() {
        return ConfigurationManager.getInstance();
    }

    private static DevicePolicyManager dpm(Context context) {
        return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    private static ComponentName admin(Context context) {
        return Utils.getDeviceAdminComponent(context);
    }

    // ---- owner modes ----

    public static boolean isDeviceOwnerMode() {
        Context context = context();
        DevicePolicyManager dpm = dpm(context);
        return dpm != null && dpm.isDeviceOwnerApp(context.getPackageName());
    }

    public static boolean isProfileOwnerMode() {
        Context context = context();
        DevicePolicyManager dpm = dpm(context);
        return dpm != null && dpm.isProfileOwnerApp(context.getPackageName());
    }

    public static boolean isProfileOwner() {
        return isProfileOwnerMode();
    }

    public static boolean isAnyOwnerMode() {
        return isDeviceOwnerMode() || isProfileOwnerMode();
    }

    /** The agent owns the work profile that it runs in. */
    public static boolean isWorkProfileOwner() {
        if (!isProfileOwnerMode()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            UserManager userManager = (UserManager) context().getSystemService(Context.USER_SERVICE);
            return userManager != null && userManager.isManagedProfile();
        }
        return true;
    }

    /** The device owner instance of a corporate-owned device that has a work profile (COMP). */
    public static boolean isCompDeviceOwner() {
        return isDeviceOwnerMode() && getEnrollmentMode() == PROVISIONING_COMP;
    }

    public static boolean isDeviceOwnerComp() {
        return isCompDeviceOwner();
    }

    /** The work profile instance of a corporate-owned device (COMP). */
    public static boolean isCompProfileOwner() {
        return isWorkProfileOwner() && getEnrollmentMode() == PROVISIONING_COMP;
    }

    public static boolean isCompMode() {
        return isCompDeviceOwner() || isCompProfileOwner();
    }

    /** The device moved from COMP to a corporate-owned work profile (COPE 1.5). */
    public static boolean isCope15MigrationDone() {
        return config().getBooleanPref("Cope15MigrationComplete", false);
    }

    /** Whether this instance is the work profile (child) or the device owner (parent) of COMP. */
    public boolean isChildProfile() {
        return isCompProfileOwner() || (isWorkProfileOwner() && isCope15MigrationDone());
    }

    public boolean isParentProfile() {
        return isCompDeviceOwner() && !isCope15MigrationDone();
    }

    /** The handler of the mode that the agent runs in. */
    public static EnrollmentModeHandler createModeHandler() {
        if (isCompDeviceOwner()) {
            return new CopeDeviceOwnerBehavior();
        }
        if (isCompProfileOwner()) {
            return new CopeProfileOwnerBehavior();
        }
        if (isAnyOwnerMode()) {
            return new OwnerBehavior();
        }
        return new PersonalBehavior();
    }

    // ---- the enrollment's choices ----

    /** The Android Enterprise provisioning mode that the console chose. */
    public static int getEnrollmentMode() {
        return config().getAfwProvisioningMode();
    }

    public static boolean isEwpEnrollmentMode() {
        return getEnrollmentMode() == PROVISIONING_ENHANCED_WORK_PROFILE;
    }

    /**
     * What kind of Android Enterprise provisioning the device can do (EnrollmentEnums
     * EnrollmentType): Knox Play for Work, a corporate-owned device with a work profile (Android 8
     * to 10), or a normal one.
     */
    public static int getEnrollmentType() {
        if (config().isKnoxPlayForWork()) {
            return EnrollmentEnums.EnrollmentType.KNOX_PLAY_FOR_WORK.value;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                && isManagedUserSupported(context())) {
            return EnrollmentEnums.EnrollmentType.COMP.value;
        }
        return EnrollmentEnums.EnrollmentType.NORMAL.value;
    }

    /** The console enrolls the device with Android Enterprise. */
    public static boolean isGalreZoTarget() {
        return config().getEnrollmentTarget() == EnrollmentEnums.EnrollmentTarget.GalreZo;
    }

    public static boolean isAfwMode() {
        return isGalreZoTarget();
    }

    public static boolean isDeviceOwnerGalreZo() {
        return isDeviceOwnerMode() && isGalreZoTarget();
    }

    public static boolean isGalreZoFullyEnrolled() {
        return isGalreZoTarget() && isAnyOwnerMode() && config().isDeviceEnrolled();
    }

    /** The agent, not yet an owner, is to provision a work profile. */
    public static boolean isWorkProfileOnly() {
        int mode = getEnrollmentMode();
        return isGalreZoTarget() && !isDeviceOwnerMode()
                && (mode == PROVISIONING_WORK_PROFILE || mode == PROVISIONING_ENHANCED_WORK_PROFILE);
    }

    /** A device owner may enroll only with an Android Enterprise target. */
    public static boolean isEnrollmentCompliant() {
        return !isDeviceOwnerMode() || isGalreZoTarget();
    }

    /**
     * The device owner instance of COMP leaves the console's traffic (beacons, samples, event logs)
     * to the work profile instance, and hands it over through the communication processor.
     */
    public static boolean isEnrollmentAllowed() {
        return isCompDeviceOwner() && !isCope15MigrationDone();
    }

    public static boolean shouldUseCommunicationProcessor() {
        return isEnrollmentAllowed();
    }

    /** The device owner instance keeps its own data after it has handed a copy to the profile. */
    public static boolean isAgentDataRetained() {
        return isDeviceOwnerMode();
    }

    /** Knox Play for Work, with the agent a device admin but no owner. */
    public static boolean isNonOwnerKnoxAdmin() {
        return config().isKnoxPlayForWork() && !isAnyOwnerMode();
    }

    public static boolean isNativeSharedDevice() {
        return "Native".equalsIgnoreCase(config().getStringPref("shared_device_mode", "launcher"));
    }

    public static boolean isNativeCicoEnabled() {
        return AfwApp.getAppContext().isFeatureEnabled("enableNativeCICO") && isNativeSharedDevice();
    }

    /** The provisioning intent was not sent by the device owner of COMP. */
    public static boolean isNotFromComp(Intent intent) {
        PersistableBundle extras = intent == null ? null
                : intent.getParcelableExtra(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE);
        return extras == null || !extras.getBoolean(FROM_DO_COMP, false);
    }

    /** Whether the device's user is affiliated with the device owner. */
    public static boolean getAffiliatedUserStatus() {
        DevicePolicyManager dpm = dpm(context());
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && dpm != null && dpm.isAffiliatedUser();
    }

    // ---- the device ----

    public static boolean isManagedUserSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MANAGED_USERS);
    }

    public static boolean isDeviceProvisioned() {
        return Settings.Global.getInt(context().getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0) != 0;
    }

    public static boolean isSetupWizardInProgress(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "user_setup_complete", 1) == 0;
    }

    public static boolean isPlayServicesCompatible() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context())
                == ConnectionResult.SUCCESS;
    }

    public static boolean isPlayStoreCompatible() {
        try {
            return context().getPackageManager().getApplicationInfo(PLAY_STORE_PACKAGE, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The hub, which ownership can be handed to and back from, is installed (Android 9 on). */
    public static boolean supportsDpcTransfer(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(AfwApp.HUB_PACKAGE_ID, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The agent owns the device or profile, so it can hand the ownership on. */
    public static boolean canTransferOwnership(Context context) {
        DevicePolicyManager dpm = dpm(context);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && dpm != null
                && (dpm.isDeviceOwnerApp(context.getPackageName()) || dpm.isProfileOwnerApp(context.getPackageName()));
    }

    /** The agent is pinned (lock task mode), so lock task features may be set. */
    public static boolean isAndroid11LockTask(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && am != null
                && am.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE;
    }

    // ---- enrollment steps ----

    public static void enableChromeAsSystemApp() {
        Context context = context();
        if (!isAnyOwnerMode()) {
            return;
        }
        try {
            dpm(context).enableSystemApp(admin(context), CHROME_PACKAGE);
        } catch (RuntimeException e) {
            Logger2.warn(TAG, "could not enable Chrome", e);
        }
    }

    /** Pins the enrollment's activity, so that the user cannot leave it. */
    public static void startLockTaskMode(Activity activity, ConfigurationManager configurationManager) {
        if (isDeviceOwnerMode()) {
            dpm(activity).setLockTaskPackages(admin(activity), new String[]{activity.getPackageName()});
        }
        activity.startLockTask();
    }

    public static void stopLockTaskMode(Activity activity, ConfigurationManager configurationManager) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE) {
            activity.stopLockTask();
        }
    }

    /** The system's provisioning screen cannot start over a pinned activity: unpin first. */
    public static void prepareProvisioningLaunch(Activity activity, ConfigurationManager configurationManager) {
        stopLockTaskMode(activity, configurationManager);
    }

    /** The device owner step of the enrollment is done: it no longer runs, nor keeps the pin. */
    public static void completeDeviceOwnerStep(Activity activity, ConfigurationManager configurationManager) {
        configurationManager.setAfwDoAutoEnrollmentInProgress(false);
        stopLockTaskMode(activity, configurationManager);
    }

    /** Opens the agent in the new work profile with what the provisioning handed it. */
    public static void launchProfileActivation(Context context, Intent intent) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            Logger2.warn(TAG, "no launcher activity for profile activation");
            return;
        }
        if (intent != null && intent.getExtras() != null) {
            launch.putExtras(intent.getExtras());
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
    }

    /** Sends the broadcast a few seconds from now. */
    public static void setDelayedAlarm(Intent intent) {
        Context context = context();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + DELAYED_ALARM_MILLIS, pending);
    }

    /** Authenticates the user with the console and returns the HMAC key that it gives. */
    public static String retrieveHmac(String userName, String credential, int authType) {
        RetrieveNewHmacMessage message = new RetrieveNewHmacMessage(userName, credential, authType);
        try {
            message.send();
        } catch (MalformedURLException e) {
            Logger2.warn(TAG, "bad console address for the HMAC request", e);
        }
        return message.getAuthToken();
    }
}
