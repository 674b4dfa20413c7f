/*
 * Base flow for registering a Google work account through the platform work-account support
 * library. startRegistration checks permissions and calls the subclass's ensureWorkingEnvironment,
 * whose result arrives in workingEnvironmentCallback; on success it checks the authenticator, then
 * proceedWithRegistration hands off to the subclass's startRegistrationFlow. The
 * WorkAccountDelegate is given this object as its RegistrationListener, so its outcome comes back
 * through onRegistrationSuccess or onRegistrationError. Success turns on managed configurations,
 * refreshes the client, sets whether com.google accounts are enabled and dismisses the tracker's
 * messages. Subclasses share the tracker, provisioningState and taskQueue fields set here.
 */
package afw.account;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanrilor.afw.lib.AfwApp;
import com.google.android.apps.work.dpcsupport.ManagedConfigurationsSupport;
import com.google.android.apps.work.dpcsupport.WorkingEnvironmentCallback;

import app.deviceadmin.DeviceAdminFactory;
import app.analytics.AgentAnalyticsManager;
import app.analytics.AnalyticsEvent2;
import d.a.c.profile.PermissionManager;
import d.a.c.profile.WorkAccountDelegate;
import app.devicepolicy.DevicePolicy;
import app.devicepolicy.PolicyFactory;
import d.a.c.v0.e.messaging.MessageDispatcher;
import app.util.AfwUtils;
import app.util.GoogleAccountUtils;
import app.util2.Logger2;
import app.res.strings.StringResources;
import app.settings2.TaskQueueManager;

