/*
 * Starts the cloud-message token retrieval service and, once the device counts as enrolled or
 * registered, stores a pushed FCM or GCM token in configuration and sends a user-agent request.
 * When the device is neither enrolled nor registered, the token is dropped and only a warning is
 * logged.
 */
package app.push.token;

import android.content.Context;
import android.content.Intent;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.features.cloudmessaging.CloudMessageTokenRetrieverService;

import app.config.ConfigurationManager;
import app.sdkinfo.WsLog;
import app.util.Utils;

public class BeaconSender {

    public final String tag;
    public final Context context;

    public BeaconSender(Context context) {
        this.tag = BeaconSender.class.getSimpleName();
        this.context = context;
    }

    public void startRetrieval(int tokenType) {
        // The tokenType values used by the retrievers are 1 for FCM and 2 for GCM.
        Intent intent = new Intent(context, CloudMessageTokenRetrieverService.class);
        // -1 leaves the token type unset
        if (tokenType != -1) {
            intent.putExtra("token_type", tokenType);
        }

        context.startService(intent);
    }

    public void startDefaultRetrieval() {
        startRetrieval(-1);
    }

    public void sendFcmTokenIfEnrolled(String token) {
        if (isEnrolledOrRegistered()) {
            sendFcmToken(token);
            // Only the FCM path also registers the token with the notification component, passing
            // null as the second argument.
            GreenboxClient.instance(context).getGreenboxNotification().register(token, null);
        }
    }

    public final void sendFcmToken(String token) {
        // FCM and GCM tokens are kept under different keys, "FCMKey" and "registrationId".
        ConfigurationManager.getInstance().saveString("FCMKey", token);

        WsLog.logInfo(tag, "Send Beacon initiated with FCM token");

        // The token is saved before the request is sent.
        Utils.sendUserAgentRequest();

        WsLog.logVerbose(tag, "Sent FCM token to AW Console: " + token);
    }

    public final void sendGcmToken(String token) {
        ConfigurationManager.getInstance().saveString("registrationId", token);

        WsLog.logInfo(tag, "Send Beacon initiated with GCM token");

        Utils.sendUserAgentRequest();

        WsLog.logVerbose(tag, "Sent GCM token to AW Console: " + token);
    }


    public void sendGcmTokenIfEnrolled(String token) {
        if (isEnrolledOrRegistered()){
            sendGcmToken(token);
        }
    }

    public final boolean isEnrolledOrRegistered()
    {
        ConfigurationManager configurationManager = ConfigurationManager.getInstance();
        // Either condition on its own is enough; the log line records which outcome was reached.
        if (configurationManager.isDeviceEnrolled() || configurationManager.isDeviceRegistered())
        {
            WsLog.logInfo(tag, "isDeviceEnrolledOrRegistered() : Device is enrolled or registered already.");
            return true;
        }
        else
        {
            WsLog.logWarning(tag, "isDeviceEnrolledOrRegistered() : Device is not enrolled or not registered.");
            return false;
        }
    }
}
