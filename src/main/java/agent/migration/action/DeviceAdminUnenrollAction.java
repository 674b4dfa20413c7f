/*
 * Migration step that ends the device admin enrollment while keeping Wi-Fi profiles usable.
 * process builds a Wi-Fi profile migrator from the profile database, profile manager,
 * configuration and migration manager singletons. It records whether certificate-authenticated
 * profiles exist, migrates the profiles and then sends the break command. Afterwards it either
 * reapplies those profiles or marks them, depending on whether a certificate is installed. No
 * listener is held, so completion is signalled only by process returning.
 */
package agent.migration.action;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.contract.IClient;
import com.lanrilor.agent.delegate.afw.migration.WifiProfileMigrator;
import com.lanrilor.bizlib.command.CommandType;
import app.config.ConfigurationManager;
import app.agent.command.CommandProcessor;
import app.db2.ProfileDbAdapter;
import ae.valnotra.AeMigrationManager;
import app.wifi.policy.WifiConfigurer;
import app.profile.AgentProfileManager;
import app.util2.Logger2;
import kotlin.jvm.internal.Intrinsics;

/**
 * During migration Device Admin Un-enroll we will un-enroll any active MDM Devices.
 */
public final class DeviceAdminUnenrollAction implements MigrationAction {
    private static final String TAG = "DeviceAdminUnenrollment";

    public final ConfigurationManager configurationManager;
    public final AfwApp context;

    public DeviceAdminUnenrollAction(ConfigurationManager configurationManager, AfwApp context) {
        Intrinsics.checkParameterIsNotNull(configurationManager, "configurationManager");
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.configurationManager = configurationManager;
        this.context = context;
    }

    @Override
    public void process() {
        String logDescription = getActionDescription();
        Logger2.verbose(TAG, "Processing " + logDescription + " action", null, 4, null);

        ProfileDbAdapter profileDbAdapter = ProfileDbAdapter.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(profileDbAdapter, "AgentProfileDBAdapter.getInstance()");
        AgentProfileManager profileManager = AgentProfileManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(profileManager, "AgentProfileManager.getInstance()");

        WifiProfileMigrator wifiMigrator = new WifiProfileMigrator(profileDbAdapter, profileManager, configurationManager,
                AeMigrationManager.Companion.getInstance()
        );
        // The check runs before migrateProfiles and the break command, so the flag reflects the
        // profiles as they were before either step changed anything.
        boolean hasCertAuthProfiles = wifiMigrator.hasCertAuthenticatedProfiles();

        wifiMigrator.migrateProfiles();

        // The break command is sent through a freshly created command processor, only after the
        // profiles have been migrated.
        CommandProcessor.create().handle(CommandType.BREAK_MDM, "da_to_po_migration");

        if (hasCertAuthProfiles) {
            Logger2.verbose(TAG, "Attempting to reapply certificate authenticated wifi profiles, if possible", null, 4, null);
            IClient client = context.getClient();
            Intrinsics.checkExpressionValueIsNotNull(client, "context.client");
            WifiConfigurer wifiConfigurer = client.getWifiConfigurer();
            // There are three outcomes. With a certificate installed and reapply allowed, the
            // profiles are reapplied. With no certificate, the configurations are marked. With a
            // certificate installed but reapply refused, nothing further happens.
            if (wifiConfigurer.isCertificateInstalled() && wifiMigrator.canReapplyCertAuthenticatedProfiles(context)) {
                wifiMigrator.reapplyCertAuthenticatedProfiles(context);
            } else if (!wifiConfigurer.isCertificateInstalled()) {
                Logger2.verbose(TAG, "Marking cert authenticated wifi configurations present in migrated profiles", null, 4, null);
                wifiMigrator.markCertAuthenticatedConfigurations(context);
            }
        }

        Logger2.verbose(TAG, "Done with unenrolling DA", null, 4, null);
    }

    @Override
    public int getAction() {
        return 8;
    }

    @Override
    public String getActionDescription() {
        return "Device Admin Un-enroll";
    }
}