public abstract class AndroidForWorkAccount
        implements AccountDelegate, WorkAccountDelegate.RegistrationListener {

    /**
     * Looked up once from PolicyFactory; supplies the admin component and is shared with the
     * WorkAccountDelegate.
     */
    public final DevicePolicy provisioningState;
    public MessageDispatcher tracker;
    public AfwApp afwApp;
    public int target;
    public WorkAccountDelegate workAccountDelegate;
    public PermissionManager permissionManager;
    public TaskQueueManager taskQueue;
    /**
     * Receives the result of a subclass's ensureWorkingEnvironment call; each outcome also reports
     * a separate analytics code (3 for success, 4 for failure).
     */
    public WorkingEnvironmentCallback workingEnvironmentCallback = new WorkingEnvironmentCallback() {
        @Override
        public void onSuccess() {
            checkWorkAuthenticator();
            AgentAnalyticsManager.getInstance(AfwApp.getAppContext()).reportEvent2(new AnalyticsEvent2("com.lanrilor.agent.Enrollment.WorkingEnvironment.FLOW", 3));
        }

        @Override
        public void onFailure(Error error) {
            Logger2.error("AndroidForWorkAccount", "Failed to prepare AFW environment" + error);
            showEnvironmentError(error);
            AgentAnalyticsManager.getInstance(AfwApp.getAppContext()).reportEvent2(new AnalyticsEvent2("com.lanrilor.agent.Enrollment.WorkingEnvironment.FLOW", 4));
        }
    };


    public AndroidForWorkAccount(int target, @NonNull MessageDispatcher tracker,
                                 AfwApp afwApp,
                                 TaskQueueManager taskQueue) {
        this.target = target;
        this.tracker = tracker;
        this.afwApp = afwApp;
        // Must be assigned before the WorkAccountDelegate is built on the next lines, because that
        // constructor receives it.
        this.provisioningState = PolicyFactory.getPolicy(afwApp);
        this.permissionManager = new PermissionManager(tracker);
        this.workAccountDelegate = new WorkAccountDelegate(afwApp, this, tracker, provisioningState, taskQueue);
        this.taskQueue = taskQueue;
    }

    @Override
    public void startRegistration(boolean isReauthenticating) {
        Logger2.verbose("AndroidForWorkAccount", "Preparing Registration for Android For Work");
        // If permissions are missing but runtime permissions are supported, they are requested and
        // setup continues in the same call; if neither holds, registration never starts and
        // nothing is shown.
        if (permissionManager.hasPermissions(permissionManager.getPermissions())) {
            ensureWorkingEnvironment(isReauthenticating);
        } else if (permissionManager.isRuntimePermissionSupported()) {
            permissionManager.requestPermissions(afwApp.getPackageName(), permissionManager.getPermissions());
            ensureWorkingEnvironment(isReauthenticating);
        }
    }

    public abstract void ensureWorkingEnvironment(boolean isReauthenticating);

    @Override
    public void onRegistrationError(int messageId) {
        if (tracker != null) {
            tracker.showMessageRes(messageId);
        }
    }

    @Override
    public void onRegistrationSuccess() {
        new ManagedConfigurationsSupport(afwApp, provisioningState.getAdminComponent()).enableManagedConfigurations();
        afwApp.getClient().refresh();

        // On a COMP device owner, com.google accounts are disabled after registration; on any
        // other device they are enabled.
        if (AfwUtils.isCompDeviceOwner()) {
            DeviceAdminFactory.getAdmin().setAccountEnabled("com.google", false);
        } else {
            DeviceAdminFactory.getAdmin().setAccountEnabled("com.google", true);
        }

        Logger2.info("AndroidForWorkAccount", "onRegisterSuccess");
        notifyRegistrationComplete();
    }

    public abstract void startRegistrationFlow();

    /**
     * Subclasses may override this step to add work between the authenticator check and the
     * registration flow.
     */
    public void proceedWithRegistration() {
        startRegistrationFlow();
    }

    public void checkWorkAuthenticator() {
        // Only proceeds if the com.google account type is available; otherwise shows the retry
        // error with no error detail.
        if (GoogleAccountUtils.hasGoogleAccountType(afwApp)) {
            Logger2.info("AndroidForWorkAccount", "Environment prepped for AFW Account registration");
            proceedWithRegistration();
        } else {
            Logger2.error("AndroidForWorkAccount", "Work Authenticator not enabled");
            showEnvironmentError(null);
        }
    }

    /**
     * Unlike the message helpers, this reads tracker without a null check, so tracker must be set
     * here.
     */
    public void notifyRegistrationComplete() {
        tracker.dismissAll();
    }

    @Override
    public void onDestroy() {
        workAccountDelegate.cancelRegistration();
    }

    /**
     * Appends at most one note to the message. Example: if both Play services and Play Store are
     * outdated, the combined note is appended; if only one is, the format string gets that app's
     * name; if both are current, the message is shown unchanged.
     */
    public void showGmsUpdateMessage(String message) {
        boolean isPlayServicesUpdated = AfwUtils.isPlayServicesCompatible();
        boolean isPlayStoreUpdated = AfwUtils.isPlayStoreCompatible();
        if (!isPlayServicesUpdated && !isPlayStoreUpdated) {
            message += afwApp.getString(StringResources.afw_gms_update_store_service);
        } else if (!isPlayServicesUpdated) {
            message += String.format(afwApp.getString(StringResources.afw_gms_update_message), afwApp.getString(StringResources.play_service));
        } else if (!isPlayStoreUpdated) {
            message += String.format(afwApp.getString(StringResources.afw_gms_update_message), afwApp.getString(StringResources.play_store));
        }
        showMessage(message);
    }

    public void showMessage(String message) {
        if (tracker != null) {
            tracker.showMessage(message);
        }
    }

    /**
     * The error detail is only logged; the user always sees the same retry message.
     */
    public void showEnvironmentError(WorkingEnvironmentCallback.Error error) {
        Logger2.error("AndroidForWorkAccount", "Failed to prepare AFW environment" + error);
        if (tracker != null) {
            tracker.showErrorRes(StringResources.retry_afw_environment_prep);
        }
    }

    /**
     * Returns the WorkAccountDelegate's result unchanged; Google callers treat false as the end of
     * registration.
     */
    public boolean registerAccount(String type, Bundle userData) {
        return workAccountDelegate.registerAccount(type, userData);
    }
}
