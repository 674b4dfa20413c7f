/*
 * Requests the Firebase instance-id token asynchronously and reports it, or an error message, to
 * the callback with token type 1. A failure or a null result schedules another attempt through the
 * retrieval service, with a delay that starts at 60000 ms and doubles after each scheduled
 * attempt, up to ten attempts. After that, the backoff resets without scheduling. A success
 * cancels any scheduled attempt for this retriever's id and resets the backoff.
 */
package app.push.token;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanrilor.greenclient.features.cloudmessaging.CloudMessageTokenRetrieverService;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import app.sdkinfo.WsLog;

import java.io.IOException;

public class FcmTokenRetriever implements TokenRetriever {

    /**
     * A fixed string hash, so scheduling and cancelling refer to the same job id.
     */
    public final int idHash;
    public Context context;
    public int retryCount = 0;
    public long retryDelayMillis = 60000L;

    public FcmTokenRetriever(Context context) {
        this.idHash = "FCMTokenRetriever".hashCode();
        this.context = context;
    }

    @Override
    public void deleteToken() {
        try {
            // A blocking Firebase call; an IOException is only logged, and the caller is not told.
            FirebaseInstanceId.getInstance().deleteInstanceId();
            WsLog.logInfo("FCMTokenRetriever", "FCM registration token deleted");
        } catch (IOException e) {
            WsLog.logWarning("FCMTokenRetriever", "Failed to delete FCM registration token");
        }
    }

    public final void resetBackoff() {
        retryCount = 0;
        retryDelayMillis = 60000L;
    }

    public void retryWithBackoff() {

        // Trace: count 0 schedules at 60000 ms and then becomes 1 with 120000 ms. Count 9
        // schedules at 30,720,000 ms (60000 × 2^9). At count 10 a failure only logs and resets, so
        // ten attempts are scheduled in all.
        if (10 > retryCount) {
            startRetryService();
            retryDelayMillis = retryDelayMillis * 2L;
            retryCount += 1;
        } else {
            WsLog.logWarning("FCMTokenRetriever", "Failed to receive a FCM registration token");
            resetBackoff();
        }
    }

    public final void startRetryService() {
        // The delay and count are passed before they are advanced, and the final 1 is the FCM
        // token type.
        CloudMessageTokenRetrieverService.scheduleRetrieval(
                context,
                retryDelayMillis,
                idHash,
                retryCount,
                1
        );
    }

    @Override
    public void retrieveToken(@NonNull final TokenCallback callback) {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {

                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {

                        if (!task.isSuccessful()) {

                            WsLog.logWarning("FCMTokenRetriever", "failed to retrieve fcm token");

                            String errorMessage = task.getException() != null
                                    ? task.getException().getMessage()
                                    : "Unknown error while retrieving FCM token";

                            // The failure is reported before the retry is scheduled, so the
                            // callback always sees each failed attempt.
                            callback.onFailure(1, errorMessage);

                            retryWithBackoff();

                            return;
                        }

                        if (task.getResult() != null) {
                            String tokenResult = task.getResult().getToken();
                            WsLog.logVerbose("FCMTokenRetriever", "retrieved token " + tokenResult);
                            callback.onToken(1, tokenResult);

                            // Any pending retry is cancelled before the backoff resets.
                            startRetrievalService();
                            resetBackoff();
                        } else {

                            WsLog.logVerbose("FCMTokenRetriever", "result retrieved as null/empty");

                            callback.onFailure(1, "Unknown error retrieving FCM token");

                            retryWithBackoff();
                        }
                    }
                });
    }

    @Override
    public void startRetrievalService() {
        // This only cancels a scheduled retrieval under idHash; it starts nothing.
        CloudMessageTokenRetrieverService.cancelRetrieval(context, idHash);
    }
}
