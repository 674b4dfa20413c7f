/*
 * Registers a com.google.work managed account with AndroidForWorkAccountSupport. registerTask runs
 * on the AgentActivityWorker queue: it obtains a token, from the device owner over IPC or from the
 * console, then calls addAndroidForWorkAccount with the success URI and blocks on a one-shot latch
 * until accountAddedCallback fires. Success enables the work account type, queues enrollDeviceTask
 * to enable the policy and runs the shared success steps. Failure counts as success when a work
 * account already exists; otherwise the message goes to the tracker's status.
 */
package afw.account;

import android.accounts.Account;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;

import com.lanrilor.afw.lib.AfwApp;
import com.google.android.apps.work.dpcsupport.AndroidForWorkAccountSupport;
import com.google.android.apps.work.dpcsupport.WorkAccountAddedCallback;
import com.google.android.apps.work.dpcsupport.WorkAccountsRemovedCallback;

import app.config.ConfigurationManager;
import app.deviceadmin.DeviceAdminFactory;
import app.analytics.AgentAnalyticsManager;
import app.analytics.AnalyticsEvent2;
import app.enrollment.auto.afw.GetLaForgeTokenTask;
import enrollment.ipc.EnrollmentCommunicationProcessor;
import app.devicepolicy.PolicyFactory;
import d.a.c.v0.e.messaging.MessageDispatcher;
import app.util.EnrollmentUtils;
import app.util.GoogleAccountUtils;
import app.util2.Logger2;
import app.res.strings.StringResources;
import app.settings2.TaskQueueManager;

import java.util.concurrent.CountDownLatch;

public class LaForgeAccountDelegate extends AndroidForWorkAccount {

    public EnrollmentCommunicationProcessor communicationProcessor;
    /**
     * Count of 1 with no reset: once counted down, later awaits return at once, so a second run of
     * registerTask does not wait for its own callback.
     */
    public final CountDownLatch registrationLatch = new CountDownLatch(1);
    public AndroidForWorkAccountSupport accountSupport;
    public final ConfigurationManager configurationManager;
    public final Runnable registerTask = new Runnable() {
        public void run() {
            showGmsUpdateMessage(AfwApp.getAppContext().getString(StringResources.registering_afw_account));
            // A failed token lookup reports the token failure and never attempts to add the
            // account.
            if (!hasValidToken()) {
                onRegistrationFailed(null, StringResources.token_for_google_account_failed);
                return;
            }
            
            Logger2.info("LaForgeAndroidForWorkAccount", "registering Laforge account");

            accountSupport.addAndroidForWorkAccount(configurationManager.getDirectEnrollmentSuccessUri(),
                    accountAddedCallback);

            try {
                // Holds the worker thread until the callback counts the latch down on success or
                // failure; an interrupt is reported as a registration failure.
                registrationLatch.await();
            } catch (InterruptedException exception) {
                onRegistrationFailed(null, StringResources.toast_register_google_account_failed);
            }
        }
    };

    /**
     * && binds tighter than ?:, so the device-owner path needs both provisioning mode 5 and an
     * active policy. Example: mode 5 with an inactive policy uses the console task for the target.
     */
    public final boolean hasValidToken() {
        // Provisioning mode 5 with an active policy takes the token from the device owner.
        return EnrollmentUtils.getProvisioningMode() == 5 &&
                provisioningState.isPolicyActive() ? fetchTokenFromDeviceOwner() : new GetLaForgeTokenTask(configurationManager).getLaForgeTokenFromConsole(target);
    }

    /**
     * Stores the returned token in configuration and returns true; any exception from the IPC call
     * or the store gives false.
     */
    public final boolean fetchTokenFromDeviceOwner() {
        try {
            Logger2.info("LaForgeAndroidForWorkAccount", "getLaForgeTokenFromDO target: " + target);
            String token = communicationProcessor.getLaForgeToken(target);
            configurationManager.setGalreZoLaForgeAuthToken(token);
            return true;
        } catch (Exception exception) {
            Logger2.error("LaForgeAndroidForWorkAccount", "getLaForgeTokenFromDO: Error getting token from DO DPC", exception);
            return false;
        }
    }

    /**
     * Counts the latch down before dispatching, so the waiting registerTask thread is released for
     * either outcome.
     */
    public final WorkAccountAddedCallback accountAddedCallback = new WorkAccountAddedCallback() {
        @Override
        public void onAccountReady(final Account account, final String enterpriseDomain) {
            registrationLatch.countDown();
            onRegistrationSuccess();
        }

        @Override
        public void onFailure(WorkAccountAddedCallback.Error error) {
            registrationLatch.countDown();
            onRegistrationFailed(null, StringResources.toast_register_google_account_failed);
        }
    };

