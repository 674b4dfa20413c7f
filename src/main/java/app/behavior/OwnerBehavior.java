/*
 * Implements EnrollmentModeHandler by forwarding each method to the same-named static method on
 * EnrollmentModeHandler.Defaults, passing this as the argument. Because the receiver is handed
 * over, each default receives the concrete subclass instance rather than a bare base object.
 * Subclasses extend this class, override only the answers that differ and inherit these forwarders
 * for the rest. For example, neither corporate variant overrides isFeatureAvailable or
 * isSamplingSupported, so both of those answers come from Defaults.
 */
package app.behavior;

public class OwnerBehavior implements EnrollmentModeHandler {
    @Override
    public boolean isCorporateOwned() {
        return EnrollmentModeHandler.Defaults.isCorporateOwned(this);
    }

    @Override
    public boolean isPersonalOwned() {
        return EnrollmentModeHandler.Defaults.isPersonalOwned(this);
    }

    @Override
    public boolean isDeviceOwnerMode() {
        return EnrollmentModeHandler.Defaults.isDeviceOwnerMode(this);
    }

    @Override
    public boolean isProfileOwnerMode() {
        return EnrollmentModeHandler.Defaults.isProfileOwnerMode(this);
    }

    @Override
    public boolean isRestricted() {
        return EnrollmentModeHandler.Defaults.isRestricted(this);
    }

    @Override
    public boolean isManagedProfile() {
        return EnrollmentModeHandler.Defaults.isManagedProfile(this);
    }

    @Override
    public boolean isOwnerScoped() {
        return EnrollmentModeHandler.Defaults.isOwnerScoped(this);
    }

    @Override
    public boolean isFeatureAvailable() {
        return EnrollmentModeHandler.Defaults.isFeatureAvailable(this);
    }

    @Override
    public boolean isMigrationEnabled() {
        return EnrollmentModeHandler.Defaults.isMigrationEnabled(this);
    }

    @Override
    public boolean allowSampling() {
        return EnrollmentModeHandler.Defaults.allowSampling(this);
    }

    @Override
    public boolean isSamplingAllowed() {
        return EnrollmentModeHandler.Defaults.isSamplingAllowed(this);
    }

    @Override
    public String getModeName() {
        return EnrollmentModeHandler.Defaults.getModeName(this);
    }

    @Override
    public boolean isSamplingSupported() {
        return EnrollmentModeHandler.Defaults.isSamplingSupported(this);
    }
}
