/*
 * Starts managed work profile provisioning. start() builds the platform PROVISION_MANAGED_PROFILE
 * intent naming this app's device admin, adds optional branding and records launcher activities.
 * If some activity can handle the intent, it picks a file filter by migration state and hands the
 * intent to ProfileEncodeAgentDataTask, which adds the encoded agent data and launches it. The
 * in-progress flag is set as soon as that task is started. When nothing resolves the intent, the
 * status listener is told onStart and a provisioning-disabled error is shown instead.
 */
package com.lanrilor.agent.delegate.afw;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import app.config.ConfigurationManager;
import com.lanrilor.agent.data.AgentDataManager;
import ae.valnotra.AeMigrationManager;
import afw.account.BackupFileFilter;
import afw.account.BrandingHelper;
import migration.database.MigrationFileFilter;
import afw.account.ProvisioningHandler;
import app.devicepolicy.DevicePolicy;
import com.lanrilor.agent.google.mdm.android.work.LauncherActivityTracker;
import app.util.Utils;
import app.res.strings.StringResources;
import app.credential.logging.Logger;

@TargetApi(21)
public class AndroidForWorkProfileOwner extends ProvisioningHandler {
    /**
     * Used both to check that the provisioning intent resolves and to list launcher activities.
     */
    public PackageManager packageManager;
    public final DevicePolicyManager devicePolicyManager;
    public ConfigurationManager configurationManager;

    public AndroidForWorkProfileOwner(DevicePolicy provisioningState,
            ConfigurationManager configurationManager) {
        super(provisioningState);
        packageManager = provisioningState.getContext().getPackageManager();
        // Only passed on to the data task, which uses it to set an affiliation id.
        devicePolicyManager = (DevicePolicyManager) provisioningState.getContext().getSystemService("device_policy");
        this.configurationManager = configurationManager;
    }

    @Override
    public void start() {
        Logger.debug("AndroidForWorkProfileOwner", "#provisionProfile");
        Intent intent = new Intent("android.app.action.PROVISION_MANAGED_PROFILE");
        // From M on, the admin is named by its component; before M, only this app's package name
        // is given. The DEVICE_ADMIN extra below is added on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent.putExtra("android.app.extra.PROVISIONING_DEVICE_ADMIN_COMPONENT_NAME",
                    Utils.getDeviceAdminComponent(provisioningState.getContext()));
        } else {
            intent.putExtra("android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_NAME",
                    AfwApp.getAppContext().getPackageName());
        }
        intent.putExtra("android.app.extra.DEVICE_ADMIN", Utils.getDeviceAdminComponent(provisioningState.getContext()));
        // NO_HISTORY keeps the provisioning screen out of the back stack, and SINGLE_TOP reuses it
        // if it is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        applyBranding(intent, new BrandingHelper());
        // Launcher activities are recorded before the resolve check, so they are recorded even
        // when provisioning then fails.
        Intent launcherIntent = new Intent("android.intent.action.MAIN");
        launcherIntent.addCategory("android.intent.category.LAUNCHER");
        recordLauncherActivities(launcherIntent);
        // A null result means no activity on the device handles managed profile provisioning, so
        // the error branch runs.
        if (intent.resolveActivity(packageManager) != null) {
            boolean filterForMigration = AeMigrationManager.getInstance().isMigrationInProgress();
            Logger.info("AndroidForWorkProfileOwner", "Filtering data for migration " + filterForMigration);
            BackupFileFilter fileFilter = filterForMigration ? new MigrationFileFilter()
                    : new BackupFileFilter();
            // The task, not this method, launches the intent once the agent data is encoded into
            // it. listener is the handler's inherited provisioning listener.
            new ProfileEncodeAgentDataTask(provisioningState.getContext(), devicePolicyManager, fileFilter, intent, listener,
                    AgentDataManager.getInstance(), configurationManager).execute();
            configurationManager.setAfwManagedProfileProvisioningInProgress(Boolean.valueOf(true));
        } else {
            // The status listener may be null, so onStart is only called when one is set.
            DevicePolicy.StatusListener statusListener = provisioningState.getListener();
            if (statusListener != null) {
                statusListener.onStart();
            }
            Logger.info("AndroidForWorkProfileOwner", "Provisioning failed finishing");
            listener.showError(StringResources.android_work_provisioning_disabled, true);
        }
    }

    public final void recordLauncherActivities(Intent intent) {
        // Disabled launcher activities are recorded too.
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, PackageManager.MATCH_DISABLED_COMPONENTS)) {
            String packageName = info.activityInfo.packageName;
            String name = info.activityInfo.name;
            LauncherActivityTracker.getInstance().addActivity(packageName, name);
        }
    }

    @VisibleForTesting
    public final void applyBranding(Intent intent, BrandingHelper logoProvider) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && configurationManager.isBrandingEnabled()) {
                int color = configurationManager.getBrandingPrimaryColor();
                if (color != -1) {
                    intent.putExtra("android.app.extra.PROVISIONING_MAIN_COLOR", color);
                }
                Uri uri = logoProvider.getLogoContentUri();
                if (uri != null && uri != Uri.EMPTY) {
                    intent.putExtra("android.app.extra.PROVISIONING_LOGO_URI", uri);
                    // The clip data makes the read grant cover the logo URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setClipData(logoProvider.constructClipData(uri));
                }
            }
        } catch (Exception e) {
            Logger.error("AndroidForWorkProfileOwner", "Exception while setting Branding", e);
        }
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
