/*
 * Prepares the device for a device or profile owner app as a chain of steps. The steps run in
 * order: precondition checks, then an optional Play Store download and install, an optional Play
 * Services update, enroller account removal, and finally optional enabling of the work account
 * authenticator. prepareEnvironment stores the callback and options in fields that every later
 * step reads, so a new call replaces those of any run still in progress. Each step passes control
 * to the next either directly or from a download, install, checkin or update callback. Every path
 * ends by calling onSuccess or onFailure, with onProgressChange values rising through the
 * PROGRESS_ constants along the way.
 */
package com.google.android.apps.work.dpcsupport;

import static android.Manifest.permission.KILL_BACKGROUND_PROCESSES;
import static android.content.Context.DEVICE_POLICY_SERVICE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Build.VERSION.SDK_INT;
import static androidx.core.os.BuildCompat.isAtLeastQ;

import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build.VERSION_CODES;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.google.android.apps.work.dpcsupport.PlayStoreDownloader.DownloadCompleteListener;
import com.google.android.apps.work.dpcsupport.WorkingEnvironmentCallback.Error;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.InputStream;
import java.util.Collections;

/**
 * Bring up a clean environment for main process to work with
 */
public class EnvironmentPreparer {
    private static final String TAG = "dpcsupport";

    /**
     * System feature read by useArcPlusPlusDeviceManagement; when the device reports it, the
     * provisioning check in prepareEnvironment is skipped.
     */
    @VisibleForTesting
    public static final String FEATURE_ARC_DEVICE_MANAGEMENT = "org.chromium.arc.device_management";
    // Progress value at different stages
    public static final float PROGRESS_PLAY_STORE_CHECK_UPDATE = 0.05f;
    /**
     * Download progress is mapped between PROGRESS_PLAY_STORE_CHECK_UPDATE and this value; a
     * finished install then moves on to PROGRESS_PLAY_STORE_UPDATE_FINISHED.
     */
    public static final float PROGRESS_PLAY_STORE_DOWNLOADED = 0.25f;
    public static final float PROGRESS_PLAY_STORE_UPDATE_FINISHED = 0.4f;
    /**
     * Play Services update progress is mapped between this value and
     * PROGRESS_PLAY_SERVICES_UPDATE_FINISHED.
     */
    public static final float PROGRESS_PLAY_SERVICES_CHECK_UPDATE = 0.45f;
    public static final float PROGRESS_PLAY_SERVICES_UPDATE_FINISHED = 0.7f;
    public static final float PROGRESS_WORK_ACCOUNT_REMOVED = 0.8f;
    /**
     * Reported only when the authenticator is actually enabled; with that option off, onSuccess
     * follows 0.8 directly.
     */
    public static final float PROGRESS_ACCOUNT_AUTHENTICATOR_ENABLED = 1.0f;

    /**
     * Passed to PreconditionsHelper.ensureHasPermissions before any work starts; if that returns
     * false, preparation fails with FAILED_PRECONDITION.
     */
    public static final String[] REQUIRED_PERMISSIONS = {
            "android.permission.DOWNLOAD_WITHOUT_NOTIFICATION",
            "android.permission.GET_ACCOUNTS",
            "android.permission.MANAGE_ACCOUNTS",
            "android.permission.WRITE_SYNC_SETTINGS",
            "com.google.android.providers.gsf.permission.READ_GSERVICES" };

    public final Context context;
    public final ComponentName admin;
    public final Handler backgroundHandler;
    public final DevicePolicyManager devicePolicyManager;
    public final DevicePolicyManagerHelper devicePolicyManagerHelper;
    public final DisableEnrollerAccountSyncHelper disableEnrollerAccountSyncHelper;
    public final DisableSystemInstallers disableSystemInstallers;
    /**
     * Not final, unlike the other helpers, so it can be reassigned after construction.
     */
    public PackageVersionUtils packageVersionUtils;

    /**
     * Assigned by each prepareEnvironment call and read by updateProgress, success and fail, so
     * none of the chain steps may run before the first call.
     */
    public WorkingEnvironmentCallback workingEnvironmentCallback;
    public final WorkAccountApiHelper workAccountApiHelper;

    /**
     * Stored per call as well; the version checks, the Play Services step and the authenticator
     * step all read it.
     */
    public WorkingEnvironmentOptions option;

