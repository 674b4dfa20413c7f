/*
 * Registers the Device Owner account after migration, or skips registration when AOSP is enabled.
 * In the AOSP case, process sets provisioning mode 6 and reports success at once. Otherwise it
 * starts DoAccountRegistrationHelper with this object as the callback. The helper later calls
 * onComplete, which sets mode 4 and reports status 0 on success, or reports status 3 on failure.
 */
package agent.migration.action;

import app.config.ConfigurationManager;
import app.util2.Logger2;

import com.lanrilor.afw.lib.AfwApp;

import kotlin.jvm.internal.Intrinsics;

/**
 * This class is responsible for registering the Device Owner account after migration.
 */
public final class UserAccountRegistrationForDO implements MigrationAction, AccountRegistrationListener {

    public final ConfigurationManager configurationManager;
    public final MigrationActionListener listener;

    /**
     * The context is checked for null but not stored.
     */
    public UserAccountRegistrationForDO(AfwApp context, ConfigurationManager configMgr,
                                 MigrationActionListener listener) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(configMgr, "configMgr");
        this.configurationManager = configMgr;
        this.listener = listener;
    }

    @Override
    public void process() {

        // The flag defaults to false, so a missing preference leads to registration.
        if (this.configurationManager.getBooleanPref("isAospEnabled", false)) {
            Logger2.debug("UserAccountRegistrationForDO", "User Account Registration Skipped as AOSP is enabled!!!", null, 4, null);
            this.configurationManager.setAfwProvisioningMode(6);
            if (listener != null) {
                listener.onActionResult(getAction(), getActionDescription(), 0, getActionDescription()
                        + " AOSP Enabled");
            }
        } else {
            Logger2.info("UserAccountRegistrationForDO", "UserAccountRegistrationForDO post Migration", null, 4, null);
            // The result arrives later through onComplete, not from this call, and no listener is
            // notified here.
            new DoAccountRegistrationHelper(getAction(), getActionDescription(), this).attemptRegistration();
        }
    }

    @Override
    public void onComplete(int resultStatus) {
        Logger2.debug("UserAccountRegistrationForDO", "DO Helper Status: " + resultStatus, null, 4, null);
        // Only 0 and 1 are handled. Any other value is logged and nothing else happens, so the
        // listener hears nothing.
        switch (resultStatus) {
            case 0:
                Logger2.info("UserAccountRegistrationForDO", "Account Registration Successful!!!", null, 4, null);

                configurationManager.setAfwProvisioningMode(4);
                if (listener != null) {
                    listener.onActionResult(getAction(), getActionDescription(), 0, getActionDescription() +
                            " Completed.");
                }

                break;
            case 1:
                Logger2.error("UserAccountRegistrationForDO", "All Attempts of Account Registration Failed!!!", null, 4, null);
                if (listener != null) {
                    // Failure is reported with status 3, not the 1 the callback received, and the
                    // provisioning mode is left unchanged.
                    listener.onActionResult(getAction(), getActionDescription(), 3, getActionDescription() + " Failed.");
                }
                break;
        }
    }

    @Override
    public int getAction() {
        return 16;
    }

    @Override
    public String getActionDescription() {
        return "User Account Registration for DeviceOwner";
    }
}
