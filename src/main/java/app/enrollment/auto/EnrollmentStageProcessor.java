/*
 * Turns each enrollment step sent by the server into the next screen. startEnrollmentStage reads
 * the message's request type, builds an intent for the matching activity from the step's data,
 * adds the native URL and session id, then starts that activity and finishes the current one. A
 * few steps go elsewhere instead: to an authentication data store, to the browser, or to a
 * background task. The MDM-install step runs EnrollUrlCallback, which shows progress through
 * updateProgressViews and then either opens the privacy notice with the enroll URL and token or
 * shows an error dialog and broadcasts the failure. The user-password step passes a Messenger
 * whose reply runs this dispatch again for the step that follows.
 */
package app.enrollment.auto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.AfwLibFileProvider;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.CreateMdmInstallUrlMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.agent.hub.constants.EnrollmentError;
import com.lanrilor.agent.ui.activity.GalreZoUserPassword;
import com.lanrilor.agent.ui.activity.ConfirmOnBehalfOfUser;
import com.lanrilor.agent.ui.activity.CreateNewEnrollmentUser;
import com.lanrilor.agent.ui.activity.DisplayMdmInstallActivity;
import com.lanrilor.agent.ui.activity.DisplayWelcomeMessageActivity;
import com.lanrilor.agent.ui.activity.EnrollmentBlocked;
import com.lanrilor.agent.ui.activity.PrivacyNoticeActivity;
import com.lanrilor.agent.ui.activity.ValidateAuthenticationTokenHub;
import com.lanrilor.agent.ui.activity.ValidateDeviceDetailsHubActivity;
import com.lanrilor.agent.ui.activity.ValidateEulaAcceptanceHub;
import com.lanrilor.agent.ui.activity.ValidateGroupIdentifierSelector;
import com.lanrilor.agent.ui.activity.ValidateLoginCredentialsHub;
import com.lanrilor.agent.ui.activity.ValidateOnBehalfOfUser;
import com.lanrilor.agent.ui.activity.ValidateStagingModeSelector;
import com.lanrilor.agent.ui.activity.ValidateUsernameActivity;

import app.config.ConfigurationManager;
import app.analytics.AgentAnalyticsManager;
import app.analytics.AnalyticsEvent2;
import app.enrollment.util.DirectEnrollmentUtils;
import app.enrollment.task.CreateMdmInstallUrlTask;
import app.health.auth.DataStore;
import app.enrollment.callback.SessionSupplier;
import app.util.EnrollmentUtils;
import app.util2.StringUtils2;
import app.util.UiUtils;
import app.util.Utils;
import app.util2.Reporter;
import app.task2.BackgroundTask;
import app.res.strings.StringResources;
import app.res.strings.ViewIds;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;

public class EnrollmentStageProcessor {

    /**
     * Thin wrapper over updateProgressViews, so it keeps the same main-thread and null-activity
     * checks.
     */
    public static void showProgress(final Activity activity, final boolean toShow) {
        updateProgressViews(activity, toShow);
    }

    /**
     * Passes a null bundle; the VIDM login branch, which writes into the bundle, uses an empty one
     * in that case.
     */
    public static void startStage(final Activity activity, final String nativeUrl, final BaseEnrollmentMessage enrollmentMessage) {
        startEnrollmentStage(activity, nativeUrl, enrollmentMessage, null);
    }

