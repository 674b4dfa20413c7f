/*
 * Maps an integer action code to a new migration step object, passing in only the dependencies
 * that step needs: the action listener, configuration, app context, profile manager, migration
 * type or status listener. Every call builds a fresh instance. Codes 0 to 28 each have their own
 * case, and any other code yields an InvalidMigrationAction. The steps for codes 6 to 10, 18 to
 * 20, 23 and 26 to 28 are built without the action listener. For each step class shown here,
 * getAction returns the same code the factory used to create it.
 */
package agent.migration.action;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.delegate.afw.migration.WifiProfileMigrator;
import app.config.ConfigurationManager;
import app.agent.command.CommandHandler;
import app.db2.ProfileDbAdapter;
import app.migration.cope.CopeMigrationHandler;
import migration.reporting.MigrationStatusListener;
import app.profile.AgentProfileManager;
import kotlin.jvm.internal.Intrinsics;

public class MigrationActionFactory implements ActionFactory {

    @Override
    public MigrationAction createAction(final int action, final MigrationActionListener
            migrationActionListener, final ConfigurationManager configurationManager, AfwApp context,
                                        AgentProfileManager profileManager, int migrationType, MigrationStatusListener migrationStatusListener) {
        // configurationManager, context and profileManager must be non-null for every code, even
        // codes whose step never uses them. The action listener and the status listener may be
        // null at this point.
        Intrinsics.checkParameterIsNotNull(configurationManager, "configurationManager");
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(profileManager, "profileManager");
        MigrationAction returnAction;
        switch (action) {
            case 0:
                // With the feature flag on, the migration type is first passed through
                // resolveMigrationType. With it off, the constructor that takes no type is used.
                if (context.isFeatureEnabled("cope_migration_feature_flag")) {
                    // Reassigning the parameter affects only this call, so later cases in other
                    // calls still see the caller's raw value.
                    migrationType = resolveMigrationType(migrationType);
                    returnAction = new DataTransmissionDisable(migrationActionListener, configurationManager, migrationType);
                } else {
                    returnAction = new DataTransmissionDisable(migrationActionListener, configurationManager);
                }
                break;
            case 1:
                returnAction = new MigrationEndpointProcessingAction(configurationManager, migrationActionListener, context);
                break;
            case 2:
                returnAction = new DataMigrationPrep(migrationActionListener, context);
                break;
            case 3:
                returnAction = new PbeMigrationPrepAction(migrationActionListener);
                break;
            case 4:
                // Code 4 receives the raw migration type, whereas codes 0 and 6 receive the
                // resolved one when the flag is on.
                returnAction = new AeProvision(migrationActionListener, configurationManager, migrationType);
                break;
            case 5:
                returnAction = new DataMigration(migrationActionListener);
                break;
            case 6:
                if (context.isFeatureEnabled("cope_migration_feature_flag")) {
                    migrationType = resolveMigrationType(migrationType);
                    returnAction = new DataTransmissionEnable(configurationManager, migrationType);
                } else {
                    returnAction = new DataTransmissionEnable(configurationManager);
                }
                break;
            case 7:
                // Code 7 also receives the raw, unresolved migration type.
                returnAction = new ResetMigration(configurationManager, migrationType);
                break;
            case 8:
                returnAction = new DeviceAdminUnenrollAction(configurationManager, context);
                break;
            case 9:
                returnAction = new SendMigrationCompleteMessageFromPO(context);
                break;
            case 10:
                returnAction = new ReapplyWifiProfiles(profileManager);
                break;
            case 11:
                returnAction = new GSuiteAccountPreparationAction(configurationManager, migrationActionListener, context);
                break;
            case 12:
                returnAction = new KnoxDeactivationAction(migrationActionListener, context);
                break;
            case 13:
                returnAction = new RemoveProfilesForMigration(profileManager, context, migrationActionListener);
                break;
            case 14:
                returnAction = new MigrateToDeviceOwnerAction(context, migrationActionListener, configurationManager);
                break;

            case 15:
                returnAction = new ReapplyRemovedProfilesMigration(profileManager, migrationActionListener);
                break;

            case 16:
                returnAction = new UserAccountRegistrationForDO(context, configurationManager, migrationActionListener);
                break;

            case 17:
                returnAction = new CleanUpProfilesPostDOMigration(profileManager, migrationActionListener);
                break;

            case 18:
                returnAction = new SendBeaconAndSamples();
                break;

            case 19:
                // Code 19 is the only case that requires the status listener. A null one throws a
                // null-pointer exception here, at creation time, not when the step runs.
                if (migrationStatusListener == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                returnAction = new SendDOMigrationCompletedStatus(migrationStatusListener);
                break;

            case 20:
                returnAction = new ClearMigrationDatabase(context);
                break;

            case 21:
                // Codes 21 and 24 both take the cloud communication manager from the injection
                // component, held as a command handler, and null-check it before building the
                // step.
                CommandHandler commandProcessor =
                        context.getAfwInjectionComponent().getCloudCommunicationManager();
                Intrinsics.checkExpressionValueIsNotNull(commandProcessor, "context.afwInjectionComp…deCloudCommunicationMgr()");
                returnAction = new UnregisterCloudMessaging(commandProcessor, migrationActionListener);
                break;

            case 22:
                returnAction = new ProfileOwnerActionDelegation(context, configurationManager, migrationActionListener);
                break;

            case 23:
                // Codes 23 and 28 each create a new handler on every call, so no handler state is
                // shared between steps.
                CopeMigrationHandler agentClientMigrationHelper = new CopeMigrationHandler();
                returnAction = new ScheduleMigrationRetry(context, agentClientMigrationHelper, configurationManager);
                break;

            case 24:
                commandProcessor = context.getAfwInjectionComponent().getCloudCommunicationManager();
                Intrinsics.checkExpressionValueIsNotNull(commandProcessor, "context.afwInjectionComp…deCloudCommunicationMgr()");
                returnAction = new RegisterCloudMessaging(commandProcessor, migrationActionListener, configurationManager);
                break;

            case 25:
                // Code 25 takes the profile database adapter and the Wi-Fi profile migrator from
                // the injection component, null-checking each before the step is built.
                ProfileDbAdapter profileDbAdapter = context.getAfwInjectionComponent().getAgentProfileDbAdapter();
                Intrinsics.checkExpressionValueIsNotNull(profileDbAdapter, "context.afwInjectionComp…deAgentProfileDbAdapter()");
                WifiProfileMigrator wifiProfileMigrator = context.getAfwInjectionComponent().getWifiProfileMigrator();
                Intrinsics.checkExpressionValueIsNotNull(wifiProfileMigrator, "context.afwInjectionComp…videWifiProfileMigrator()");
                returnAction = new ReapplyProfilesAfterDbMigration(context, profileDbAdapter, wifiProfileMigrator, migrationActionListener);
                break;

            case 26:
                returnAction = new DeleteProfilePayloadAction(context);
                break;

            case 27:
                returnAction = new RemovePersonalSideManagedAccount(context);
                break;

            case 28:
                CopeMigrationHandler migrationFactory = new CopeMigrationHandler();
                returnAction = new CopeMigrationCompletion(configurationManager, migrationFactory);
                break;

            default:
                // Unknown codes, including negative ones, get the no-op step instead of causing an
                // exception.
                returnAction = new InvalidMigrationAction(migrationActionListener);
                break;
        }
        return returnAction;
    }

    // Migration type handed to the data transmission actions when COPE migration is enabled.
    public final int resolveMigrationType(int migrationType) {
        // Type 3 maps to 4 and every other value maps to 1; for example, 3 gives 4 while 2 and 0
        // both give 1.
        return migrationType == 3 ? 4 : 1;
    }
}
