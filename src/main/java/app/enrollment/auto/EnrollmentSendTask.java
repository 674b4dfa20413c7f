package app.enrollment.auto;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.EnrollmentGroupCodeMessage;
import com.lanrilor.agent.enrollment.EnrollmentMessage;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.executor.priority.PriorityRunnableTask;
import com.lanrilor.net.BaseMessage;

import app.config.ConfigurationManager;
import app.enrollment.util.DirectEnrollmentUtils;
import app.enrollment.callback.CompletionCallback;
import app.profile.AgentProfileManager;
import app.util.AfwUtils;
import app.util.SamplerUtility;
import app.util2.StringUtils2;
import app.util.Utils;
import app.util2.Reporter;
import d.a.i.net.ConsoleConnection;
import d.a.i.net.ServerAddress;
import app.request.RequestBuilder;
import app.rensalia.RensaLiaHelper;
import app.res.strings.StringResources;
import java.net.HttpURLConnection;

/**
 * Runs device enrollment against one server as a background-priority task; the final beacon is
 * sent only once both bit 1 and bit 2 are set in completedTasks.
 */
public final class EnrollmentSendTask extends PriorityRunnableTask {

    /** The extra of the enrollcomplete broadcast that carries the failure message. */
    public static final String messageExtraKey = "message";

    public final ConfigurationManager config = ConfigurationManager.getInstance();
    /**
     * Bitmask of completed asynchronous tasks.
     * Each async task ORs its bit (1 or 2) into this field when it completes.
     */
    public int completedTasks = 0;
    public final String serverUrl;
    public final String enrollmentToken;
    public CompletionCallback callback;

    /**
     * The injection call in the constructor fills the callback field, which onEnrollmentComplete
     * dereferences without a null check.
     */
    public EnrollmentSendTask(String serverUrl, String enrollmentToken) {
        super(PriorityRunnableTask.EnumPriorityRunnable.BACKGROUND_WORKER);
        this.serverUrl = serverUrl;
        this.enrollmentToken = enrollmentToken;
        AfwApp.getAppContext().getAfwInjectionComponent().inject(this);
    }

    @Override
    public void run() {
        Reporter.traceEntry("EnrollmentSendThread.run");
        // The endpoint path is cleared so the stored device services endpoint holds only the
        // server address from serverUrl.
        final ServerAddress endpoint=ServerAddress.create(serverUrl, true);
        endpoint.setPath("");
        config.setDeviceServicesEndpoint(endpoint);
        // The secure channel request runs in parallel with enroll; its success sets bit 2, and a
        // failure only logs, so the beacon in markTasksCompleted is then never sent.
        AfwApp.getThreadPoolExecutor().execute(new PriorityRunnableTask() {
            @Override
            public void run() {
                try {
                    RequestBuilder.syncRequest(AfwApp.getAppContext(), config);
                    completeTask(EnrollmentSendTask.this, 2);
                } catch (Exception e) {
                    Reporter.error("Unable to establish secure channel.", e);
                }
            }
        });
        // Enrollment-in-progress is cleared only when enroll returns without throwing, including
        // its early returns after a broadcast failure; a thrown exception leaves the flag as it
        // was.
        try {
            enroll();
            config.setEnterpriseWiped(false);
            config.setTalviLinProgress(false);

        } catch (Exception e) {
            // Report this error back to Orchestrator
            Reporter.error("Error in enrollment.", e);
            DirectEnrollmentUtils.broadcastEnrollmentError(this.config,e.toString(), AfwApp.getAppContext());
        }

        Reporter.traceExit("EnrollmentSendThread.run");
    }

    /**
     * Marks an asynchronous task complete.
     * @param taskMask the mask for the task to mark complete
     */
    public static void completeTask(final EnrollmentSendTask task, final int taskMask) {
        task.markTasksCompleted(taskMask);
    }