    /**
     * Creates An Enrollment Stage From Enrollment Message
     * @param activity Activity
     * @param nativeUrl nativeUrl
     * @param enrollmentMessage Enrollment Message
     * @param bundle extras passed on to some stages
     */
    public static void startEnrollmentStage(final Activity activity, final String nativeUrl, final BaseEnrollmentMessage enrollmentMessage, final Bundle bundle) {
        // Stays null for steps that launch no activity of their own, so the shared launch block at
        // the end skips them and the current activity is not finished.
        Intent intent;
        final EnrollmentEnums.EnrollmentRequestType stage = enrollmentMessage.getRequestType();

        switch (stage) {
            case ValidateLoginCredentials:
                final SessionSupplier supplier = AfwApp.getAppContext().getAfwInjectionComponent().sessionSupplier();

                // The login step depends on the server mode of the current session. The VIDM modes
                // hand off to the data store, plain AW modes open the credentials screen, GB_VIDM
                // throws UnsupportedOperationException, and any other mode reports
                // INVALID_SERVER_INFO and launches nothing.
                switch (supplier.getSession().getMode()) {
                    case AW_VIDM:
                    case AW_GB_VIDM:
                        final DataStore dataStore = AfwApp.getAppContext().getAfwInjectionComponent().dataStore();
                        // A missing bundle is replaced by an empty one before the flag is written.
                        final Bundle authBundle = bundle != null ? bundle : new Bundle();
                        authBundle.putBoolean("isDeviceEnrollmentFlow", true);
                        // The data store receives the activity itself and takes over the flow,
                        // which is why intent is set to null right after this call.
                        dataStore.startAuthentication(enrollmentMessage.getSessionId(), nativeUrl, activity, authBundle);
                        intent = null;
                        break;
                    case GB_VIDM:
                        throw new UnsupportedOperationException("GB+VIDM not yet supported");
                    case AW:
                    case AW_GB:
                        intent = new Intent(activity, ValidateLoginCredentialsHub.class);
                        intent.putExtra("EnableEmailPrompt", enrollmentMessage.isEmailPromptEnabled());
                        // Only this login branch and the welcome-message step copy the caller's
                        // extra bundle into the intent.
                        EnrollmentStageProcessor.addBundleExtras(intent, bundle);
                        break;
                    default: {
                        Reporter.error("EnrollmentStageProcessor", "Somehow the server info got corrupted during enrollment");
                        AfwApp.getAppContext().getAfwInjectionComponent().enrollmentErrorListener().onError(EnrollmentError.INVALID_SERVER_INFO);
                        intent = null;
                    }
                }

                // Reported after the mode switch for every mode except GB_VIDM, because that
                // branch throws before reaching this line. The event name ends with the mode, for
                // example "...ServerMode.AW".
                AgentAnalyticsManager.getInstance(AfwApp.getAppContext()).reportEvent2(new AnalyticsEvent2("com.lanrilor.agent.Enrollment.ServerMode." + supplier.getSession().getMode(), 0));
                break;
            case ValidateOnBehalfOfUsername:
                final String stagingUrl = enrollmentMessage.getStagingUrl();

                // A non-empty staging URL sends the flow to the browser and returns at once, so
                // the on-behalf-of screen is never opened. The view intent uses
                // FLAG_ACTIVITY_NO_HISTORY so the browser page does not stay in the back stack.
                // The length call throws if the message returns null.
                if (stagingUrl.length() > 0) {// Redirect staging operations to the browser
                    Reporter.verbose("Enrollment", "Redirecting staging operations to browser");
                    final Intent samlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(stagingUrl));
                    samlIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    activity.startActivity(samlIntent);
                    activity.finish();
                    return;
                }
                intent = new Intent(activity, ValidateOnBehalfOfUser.class);
                break;
            case ValidateUserName:
                intent = new Intent(activity, ValidateUsernameActivity.class);
                break;
            case ValidateAuthenticationToken:
                intent = new Intent(activity, ValidateAuthenticationTokenHub.class);
                break;
            case ValidateGroupIdentifierSelector:
                intent = new Intent(activity, ValidateGroupIdentifierSelector.class);
                intent.putExtra("Groups", enrollmentMessage.getGroups());
                break;
            case ValidateStagingModeSelector:
                intent = new Intent(activity, ValidateStagingModeSelector.class);
                intent.putExtra("StagingList", enrollmentMessage.getStagingList());
                break;
            case ConfirmOnBehalfOfUsername:
                intent = new Intent(activity, ConfirmOnBehalfOfUser.class);
                intent.putExtra("Username", enrollmentMessage.getUsername());
                intent.putExtra("EmailUserAccount", enrollmentMessage.getEmailUserAccount());
                intent.putExtra("EmailAddress", enrollmentMessage.getEmailAddress());
                break;
            case CreateNewEnrollmentUser:
                intent = new Intent(activity, CreateNewEnrollmentUser.class);
                intent.putExtra("Username", enrollmentMessage.getUsername());
                intent.putExtra("SecurityTypeList", enrollmentMessage.getSecurityTypeList());
                intent.putExtra("MessageTypeList", enrollmentMessage.getMessageTypeList());
                break;
            case ValidateEulaAcceptance:
                final String eulaText = enrollmentMessage.getEulaText();
                intent = new Intent(activity, ValidateEulaAcceptanceHub.class);
                intent.putExtra("EulaId", enrollmentMessage.getEulaId());
                // The EULA text is written to a local file first, and only the resulting content
                // URI string travels in the intent, not the text itself.
                intent.putExtra("EulaUri", createEulaUri(eulaText));
                break;
            case ValidateDeviceDetails:
                intent = new Intent(activity, ValidateDeviceDetailsHubActivity.class);

                // Both maps go into the intent as HashMap extras, which are Serializable. The
                // ownership-value map is sent as OwnerCodes and the owner list as OwnerStrings.
                final HashMap<String, Integer> ownershipValueMap = enrollmentMessage.getOwnershipValueList();

                final HashMap<String, Integer> ownerMap = enrollmentMessage.getOwnerList();

                intent.putExtra("OwnerCodes", ownershipValueMap);
                intent.putExtra("OwnerStrings", ownerMap);
                intent.putExtra("PromptDeviceAssetNumber", enrollmentMessage.isPromptAssetNumber());
                intent.putExtra("PromptDeviceOwnership", enrollmentMessage.isPromptOwnership());
                intent.putExtra("DefaultDeviceOwnershipId", enrollmentMessage.getDefaultOwnershipId());
                break;
            case EnrollmentBlocked:
                intent = new Intent(activity, EnrollmentBlocked.class);
                intent.putExtra("EnrollmentBlockedMessage", enrollmentMessage.getBlockedMessage());
                break;
            case DisplayWelcomeMessage:
                intent = new Intent(activity, DisplayWelcomeMessageActivity.class);
                intent.putExtra("WelcomeMessageHeader", enrollmentMessage.getWelcomeMessageHeader());
                intent.putExtra("WelcomeMessage", enrollmentMessage.getWelcomeMessage());
                addBundleExtras(intent, bundle);
                break;
            case DisplayMdmInstallationMessage:
                intent = new Intent(activity, DisplayMdmInstallActivity.class);
                intent.putExtra("MdmInstallationMessageHeader", enrollmentMessage.getMdmInstallationMessageHeader());
                intent.putExtra("MdmInstallationMessage", enrollmentMessage.getMdmInstallationMessage());
                break;
            case DoSamlAuthentication:
                AgentAnalyticsManager.getInstance(AfwApp.getAppContext()).reportEvent2(new AnalyticsEvent2("com.lanrilor.agent.Enrollment.EnrollViaWebview", 0));
                Reporter.verbose("Enrollment", "Using SAML for authentication");
                final String samlUrl = enrollmentMessage.getInitiateSamlUrl();
                // The SAML intent is built from the service URL, session id, SAML URL and native
                // URL. The common extras below are then added to it like any other intent.
                intent = EnrollmentUtils.createSamlIntent(activity, enrollmentMessage.getServiceUrl(), enrollmentMessage.getSessionId(), samlUrl, nativeUrl);
                break;
            case GetGalreZoUserPassword:
                // The returned intent carries a Messenger, so the password screen's reply comes
                // back into startStage with the same activity and native URL.
                intent = EnrollmentStageProcessor.createUserPasswordIntent(activity, nativeUrl, enrollmentMessage);
                break;
            case CreateMdmInstallUrl:
                // Returns early because startMdmInstall launches its own screens asynchronously.
                // Finishing the activity here would remove the progress views the task updates.
                startMdmInstall(activity, nativeUrl, enrollmentMessage.getSessionId());
                return;
            // Any request type without a case lands here. The user sees a toast, the error is
            // broadcast, the error listener receives INVALID_NEXT_STEP, and the current activity
            // is finished.
            default:
                final String errorMessage = "Fatal enrollment error.  Step type " + stage + " is not supported for native enrollment.";
                Reporter.error("EnrollmentStageProcessor", errorMessage);
                Reporter.error("EnrollmentStageProcessor", "This may happen when the workflow has been changed on the console.");
                UiUtils.showToast(AfwApp.getAppContext().getString(StringResources.manual_enrollment_unsupported_step_error));
                try {
                    // An ActivityNotFoundException from the broadcast is logged only, so the
                    // listener call and finish below still run.
                    DirectEnrollmentUtils.broadcastEnrollmentError(ConfigurationManager.getInstance(),errorMessage, AfwApp.getAppContext());
                }catch (ActivityNotFoundException ex){
                    Reporter.error("EnrollmentStageProcessor","Unable to report error to orchestrator");
                }
                AfwApp.getAppContext().getAfwInjectionComponent().enrollmentErrorListener().onError(EnrollmentError.INVALID_NEXT_STEP);
                activity.finish();
                return;
        }

