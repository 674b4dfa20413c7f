/*
 * Acts on the outcome of COPE migration orchestration, branching on whether the agent is the
 * profile owner. As device owner, it forwards success or failure to AeMigrationManager, storing
 * the failed step first. As profile owner, success sets status 3, runs CopeMigrationCompletion,
 * resets the orchestrator, deletes the backup directory, reports success and resumes data work.
 * Failure first runs CopeMigrationRestoreTask, then rolls back whether the restore succeeds or
 * not. The constructor registers the instance as the migration callback. The reporting listener
 * arrives later by field injection.
 */
package com.lanrilor.agent.delegate.afw.copemigration;

import android.app.Application;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import app.config.ConfigurationManager;
import com.lanrilor.agent.command.ICloudCommunicationMgr;
import d.a.c.tracking.TrackingHelper;
import afw.account.ProvisioningHandler;
import ae.valnotra.AeMigrationManager;
import migration.reporting.MigrationStatusListener;
import agent.migration.action.CopeMigrationCompletion;
import com.lanrilor.agent.enrollment.afw.AfwEnrollmentOrchestrator;
import app.comm.binding.ProfileTablesCommunicationProcessor;
import app.afw.datatransfer.piecemeal.CopeMigrationRestoreTask;
import app.util.AfwUtils;
import app.util.Utils;
import app.credential.logging.Logger;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public class CopeMigrOrchResultHandler {
    /**
     * Filled by CopeMigrOrchResultHandler_MembersInjector after construction. Its getter throws
     * until then.
     */
    public MigrationStatusListener migrationReportingGuarantor;
    public final ConfigurationManager configMgr;
    public final AfwEnrollmentOrchestrator orchestrator;
    public final ICloudCommunicationMgr cloudCommMgr;
    public final ProfileTablesCommunicationProcessor profileTablesCommunicationProcessor;

    public CopeMigrOrchResultHandler(ConfigurationManager configMgr, AfwEnrollmentOrchestrator orchestrator,
            ICloudCommunicationMgr cloudCommMgr,
            ProfileTablesCommunicationProcessor profileTablesCommunicationProcessor) {
        // Each check throws at once on a null argument, so the fields below are never null.
        Intrinsics.checkParameterIsNotNull(configMgr, "configMgr");
        Intrinsics.checkParameterIsNotNull(orchestrator, "orchestrator");
        Intrinsics.checkParameterIsNotNull(cloudCommMgr, "cloudCommMgr");
        Intrinsics.checkParameterIsNotNull(profileTablesCommunicationProcessor, "profileTablesCommunicationProcessor");
        this.configMgr = configMgr;
        this.orchestrator = orchestrator;
        this.cloudCommMgr = cloudCommMgr;
        this.profileTablesCommunicationProcessor = profileTablesCommunicationProcessor;
        AfwApp appContext = AfwApp.getAppContext();
        Intrinsics.checkExpressionValueIsNotNull(appContext, "AfwApp.getAppContext()");
        // Registration happens inside the constructor, so the component can reach this instance
        // before migrationReportingGuarantor is injected.
        appContext.getAndroidEnterpriseMigrationComponent().bindMigrationCallback(this);
    }

    /**
     * manifestStep is only stored on the device owner path. The profile owner path ignores it and
     * restores the pre-migration backup instead.
     */
    public void onOrchestrationFailure(int manifestStep) {
        if (AfwUtils.isProfileOwner()) {
            Logger.debug("CopeMigrOrchResultHandler", "Orchestration failure in PO");
            restoreCOPE15PreMigrationBackUpOnPO();
        } else {
            Logger.debug("CopeMigrOrchResultHandler", "Orchestration failure in DO");
            getConfigMgr().setIntPref("MigrationStep", manifestStep);
            AeMigrationManager.Companion.getInstance().onProvisioningComplete(false);
        }
    }

    @VisibleForTesting
    public void clearProfileTables() {
        getProfileTablesCommunicationProcessor().deleteProfileTables();
    }

    /**
     * Common rollback: stop cloud messaging, resume tracked work without scheduling it now, detach
     * the orchestrator's callback, then delete the profile tables.
     */
    public final void executeRollbackSteps() {
        Logger.debug("CopeMigrOrchResultHandler", "Executing rollback steps");
        unregisterCloudMessaging();
        enableDataTransmission(false);
        unblockUI();
        clearProfileTables();
        Logger.debug("CopeMigrOrchResultHandler", "Rollback complete");
    }

    @VisibleForTesting
    public void executeRollbackStepsOnPO() {
        Logger.info("CopeMigrOrchResultHandler", "COPE15 migration data, executing rollback steps");
        cleanCOPE15BackupData();
        getConfigMgr().setIntPref("ae_valnotra_status", 4);
        resetOrchestrator();
        executeRollbackSteps();
    }

    public ICloudCommunicationMgr getCloudCommMgr() {
        return cloudCommMgr;
    }

    public ConfigurationManager getConfigMgr() {
        return configMgr;
    }

    public MigrationStatusListener getMigrationReportingGuarantor() {
        // Behaves like a Kotlin lateinit property: reading it before injection throws
        // UninitializedPropertyAccessException. The throw null line is never reached.
        MigrationStatusListener guarantor = this.migrationReportingGuarantor;
        if (guarantor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("migrationReportingGuarantor");
            throw null;
        }
        return guarantor;
    }

    public AfwEnrollmentOrchestrator getOrchestrator() {
        return orchestrator;
    }

    public ProfileTablesCommunicationProcessor getProfileTablesCommunicationProcessor() {
        return profileTablesCommunicationProcessor;
    }

    /**
     * On the profile owner path, completion runs before the backup is deleted and before success
     * is reported.
     */
    public void onOrchestrationSuccess() {
        if (AfwUtils.isProfileOwner()) {
            Logger.debug("CopeMigrOrchResultHandler", "Orchestration success in PO");
            getConfigMgr().setIntPref("ae_valnotra_status", 3);
            new CopeMigrationCompletion(getConfigMgr(), null).process();
            resetOrchestrator();
            cleanCOPE15BackupData();
            reportSuccessStatusToUEM();
            // Unlike rollback, which passes false, success resumes tracked work with scheduleNow
            // true.
            enableDataTransmission(true);
            // The beacon tells the console the agent's new state.
            Utils.sendUserAgentRequest();
        } else {
            Logger.debug("CopeMigrOrchResultHandler", "Orchestration success in DO");
            AeMigrationManager.Companion.getInstance().onProvisioningComplete(true);
        }
    }

    /**
     * The saved migration type is written before the listener is told, and the listener must
     * already be injected.
     */
    public void reportSuccessStatusToUEM() {
        getConfigMgr().setIntPref("ae_valnotra_saved_migration_type", 3);
        getMigrationReportingGuarantor().onMigrationStatus(3, "COPE15 migration succeeded");
    }

    @VisibleForTesting
    public void resetOrchestrator() {
        getOrchestrator().reset(103);
    }

    /**
     * Both callbacks run the same rollback, so it happens whether the restore succeeds or fails.
     * It runs only after the restore task finishes, because rollback deletes the backup directory
     * the restore reads from.
     */
    public final void restoreCOPE15PreMigrationBackUpOnPO() {
        Logger.debug("CopeMigrOrchResultHandler",
                "Orchestration failure in PO, executing COPE15 migration restore backup task");
        ProvisioningHandler.CancelCallback listener = new ProvisioningHandler.CancelCallback() {
            @Override
            public void onCancel() {
                Logger.warn("CopeMigrOrchResultHandler", "COPE15 pre-migration data restore task failed");
                CopeMigrOrchResultHandler.this.executeRollbackStepsOnPO();
            }

            @Override
            public void onComplete() {
                Logger.info("CopeMigrOrchResultHandler", "COPE15 pre-migration data restore task completed");
                CopeMigrOrchResultHandler.this.executeRollbackStepsOnPO();
            }
        };
        new CopeMigrationRestoreTask(listener).execute();
    }

    @VisibleForTesting
    public void unblockUI() {
        Logger.info("CopeMigrOrchResultHandler", "Cope migration failed, Unblock the migration activity");
        // Clearing the callback means the orchestrator no longer reports to the migration screen.
        getOrchestrator().setCallback((AfwEnrollmentOrchestrator.Callback) null);
    }

    @VisibleForTesting
    public void unregisterCloudMessaging() {
        getCloudCommMgr().unregister();
    }

    // Each set bit in defaultsMask replaces the matching argument with its default instance.
    public CopeMigrOrchResultHandler(ConfigurationManager configMgr, AfwEnrollmentOrchestrator orchestrator,
            ICloudCommunicationMgr cloudCommMgr,
            ProfileTablesCommunicationProcessor profileTablesCommunicationProcessor, int defaultsMask,
            DefaultConstructorMarker marker) {
        // Each mask bit picks a default for one argument. For example, a mask of 5 (1 and 4) uses
        // the shared ConfigurationManager and the injected cloud manager, and keeps the caller's
        // orchestrator and processor.
        this((defaultsMask & 1) != 0 ? defaultConfigMgr() : configMgr,
                (defaultsMask & 2) != 0 ? AfwEnrollmentOrchestrator.Companion.getInstance() : orchestrator,
                (defaultsMask & 4) != 0 ? defaultCloudCommMgr() : cloudCommMgr,
                (defaultsMask & 8) != 0 ? defaultProfileTablesCommunicationProcessor()
                        : profileTablesCommunicationProcessor);
    }

    /**
     * Each default provider throws if the instance it gets is null.
     */
    private static ConfigurationManager defaultConfigMgr() {
        ConfigurationManager configMgr = ConfigurationManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(configMgr, "ConfigurationManager.getInstance()");
        return configMgr;
    }

    private static ICloudCommunicationMgr defaultCloudCommMgr() {
        AfwApp appContext = AfwApp.getAppContext();
        Intrinsics.checkExpressionValueIsNotNull(appContext, "AfwApp.getAppContext()");
        ICloudCommunicationMgr cloudCommMgr = appContext.getAfwInjectionComponent().provideCloudCommunicationMgr();
        Intrinsics.checkExpressionValueIsNotNull(cloudCommMgr, "AfwApp.getAppContext().a\u2026deCloudCommunicationMgr()");
        return cloudCommMgr;
    }

    private static ProfileTablesCommunicationProcessor defaultProfileTablesCommunicationProcessor() {
        AfwApp appContext = AfwApp.getAppContext();
        Intrinsics.checkExpressionValueIsNotNull(appContext, "AfwApp.getAppContext()");
        ProfileTablesCommunicationProcessor processor =
                appContext.getAfwInjectionComponent().provideProfileTablesCommunicationProcessor();
        Intrinsics.checkExpressionValueIsNotNull(processor, "AfwApp.getAppContext().a\u2026sCommunicationProcessor()");
        return processor;
    }

    @VisibleForTesting
    public void enableDataTransmission(boolean scheduleNow) {
        // All callers pass through scheduleNow; the work type 4 is fixed here.
        TrackingHelper.INSTANCE.resumeWork(4, getConfigMgr(), scheduleNow);
    }

    @VisibleForTesting
    public void cleanCOPE15BackupData() {
        // The backup sits beside the files directory, in its parent: copePreMigDataBackup. A
        // missing path just returns. A plain file with that name is left alone. The final log
        // shows whether the directory still exists after recursive deletion.
        Application appContext = AfwApp.getAppContext();
        Intrinsics.checkExpressionValueIsNotNull(appContext, "ctx");
        File filesDir = appContext.getFilesDir();
        Intrinsics.checkExpressionValueIsNotNull(filesDir, "filesDir");
        File parentFile = filesDir.getParentFile();
        File file = new File(parentFile, "copePreMigDataBackup");
        if (!file.exists()) {
            Logger.info("CopeMigrOrchResultHandler", "COPE15 backup directory doesn't exist");
            return;
        }
        if (file.isDirectory()) {
            Logger.info("CopeMigrOrchResultHandler", "COPE15 backup directory exist, deleting files");
            FilesKt.deleteRecursively(file);
            Logger.info("CopeMigrOrchResultHandler",
                    "clean up done, is COPE15 backup directory removed ? " + file.exists());
        }
    }
}
