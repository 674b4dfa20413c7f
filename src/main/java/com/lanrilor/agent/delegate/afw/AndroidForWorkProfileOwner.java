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
import com.lanrilor.agent.delegate.afw.migration.AndroidEnterpriseMigrationManager;
import afw.account.BackupFileFilter;
import migration.database.MigrationFileFilter;
import com.lanrilor.agent.google.mdm.WorkProvisioningHost;
import com.lanrilor.agent.google.mdm.android.work.LauncherActivityTracker;
import app.util.Utils;
import com.lanrilor.core.R;
import app.credential.logging.Logger;

/**
 * Drives managed-profile (work profile) provisioning for the agent.
 */
@TargetApi(21)
public class AndroidForWorkProfileOwner extends AndroidForWorkOwner {
    public PackageManager packageManager;
    public final DevicePolicyManager devicePolicyManager;
    public ConfigurationManager configurationManager;

    public AndroidForWorkProfileOwner(WorkProvisioningHost provisioningHost,
            ConfigurationManager configurationManager) {
        super(provisioningHost);
        packageManager = provisioningHost.getContext().getPackageManager();
        devicePolicyManager = (DevicePolicyManager) provisioningHost.getContext().getSystemService("device_policy");
        this.configurationManager = configurationManager;
    }

    @Override
    public void provisionProfile() {
        Logger.debug("AndroidForWorkProfileOwner", "#provisionProfile");
        Intent intent = new Intent("android.app.action.PROVISION_MANAGED_PROFILE");
        // API 23 and later identify the admin by component; older releases accept only the package
        // name.
        if (Build.VERSION.SDK_INT >= 23) {
            intent.putExtra("android.app.extra.PROVISIONING_DEVICE_ADMIN_COMPONENT_NAME",
                    Utils.getDeviceAdminComponent(host.getContext()));
        } else {
            intent.putExtra("android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_NAME",
                    AfwApp.getAppContext().getPackageName());
        }
        intent.putExtra("android.app.extra.DEVICE_ADMIN", Utils.getDeviceAdminComponent(host.getContext()));
        // 1073741824 and 536870912 are Intent.FLAG_ACTIVITY_NO_HISTORY and
        // FLAG_ACTIVITY_SINGLE_TOP.
        intent.addFlags(1073741824);
        intent.addFlags(536870912);
        applyBranding(intent, new BrandingLogoProvider());
        Intent launcherIntent = new Intent("android.intent.action.MAIN");
        launcherIntent.addCategory("android.intent.category.LAUNCHER");
        // Launcher activities are recorded before provisioning starts, so the tracker holds the
        // set seen before the profile exists.
        recordLauncherActivities(launcherIntent);
        // If no activity handles the provisioning action, the device cannot create a managed
        // profile, and the failure path runs.
        if (intent.resolveActivity(packageManager) != null) {
            boolean filterForMigration = AndroidEnterpriseMigrationManager.getInstance().isMigrationPending();
            Logger.info("AndroidForWorkProfileOwner", "Filtering data for migration " + filterForMigration);
            // While a migration is pending, a migration filter narrows which files are encoded and
            // carried over.
            BackupFileFilter fileFilter = filterForMigration ? new MigrationFileFilter()
                    : new BackupFileFilter();
            new ProfileEncodeAgentDataTask(host.getContext(), devicePolicyManager, fileFilter, intent, callback,
                    AgentDataManager.getInstance(), configurationManager).execute();
            // The flag is set right after the task is queued; the task runs asynchronously and
            // launches provisioning later.
            configurationManager.setProvisioningInProgress(Boolean.valueOf(true));
        } else {
            WorkProvisioningHost.FailureListener failureListener = host.getFailureListener();
            if (failureListener != null) {
                failureListener.onFailure();
            }
            Logger.info("AndroidForWorkProfileOwner", "Provisioning failed finishing");
            callback.onProvisioningFailed(R.string.android_work_provisioning_disabled, true);
        }
    }

    public final void recordLauncherActivities(Intent intent) {
        // 1048576 is PackageManager.MATCH_DISABLED_COMPONENTS, so disabled launcher activities are
        // recorded too.
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 1048576)) {
            String packageName = info.activityInfo.packageName;
            String name = info.activityInfo.name;
            LauncherActivityTracker.getInstance().addActivity(packageName, name);
        }
    }

    @VisibleForTesting
    public final void applyBranding(Intent intent, BrandingLogoProvider logoProvider) {
        try {
            if (Build.VERSION.SDK_INT >= 24 && configurationManager.isBrandingEnabled()) {
                int color = configurationManager.getBrandingColor();
                // A color of -1 means none is configured, so the extra is left off.
                if (color != -1) {
                    intent.putExtra("android.app.extra.PROVISIONING_MAIN_COLOR", color);
                }
                Uri uri = logoProvider.getLogoUri();
                if (uri != null && uri != Uri.EMPTY) {
                    intent.putExtra("android.app.extra.PROVISIONING_LOGO_URI", uri);
                    // Flag 1 grants read permission on the URI; the clip data makes that grant
                    // cover the logo URI.
                    intent.addFlags(1);
                    intent.setClipData(logoProvider.createClipData(uri));
                }
            }
        } catch (Exception e) {
            Logger.error("AndroidForWorkProfileOwner", "Exception while setting Branding", e);
        }
    }

    @Override
    public boolean isManagedProfile() {
        return true;
    }
}