    /**
     * Builds the default account, sync and installer helpers and delegates to the full
     * constructor.
     */
    public EnvironmentPreparer(Context context, ComponentName admin, Handler backgroundHandler) {
        this(context, admin, backgroundHandler, new WorkAccountApiHelper(context),
                new DisableEnrollerAccountSyncHelper(context), new DisableSystemInstallers(context, admin));
    }

    /**
     * Takes the account, sync and installer helpers from the caller; the policy manager, its
     * helper and PackageVersionUtils are always created here from the context.
     */
    @VisibleForTesting
    public EnvironmentPreparer(Context context, ComponentName admin, Handler backgroundHandler,
            WorkAccountApiHelper workAccountApiHelper,
            DisableEnrollerAccountSyncHelper disableEnrollerAccountSyncHelper,
            DisableSystemInstallers disableSystemInstallers) {
        this.context = context;
        this.admin = admin;
        this.backgroundHandler = backgroundHandler;
        devicePolicyManager = (DevicePolicyManager) context.getSystemService(DEVICE_POLICY_SERVICE);
        devicePolicyManagerHelper = new DevicePolicyManagerHelper(context);
        packageVersionUtils = new PackageVersionUtils(context);
        this.workAccountApiHelper = workAccountApiHelper;
        this.disableEnrollerAccountSyncHelper = disableEnrollerAccountSyncHelper;
        this.disableSystemInstallers = disableSystemInstallers;
    }