        // Shared tail for every step that built an intent: the native URL and session id are
        // always added, and the current activity is replaced by the new one.
        if (intent != null) {
            intent.putExtra("NativeUrl", nativeUrl);
            intent.putExtra("SessionId", enrollmentMessage.getSessionId());
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Does nothing unless it runs on the main looper with a non-null activity, since views may
     * only be touched from the UI thread. For toShow true, the indeterminate bar becomes VISIBLE
     * and the continue button is disabled. For false, the bar becomes GONE and the button is
     * enabled again.
     */
    public static void updateProgressViews(final Activity activity, final boolean toShow) {
        if (Looper.myLooper() == Looper.getMainLooper() && activity != null) {
            final ProgressBar indeterminateProgressBar = activity.findViewById(ViewIds.indeterminate_progress_bar);
            Reporter.info("EnrollmentStageProcessor", "indeterminateProgressBar present ? " + (indeterminateProgressBar != null));
            if (indeterminateProgressBar != null)
                indeterminateProgressBar.setVisibility(toShow ? View.VISIBLE : View.GONE);
            final View contentView = activity.findViewById(android.R.id.content);
            if (contentView != null) {
                Reporter.info("EnrollmentStageProcessor", "contentView is not null");
                // The continue button is found by its view tag "enrollmentContinue" rather than by
                // id. Screens without that tag simply skip this step.
                final View continueButton = contentView.findViewWithTag("enrollmentContinue");
                if (continueButton != null) {
                    Reporter.info("EnrollmentStageProcessor", "continueButton is not null");
                    continueButton.setEnabled(!toShow);
                }
            }
        } else
            Reporter.info("EnrollmentStageProcessor", "Progress shouldn't be shown on Non UI thread");
    }

    /**
     * Sets the fresh-enrollment flag to true in the configuration singleton; it never clears it.
     */
    public static void resetEnrollmentFlag() {
        ConfigurationManager.getInstance().setFreshEnrollment(true);
    }

    /**
     * Synchronized on the class, so concurrent callers set the flag, show progress and start their
     * tasks one at a time. The task's result arrives later through the EnrollUrlCallback
     * overrides.
     */
    public static synchronized void startMdmInstall(@NonNull final Activity activity, final String nativeUrl, final String sessionId) {
        resetEnrollmentFlag();
        final BackgroundTask<Void, Void> onCompleteCallBack = new EnrollUrlCallback(nativeUrl, sessionId, activity);
        // Shows progress before execute. onPreExecute shows it again, so the bar is visible even
        // if only one of the two calls runs on the main thread.
        updateProgressViews(activity, true);
        onCompleteCallBack.execute();
    }

    /**
     * Background task that fetches the MDM install URL and routes its outcome. It holds the
     * starting activity only weakly so a destroyed screen can be collected while the request runs.
     * Activities are started from the application context, which stays valid after that screen is
     * gone.
     */
    @VisibleForTesting
    public static class EnrollUrlCallback extends CreateMdmInstallUrlTask {
        /**
         * May read null once the activity is collected. Every use either checks for null or goes
         * through updateProgressViews, which ignores a null activity.
         */
        public WeakReference<Activity> activityRef;
        /**
         * Application context taken in the constructor. It is used for startActivity and
         * broadcasts, so it needs FLAG_ACTIVITY_NEW_TASK on the intents it starts.
         */
        public Context appContext;

        public EnrollUrlCallback(final String nativeUrl, final String sessionId, final Activity activity) {
            super(nativeUrl, sessionId);
            appContext = activity.getApplicationContext();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Reporter.info("EnrollmentStageProcessor", "onPreExecute own on Non UI thread");
            EnrollmentStageProcessor.showProgress(activityRef.get(), true);
        }

        /**
         * If the activity has already been collected, the method returns and the privacy notice is
         * never shown. Otherwise progress is hidden, the notice opens with the enroll URL and
         * token, and the old activity finishes.
         */
        @Override
        public void onEnrollUrlReady(final String enrollUrl, final String authToken) {
            Reporter.info("EnrollmentStageProcessor", "onFetchEnrollUrlSuccess own on Non UI thread");
            Activity activity = activityRef.get();
            if (activity == null)
                return;
            final Intent privacyNotice = new Intent(activity, PrivacyNoticeActivity.class);
            privacyNotice.putExtra("enrollUrl", enrollUrl);
            privacyNotice.putExtra("enrollToken", authToken);

            // Required because the notice is started through the application context rather than
            // an activity, and Android needs a new task for that.
            privacyNotice.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            showProgress(activity, false);
            appContext.startActivity(privacyNotice);
            finishActivity();

        }

        @Override
        public void onEnrollResponseError(final String errorMessage) {
            Reporter.error("EnrollmentStageProcessor", "failed to fetch enroll url");
            reportFailure(errorMessage);
        }

        /**
         * Shows the failure to the user and reports it to the orchestrator.
         *
         * @param errorMessage error message
         */
        public final void reportFailure(@NonNull final String errorMessage) {
            showProgress(activityRef.get(), false);
            showErrorDialog(errorMessage);
            // When broadcasting the error throws ActivityNotFoundException, finishing the activity
            // is posted to the main looper instead. The dialog shown just above stays the user's
            // only way forward in the other case.
            try {
                DirectEnrollmentUtils.broadcastEnrollmentError(ConfigurationManager.getInstance(), errorMessage, appContext);
            } catch (ActivityNotFoundException exception) {
                Reporter.error("EnrollmentStageProcessor", "Unable to report failure back to orchestrator");
                final Handler handler = new Handler(Looper.getMainLooper());
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        getEnrollUrl(EnrollUrlCallback.this);
                    }
                };
                handler.post(runnable);
            }
        }