    /**
     * Marks the policy enabled after registration; a SecurityException is logged and otherwise
     * ignored.
     */
    public Runnable enrollDeviceTask = new Runnable() {
        public void run() {
            Logger2.verbose("LaForgeAndroidForWorkAccount", "setting device to enrolled after register laforge account success");
            try {
                PolicyFactory.getPolicy(AfwApp.getAppContext()).setEnabled(true);
            } catch (SecurityException securityException) {
                Logger2.error("LaForgeAndroidForWorkAccount", "security exception", securityException);
            }
        }
    };


    public LaForgeAccountDelegate(int target, MessageDispatcher messageDispatcher, AfwApp app,
                                  TaskQueueManager taskQueueManager, ConfigurationManager configurationManager,
                                  EnrollmentCommunicationProcessor communicationProcessor) {
        super(target, messageDispatcher, app, taskQueueManager);
        this.accountSupport = new AndroidForWorkAccountSupport(app, provisioningState.getAdminComponent());
        this.configurationManager = configurationManager;
        this.communicationProcessor = communicationProcessor;
    }

    @Override
    public void startRegistrationFlow() {
        // An existing work account skips the registration task and runs the success steps
        // directly.
        if (!GoogleAccountUtils.hasGoogleWorkAccount()) {
            launchRegisterTask();
        } else {
            onRegistrationSuccess();
        }
    }

    public final void launchRegisterTask() {
        taskQueue.post("AgentActivityWorker", registerTask);
    }

    @Override
    public void onRegisterFailed(Exception exception, int messageId) {
        onRegistrationFailed(exception, messageId);
    }

    @Override
    public void ensureWorkingEnvironment(boolean isReauthenticating) {
        Logger2.info("LaForgeAndroidForWorkAccount", "Ensuring working environment for Laforge account");
        showGmsUpdateMessage(AfwApp.getAppContext().getString(StringResources.preparing_afw_environment));
        accountSupport.ensureWorkingEnvironment(workingEnvironmentCallback);
        AgentAnalyticsManager.getInstance(AfwApp.getAppContext()).reportEvent2(new AnalyticsEvent2("com.lanrilor.agent.Enrollment.WorkingEnvironment.FLOW", 1));
    }


    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onRegistrationSuccess() {
        Logger2.verbose("LaForgeAndroidForWorkAccount", "LaForge Work Account Register Success");
        // Enables the work account type before queuing enrollDeviceTask through
        // TaskQueueManager.getInstance() rather than the taskQueue field, then runs the shared
        // success steps.
        DeviceAdminFactory.getAdmin().setAccountEnabled("com.google.work", true);
        TaskQueueManager.getInstance().post("AgentActivityWorker", enrollDeviceTask);
        super.onRegistrationSuccess();
    }

    @Override
    public void checkWorkAuthenticator() {
        // Unlike the base check, this one stops early without a tracker and tests the work account
        // type through the tracker's context.
        if (tracker == null) {
            Logger2.verbose("LaForgeAndroidForWorkAccount", "No registration reference to get ready for registration");
            return;
        }

        if (GoogleAccountUtils.hasGoogleWorkAccountType(tracker.getContext())) {
            Logger2.info("LaForgeAndroidForWorkAccount", "Environment prepped for AFW Account registration");
            proceedWithRegistration();
        } else {
            Logger2.error("LaForgeAndroidForWorkAccount", "Work Authenticator not enabled");
            showEnvironmentError(null);
        }
    }

    public void removeWorkAccounts(final WorkAccountsRemovedCallback callback) {
        // Disables the work account type before asking the support library to remove the accounts;
        // the outcome goes to the given callback.
        DeviceAdminFactory.getAdmin().setAccountEnabled("com.google.work", false);
        accountSupport.removeAllAndroidForWorkAccounts(callback);
    }

    @Override
    public void retry() {
        onRegistrationSuccess();
    }

    @Override
    public void onRegistrationFailed(Exception exception, int messageId) {
        Logger2.info("LaForgeAndroidForWorkAccount", "LaForge Account Register Failed");
        // An existing work account turns the failure into a success; otherwise tracker must be
        // non-null for the status call.
        if (GoogleAccountUtils.hasGoogleWorkAccount()) {
            Logger2.info("LaForgeAndroidForWorkAccount", "LaForge Work Account Present");
            onRegistrationSuccess();
        } else {
            Logger2.info("LaForgeAndroidForWorkAccount", "LaForge Work Account Not Present, So Wiping Device");
            tracker.notifyStatus(messageId);
        }
    }

    @Nullable
    @Override
    public Intent getWizardIntent() {
        // Has no wizard screen, so callers must handle null.
        return null;
    }
}
