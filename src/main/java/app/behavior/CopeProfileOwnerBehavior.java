/*
 * Answers enrollment-mode queries for the other corporate-owned variant, caching the
 * migration-done flag from AfwUtils and a feature flag from the app context at construction. Here
 * a true migration flag selects profile-owner mode, restricted, owner-scoped and sampling allowed.
 * A false flag selects device-owner mode and a managed profile, the reverse of the device-owner
 * variant.
 */
package app.behavior;

import com.lanrilor.afw.lib.AfwApp;

import app.util.AfwUtils;
import app.util2.Logger2;

public final class CopeProfileOwnerBehavior extends OwnerBehavior {
    public final boolean isDeviceOwner;
    public final boolean copeMigrationEnabled;

    public CopeProfileOwnerBehavior() {
        isDeviceOwner = AfwUtils.isCope15MigrationDone();
        copeMigrationEnabled = AfwApp.getAppContext().isFeatureEnabled("cope_migration_feature_flag");
    }

    @Override
    public boolean isDeviceOwnerMode() {
        return !isDeviceOwner;
    }

    @Override
    public boolean isProfileOwnerMode() {
        return isDeviceOwner;
    }

    @Override
    public boolean isRestricted() {
        return isDeviceOwner;
    }

    @Override
    public boolean isManagedProfile() {
        return !isDeviceOwner;
    }

    @Override
    public boolean isMigrationEnabled() {
        // Both flags must be true, so with the feature flag off migration is never reported.
        return copeMigrationEnabled && isDeviceOwner;
    }

    @Override
    public boolean allowSampling() {
        boolean allow = isDeviceOwner;
        if (allow) {
            Logger2.log("COPEProfileOwnerBehavior", "COPE 1.5, allow sampling only PO", null, 4, null);
        }
        return allow;
    }

    @Override
    public boolean isCorporateOwned() {
        return true;
    }

    @Override
    public boolean isPersonalOwned() {
        return false;
    }

    @Override
    public boolean isOwnerScoped() {
        return isDeviceOwner;
    }

    @Override
    public boolean isSamplingAllowed() {
        // Always true here, while the device-owner variant always returns false.
        return true;
    }

    @Override
    public String getModeName() {
        return "COMP PO ";
    }
}
