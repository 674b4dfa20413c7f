package app.enrollment.task;

import android.content.Context;
import android.util.Pair;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

import app.enrollment.chain.EnrollmentResult;
import app.task2.ProgressTask;
import app.util2.Logger2;
import app.res.strings.StringResources;

import java.util.concurrent.ExecutionException;

/**
 * Background task that runs the auto-enrollment step chain for a Context and returns a Pair of
 * success flag and message id. Subclasses provide each step through {@link #executeStep}.
 */
public abstract class AutoEnrollTask extends ProgressTask<Context, Integer, Pair<Boolean, Integer>>
{

    /**
     * Gives the error message id
     *
     * @return error message id
     */
    public final int getErrorMessageId()
    {
        return StringResources.an_error_occurred_while_enrolling;
    }

    /**
     * Gives the In-progress message id
     *
     * @return no of progress message id
     */
    public final int getInProgressMessageId()
    {
        return StringResources.enrollment_is_in_progress;
    }

    /**
     * this gives the notification message id to display on UI for current progress
     *
     * @param requestType  provides current progress request type
     * @param currentState default state, notification message for current progress state
     * @return notification message id
     */

    public final int getNotificationMessageId(EnrollmentEnums.EnrollmentRequestType requestType, int currentState)
    {
        // Request types not listed below keep the message id passed in, so the last shown message
        // stays.
        int stringRes = currentState;
        switch (requestType)
        {

            case ValidateGroupIdentifier:
                stringRes = StringResources.group_id_verified;
                break;
            // These four steps all report the login-verified message.
            case ValidateLoginCredentials:
            case ValidateDeviceDetails:
            case DisplayMdmInstallationMessage:
            case DisplayWelcomeMessage:
                stringRes = StringResources.login_id_verified;
                break;
            case ValidateOnBehalfOfUsername:
                stringRes = StringResources.staging_user_validated;
                break;
            case ConfirmOnBehalfOfUsername:
                stringRes = StringResources.staging_user_confirmed;
                break;
            case ValidateEulaAcceptance:
                stringRes = StringResources.eula_verified;
                break;
            case DoSamlAuthentication:
                stringRes = StringResources.saml_verified;
                break;
            default:
                break;
        }
        // getString throws for an id that is not a string resource, which doInBackground turns
        // into the generic error.
        Logger2.info("AutoEnrollment", "Return from get Notification Message" + AfwApp.getAppContext().getResources().getString(stringRes));

        return stringRes;
    }

    @Override
    public Pair<Boolean, Integer> doInBackground(Context... params)
    {
        // Straight forward impl. of the chain of request
        try
        {
            // Only the first Context is used.
            Context context = params[0];
            int resId;
            EnrollmentResult nextRequest;
            // The chain always starts at ValidateGroupIdentifier with no previous result.
            EnrollmentEnums.EnrollmentRequestType currentState = EnrollmentEnums.EnrollmentRequestType.ValidateGroupIdentifier;
            nextRequest = executeStep(context, null, currentState);
            resId = getInProgressMessageId();

            boolean result = false;
            // The loop stops at EnrollmentComplete or at the first failed step. If the first step
            // already returns EnrollmentComplete, the task reports false with the in-progress
            // message.
            while (nextRequest.requestType != EnrollmentEnums.EnrollmentRequestType.EnrollmentComplete)
            {
                currentState = nextRequest.requestType;
                if (nextRequest.success)
                {
                    Logger2.info("AutoEnrollment", "doInBackground:Inside Success..getting notification");
                    result = true;

                    // The message is picked from the request type the previous step returned.
                    resId = getNotificationMessageId(currentState, resId);
                    reportProgress(resId);
                }
                else
                {
                    Logger2.info("AutoEnrollment", "doInBackground:Inside failure..notify error");
                    resId = getErrorMessageId();
                    result = false;
                    break;
                }
                // Each step receives the previous result and its request type.
                nextRequest = executeStep(context, nextRequest, currentState);
            }

            return new Pair<>(result, resId);
        }
        catch (Exception e)
        {
            // Any exception from a step ends the chain with the generic enrolling error.
            Logger2.info("AutoEnrollment", "exception while processing autoenrollment step ", e);
            return new Pair<>(false, StringResources.an_error_occurred_while_enrolling);
        }
    }

    /**
     * It posts current progress state on UI
     *
     * @param stateId current progress state
     */
    public final void reportProgress(Integer stateId)
    {

        publishProgress(stateId);
    }

    /**
     * Utility method to implement enrollment step
     *
     * @param context     provide context to {@link EnrollmentResult}
     * @param doStepState current {@link EnrollmentResult}
     * @param stepType    Type of enrollment step
     * @return next {@link EnrollmentResult}
     */
    public abstract EnrollmentResult executeStep(final Context context, final EnrollmentResult doStepState, EnrollmentEnums.EnrollmentRequestType stepType) throws InterruptedException, ExecutionException;
}
