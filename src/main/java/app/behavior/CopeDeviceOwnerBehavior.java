/*
 * Answers enrollment-mode queries for one ownership variant, reading
 * AfwUtils.isCope15MigrationDone() once at construction and deriving most answers from that flag.
 * When the flag is true it reports device-owner mode and a managed profile. When it is false it
 * reports profile-owner mode, restricted, migration enabled and sampling allowed. The ownership
 * queries always return true and isSamplingAllowed always returns false.
 */
package app.behavior;

import app.util.AfwUtils;
import app.util2.Logger2;

public final class CopeDeviceOwnerBehavior extends OwnerBehavior {
    public final boolean deviceOwnerMode;

    public CopeDeviceOwnerBehavior() {
        // Read only once, so this instance never sees a later change to the migration state.
        deviceOwnerMode = AfwUtils.isCope15MigrationDone();
    }

    @Override
    public boolean isCorporateOwned() {
        return true;
    }

    @Override
    public boolean isPersonalOwned() {
        return true;
    }

    @Override
    public boolean isOwnerScoped() {
        return true;
    }

    @Override
    public boolean isDeviceOwnerMode() {
        return deviceOwnerMode;
    }

    @Override
    public boolean isProfileOwnerMode() {
        return !deviceOwnerMode;
    }

    @Override
    public boolean isRestricted() {
        return !deviceOwnerMode;
    }

    @Override
    public boolean isManagedProfile() {
        return deviceOwnerMode;
    }

    @Override
    public boolean isMigrationEnabled() {
        return !deviceOwnerMode;
    }

    @Override
    public boolean allowSampling() {
        // The log line is written only when sampling is permitted, which is before the migration
        // is done.
        boolean allow = !deviceOwnerMode;
        if (allow) {
            Logger2.log("COPEDeviceOwnerBehavior", "COPE 1.0, allow sampling only DO", null, 4, null);
        }
        return allow;
    }

    @Override
    public boolean isSamplingAllowed() {
        return false;
    }

    @Override
    public String getModeName() {
        return "COMP DO ";
    }
}