        /**
         * Despite its name, it only finishes the callback's activity, if that activity is still
         * alive. Both the dialog button and the failure fallback use it.
         */
        public static void getEnrollUrl(EnrollUrlCallback enrollUrlCallback) {
            enrollUrlCallback.finishActivity();
        }

        public void showErrorDialog(@NonNull final String errorMessage) {
            final Activity activity = activityRef.get();
            // No dialog is built for a blank message or a missing or finishing activity, because
            // an AlertDialog needs a live activity window.
            if (StringUtils2.isBlank(errorMessage) || activity == null || activity.isFinishing())
                return;
            final AlertDialog.Builder adb = new AlertDialog.Builder(activity);
            // Not cancelable, so the OK button is the only way out. It opens the launcher intent
            // in a new task and then finishes the enrollment activity.
            adb.setCancelable(false);
            adb.setPositiveButton(AfwApp.getAppContext().getString(StringResources.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    appContext.startActivity(Utils.getLauncherIntent(appContext).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    getEnrollUrl(EnrollUrlCallback.this);
                }
            });
            adb.setMessage(errorMessage);
            final AlertDialog dialog = adb.create();
            if (dialog != null)
                dialog.show();
        }

        public final void finishActivity() {
            Activity activity = activityRef.get();
            if (activity == null)
                return;
            activity.finish();
        }

