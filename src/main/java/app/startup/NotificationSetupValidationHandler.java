/*
 * Retries push notification setup at startup for registered users. validateNotificationSetup first
 * uses isRegistered, then reads the FCM token from the model's storage. A missing token restarts
 * token retrieval through BeaconSender. A present token, with Greenbox notifications enabled but
 * no saved URL, triggers a new Greenbox notification registration. Unregistered states only log.
 * complete is called as soon as validateNotificationSetup returns, right after any retry has been
 * started.
 */
package app.startup;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.storage.RegistrationState;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.context.handlers.HandlerChain;
import app.greenbox.GreenboxNotificationManager;
import app.greenbox.storage.GarnetPrefs;
import app.push.token.BeaconSender;
import app.sdkinfo.WsLog;

public class NotificationSetupValidationHandler extends HandlerChain {
    public Context mContext;

    public NotificationSetupValidationHandler(Context context) {
        this.mContext = context;
    }

    @Override public void process(SDKDataModel sdkDataModel) {
        begin(sdkDataModel);
        WsLog.logInfo("NotificationSetupValidationHandler", " inside handle");
        validateNotificationSetup(sdkDataModel);
        complete(sdkDataModel);
    }

    /**
     * Treats LanriLor, Container, GreenboxOnly and CatalogOnly as registered; any other state
     * means enrollment is not done.
     */
    public final boolean isRegistered() {
        // The state is read from GarnetPrefs on each call, so changes made since the last startup
        // are seen.
        GarnetPrefs garnetPrefs = new GarnetPrefs(mContext);
        RegistrationState currentState = garnetPrefs.getRegistrationState();
        if (RegistrationState.LanriLor == currentState || RegistrationState.Container == currentState
                || RegistrationState.GreenboxOnly == currentState || RegistrationState.CatalogOnly
                == currentState) {
            WsLog.logVerbose("NotificationSetupValidationHandler",
                                  "WS1 isRegistered");
            return true;
        }

        return false;
    }

    public final void validateNotificationSetup(SDKDataModel sdkDataModel) {
        GreenboxClient greenboxClient = GreenboxClient.instance(mContext);
        WsLog.logVerbose("NotificationSetupValidationHandler",
                              "Registration state " + greenboxClient.getRegistrationState());
        if (isRegistered()) {
            GreenboxNotificationManager greenboxNotificationManager = greenboxClient.getGreenboxNotification();
            WsLog.logInfo("NotificationSetupValidationHandler",
                               "validating Notification setup");
            WsLog.logVerbose("NotificationSetupValidationHandler",
                                  "GB Enabled: " + greenboxNotificationManager.isNotificationsEnabled());
            WsLog.logVerbose("NotificationSetupValidationHandler",
                                  "GB registered: " + greenboxNotificationManager.hasSavedUrl());
            SharedPreferences sharedPreferences = sdkDataModel.getStorage();
            String token = sharedPreferences.getString("FCMKey", "");
            // The missing token is checked first, so a Greenbox registration retry happens only on
            // a startup where a token is already stored.
            if (TextUtils.isEmpty(token)) {
                WsLog.logInfo("NotificationSetupValidationHandler",
                                   "FCM Token was missing in pref. so retrying");
                new BeaconSender(mContext.getApplicationContext()).startRetrieval(1);
            } else if (greenboxNotificationManager.isNotificationsEnabled() && !greenboxNotificationManager.hasSavedUrl()) {
                WsLog.logInfo("NotificationSetupValidationHandler",
                                   "GB registration did not go through earlier. so retrying");
                // A null callback means the outcome of this retry is not observed; a still-missing
                // saved URL leads to another retry on the next startup.
                greenboxNotificationManager.register((GreenboxNotificationManager.RegistrationCallback) null);
            }
        } else {
            WsLog.logInfo("NotificationSetupValidationHandler",
                               " not enrolled yet or enrollment in progress");
        }
    }
}