    /**
     * Each step must succeed before the next; any failure broadcasts an enrollcomplete intent with
     * succeeded=false and stops, and only the last step marks the device enrolled.
     */
    public final void enroll() {
        Reporter.traceEntry("EnrollmentSendThread.enroll");
        if (!AfwUtils.isEnrollmentCompliant()) {
            Reporter.verbose("EnrollmentSendThread", "enroll() Failing enrollment as DO mode device is not allowed to enroll in Non-AFW OG.");
            broadcastFailure(AfwApp.getAppContext().getString(StringResources.device_owner_enrollment_with_non_afw_target));
            return;
        }
        // The tracker is reset before any message is sent so state from an earlier attempt does
        // not carry over.
        AfwApp.getAppContext().getClient().getEnrollmentTracker().reset();
        try {

            // Set the server we are enrolling with as the autoEnroll source
            config.setAutoEnrollUrl(serverUrl);

            // First send the enrollment token.
            BaseMessage message = new EnrollmentMessage(serverUrl, enrollmentToken);
            message.send();

            // Only the status code of this response is checked
            int responseCode = message.getResponseStatusCode();
            // A 403 gets its own broadcast carrying the restrictions flag; any other non-200 code
            // is reported as an invalid response with the code appended.
            if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
                reportForbidden(responseCode);
                return;
            } else if (responseCode != HttpURLConnection.HTTP_OK) {
                reportInvalidResponse(responseCode);
                return;
            }

            // Send the begin enrollment command.
            EnrollmentMessage beginMessage = new EnrollmentMessage(serverUrl);
            beginMessage.send();
            responseCode = beginMessage.getResponseStatusCode();

            if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
                reportForbidden(responseCode);
                return;
            } else if (responseCode != HttpURLConnection.HTTP_OK) {
                reportInvalidResponse(responseCode);
                return;
            }

            String certificateSignature = beginMessage.getResponse();
            // The begin response is treated as the certificate signature used to check the
            // profile, so a null or empty body fails enrollment here.
            if (certificateSignature == null || certificateSignature.equals("")) {
                reportEmptyResponse();
                return;
            }

            // Store the server version if the response carried one.
            String serverVersion = beginMessage.getServerVersion();
            if (serverVersion != null && serverVersion.length() > 0) {
                config.onBeaconMessage(serverVersion);
                SamplerUtility.ensureSamplersRegistered();
            }

            // Apply the profile that was obtained.
            if (!AgentProfileManager.getInstance().isProfileActive(certificateSignature)) {
                reportProfileError();
                return;
            }

            // Fetch the HMAC before the device is marked as enrolled.
            if (!AfwApp.getAppContext().getClient().fetchHmac()) {
                broadcastFailure(AfwApp.getAppContext().getString(StringResources.hmac_retrieval_error));
                return;
            }

            // Send a get group code message. If it succeeds then the activation code will get stored.
            EnrollmentGroupCodeMessage groupCodeMessage = new EnrollmentGroupCodeMessage(config, AfwApp.getUserAgentString());
            groupCodeMessage.send();

            String activationCode = groupCodeMessage.getGroupCode();
            // The group code is optional; a non-200 or empty code is skipped without failing
            // enrollment.
            if (groupCodeMessage.getResponseStatusCode() == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(activationCode)) {
                config.setActivationCode(activationCode);
            }

            // Update the policy signing state
            if (!verifyPolicySignature()) {
                return;
            }

            // Mark the device as enrolled
            config.setDeviceEnrolled(true);

            // Removed after the enrolled flag is set, so the stored provisioning intent survives
            // every failed attempt.
            removeProvisioningIntent();