        /**
         * Failure message from the MDM-install URL request. The text of the parsed response's
         * notification becomes the dialog and broadcast message. A blank notification still
         * broadcasts but shows no dialog.
         */
        @Override
        public void onInstallFailure(final CreateMdmInstallUrlMessage message) {
            Reporter.info("EnrollmentStageProcessor", "onCreateMdmInstallUrlFailure own on Non UI thread");
            reportFailure(message.parseResponse().getNotification());
        }
    }

    /**
     * Writes the EULA text to files/docs/my_eula, replacing any earlier copy, and returns a
     * content URI for it. If the write fails it is only logged, and a URI for the possibly stale
     * or missing file is still returned.
     */
    public static String createEulaUri(String eulaText) {
        File eulaDirectory = new File(AfwApp.getAppContext().getFilesDir(), "docs");
        File eulaFile = new File(eulaDirectory, "my_eula");
        try {
            FileUtils.writeStringToFile(eulaFile, eulaText);
        } catch (IOException e) {
            Reporter.error("Exception happened while writing string to file");
        }
        // The file is exposed through the library's FileProvider, and read access on the URI is
        // granted to a fixed package name so the EULA screen can open it.
        Uri eulaUri = AfwLibFileProvider.getUri(AfwApp.getAppContext(), eulaFile);
        AfwApp.getAppContext().grantUriPermission("com.lanrilor.androidagent",
                eulaUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String eulaUriString = eulaUri.toString();
        Reporter.info("Eula Uri String:" + eulaUriString);
        return eulaUriString;
    }

    /**
     * Builds the password screen intent with the user's email. The Messenger extra wraps a handler
     * on the main looper, so onEnrollmentResponse runs on the UI thread and can start the next
     * stage with the same activity.
     */
    public static Intent createUserPasswordIntent(final Activity activity, final String nativeUrl, final BaseEnrollmentMessage enrollmentMessage) {
        final Intent intent = new Intent(activity, GalreZoUserPassword.class);
        intent.putExtra("UserEmailAddress", enrollmentMessage.getUserEmailAddress());

        final GalreZoUserPassword.EnrollmentResponseHandler responseHandler = new GalreZoUserPassword.EnrollmentResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onEnrollmentResponse(BaseEnrollmentMessage enrollmentMessage) {
                EnrollmentStageProcessor.startStage(activity, nativeUrl, enrollmentMessage);
            }
        };

        intent.putExtra("messenger", new Messenger(responseHandler));
        return intent;
    }

    /**
     * A null bundle is skipped, so callers may pass the optional bundle through without checking
     * it.
     */
    public static void addBundleExtras(final Intent intent, final Bundle bundle) {
        if (bundle != null) {
            intent.putExtras(bundle);
        }
    }
}
