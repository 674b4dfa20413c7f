/*
 * Handles wipe and root events. When the registration state is anything but Unknown, it logs a
 * "Device Compromised" analytics event and starts the app's notification activity with extras that
 * request a wipe and carry the event type. Unregistered devices are only logged. The stored
 * application context must be the AfwApp instance, because handle() casts it to reach the
 * notification intent.
 */
package app.security.events;

import android.content.Context;
import android.content.Intent;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.events.EventType;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.analytics.Analytics;
import com.lanrilor.greenclient.storage.RegistrationState;

import app.analytics3.UsageProps;
import app.analytics3.UsageTracker;
import app.sdkinfo.WsLog;
import app.greenbox.storage.GarnetPrefs;

public class AfwWipeEventHandler implements EventHandler {

    private static final String TAG = "d.a.x.h.d.e";

    private Context context;
    private UsageTracker usageTracker;
    private EventType eventType;
    private GarnetPrefs registrationStore;

    public AfwWipeEventHandler(Context context, EventType eventType) {
        this.eventType = eventType;
        // The application context is what handle() casts to AfwApp and uses to start the activity.
        this.context = context.getApplicationContext();
        usageTracker = GreenboxClient.instance(this.context).getUsageTracker();
    }

    @Override
    public void handle() {
        WsLog.logInfo(TAG, "AFWWipeEventHandler");
        // Unknown is the only state that skips the wipe; every other registration state proceeds.
        if (!isDeviceRegistered()) {
            WsLog.logInfo(TAG, "WS1 is not setup, no wipe needed");
            return;
        }

        AfwApp afwApp = (AfwApp) context;
        reportDeviceCompromised();

        Intent intent = afwApp.getNotificationActivityIntent();
        intent.putExtra("WIPE_NEEDED_FROM_SDK", true);
        intent.putExtra("WIPE_EVENT_TYPE", eventType);
        // NEW_TASK is required because the activity is started from an application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * GarnetPrefs is built on first use and reused for later registration checks.
     */
    private GarnetPrefs getRegistrationStore() {
        if (registrationStore == null) {
            registrationStore = new GarnetPrefs(context);
        }
        return registrationStore;
    }

    private boolean isDeviceRegistered() {
        return getRegistrationStore().getRegistrationState() != RegistrationState.Unknown;
    }

    private void reportDeviceCompromised() {
        UsageProps props = UsageProps.create("App", String.valueOf(true));
        usageTracker.logEvent(Analytics.Type.Event, props, "Device Compromised", "App");
    }
}
