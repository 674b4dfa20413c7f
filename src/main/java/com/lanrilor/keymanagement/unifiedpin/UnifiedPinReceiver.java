/*
 * Handles three broadcast actions from other SDK apps and the system: sync-notification, boot
 * completed and clear-notification. onReceive stores the application context in the context field,
 * which the helper methods then read, so they depend on onReceive running first. Sync and clear
 * messages that carry this app's own channel component are ignored. Foreign messages are acted on
 * only when the application context is a ChannelRegistry2 that says it should register for SSO.
 * Outgoing sync broadcasts carry the sender's component under "service" so each receiver can
 * recognise and skip its own message.
 */
package com.lanrilor.keymanagement.unifiedpin;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.keyutils.AwKeyUtils;
import app.auth.channel.UnifiedPinInputManager;
import app.auth.channel.UnifiedPinProvider;
import app.sdk.context.SdkContextHolder;
import app.p2p.ChannelRegistry2;
import app.util2.Logger2;
import app.util2.SdkBroadcastUtil;
import com.lanrilor.sdk.context.SDKContext;

/**
 * The receiver which does a few things.
 * Process Sync notifications, broadcast notifications being received from other SDK apps.
 * Cancel the local notifications from user based on clear notification received from another SDK app.
 * Broadcast the state of the user input manager to other SDK app's using the SDK.
 * On boot completed, broadcast the current notification state again.
 */

public class UnifiedPinReceiver extends BroadcastReceiver {

    /**
     * Assigned the application context by onReceive; getInputManager and handleReboot dereference
     * it, so calling them before onReceive throws a NullPointerException.
     */
    public Context context = null;

    /**
     * The "notification_id" extra is only added for a positive status, so a receiver reading it
     * with a default of 0 treats zero or negative as "nothing to do".
     */
    public static void sendSyncNotification(Context context, int status) {
        ComponentName provider = ((UnifiedPinProvider) context.getApplicationContext()).getTokenChannel().getComponent(context);
        Intent syncIntent = new Intent("com.lanrilor.unifiedpin.intent.action.SYNC_NOTIFICATION").putExtra("service", provider);
        if (status > 0) {
            syncIntent.putExtra("notification_id", status);
        }
        SdkBroadcastUtil.sendToReceivers(context.getApplicationContext(), syncIntent);
    }

    public final UnifiedPinInputManager getInputManager() {
        return ((UnifiedPinProvider) context).getUnifiedPinInputManager();
    }

    /**
     * Example: status 3 with a retry count of 3 resets the input manager; status 2 with a count of
     * 3 rebroadcasts the count 3. A null count, or a status of 0 or below, does nothing.
     */
    public final void updateUserInputNotification(int status) {
        if (status > 0) {
            UnifiedPinInputManager manager = getInputManager();
            Integer numRetries = manager.getRetryCount();
            if (numRetries != null && status >= numRetries) {
                manager.reset();
            } else if (numRetries != null) {
                sendSyncNotification(context, numRetries);
            }
        }
    }

    public final void handleClearNotification(Context context, Intent intent) {
        ComponentName servicename = intent.getParcelableExtra("service");
        ComponentName component = ((UnifiedPinProvider) context.getApplicationContext()).getTokenChannel().getComponent(context);

        // equals is called on the local component, so an intent without a "service" extra (null)
        // counts as coming from another app.
        if (!component.equals(servicename) && isSsoRegistrationRequired()) {
            Logger2.info("PBENotificationSync", "canceling user input notification received from channel");
            getInputManager().reset();
        }
    }

    public final void handleSyncNotification(Context context, Intent intent) {
        ComponentName servicename = intent.getParcelableExtra("service");
        ComponentName component = ((UnifiedPinProvider) context.getApplicationContext()).getTokenChannel().getComponent(context);

        if (!component.equals(servicename) && isSsoRegistrationRequired()) {
            Logger2.info("PBENotificationSync", "cancelling local notification");
            // A missing id defaults to 0, which updateUserInputNotification ignores.
            updateUserInputNotification(intent.getIntExtra("notification_id", 0));
        }
    }

    public final boolean isSsoRegistrationRequired() {
        return (context instanceof ChannelRegistry2) && ((ChannelRegistry2) context).shouldRegisterForSSO();
    }

    public final void handleReboot() {
        int notificationStatus = getInputManager().getStatus();
        Logger2.info("PBENotificationSync", "reboot broadcast received... broadcasting notification " + notificationStatus);
        Context applicationContext = context.getApplicationContext();
        // The status is read and the store is created whether or not SSO registration is required;
        // only the broadcast depends on it.
        AwKeyUtils.createStoreWithFallback(applicationContext, Looper.getMainLooper());
        if (isSsoRegistrationRequired()) {
            sendSyncNotification(context, notificationStatus);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The application context is used so the UnifiedPinProvider and ChannelRegistry2 checks
        // apply to the application object rather than to the receiver's context.
        this.context = context.getApplicationContext();
        String action = intent.getAction();
        Logger2.info("PBEChannelToken", action + " " + context.getPackageName());
        if (!(this.context instanceof UnifiedPinProvider)) {
            Logger2.warn("PBEChannelToken", "PBE: context " + this.context.getClass() + " must implement UnifiedPinContext");
            return;
        }

        if ("com.lanrilor.unifiedpin.intent.action.SYNC_NOTIFICATION".equals(action)) {
            handleSyncNotification(context, intent);
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            // Reboot handling runs only while the SDK context is IDLE, and its exceptions are
            // logged instead of propagating out of onReceive; the sync and clear handlers have no
            // such guard.
            if (SdkContextHolder.getContext().getState() == SDKContext.State.IDLE) {
                try {
                    handleReboot();
                } catch (Exception e) {
                    Logger2.error("UnifiedPinReceiver", "reboot broadcast Exception", e);
                }
            }
        } else if ("com.lanrilor.unifiedpin.intent.action.CLEAR_NOTIFICATION".equals(action)) {
            handleClearNotification(context, intent);
        }
    }
}