            // Both branches set bit 1 in completedTasks, so the beacon waits only on the secure
            // channel task.
            if (AfwUtils.isWorkProfileOnly()) {
                Reporter.info("EnrollmentSendThread", "provisioning android work profile");
                provisionWorkProfile();
            } else {
                Reporter.info("EnrollmentSendThread", "finishing enrollment");
                onEnrollmentComplete();
            }

        } catch (Exception e) {
            final String errorMessage = AfwApp.getAppContext().getString(StringResources.enrollment_send_error);
            Reporter.error(errorMessage, e);
            broadcastFailure(errorMessage);
        }

        Reporter.traceExit("EnrollmentSendThread.enroll");
    }

    /**
     * Removes the provisioning intent if it exists (in case of DeviceOwner)
     */
    @VisibleForTesting
    public void removeProvisioningIntent() {

        // A missing preference reads as an empty string, which counts as blank, so nothing is
        // removed.
        String intent = config.getStringPref("com.lanrilor.provisioning_intent_DO", "");
        if (!StringUtils2.isBlank(intent)) {
            Reporter.info("EnrollmentSendThread", "removing provisioning intent upon enrollment complete ");
            config.removePref("com.lanrilor.provisioning_intent_DO");
        }
    }

    /**
     * Broadcasts a failure message with the specified error string.
     * @param errorMessage the error message to broadcast
     */
    @VisibleForTesting
    public void broadcastFailure(final String errorMessage) {
        // The broadcast is limited to this app's own package by setPackage.
        final Context ctx = AfwApp.getAppContext();
        final Intent intent = new Intent("com.lanrilor.intent.action.enrollcomplete");
        intent.putExtra("succeeded", false);
        intent.putExtra(messageExtraKey, errorMessage);
        intent.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intent);
    }

    public final void provisionWorkProfile() {
        Reporter.verbose("EnrollmentSendThread: sending broadcast to provision android work profile");
        Context context = AfwApp.getAppContext();
        Intent intent = new Intent("com.lanrilor.intent.action.provision.android.work.profile");
        intent.putExtra("isAfw", true);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        markTasksCompleted(1);
    }

    /**
     * Broadcasts that the device has enrolled and triggers a compromised check.
     */
    public final void onEnrollmentComplete() {
        AfwApp context = AfwApp.getAppContext();
        Intent intent = new Intent("com.lanrilor.intent.action.enrollcomplete");
        intent.putExtra("succeeded", true);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        markTasksCompleted(1);
        Reporter.verbose("EnrollmentSendThread", "Device successfully enrolled!");
        // callback must have been set before this point, or this throws and run reports it as an
        // enrollment error.
        callback.onComplete();
        Reporter.verbose("EnrollmentSendThread", "Trigger compromised check on enrollment success");
        context.getDevice().queueStatusCheck();
    }

    /**
     * Reports an error for a bad server response, and broadcasts a message containing the error.
     * @param responseCode the server's response code
     */
    public final void reportInvalidResponse(final int responseCode) {
        final String errorMessage = AfwApp.getAppContext().getString(StringResources.enrollment_invalid_response_error) + " " + Integer.toString(responseCode);
        Reporter.error(errorMessage);
        broadcastFailure(errorMessage);
    }

    /**
     * Reports an error for a missing response, and broadcasts a message containing the error.
     */
    public final void reportEmptyResponse() {
        final String errorMessage = AfwApp.getAppContext().getString(StringResources.enrollment_empty_response_error);
        Reporter.error(errorMessage);
        broadcastFailure(errorMessage);
    }

    /**
     * Reports a profile error, and broadcasts a message containing the error.
     */
    public final void reportProfileError() {
        final String errorMessage = AfwApp.getAppContext().getString(StringResources.enrollment_apply_profile_error);
        Reporter.error(errorMessage);
        broadcastFailure(errorMessage);
    }

    /**
     * Synchronized method to log which tasks have completed and if we should send the final beacon
     * @param taskMask one of the task bitmasks indicating which task was completed
     */
    public final synchronized void markTasksCompleted(final int taskMask) {
        // Bits only accumulate and are never cleared. For example, mask 1 gives 1, then mask 2
        // gives 3, which matches 0x3 and sends the beacon; repeated calls after that send it
        // again.
        completedTasks |= taskMask;
        Reporter.info("EnrollmentSendThread", "sendBeacon in EnrollmentsendThread --taskMask: "+taskMask+" tasksCompleted: "+completedTasks);

        Reporter.info("EnrollmentSendThread", "sendBeacon in EnrollmentsendThread -and operation "+(completedTasks & 0x3));
        if((completedTasks & 0x3) == 0x3) {
            Reporter.info("EnrollmentSendThread", "sendBeacon");
            Utils.sendUserAgentRequest();
        }
    }

    /**
     * Stores SDK details, including the pending console's server name and port as "name:port",
     * then requires a signing state of 1; any other value fails enrollment.
     */
    public final boolean verifyPolicySignature() {
        ConsoleConnection consoleService = config.getPendingToken();
        String certificateSignature = new String(config.getCertificate());
        RensaLiaHelper.storeSdkInfo(certificateSignature, config.getHost(),
                LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext()), config.getAuthGroup(), config.getConsoleVersion(),
                consoleService.getHost() + ":" + consoleService.getPort());
        int signingState = RensaLiaHelper.updateSigningState();
        if (signingState != 1) {
            reportRensaLiaError();
            return false;
        }
        return true;
    }

    /**
     * Sends the same enrollcomplete failure intent as broadcastFailure, with an extra restrictions
     * flag set to true.
     */
    public final void reportForbidden(final int responseCode) {
        final String errorMessage = AfwApp.getAppContext().getString(StringResources.enrollment_forbidden_error) + " " + Integer.toString(responseCode);
        Reporter.error(errorMessage);
        final Context ctx = AfwApp.getAppContext();
        final Intent intent = new Intent("com.lanrilor.intent.action.enrollcomplete");
        intent.putExtra("succeeded", false);
        intent.putExtra("restrictions", true);
        intent.putExtra(messageExtraKey, errorMessage);
        intent.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intent);
    }

    public final void reportRensaLiaError() {
        final String errorMessage = AfwApp.getAppContext().getString(StringResources.enrollment_policy_signing_endpoint_error);
        Reporter.error(errorMessage);
        broadcastFailure(errorMessage);
    }

}
