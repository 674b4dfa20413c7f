/*
 * Receives SDK broadcasts and turns each into work for the app's own service, whose class name is
 * the app package plus ".LanriLorSDKIntentService". onReceive accepts three SDK actions, rewriting
 * enrollment completion into one of them, and marks each accepted intent as non-local. On Android
 * O and later it starts clear-app-data, check-in and check-out as foreground services. It enqueues
 * every other accepted message as job work through startServiceByName, and below O it does the
 * same for those three. Any other action goes to handlePackageRemoved, which acts only when an
 * enrolled anchor app package is fully removed.
 */
package com.lanrilor.sdk;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import app.util2.Logger2;

/**
 * Receives intent from LanriLor Android Agent - handles all known broadcasts.
 */
public class AbstractSDKBroadcastReceiver extends BroadcastReceiver {

    private static final String ACTION_PROFILE_BROADCAST = "com.lanrilor.sdk.PROFILE_BROADCAST_ACTION";

    /**
     * Targets the app's service and sets need_clear_appdata, without which clearAppData in the
     * base service does nothing. On O and later the service is started in the foreground, and the
     * base service's onStartCommand calls startForeground for clear_app_data. Below O the intent
     * is enqueued as job work instead.
     */
    public static void sendClearAppDataIntent(final Context context, Intent intent) {
        Log.d("LanriLorSDK", "sending intent to service to clear app data");
        intent.setClassName(context, getServiceClassName(context));
        intent.putExtra("need_clear_appdata", true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        }else {
            LanriLorSDKBaseIntentService.startServiceByName(context, intent, getServiceClassName(context));
        }
    }

    /**
     * Returns the Broadcast Action name - which differs by app package name.
     */
    public static final String getBroadcastAction(final Context context) {
        // Example: package com.example.app gives com.example.app.airwatchsdk.BROADCAST.
        return context.getPackageName() + ".airwatchsdk.BROADCAST";
    }

    public static final String getServiceClassName(final Context context) {
        // Example: com.example.app.LanriLorSDKIntentService. A class must exist under exactly this
        // name, because startServiceByName loads it with Class.forName.
        return context.getPackageName() + ".LanriLorSDKIntentService";
    }

