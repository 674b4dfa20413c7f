/*
 * Checks the device's security posture for one Context. It shows the passcode dialog when the
 * screen controller reports a failure. It runs root detection with callbacks and an analytics
 * event. It also answers screen-lock, platform, enrollment and work-profile questions. getUid
 * resolves a device identifier through a chain: the in-memory cache, then the SQL credentials
 * store, then the saved device uid, then a freshly read uid if READ_PHONE_STATE is granted. Values
 * found in the later steps are written back to the store in the background. The store and the
 * usage tracker come from GreenboxClient for the held context, and the store is created lazily.
 */
package app.security;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.analytics.Analytics;

import d.a.c.v0.f.passcode.PasscodePresenter;
import app.util.EnrollmentUtils;
import app.util.Utils;
import d.a.ui.ScreenController;
import app.analytics3.UsageProps;
import app.config.ConfigurationManager;
import app.analytics3.UsageTracker;
import app.credentials.CredentialsStore;
import app.credentials.SecurityCredentials;
import app.credentials.SqlCredentialsStore;
import app.sdkinfo.WsLog;

public class DeviceComplianceChecker {

    private static final String TAG = "d.a.x.f";

    /**
     * Used for every system-service lookup, permission check and GreenboxClient lookup in this
     * class.
     */
    private Context context;
    /**
     * Written on the AsyncTask worker thread inside checkRooted, holding the last root-detection
     * result.
     */
    private boolean deviceRooted;
    /**
     * Holds the first non-empty uid getUid finds; once set, getUid returns it without touching the
     * store or the device.
     */
    private String cachedUid;
    /**
     * Created on first use by getDeviceStore and reused by every later call.
     */
    private CredentialsStore deviceStore;

    public DeviceComplianceChecker(Context context) {
        this.context = context;
    }


