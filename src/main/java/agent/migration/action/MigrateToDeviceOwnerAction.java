/*
 * Migration step that asks the client's config store to move the device from device admin to
 * device owner, passing OEM certificate data read from preferences. The returned pair carries a
 * success flag first and a failure message second. On success the step switches the enrollment
 * target and the provisioning mode and reports status 0. On failure it reports status 1 with the
 * store's message.
 */
package agent.migration.action;

import androidx.core.util.Pair;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.contract.IClient;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import app.config.ConfigurationManager;
import app.util2.Logger2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Triggers Zebra's API to migrate from Device Admin to Device Owner.
 */
public final class MigrateToDeviceOwnerAction implements MigrationAction {

    public final AfwApp context;
    public final MigrationActionListener listener;
    public final ConfigurationManager configurationManager;

    static {
        new Companion(null);
    }

    public MigrateToDeviceOwnerAction(AfwApp context, MigrationActionListener listener, final ConfigurationManager configurationManager) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(configurationManager, "configurationManager");
        this.context = context;
        this.listener = listener;
        this.configurationManager = configurationManager;
    }

    @Override
    public void process() {
        IClient iClient = context.getClient();
        Intrinsics.checkExpressionValueIsNotNull(iClient, "context.client");

        // If the certificate preference was never saved, it falls back to null and is passed to
        // the config store as is.
        Pair<Boolean, String> resultPair = iClient.getConfigStore().checkDoMigration(
                configurationManager.getStringPref("android_enterprise_migration_oem_certificate_data", null));
        Logger2.verbose("MigrateToDeviceOwner", "process() : MigrateToDeviceOwner resultPair = " + resultPair, null, 4, null);

        // A null success flag throws a null-pointer exception instead of being treated as failure.
        if (resultPair.first == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        boolean isDOMigrationSuccess = resultPair.first;
        if (isDOMigrationSuccess) {
            // The configuration is updated before the listener is told, so anything the listener
            // triggers already sees the new target and provisioning mode 102.
            configurationManager.setEnrollmentTarget(EnrollmentEnums.EnrollmentTarget.GalreZo);
            configurationManager.setAfwProvisioningMode(102);
            if (listener != null) {
                listener.onComplete(getAction(), getActionDescription(), 0,
                        "Zebra API for DeviceOwner Migration Completed.");
            }
        } else {
            if (listener != null) {
                // The failure message is null-checked only when a listener exists; without a
                // listener, a failure produces no report.
                if (resultPair.second == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                listener.onComplete(getAction(), getActionDescription(), 1, resultPair.second);
            }
        }
    }

    @Override
    public int getAction() {
        return 14;
    }

    @Override
    public String getActionDescription() {
        return "Zebra API for DeviceOwner migration";
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
