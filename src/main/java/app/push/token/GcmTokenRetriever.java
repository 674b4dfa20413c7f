/*
 * Fetches a GCM token synchronously through Firebase and reports it, or the IOException message,
 * to the callback with token type 2. It uses the same backoff as the FCM retriever: up to ten
 * scheduled retries, starting at 60000 ms and doubling each time. A success cancels pending
 * retries and resets the backoff.
 */
package app.push.token;

import android.content.Context;

import com.lanrilor.greenclient.features.cloudmessaging.CloudMessageTokenRetrieverService;
import com.google.firebase.iid.FirebaseInstanceId;

import app.sdkinfo.WsLog;

import java.io.IOException;

public class GcmTokenRetriever implements TokenRetriever {

    public final int idHash;
    public Context context;
    public int retryCount = 0;
    public long retryDelayMillis = 60000L;

    public GcmTokenRetriever(Context context) {
        this.idHash = "GCMTokenRetriever".hashCode();
        this.context = context;
    }

    @Override
    public void retrieveToken(TokenCallback callback) {
        try {
            // getToken blocks until a token or an error arrives, so retrieveToken holds its
            // calling thread for that time.
            String token = FirebaseInstanceId.getInstance().getToken("YOUR_GCM_SENDER_ID", "FCM");
            callback.onToken(2, token);
            WsLog.logVerbose("GCMTokenRetriever", "Retrieved GCM token " + token);

            // After a success, the pending retry under idHash is cancelled and the backoff is
            // reset.
            startRetrievalService();
            resetBackoff();
        } catch (IOException e) {

            String errorMessage = e.getMessage() != null
                    ? e.getMessage()
                    : "Unknown error while retrieving GCM token";

            callback.onFailure(2, errorMessage);

            retryWithBackoff();
        }
    }

    @Override
    public void startRetrievalService() {
        CloudMessageTokenRetrieverService.cancelRetrieval(context, idHash);
    }

    @Override
    public void deleteToken() {
        try {
            FirebaseInstanceId.getInstance().deleteToken("YOUR_GCM_SENDER_ID", "FCM");
            WsLog.logInfo("GCMTokenRetriever", "GCM registration token deleted");
        } catch (IOException e) {
            WsLog.logWarning("GCMTokenRetriever", "Failed to delete GCM registration token");
        }
    }

    public final void resetBackoff() {
        retryCount = 0;
        retryDelayMillis = 60000L;
    }

    public void retryWithBackoff() {
        if (10 > retryCount) {
            // This schedules attempt retryCount after retryDelayMillis, with 2 as the GCM token
            // type; the values advance only after scheduling.
            CloudMessageTokenRetrieverService.scheduleRetrieval(
                    context,
                    retryDelayMillis,
                    idHash,
                    retryCount,
                    2
            );
            retryDelayMillis = retryDelayMillis * 2L;
            retryCount += 1;
        } else {
            WsLog.logWarning("GCMTokenRetriever", "Failed to receive a FCM registration token");
            resetBackoff();
        }
    }
}
