/*
 * Sends a password-creation request to the enrollment server using the given server address,
 * organization group, user name and passwords, then reports the outcome to a caller-supplied
 * callback. The background step builds and sends a CreateGalreZoPasswordMessage, parses its
 * response and wraps the success flag, activity and message in a TaskResult2. A failure
 * notification from the server is kept in errorMessage, and the post-execute step shows it in a
 * non-cancelable dialog before calling onSuccess or onFailure. The callback is held weakly, so if
 * it has been collected no callback runs, though the dialog still shows.
 */
package app.galrezo.password;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.CreateGalreZoPasswordMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

import app.res.strings.StringResources;
import app.task2.BackgroundTask;
import app.util2.Logger2;

import java.lang.ref.WeakReference;

/**
 * Creates an Android for Work password.
 */
public class CreateGalreZoPasswordTask extends BackgroundTask<Activity, CreateGalreZoPasswordTask.TaskResult2> {
    /**
     * Callback methods for success and failure
     */
    public interface ResultCallback {
        /**
         * Called when the password was created successfully
         */
        void onSuccess(TaskResult2 result);

        /**
         * Called if the password could not be created
         */
        void onFailure(TaskResult2 result);
    }

    /**
     * Result before executing {@link ResultCallback#onSuccess(TaskResult2)} or {@link ResultCallback#onFailure(TaskResult2)}
     * and after the dialog for an error is shown
     */
    public static class TaskResult2 {

        public final boolean success;
        public Activity activity;
        public CreateGalreZoPasswordMessage message;

        public TaskResult2(boolean success, @NonNull Activity activity
                , @NonNull CreateGalreZoPasswordMessage message) {
            this.success = success;
            this.activity = activity;
            this.message = message;
        }
    }

    @VisibleForTesting
    public String errorMessage = "";
    /**
     * Weak so the task does not keep the caller reachable; onPostExecute skips both callbacks once
     * the referent is gone.
     */
    public final WeakReference<ResultCallback> listenerRef;

    public String serverUrl;
    public String organizationGroup;
    public String userName;
    public String password;
    public String secondaryPassword;

    public CreateGalreZoPasswordTask(Context context
            , String serverUrl
            , String organizationGroup
            , String userName
            , String password
            , String secondaryPassword
            , @NonNull ResultCallback listener) {
        this.serverUrl = serverUrl;
        this.organizationGroup = organizationGroup;
        this.userName = userName;
        this.password = password;
        // A null secondary password is sent as an empty string, while the other fields pass
        // through unchanged, null included.
        this.secondaryPassword = secondaryPassword == null ? "" : secondaryPassword;
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public TaskResult2 doInBackground(final Activity... params) {

        // Callers must pass at least one activity: an empty array throws here, before the try, so
        // no result is built.
        Activity activity = params[0];
        TaskResult2 result = null;
        CreateGalreZoPasswordMessage createGalreZoPasswordMessage = null;
        try {
            Logger2.verbose("Enrollment", "Creating an Android for Work password");
            createGalreZoPasswordMessage = new CreateGalreZoPasswordMessage(serverUrl
                    , organizationGroup, userName, password, this.secondaryPassword);
            createGalreZoPasswordMessage.send();

            // The response must be a CreateGalreZoPasswordMessage. A failed cast is caught
            // below and leaves the result null.
            BaseEnrollmentMessage msg = createGalreZoPasswordMessage.parseResponse();
            // Any status other than Success counts as a failure, and the server's notification
            // text becomes errorMessage for the dialog.
            if (msg.getStatus() == EnrollmentEnums.EnrollmentStatus.Success) {
                Logger2.info("CreateGalreZoPasswordTask", "create password for user " + userName + " success");
                result = new TaskResult2(true, activity, (CreateGalreZoPasswordMessage) msg);
            } else {
                String tempErrorMessage = msg.getNotification();
                errorMessage = tempErrorMessage;
                Logger2.warn("CreateGalreZoPasswordTask", "create password for user " + userName + " failed: " + errorMessage);
                result = new TaskResult2(false, activity, (CreateGalreZoPasswordMessage) msg);
            }

        } catch (Exception msg) {
            // An exception while building, sending or parsing yields a failed result without
            // touching errorMessage, so no dialog appears. The message is still null if its
            // constructor threw.
            Logger2.error("CreateGalreZoPasswordTask", msg.getMessage());
            result = new TaskResult2(false, activity, createGalreZoPasswordMessage);
        }

        return result;
    }

    @Override
    public final void onPostExecute(final TaskResult2 result) {
        super.onPostExecute(result);
        // errorMessage is non-empty only when the server answered with a non-success status.
        if (errorMessage.length() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(result.activity);
            builder.setCancelable(false).setPositiveButton(result.activity.getString(StringResources.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // do nothing
                }
            });
            builder.setMessage(errorMessage);
            // Cleared once it is copied into the builder, so the field is empty again after each
            // post-execute that showed a message.
            errorMessage = "";
            AlertDialog alert = builder.create();
            alert.show();
        }

        ResultCallback listener = listenerRef.get();
        if (listener == null) {
            return;
        }
        // Exactly one callback runs, chosen by result.success. It runs right after show(), which
        // does not wait for the user to press the button.
        if (result.success) {
            listener.onSuccess(result);
        } else {
            listener.onFailure(result);
        }
    }
}