    /**
     * - if Google Play Store is not up-to-date, download and install the latest Google
     * Play Store.
     * - if Google Play Service is not up-to-date, update Google Play Service.
     * - remove all enroller accounts
     * - enable the work account authenticator if requested
     * Progress is reported through the callback after each step, followed by onSuccess or
     * onFailure.
     *
     * @param callback Callback when completed
     * @param option contains the configurations you can set for working environment
     */
    @WorkerThread
    public void prepareEnvironment(WorkingEnvironmentCallback callback,
            @NonNull WorkingEnvironmentOptions option) {
        workingEnvironmentCallback = callback;
        this.option = option;

        // A missing Play Store or Play Services stops preparation at once, before any progress is
        // reported.
        if (!packageVersionUtils.isPlayStoreInstalled()) {
            fail(Error.PLAY_STORE_NOT_FOUND);
            return;
        }

        if (!packageVersionUtils.isPlayServicesInstalled()) {
            fail(Error.PLAY_SERVICES_NOT_FOUND);
            return;
        }

        // If we take over before SetupWizard has finished, it overrides what we do and breaks the
        // setup flow.
        if (!isAtLeastQ() && !useArcPlusPlusDeviceManagement() && !isDeviceProvisioned()) {
            // The provisioning check applies only below Android Q and when ARC device management
            // is absent; DEVICE_PROVISIONED must then read 1, or preparation fails here.
            Log.e(TAG, "SetupWizard is still running. "
                    + "Please wait for onProfileProvisioningComplete before calling");
            fail(Error.FAILED_PRECONDITION);
            return;
        }

        if (!new PreconditionsHelper(context, admin, devicePolicyManagerHelper)
                .ensureHasPermissions(REQUIRED_PERMISSIONS)) {
            Log.e(TAG, "Must have expected permissions in manifest for provisioning.");
            fail(Error.FAILED_PRECONDITION);
            return;
        }

        // GOOGLE_PLAY_SERVICES_VERSION_CODE is the version of the Play Services client library
        // this app was built against, not the version installed on the device.
        if (GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE < 11200000) {
            Log.e(TAG, "Must have gmscore sdk version at least 11200000");
            fail(Error.FAILED_PRECONDITION);
            return;
        }

        // Ensure that the Chrome app in the work profile is enabled, and not
        // uninstallable.
        if (SDK_INT == VERSION_CODES.O && devicePolicyManagerHelper.isProfileOwner()) {
            // The Chrome handling runs only for a profile owner on exactly Android 8.0, since
            // SDK_INT must equal O.
            try {
                PackageInfo info = context.getPackageManager()
                        .getPackageInfo("com.android.chrome", PackageManager.GET_UNINSTALLED_PACKAGES);
                // A clear FLAG_INSTALLED means the package exists but is not installed for this
                // user, so it is enabled as a system app; uninstall is blocked in both cases.
                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_INSTALLED) == 0) {
                    Log.i(TAG, "Enabling Chrome");
                    devicePolicyManager.enableSystemApp(admin, "com.android.chrome");
                }
                Log.i(TAG, "Prevent uninstall of Chrome");
                devicePolicyManager.setUninstallBlocked(admin, "com.android.chrome", true);
            } catch (NameNotFoundException e) {
                // A missing Chrome package is only logged, and preparation carries on.
                Log.w(TAG, "Chrome not found.", e);
            }
        }

        // Called for every caller; whether sync is actually changed is decided inside the helper.
        disableEnrollerAccountSyncHelper.disableSyncIfNecessary();

        // Installer cleanup runs only with device or profile owner rights and is given an empty
        // list.
        if (devicePolicyManagerHelper.isProfileOwner() || devicePolicyManagerHelper.isDeviceOwner()) {
            disableSystemInstallers.cleanUpBlacklistedInstallers(Collections.emptyList());
        }

        // Starts the version checks that lead into the rest of the chain; later steps may run from
        // the download, install, checkin or update callbacks rather than from this call.
        checkPlayStoreVersion();
    }

    /**
     * Only a device owner on Android 6 or later can update the Play Store, and it must then match
     * option.preferredPlayStoreVersion or a download starts. Any other caller only needs a
     * compatible installed version and otherwise fails with PLAY_STORE_OUTDATED.
     */
    private void checkPlayStoreVersion() {
        Log.i(TAG, "Ensuring Play Store has required version.");
        boolean canUpdatePlayStore = devicePolicyManagerHelper.isDeviceOwner() && SDK_INT >= VERSION_CODES.M;
        if (!canUpdatePlayStore) {
            // Cannot update the Play Store if not a device owner on Android 6 or later.
            if (packageVersionUtils.isPlayStoreVersionCompatible()) {
                updateProgress(PROGRESS_PLAY_STORE_UPDATE_FINISHED);
                checkPlayServicesVersion();
            } else {
                Log.e(TAG, "Play Store needs to be updated, but cannot update.");
                fail(Error.PLAY_STORE_OUTDATED);
            }
        } else if (packageVersionUtils.isPlayStoreUpToDate(option.preferredPlayStoreVersion)) {
            updateProgress(PROGRESS_PLAY_STORE_UPDATE_FINISHED);
            checkPlayServicesVersion();
        } else {
            updateProgress(PROGRESS_PLAY_STORE_CHECK_UPDATE);
            downloadPlayStore();
        }
    }

    /**
     * With checkPlayServices off, the version checks are skipped and progress jumps to 0.7. A
     * device or profile owner must be up to date with the preferred version, or an update starts.
     * Any other caller only needs a compatible version and fails with PLAY_SERVICES_OUTDATED
     * otherwise.
     */
    private void checkPlayServicesVersion() {
        if (!option.checkPlayServices) {
            updateProgress(PROGRESS_PLAY_SERVICES_UPDATE_FINISHED);
            removeEnrollerAccounts();
            return;
        }

        Log.i(TAG, "Ensuring Play Services has required version.");
        if (devicePolicyManagerHelper.isDeviceOrProfileOwner()) {
            if (packageVersionUtils.isPlayServicesUpToDate(option.preferredPlayServicesVersion)) {
                updateProgress(PROGRESS_PLAY_SERVICES_UPDATE_FINISHED);
                removeEnrollerAccounts();
            } else {
                updateProgress(PROGRESS_PLAY_SERVICES_CHECK_UPDATE);
                updatePlayServices();
            }
        } else {
            if (packageVersionUtils.isPlayServicesVersionCompatible()) {
                updateProgress(PROGRESS_PLAY_SERVICES_UPDATE_FINISHED);
                removeEnrollerAccounts();
            } else {
                Log.e(TAG, "Play Services needs to be updated, but cannot update.");
                fail(Error.PLAY_SERVICES_OUTDATED);
            }
        }
    }

    /**
     * A failed download is fatal only when the installed Play Store is not compatible; otherwise
     * the chain moves on to Play Services at 0.4.
     */
    private void downloadPlayStore() {
        Log.i(TAG, "Downloading Play Store.");
        PlayStoreDownloader playStoreDownloader = new PlayStoreDownloader(context, backgroundHandler);
        playStoreDownloader.downloadPlayStore(new DownloadCompleteListener() {
                @Override
                public void onComplete(InputStream playStoreApk) {
                    Log.i(TAG, "Play Store download complete.");
                    updateProgress(PROGRESS_PLAY_STORE_DOWNLOADED);
                    installPlayStore(playStoreApk);
                }

                @Override
                public void onFailure(Error error) {
                    Log.i(TAG, "Play Store download failed.");
                    if (packageVersionUtils.isPlayStoreVersionCompatible()) {
                        updateProgress(PROGRESS_PLAY_STORE_UPDATE_FINISHED);
                        checkPlayServicesVersion();
                    } else {
                        fail(error);
                    }
                }

                // For example, halfway through the download, progress 0.5 maps to 0.05 + 0.20 ×
                // 0.5 = 0.15.
                @Override
                public void onProgressChange(float progress) {
                    // Update progress while distributing Play Store download progress to
                    // [0.05, 0.25].
                    updateProgress(PROGRESS_PLAY_STORE_CHECK_UPDATE +
                            (PROGRESS_PLAY_STORE_DOWNLOADED - PROGRESS_PLAY_STORE_CHECK_UPDATE) * progress);
                }
            });
    }

    /**
     * Installs from the downloaded stream. A successful install moves on to Play Services at 0.4,
     * and so does a failed install when the installed version is still compatible.
     */
    private void installPlayStore(InputStream playStoreApk) {
        Log.i(TAG, "Installing Play Store.");
        PlayStoreInstaller playStoreInstaller =
                new PlayStoreInstaller(context, admin, backgroundHandler);
        playStoreInstaller.installPlayStore(playStoreApk, new WorkingEnvironmentCallback() {

            @Override
            public void onSuccess() {
                Log.i(TAG, "Play Store installation complete.");
                updateProgress(PROGRESS_PLAY_STORE_UPDATE_FINISHED);
                checkPlayServicesVersion();
            }

            @Override
            public void onFailure(Error error) {
                Log.i(TAG, "Play Store install failed.");
                if (packageVersionUtils.isPlayStoreVersionCompatible()) {
                    updateProgress(PROGRESS_PLAY_STORE_UPDATE_FINISHED);
                    checkPlayServicesVersion();
                } else {
                    fail(error);
                }
            }
        });
    }

    /**
     * Checkin must complete before the Play Services update is requested. Checkin failures and
     * update failures are both forgiven when the installed Play Services is compatible, so the
     * chain continues to account removal.
     */
    private void updatePlayServices() {
        final WorkingEnvironmentCallback updateCompleteCallback = new WorkingEnvironmentCallback() {
            @Override
            public void onSuccess() {
                updateProgress(PROGRESS_PLAY_SERVICES_UPDATE_FINISHED);
                removeEnrollerAccounts();
            }

            @Override
            public void onFailure(Error error) {
                if (packageVersionUtils.isPlayServicesVersionCompatible()) {
                    updateProgress(PROGRESS_PLAY_SERVICES_UPDATE_FINISHED);
                    removeEnrollerAccounts();
                } else {
                    fail(error);
                }
            }

            // For example, update progress 0.4 maps to 0.45 + 0.25 × 0.4 = 0.55.
            @Override
            public void onProgressChange(float progress) {
                updateProgress(PROGRESS_PLAY_SERVICES_CHECK_UPDATE +
                        (PROGRESS_PLAY_SERVICES_UPDATE_FINISHED - PROGRESS_PLAY_SERVICES_CHECK_UPDATE) *
                                progress);
            }
        };

        // The update callback is built above but only handed to the scheduler once checkin
        // succeeds.
        CheckinHelper checkinHelper = new CheckinHelper(context, backgroundHandler);
        checkinHelper.ensureCheckinComplete(new WorkingEnvironmentCallback() {
            @Override
            public void onSuccess() {
                // Runs before the update is scheduled and does nothing unless this app is profile
                // owner.
                killPlayIfNecessary();

                Log.i(TAG, "Updating Play Services.");
                PackageUpdateScheduler updateScheduler = new PackageUpdateScheduler(context, backgroundHandler);
                updateScheduler.updatePackage(updateCompleteCallback, "com.google.android.gms");
            }

            @Override
            public void onFailure(Error error) {
                if (packageVersionUtils.isPlayServicesVersionCompatible()) {
                    updateProgress(PROGRESS_PLAY_SERVICES_UPDATE_FINISHED);
                    removeEnrollerAccounts();
                } else {
                    fail(error);
                }
            }

            // Same handling as the single-argument failure, but the throwable is forwarded when
            // preparation fails.
            @Override
            public void onFailure(Error error, Throwable throwable) {
                if (packageVersionUtils.isPlayServicesVersionCompatible()) {
                    updateProgress(PROGRESS_PLAY_SERVICES_UPDATE_FINISHED);
                    removeEnrollerAccounts();
                } else {
                    fail(error, throwable);
                }
            }
        });
    }

    private void killPlayIfNecessary() {
        if (!devicePolicyManagerHelper.isProfileOwner()) {
            return;
        }

        // Stop the Play Store process before the update is kicked off.
        if (context.checkCallingOrSelfPermission(KILL_BACKGROUND_PROCESSES) == PERMISSION_GRANTED) {
            Log.i(TAG, "Trying to kill Play app using killBackgroundProcesses.");
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses("com.android.vending");
        } else {
            Log.i(TAG, "Missing KILL_BACKGROUND_PROCESSES, use setApplicationHidden to kill Play");
            // Fall back to hiding and unhiding the Play Store app.
            devicePolicyManager.setApplicationHidden(admin, "com.android.vending", true);
            // The order matters: unhiding right after hiding leaves the Play Store visible again,
            // so it is hidden only briefly.
            devicePolicyManager.setApplicationHidden(admin, "com.android.vending", false);
        }
    }

    /**
     * Only a device owner removes accounts; other callers skip straight to 0.8. The remover call
     * blocks this thread for as long as its retries last.
     */
    private void removeEnrollerAccounts() {
        if (!devicePolicyManagerHelper.isDeviceOwner()) {
            updateProgress(PROGRESS_WORK_ACCOUNT_REMOVED);
            enableWorkAccountAuthenticator();
            return;
        }

        Log.i(TAG, "Removing enroller accounts.");
        EnrollerAccountRemover enrollerAccountRemover = new EnrollerAccountRemover(context);
        if (enrollerAccountRemover.removeEnrollerAccounts()) {
            updateProgress(PROGRESS_WORK_ACCOUNT_REMOVED);
            enableWorkAccountAuthenticator();
        } else {
            // A single enroller account that survives its retries fails the whole preparation.
            fail(Error.FAILED_TO_REMOVE_ENROLLER_ACCOUNT);
        }
    }

    /**
     * enableWorkAuthenticator returns an Error, with null meaning success; 1.0 is reported only on
     * that path, right before onSuccess.
     */
    private void enableWorkAccountAuthenticator() {
        if (!option.enableWorkAccountAuthenticator) {
            success();
            return;
        }
        Log.i(TAG, "Enabling work account authenticator.");
        WorkAccountAuthenticatorEnabler accountAuthenticatorEnabler =
                new WorkAccountAuthenticatorEnabler(
                        context, admin, devicePolicyManagerHelper, workAccountApiHelper);
        Error enablingError = accountAuthenticatorEnabler.enableWorkAuthenticator();
        if (enablingError == null) {
            updateProgress(PROGRESS_ACCOUNT_AUTHENTICATOR_ENABLED);
            success();
        } else {
            fail(enablingError);
        }
    }

    /**
     * Progress, success and failure all go to the callback stored by the most recent
     * prepareEnvironment call.
     */
    private void updateProgress(float progress) {
        workingEnvironmentCallback.onProgressChange(progress);
    }

    private void success() {
        workingEnvironmentCallback.onSuccess();
    }

    private void fail(Error error) {
        workingEnvironmentCallback.onFailure(error);
    }

    private void fail(Error error, Throwable throwable) {
        workingEnvironmentCallback.onFailure(error, throwable);
    }

    /**
     * A missing setting reads as 0, so an unset value counts as not provisioned.
     */
    private boolean isDeviceProvisioned() {
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.DEVICE_PROVISIONED, 0) == 1;
    }

    private boolean useArcPlusPlusDeviceManagement() {
        return context.getPackageManager().hasSystemFeature(FEATURE_ARC_DEVICE_MANAGEMENT);
    }
}
