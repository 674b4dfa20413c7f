/*
 * Registers a com.google account for the configured email address, after preparing the environment
 * with AndroidForWorkAccountSupport. Registration runs as registerTask on the AgentActivityWorker
 * queue. On failure, an existing personal Google account counts as completion; an
 * AuthenticatorException is retried up to three times; otherwise the failure message goes to the
 * tracker's status. Successful registration also enables Chrome as a system app.
 */
package afw.account;

import android.accounts.AuthenticatorException;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.ui.enroll.wizard.GoogleAccountWizard;
import com.google.android.apps.work.dpcsupport.AndroidForWorkAccountSupport;

import app.config.ConfigurationManager;
import app.analytics.AgentAnalyticsManager;
import app.analytics.AnalyticsEvent2;
import d.a.c.v0.e.messaging.MessageDispatcher;
import app.util.AfwUtils;
import app.util.GoogleAccountUtils;
import app.util2.Logger2;
import app.res.strings.StringResources;
import app.settings2.TaskQueueManager;

public class GoogleAccountDelegate extends AndroidForWorkAccount {

    /**
     * Never reset, so the three-retry limit applies to the whole life of this delegate.
     */
    public int retryCount = 0;
    public final Runnable registerTask = new Runnable() {
        @Override
        public void run() {
            Bundle options = new Bundle();
            options.putString("authAccount", ConfigurationManager.getInstance().getGalreZoEmailAddress());
            // When the WorkAccountDelegate cannot start the registration, the flow ends by
            // dismissing the tracker's messages rather than reporting an error.
            if(!registerAccount("com.google", options)) {
                notifyRegistrationComplete();
            }
        }
    };
    public AndroidForWorkAccountSupport mAccountSupport;

    public GoogleAccountDelegate(final int target, final MessageDispatcher tracker,
                                 AfwApp afwApp,
                                 TaskQueueManager taskQueue) {
        super(target, tracker, afwApp, taskQueue);
        // Uses the tracker's context, so a null tracker fails here at construction.
        mAccountSupport = new AndroidForWorkAccountSupport(tracker.getContext(), provisioningState.getAdminComponent());
    }

    @Override
    public void ensureWorkingEnvironment(boolean isReauthenticating) {
        Logger2.info("GoogleAccount", "Ensuring working environment for Google account");
        showGmsUpdateMessage(afwApp.getString(StringResources.preparing_afw_google_account_environment));
        mAccountSupport.ensureWorkingEnvironment(workingEnvironmentCallback);
        AgentAnalyticsManager.getInstance(AfwApp.getAppContext()).reportEvent2(new AnalyticsEvent2("com.lanrilor.agent.Enrollment.WorkingEnvironment.FLOW", 1));
    }

    @Override
    public void onRegistrationSuccess() {
        // Chrome is enabled only after the shared success steps have run.
        super.onRegistrationSuccess();
        AfwUtils.enableChromeAsSystemApp();
    }

    @Override
    public void startRegistrationFlow() {
        taskQueue.post("AgentActivityWorker", registerTask);
    }

    @Override
    public @Nullable Intent getWizardIntent() {
        return new Intent(AfwApp.getAppContext(), GoogleAccountWizard.class);
    }

    @Override
    public void onRegisterFailed(Exception exception, int messageId) {
        onRegistrationFailed(exception, messageId);
    }

    @Override
    public void retry() {
        // Retrying reruns every success step rather than attempting registration again.
        onRegistrationSuccess();
    }

    @Override
    public void onRegistrationFailed(Exception exception, int messageId) {
        Logger2.info("GoogleAccount", "Google Account Register Failed");
        if (GoogleAccountUtils.hasPersonalGoogleAccount()) {
            Logger2.info("GoogleAccount", "Google Account Present");
            notifyRegistrationComplete();
        } else {
                // Only AuthenticatorException is retried; other failures go to the wipe status.
                if(exception != null && (exception instanceof AuthenticatorException) && retryCount < 3) {
                    // Starts at 0, so three AuthenticatorExceptions each restart registerTask, and
                    // a fourth goes to notifyStatus.
                    retryCount ++;
                    Logger2.info("GoogleAccount", "AuthenticatorException received. Retrying registration... Attempt:" + retryCount);
                    startRegistrationFlow();
                } else {
                    Logger2.info("GoogleAccount", "Google Account Not Present, So Wiping Device");
                    tracker.notifyStatus(messageId);
                }
        }
    }

}
