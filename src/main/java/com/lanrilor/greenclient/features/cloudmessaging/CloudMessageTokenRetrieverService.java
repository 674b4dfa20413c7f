/*
 * An IntentService that deletes and re-fetches push tokens on request, and that can be scheduled
 * or cancelled through the alarm manager. Each intent first creates any missing retriever. The
 * stop action then clears and deletes both tokens and stops the service; any other intent reads a
 * token type, deletes that token and asks for a new one. Retrievers report back through onToken,
 * which forwards the token to BeaconSender by type, or through onFailure, which only logs. Type 1
 * means FCM, 2 means GCM, and any other value means both.
 */
package com.lanrilor.greenclient.features.cloudmessaging;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.push.token.BeaconSender;
import app.push.token.TokenRetriever;
import app.push.token.FcmTokenRetriever;
import app.push.token.GcmTokenRetriever;
import app.push.token.TokenCallback;

import static app.sdkinfo.WsLog.logInfo;
import static app.sdkinfo.WsLog.logWarning;

/**
 * IntentService to retrieve GCM or FCM tokens and send them on
 */
public class CloudMessageTokenRetrieverService extends IntentService implements TokenCallback {

    private static final String TAG = CloudMessageTokenRetrieverService.class.getSimpleName();

    /**
     * GreenboxWipe starts this service with the same literal action string to stop cloud
     * messaging.
     */
    private static final String STOP_SERVICE = "stop.service";

    /**
     * Created lazily by initRetrievers; the clear, register and unregister methods dereference
     * them, so initRetrievers must run first, as onHandleIntent does.
     */
    public TokenRetriever gcmRetriever;
    public TokenRetriever fcmRetriever;

    public CloudMessageTokenRetrieverService() {
        super("CloudMessageTokenRetrieverService");
    }

    @Override
    public void onHandleIntent(@Nullable final Intent intent) {
        initRetrievers();

        if (intent == null) {
            logWarning(TAG, "onHandleIntent() : Intent is NULL.");
            return;
        }

        if (STOP_SERVICE.equals(intent.getAction())) {
            clearTokens();
            unregisterAll();
            logInfo(TAG, "WS1 cleared cloud messages");
            stopSelf();
            return;
        }

        // A missing extra reads as 0, which falls to the default branches and so deletes and
        // re-fetches both tokens.
        int tokenType = intent.getIntExtra("token_type", 0);
        logInfo(TAG, "WS1 registering for cloud messages with type " + tokenType);
        // The existing token of the same type is deleted before a new one is requested; both calls
        // use the same type switch.
        unregisterTokens(tokenType);
        registerTokens(tokenType);
    }

    public final void clearTokens() {
        gcmRetriever.startRetrievalService();
        fcmRetriever.startRetrievalService();
    }

    // token type 1 is FCM, 2 is GCM, any other value means both
    public final void registerTokens(final int tokenType) {
        switch (tokenType) {
            case 1:
                fcmRetriever.retrieveToken(this);
                break;
            case 2:
                gcmRetriever.retrieveToken(this);
                break;
            default:
                gcmRetriever.retrieveToken(this);
                fcmRetriever.retrieveToken(this);
                break;
        }
    }

    public final void initRetrievers() {
        if (null == gcmRetriever) {
            gcmRetriever = new GcmTokenRetriever(getApplicationContext());
        }

        if (null == fcmRetriever) {
            fcmRetriever = new FcmTokenRetriever(getApplicationContext());
        }
    }

    public final void unregisterAll() {
        // 0 matches neither case, so it reaches the default branch and deletes both tokens.
        unregisterTokens(0);
    }

    public final void unregisterTokens(final int tokenType) {
        switch (tokenType) {
            case 1:
                fcmRetriever.deleteToken();
                break;
            case 2:
                gcmRetriever.deleteToken();
                break;
            default:
                gcmRetriever.deleteToken();
                fcmRetriever.deleteToken();
                break;
        }
    }

    @Override
    public void onToken(final int tokenType, @NonNull final String token) {
        switch (tokenType) {
            case 2:
                BeaconSender sendGcm = new BeaconSender(getApplicationContext());
                sendGcm.sendGcmTokenIfEnrolled(token);
                break;
            case 1:
                BeaconSender sendFcm = new BeaconSender(getApplicationContext());
                sendFcm.sendFcmTokenIfEnrolled(token);
                break;
            // A token reported with any type other than 1 or 2 is neither sent nor logged.
            default:
        }
    }

    @Override
    public void onFailure(final int tokenType, final String message) {
        // Any type other than 2 is logged as FCM.
        logWarning(TAG,
                "Unable to retrieve " +
                        (tokenType == 2 ? "GCM" : "FCM") +
                        " token " +
                        "with message:: " + message
        );
    }

    /**
     * Uses the alarm manager to start this service for the given token type after the given delay
     */
    public static void scheduleRetrieval(Context context, long delayMilliseconds, int requestCode, int attempt, int tokenType) {
        // Example: a 30000 ms delay sets the alarm 30 s past the current elapsed time and logs "in
        // 30 seconds"; ELAPSED_REALTIME counts sleep time but does not wake the device.
        long executeTime = SystemClock.elapsedRealtime() + delayMilliseconds;
        Intent i = new Intent(context, CloudMessageTokenRetrieverService.class);
        i.putExtra("token_type", tokenType);
        // With FLAG_UPDATE_CURRENT a later call with the same requestCode reuses this pending
        // intent and replaces its token_type, and set replaces its earlier alarm.
        PendingIntent pi = PendingIntent.getService(context, requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Without an alarm manager nothing is scheduled and nothing is logged.
        if(am!=null){
            am.set(AlarmManager.ELAPSED_REALTIME, executeTime, pi);
            logInfo(TAG, "Attempt: " + attempt +" Retrieving " + (tokenType == 2 ? "gcm" : "fcm") + " token in " + (delayMilliseconds /1000) + " seconds");
        }
    }

    /**
     * Cancel the pending {@link #scheduleRetrieval(Context, long, int, int, int)} alarm
     */
    public static void cancelRetrieval(Context context, int requestCode){
        // PendingIntent matching ignores extras, so this bare intent with the same requestCode
        // finds the one scheduleRetrieval built; it is cancelled and its alarm removed.
        PendingIntent pi = PendingIntent.getService(context, requestCode, new Intent(context, CloudMessageTokenRetrieverService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        pi.cancel();
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if(am!=null){
            am.cancel(pi);
        }
    }
}
