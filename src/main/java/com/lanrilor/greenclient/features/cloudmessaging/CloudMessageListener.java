/*
 * Receives Firebase token and message callbacks and turns messages into notifications. A new token
 * goes to BeaconSender, which is then asked to start a retrieval. An incoming message is dropped
 * when server communication is disabled and app migration is unfinished. Otherwise it is classed
 * as Greenbox or not from its data and shown at once if the shared SDK context is not idle. When
 * the context is idle, showing waits for the client's SDK initializer to call back.
 */
package com.lanrilor.greenclient.features.cloudmessaging;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.sdk.context.SDKContext;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.push.token.BeaconSender;
import app.greenbox.server.GreenboxRegistrationHandler;
import app.greenbox.storage.GarnetPrefs;
import app.sdk.SdkContextWrapper;
import app.notification2.PushNotifier;
import app.greenbox.GreenboxNotificationManager;

import java.util.Map;

import static app.sdkinfo.WsLog.logDebug;
import static app.sdkinfo.WsLog.logInfo;
import static app.sdkinfo.WsLog.logVerbose;

/**
 * Receives new FCM tokens and cloud messages and shows the resulting notifications
 */
public class CloudMessageListener extends FirebaseMessagingService
{
    private static final String TAG = CloudMessageListener.class.getSimpleName();

    @Override
    public void onNewToken(final String token)
    {
        logVerbose(TAG, "New FCM token received " + token);
        BeaconSender beaconSender = new BeaconSender(getApplicationContext());
        beaconSender.sendFcmTokenIfEnrolled(token);
        beaconSender.startRetrieval(2);
    }

    @Override
    public void onMessageReceived(final RemoteMessage message)
    {
        logVerbose(TAG, String.valueOf(message.toIntent().getExtras()));
        // The label is only for logging: a sender equal to the GCM sender constant is logged as
        // GCM, and any other sender, null included, as FCM.
        logInfo(TAG, "Cloud Message Received : " + ("YOUR_GCM_SENDER_ID".equals(message.getFrom()) ? "GCM" : "FCM"));
        GarnetPrefs garnetPrefs = new GarnetPrefs(getApplicationContext());
        // Both flags must hold to skip, so once migration is completed messages are still
        // processed with server communication disabled.
        if(garnetPrefs.isServerCommunicationDisabled() && !garnetPrefs.isAppMigrationCompleted()) {
            logDebug(TAG,"Server Communication disabled. Cloud message skipped");
            return;
        }

        final SdkContextWrapper sdkContextWrapper = SdkContextWrapper.getInstance();

        logVerbose(TAG, "SDK state: " + sdkContextWrapper.getState());
        // Null data counts as non-Greenbox, so such a message takes the PushNotifier path.
        boolean isGreenboxNotification = (message.getData() != null && GreenboxNotificationManager.isGreenboxMessage(message.getData()));
        // initialize sdk if SDK context isIdle
        if (sdkContextWrapper.getState() == SDKContext.State.IDLE)
        {
            // Showing is deferred to the initializer's callback, so it happens only if
            // initialization reports success.
            reinitializeAndNotify(isGreenboxNotification, message.getData());
        }
        else
        {
            logVerbose(TAG, "Notification data " + message.getData());
            showNotification(isGreenboxNotification, message.getData());
        }
    }

    /**
     * Re-initializes the sdk context and shows the notification once that succeeded
     *
     * @param isGreenboxNotification whether the message is a Greenbox notification
     * @param data the data from remote message
     */
    public void reinitializeAndNotify(final boolean isGreenboxNotification, final Map<String, String> data)
    {
        logVerbose(TAG, "Re-initializing sdk context");
        GreenboxClient.instance(getApplicationContext()).getLanriLorSdkInitializer().initialize(new GreenboxRegistrationHandler.InitCallback() {
            @Override
            public void onInitResult(boolean isSdkInitialized)
            {
                // On failed initialization the message is logged and dropped; nothing here retries
                // it.
                if (isSdkInitialized)
                    showNotification(isGreenboxNotification, data);
                else
                    logDebug(TAG, "Re-initializing of sdk context failed");
            }
        });
    }

    public final void showNotification(final boolean isGreenboxNotification, final Map<String, String> data)
    {
        // Greenbox messages go to the client's notification manager and the result of
        // handleNotification is logged; every other message goes to PushNotifier.
        if(isGreenboxNotification)
            logInfo(TAG, "GB Notification shown " + GreenboxClient.instance(getApplicationContext()).getGreenboxNotification().handleNotification(data));
        else
            PushNotifier.getInstance(getApplicationContext()).processMessage("", "", null);
    }
}
