/*
 * Handles device-admin and provisioning callbacks by logging, reporting analytics, posting delayed
 * work, or forwarding fixed message strings to the app client. Each callback fetches what it needs
 * from the AfwApp application context at call time, and no fields are kept. Provisioning
 * completion picks at most one of two paths: profile activation or processing of the provisioning
 * intent. Enablement and `onReceive` both post work to the "IntentProcessor" queue with a 1000 ms
 * delay. Password-expiry callbacks send the intent to the WifiConfigurer's work or device handler.
 */
package afw.devicepolicy;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.os.UserHandle;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.notification.NotificationType;
import com.lanrilor.agent.onboardingv2.EntryPoint;

import app.config.ConfigurationManager;
import app.config.IntentReceiver;
import app.devicepolicy.DevicePolicy;
import app.analytics.AgentAnalyticsManager;
import app.analytics.AnalyticsEvent2;
import app.wifi.policy.WifiConfigurer;
import app.profile.AgentProfileManager;
import app.util.AfwUtils;
import app.util.Utils;
import app.settings2.TaskQueueManager;
import app.util2.Logger2;

@TargetApi(21)
public class GalreZoDeviceAdminReceiver implements IntentReceiver
{
    public GalreZoDeviceAdminReceiver()
    {
        // The no-argument constructor builds a factory from the application context and passes it
        // to the factory constructor, whose body keeps nothing.
        this(ModeAwareFactory.Factory.create(AfwApp.getAppContext()));
    }

    @Override
    public CharSequence getDescription(Context context, Intent intent)
    {
        // Returning null gives this receiver no description text.
        return null;
    }

    public final void sendEvent(String message)
    {
        Logger2.info("GalreZoDeviceAdminReceiver", "sending event " + message);
        // Hands the text to the client's processMessage; `onReady` and `handleCheckinComplete`
        // both send their fixed messages through here.
        AfwApp.getAppContext().getClient().processMessage(message);
    }

    @Override
    public void onIntentReceived(Context context, Intent intent)
    {
        Logger2.verbose("GalreZoDeviceAdminReceiver", "#onProfileProvisioningComplete");
        // A fresh policy object is looked up for the app's device-admin component on each call.
        DevicePolicy manager = AfwManager.getInstance(AfwApp.getAppContext(), Utils.getDeviceAdminComponent(AfwApp.getAppContext()));
        // Branches are tried in order: an active policy with `isNotFromComp` false launches
        // profile activation. Otherwise, only an unmanaged device owner processes the intent. If
        // neither holds, nothing happens.
        if (manager.isPolicyActive() && !AfwUtils.isNotFromComp(intent))
        {
            Logger2.verbose("GalreZoDeviceAdminReceiver", "launching profile inflation activity ");
            AfwUtils.launchProfileActivation(context, intent);
        }
        else if (manager.isDeviceOwner() && !ConfigurationManager.getInstance().isManaged())
        {
            Logger2.verbose("GalreZoDeviceAdminReceiver", "onProfileProvisioningComplete: Device Owner");
            Utils.processProvisioningIntent(intent, EntryPoint.DeviceOwnerReceiver);
        }
    }

    @Override
    public void onEnabled(Context context, Intent intent)
    {

        //run after one second
        final long REFRESH_INTERVAL = 1000L;

        // The one-second delay moves this work off the callback onto the named queue.
        TaskQueueManager.getInstance().postDelayed("IntentProcessor", new Runnable() {
            @Override
            public void run() {
                AfwApp clientContext = AfwApp.getAppContext();
                clientContext.getClient().getScreenController().show();
                // clear the credential storage notification
                if (clientContext.getClient().getWifiConfigurer().isCredentialStorageReady()) {
                    clientContext.getClient().getNotificationHandler().clearNotification(NotificationType.CRED_STORAGE_NOTIFICATION);
                    NotificationManager manager = (NotificationManager) AfwApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(133764880);
                }
                // Pending profiles are applied first, so that `applyAll` runs with them included.
                AgentProfileManager.getInstance().applyPendingProfiles();
                AgentProfileManager.getInstance().applyAll();

            }
        }, REFRESH_INTERVAL);

    }

    @Override
    public void onDisabled(Context context, Intent intent)
    {
    }

    @Override
    public void onPasswordChanged(Context context, Intent intent)
    {
        // Each call reports the same event with a value of 0 before logging.
        AnalyticsEvent2 event = new AnalyticsEvent2("com.airwtch.androidagent.password_failure_attempt", 0);
        AgentAnalyticsManager.getInstance(context).reportEvent2(event);
        Logger2.verbose(GalreZoDeviceAdminReceiver.class.getSimpleName(), "----- User entered invalid password.");
    }

    @Override
    public void onPasswordSucceeded(Context context, Intent intent)
    {
        // Only an intent whose action equals the check-in string reaches `handleCheckinComplete`;
        // any other action is ignored.
        if ("com.google.android.checkin.CHECKIN_COMPLETE".equals(intent.getAction()))
        {
            handleCheckinComplete(intent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Logger2.verbose(GalreZoDeviceAdminReceiver.class.getSimpleName(), "----- User password time out.");
        //run after one second
        final long REFRESH_INTERVAL = 1000L;
        // Shows the screen controller on the same queue after the same one-second delay.
        TaskQueueManager.getInstance().postDelayed("IntentProcessor", new Runnable() {
            @Override
            public void run() {
                AfwApp.getAppContext().getClient().getScreenController().show();
            }
        }, REFRESH_INTERVAL);
    }

    @Override
    public void onReceiveForUser(Context context, Intent intent, UserHandle user)
    {
        WifiConfigurer wifiConfigurer = AfwApp.getAppContext().getClient().getWifiConfigurer();
        // a work profile on N and later handles the time out of its own user separately
        if (AfwUtils.isGalreZoTarget() && AfwUtils.isWorkProfileOwner() && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && Process.myUserHandle().equals(user))
        {
            Logger2.verbose(GalreZoDeviceAdminReceiver.class.getSimpleName(), "----- Work App password time out.");
            wifiConfigurer.onWorkPasswordExpiring(context, intent);
        }
        else
        {
            Logger2.verbose(GalreZoDeviceAdminReceiver.class.getSimpleName(), "----- Device password time out.");
            wifiConfigurer.onDevicePasswordExpiring(context, intent);
        }
    }

    @Override
    public void onPasswordFailed(Context context, Intent intent)
    {
    }

    /**
     * Called after the user successfully enters the password.
     */
    @Override
    public void onReady(Context context, Intent intent)
    {
        // Forwards a fixed message string to the client through `sendEvent`.
        sendEvent("UserPhrases.UserSuccessfullyEnteredTheirPassword");
        Logger2.verbose(GalreZoDeviceAdminReceiver.class.getSimpleName(), "----- User successfully entered the password.");
    }

    public final void handleCheckinComplete(Intent intent)
    {
        Logger2.verbose("GalreZoDeviceAdminReceiver", "Google android checkin complete " + intent);
        // A completed check-in sends the "sendBeacon" message to the client.
        sendEvent("sendBeacon");
    }

    /**
     * The factory argument is not stored or used.
     */
    public GalreZoDeviceAdminReceiver(ModeAwareFactory factory)
    {
    }
}