    /**
     * Tell all app about their Anchor App upgrade.
     */
    public static void notifyAnchorAppUpgraded(final Context context) {
        // Runs on its own thread, so the caller returns before refreshBinding finishes. If
        // refreshBinding throws LanriLorSDKException, the upgrade intent is never enqueued and
        // only an error is logged.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SDKManager.refreshBinding(context);
                    Intent intent = new Intent("com.lanrilor.sdk.INTENT_ANCHORAPP_UPGRADED");
                    intent.putExtra("message_type", "anchor_app_upgraded");
                    intent.putExtra("is_anchorapp_upgrade", true);
                    LanriLorSDKBaseIntentService.startServiceByName(context, intent, getServiceClassName(context));
                } catch (LanriLorSDKException e) {
                    Log.e("LanriLorSDK", "Login: error retrieving the data; " + e.getMessage());
                }

            }
        });
        thread.start();
    }

    public final boolean isSdkBroadcastAction(Context context, String action) {
    	// Accepts the package-specific action from getBroadcastAction, the profile broadcast
    	// action and the generic SDK action; every other action is rejected.
    	boolean sdkBroadcastAction = action.equals(getBroadcastAction(context)) 
    			|| action.equals(ACTION_PROFILE_BROADCAST)
    			|| action.equals("com.lanrilor.sdk.BROADCAST"); 	
    	return sdkBroadcastAction;
    }


    @Override
    public final void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        Log.v("LanriLorSDK", "Received broadcast for action:" + action);

        // Enrollment completion arrives under its own action. It is tagged with message_type
        // enrollment_complete and its sender, and only the local action variable is switched to
        // the generic SDK action so that the check below accepts it. The intent's own action is
        // left unchanged.
        if ("com.lanrilor.enrollment.NOTIFYENROLLCOMPLETE".equals(action)) {
            intent.putExtra(
                    "message_type", 
                    "enrollment_complete").putExtra("broadcast_from", "com.lanrilor.androidagent");
            action = "com.lanrilor.sdk.BROADCAST";
        }

        if (isSdkBroadcastAction(context, action)) {
            // broadcast we can handle.
            String serviceClassName = getIntentServiceName(context);
            // Marks the message as coming from outside, so clearAppData in the base service will
            // require a valid message_token.
            intent.putExtra("is_local_broadcast", false);
            String message = intent.getStringExtra("message_type");
            if ("clear_app_data".equals(message)) {
                sendClearAppDataIntent(context.getApplicationContext(), intent);
            } else if (("anchor_app_check_out".equals(message)
                    || "anchor_app_check_in".equals(message))
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On O and later, check-in and check-out are started in the foreground directly,
                // and the base service's onStartCommand runs them on its worker thread. Below O
                // they reach the else branch and are handled in onHandleWork.
                intent.setClassName(context, serviceClassName);
                context.startForegroundService(intent);
            } else {
                LanriLorSDKBaseIntentService.startServiceByName(context, intent, serviceClassName);
            }
            Log.v("LanriLorSDK", "Delegated broadcast to IntentService: " + serviceClassName);
        } else {
            // event we can handle. Handle directly.
            handlePackageRemoved(context, intent);
        }
    }

    /**
     * Sends no broadcast. It enqueues an anchor_app_upgraded message for the app's own service,
     * where onAnchorAppUpgraded receives isUpgrade.
     */
    public final void sendAnchorAppUpgradedBroadcast(Context context, boolean isUpgrade) {
        Log.v("LanriLorSDK", "Send broadcast to inform apps about the AnchorApp upgrade. isUpgrade : " + isUpgrade);
        Intent anchorAppUpgrade = new Intent("com.lanrilor.sdk.INTENT_ANCHORAPP_UPGRADED");
        anchorAppUpgrade.putExtra("message_type", "anchor_app_upgraded");
        anchorAppUpgrade.putExtra("is_anchorapp_upgrade", isUpgrade);
        LanriLorSDKBaseIntentService.startServiceByName(context, anchorAppUpgrade, getIntentServiceName(context));
    }

    public final String getIntentServiceName(Context context) {
        return getServiceClassName(context);
    }

    public final void handlePackageRemoved(Context context, Intent intent) {
        String action = intent.getAction();

        // Only full removal is handled here; any other non-SDK action falls through without
        // effect.
        if (Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(action)) {
            // The package name is the scheme-specific part of the package URI; for example,
            // package:com.example.other gives com.example.other.
            String packageName = intent.getData().getSchemeSpecificPart();
            Log.v("LanriLorSDK", "Handling package action intent. Package name: " + packageName + "; Action is: " + action + "; isReplacing: false");
            if (SDKManager.isEnrolledAnchorAppPackage(context, packageName)) {
                // Reports the anchor app as gone by passing false, where notifyAnchorAppUpgraded
                // passes true.
                sendAnchorAppUpgradedBroadcast(context, false);
                // Compared case-insensitively against the two workspace package names; other
                // anchor apps stop after the message above.
                if (packageName.equalsIgnoreCase("com.lanrilor.workspace") || packageName.equalsIgnoreCase("com.lanrilor.vmworkspace")){

                    String workspacePlayPkgName = context.getPackageName();

                    // Each activity returned for this app is re-enabled under its name with "_WS"
                    // removed; for example, com.example.MainActivity_WS becomes
                    // com.example.MainActivity.
                    for (ResolveInfo info : AppIconHideService.getWorkspaceActivities(context, workspacePlayPkgName)
                    ) {
                        ComponentName componentName = new ComponentName(
                                workspacePlayPkgName,
                                info.activityInfo.name.replace("_WS",""));
                        // DONT_KILL_APP keeps this app's process running while its components are
                        // enabled.
                        context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

                    }

                    Intent clearAppData = new Intent();
                    clearAppData.putExtra("message_type", "clear_app_data");
                    clearAppData.putExtra("need_clear_appdata", true);
                    clearAppData.putExtra("is_local_broadcast", true);
                    // Built as a local clear with reason ANCHOR_APP_UN_INSTALLED. clearAppData
                    // therefore skips the token check and keeps this reason instead of replacing
                    // it with ANCHOR_APP. The intent is enqueued as job work, not started in the
                    // foreground.
                    clearAppData.putExtra("clear_app_request_code", ClearReasonCode.ANCHOR_APP_UN_INSTALLED);
                    Logger2.warn("LanriLorSDK", "Perform Clear App Data due to anchor app uninstallation");
                    LanriLorSDKBaseIntentService.startServiceByName(context, clearAppData, getIntentServiceName(context));
                }
            }
        }
    }
}
