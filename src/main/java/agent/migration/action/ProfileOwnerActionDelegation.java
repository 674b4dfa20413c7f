/*
 * Sends a preparation message over IPC and, if it is delivered, hands control to the shared
 * enrollment orchestrator. The outcome comes back later through onProvisioningComplete, which
 * reports it to the optional listener. process reads the saved retry count and forwards it in a
 * Bundle. If the message is not delivered, a reason is saved and the listener gets status 1. If a
 * ServiceException is thrown, it is logged and AeMigrationManager is told that provisioning
 * failed. In that case the listener is not called.
 */
package agent.migration.action;

import android.os.Bundle;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.afw.AfwEnrollmentOrchestrator;
import com.lanrilor.agent.google.mdm.android.work.comp.CommunicationManager;
import com.lanrilor.bizlib.AWApp;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ae.valnotra.AeMigrationManager;
import app.config.ConfigurationManager;
import app.error.BizLibClientInfo;
import app.error.BizLibEventLog;
import app.util2.Reporter;
import enrollment.ipc.EnrollmentCommunicationProcessor;

/**
 * Delegates the Cope 1.5 migration actions to the profile owner instance
 */
public final class ProfileOwnerActionDelegation implements MigrationAction, AeProvisionCompleteCallback {

    private static final String TAG_NAME = "ProfileOwnerActionDelegation";

    public final AfwApp context;
    public final ConfigurationManager configMgr;
    /**
     * May be null. Every call through it is guarded, so without a listener results are only saved
     * or logged.
     */
    public final MigrationActionListener callback;

    public ProfileOwnerActionDelegation(@NotNull AfwApp context, @NotNull ConfigurationManager configMgr, @Nullable MigrationActionListener callback) {
        this.context = context;
        this.configMgr = configMgr;
        this.callback = callback;
    }

    @Override
    public void process() {
        Reporter.verbose(TAG_NAME, "delegating Cope 1.5 migration actions to profile owner instance");
        try {
            Bundle msgBuilder = new Bundle();
            // Defaults to 0 when the preference was never written. The value is passed on
            // unchanged under the same key, so the receiver reads the same name.
            int profileOwnerAppRetryCount = configMgr.getIntPrefOrDefault("Cope15MigrationCurrentRetryCount", 0);
            msgBuilder.putInt("Cope15MigrationCurrentRetryCount", profileOwnerAppRetryCount);
            EnrollmentCommunicationProcessor communicationProcessor = new EnrollmentCommunicationProcessor(context, configMgr);
            // The id 103 used here must match the id registered and later unregistered on the
            // orchestrator, or the completion callback would not pair with this request.
            boolean isInformOrchestrationPrepSuccess = communicationProcessor.informOrchestrationPrep(103, msgBuilder);
            if (isInformOrchestrationPrepSuccess) {
                AfwEnrollmentOrchestrator orchestrator = AfwEnrollmentOrchestrator.Companion.getInstance();
                // Registration comes before start so the orchestrator knows about this handler
                // before any result is produced.
                orchestrator.register(103);
                orchestrator.start();
            } else {
                String reason = "Notifying work profile for COPE 1.5 preparation failed";
                // Overwrites any earlier value under "Reason"; onProvisioningComplete writes the
                // same key on failure.
                configMgr.saveString("Reason", reason);
                if (callback != null) {
                    // Status 1 marks failure; onProvisioningComplete uses 0 for success and 1 for
                    // failure.
                    callback.onActionComplete(getAction(), getActionDescription(), 1, reason);
                }
            }
        } catch (CommunicationManager.ServiceException e) {
            String reason = "Exception occurred during cope migration " + e.getMessage();
            Reporter.error(TAG_NAME, reason);
            BizLibClientInfo clientInfo = AWApp.getBizLibClientInfo();
            BizLibEventLog eventLog = clientInfo.getEventLog();
            // The event log may be absent, in which case only the Reporter error line records the
            // exception.
            if (eventLog != null) {
                eventLog.log("Cope Migration 1.5: Profile owner action delegation is failed. Exception: " + e.getMessage());
            }
            // On this path the listener is not notified; the failure goes to AeMigrationManager
            // instead.
            AeMigrationManager.Companion.getInstance().onProvisioningComplete(false);
        }
    }

    /**
     * Delegated event handling for completion of provisioning
     *
     * @param isSuccess indicates whether the COPE 1.5 migration orchestration succeeded
     */
    @Override
    public void onProvisioningComplete(boolean isSuccess) {
        Reporter.verbose(TAG_NAME, "Cope Migration onProvisioningComplete isSuccess: " + isSuccess);
        // unregister from the orchestrator after processing
        AfwEnrollmentOrchestrator.Companion.getInstance().unregister(103);
        String msg;
        int status;
        if (!isSuccess) {
            msg = "Orchestration failed";
            status = 1;
            configMgr.saveString("Reason", msg);
        } else {
            msg = "Orchestration succeeded";
            status = 0;
        }
        if (callback != null) {
            callback.onActionComplete(getAction(), getActionDescription(), status, msg);
        }
    }

    @Override
    public String getActionDescription() {
        return "Call out to Profile Owner Hub instance to continue COPE 1.5 migration";
    }

    @Override
    public int getAction() {
        // Fixed action id 22, passed with each onActionComplete call to identify this step.
        return 22;
    }
}