    /**
     * Runs the screen controller check on a pool thread, then, back on the UI thread, shows the
     * passcode dialog when isEnabledFor(1) returned false.
     */
    public void validatePasscodeCompliance(final Activity activity) {
        AsyncTask<Object, Void, Boolean> andPasscodeCompliance = new AsyncTask<Object, Void, Boolean>() {

            @Override
            protected void onPostExecute(Boolean success) {
                // onPostExecute runs after the background work, by which time the activity may be
                // finishing, so no dialog is attached to an activity that is going away.
                if (activity.isFinishing()) {
                    WsLog.logVerbose(TAG, "validatePasscodeCompliance: onPostExecute: Activity finishing, so not proceeding.");
                    return;
                }
                if (!success) {
                    final PasscodePresenter passcodePresenter = new PasscodePresenter();
                    passcodePresenter.showPasscodeDialog(activity);
                }
            }

            @Override
            protected Boolean doInBackground(Object... arg0) {
                ScreenController screenController = AfwApp.getAppContext().getClient().getScreenController();
                screenController.show();
                boolean passcodeSuccess = screenController.isEnabledFor(1);
                return passcodeSuccess;
            }
        };
        // The thread pool executor lets this check run alongside other AsyncTasks, unlike
        // checkRooted, which uses the serial executor.
        andPasscodeCompliance.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Detects root off the UI thread, then calls exactly one callback method on the UI thread; a
     * rooted result logs the analytics event before onDeviceRooted.
     */
    public void checkRooted(final ComplianceCallback callback) {
        AsyncTask<Void, Void, Boolean> checkRootTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                deviceRooted = LanriLorDevice.isRooted(context);
                return deviceRooted;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    reportDeviceCompromised();
                    callback.onDeviceRooted();
                } else {
                    callback.onDeviceNotRooted();
                }
            }
        };
        // The serial executor queues this task behind other serially executed AsyncTasks, so
        // repeated calls run one at a time in order.
        checkRootTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Logs a "Device Compromised" event with property App set to "true", the same event
     * AfwWipeEventHandler logs.
     */
    private void reportDeviceCompromised() {
        UsageProps props = UsageProps.create("App", String.valueOf(true));
        getUsageTracker().logEvent(Analytics.Type.Event, props, "Device Compromised", "App");
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public String getDeviceUid() {
        return LanriLorDevice.getAwDeviceUid(context);
    }

    /**
     * Example: empty cache, no stored record, and getSavedUid returns "A1": cachedUid becomes "A1"
     * and is written to the store, and the next call returns it from cache. If every source is
     * empty or the permission is denied, the result is null.
     */
    public String getUid() {
        String uidReturn = null;
        if (!TextUtils.isEmpty(cachedUid)) {
            return cachedUid;
        }
        String savedUid = getStoredUid();
        if (!TextUtils.isEmpty(savedUid)) {
            cachedUid = savedUid;
            return cachedUid;
        }
        savedUid = getSavedUid();
        if (!TextUtils.isEmpty(savedUid)) {
            cachedUid = savedUid;
            uidReturn = cachedUid;
            // Writing back means a new instance of this class finds the uid at the store step
            // instead of the device lookup.
            saveUid(uidReturn);
            return uidReturn;
        }
        // The device uid is read only with READ_PHONE_STATE granted; an empty result is neither
        // cached nor saved.
        if (hasPhoneStatePermission()) {
            uidReturn = getDeviceUid();
            if (!TextUtils.isEmpty(uidReturn)) {
                cachedUid = uidReturn;
                saveUid(uidReturn);
            }
        }

        return cachedUid;
    }

    /**
     * Returns null when the store has no credentials record, so getUid falls through to the next
     * source.
     */
    private String getStoredUid() {
        SecurityCredentials credentials = getDeviceStore().load();
        if (credentials != null) {
            return credentials.getUdid();
        }
        return null;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public String getSavedUid() {
        return LanriLorDevice.getSavedDeviceUid(context);
    }

    public boolean hasPhoneStatePermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runs in the background, so the caller returns before the write. It starts from a new record
     * made by getDeviceRecord, not from the loaded one, then sets only its udid.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void saveUid(final String uid) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                SecurityCredentials credentials = getDeviceRecord();
                credentials.setUdid(uid);
                getDeviceStore().save(credentials);
                return null;
            }
        }.execute();
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public SecurityCredentials getDeviceRecord() {
        return SecurityCredentials.create(context);
    }

    /**
     * True only when the process's Linux uid has exactly eight decimal digits, e.g. 10123456 gives
     * true and 10123 gives false.
     */
    public boolean isUidValid() {
        final int uidLength = 8;
        return String.valueOf(android.os.Process.myUid()).length() == uidLength;
    }

    /**
     * On API 23 and above, asks KeyguardManager.isDeviceSecure. Below that, the result is true if
     * either the lock-pattern setting is on or the keyguard is secure.
     */
    public boolean hasScreenLock() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return isDeviceSecure();
        } else {
            return hasLockPattern() || hasKeyguardSecurity();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean isDeviceSecure() {
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceSecure();
    }

    /**
     * Reads Settings.Secure.LOCK_PATTERN_ENABLED; a missing setting is logged and counted as no
     * pattern.
     */
    private boolean hasLockPattern() {
        ContentResolver cr = context.getContentResolver();
        try {
            return Settings.Secure.getInt(cr, Settings.Secure.LOCK_PATTERN_ENABLED) == 1;
        } catch (Settings.SettingNotFoundException e) {
            WsLog.logWarning(TAG, "Settings app not found: " + e.getMessage());
        }
        return false;
    }

    private boolean hasKeyguardSecurity() {
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure();
    }

    /**
     * The result comes solely from Utils.isDeviceAdminEnabled for the held context.
     */
    public boolean isDeviceEncrypted() {
        return Utils.isDeviceAdminEnabled(context);
    }


    public boolean isPlatformCompliant() {
        // Below Lollipop the profile-owner check is skipped and the platform counts as compliant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        // Only an active profile owner without device admin is treated as non-compliant
        return !(EnrollmentUtils.isProfileOwnerActive(context.getApplicationContext())
                && !EnrollmentUtils.hasDeviceAdmin(context.getApplicationContext()));
    }

    /**
     * Whether this device is enrolled with the console for device management (the agent side of
     * this app).
     */
    public boolean isMdmEnrolled() {
        return ConfigurationManager.getInstance().isDeviceEnrolled();
    }

    /** Whether the device can hold a work profile (managed users). */
    public boolean isWorkProfileSupported() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MANAGED_USERS);
    }

    /** The name the device registers under (manufacturer and model, as the device registration sends it). */
    public String getDeviceName() {
        // Joins the two Build fields with one space, e.g. manufacturer "M" and model "X1" give "M
        // X1".
        return Build.MANUFACTURER + ' ' + Build.MODEL;
    }

    /**
     * Looked up again on each call rather than kept in a field.
     */
    private GreenboxClient getGreenboxClient() {
        return GreenboxClient.instance(context);
    }

    @NonNull
    public CredentialsStore getDeviceStore() {
        if (deviceStore == null) {
            deviceStore = new SqlCredentialsStore(getGreenboxClient().getDatabase());
        }
        return deviceStore;
    }

    private UsageTracker getUsageTracker() {
        return getGreenboxClient().getUsageTracker();
    }

    /**
     * For each checkRooted call, exactly one of these methods is invoked, on the UI thread.
     */
    public interface ComplianceCallback {
        void onDeviceRooted();

        void onDeviceNotRooted();
    }
}
