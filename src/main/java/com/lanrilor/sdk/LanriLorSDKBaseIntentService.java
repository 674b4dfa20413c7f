/*
 * Base service that receives SDK messages and routes each one, by its message_type extra, to a
 * hook that app subclasses implement. Most messages arrive as job work through startServiceByName
 * and are dispatched in onHandleWork. When clear_app_data, anchor_app_check_in or
 * anchor_app_check_out is started directly, it reaches onStartCommand, which puts the service in
 * the foreground on O and later and runs it on a single-thread executor. pendingCommandCount
 * counts those runs so the service stops itself when the last one finishes. Clear requests go
 * through clearAppData, which checks the broadcast token on outside messages before calling
 * onClearAppData.
 */
package com.lanrilor.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.lanrilor.sdk.profile.ApplicationProfile;
import com.lanrilor.sdk.profile.LoggingProfile;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import app.appwrapper2.NotificationChannelManager;
import app.appwrapper2.SdkProfileManager;
import app.appwrapper2.TaskWithCallback;
import app.log.SdkLogManager;
import app.appwrapper2.profile.AnchorAppStatus;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.sdk.logging.SdkLog;
import app.util2.Logger2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base service to handle intents sent from LanriLor.
 */
public abstract class LanriLorSDKBaseIntentService extends AWJobIntentService {

    /**
     * Number of onStartCommand tasks submitted but not yet finished. It is created in onCreate and
     * starts at zero for each service instance.
     */
    public AtomicInteger pendingCommandCount;

    /**
     * A single thread, so foreground commands run one at a time in the order they were submitted.
     */
    public ExecutorService executor;

    /**
     * Passed as the callback of each TaskWithCallback in onStartCommand. Example: a clear followed
     * by a check-in raises the count to 2; the first callback lowers it to 1 and the service keeps
     * running; the second lowers it to 0, which removes the foreground notification and stops the
     * service.
     */
    public Void onCommandFinished() {
        if (pendingCommandCount.decrementAndGet() == 0) {
            stopForeground(true);
            stopSelf();
        }
        return null;
    }

	/**
	 * Initialises SDKManager and tells SdkProfileManager that the profile was updated. A
	 * LanriLorSDKException is logged as a warning and not rethrown.
	 */
	public final void fetchAndNotifyConfiguration(Context context) {
		try {
			SDKManager manager = SDKManager.init(context);
	        SdkProfileManager.getInstance(manager).onProfileUpdated();
		} catch (LanriLorSDKException e) {
			SdkLog.logWarningWithThrowable("LanriLorSDK", "Error fetching and notification of SDK configuration settings", e);
		}
	}

    public void onOgUpdateStatus(Context context) {
        // noop - to be implemented by subclasses
    }

    public void onEnrollmentComplete(Context context, String packageName) {
        // noop - to be implemented by subclasses
    }


    public void onAutoEnrollmentFinished(int releaseArg) {
        // noop - to be implemented by subclasses
    }
    public void onAnchorAppCheckIn(Context context) {
        // noop - to be implemented by subclasses
    }
    
    /**
     * For a LoggingSettingsV2 broadcast, called after onHandleWork has already applied any logger
     * level change.
     */
    public void onProfileBroadcast(Context context, 
    		String profileGroupType,
    		String profileGroupUUID, 
    		boolean profileStatus) {
    	// noop - to be implemented by subclasses
    }

     public void onAnchorAppCheckOut(Context context) {
        // noop - to be implemented by subclasses
    }

    /**
     * Override to handle clear app data requests.
     */
    public abstract void onClearAppData(final Context context, ClearReasonCode clearAppRequestCode);

    /**
     * Receives the status read from SDKManager when an anchor_app_status message arrives.
     */
    public abstract void onAnchorAppStatus(final Context context, AnchorAppStatus anchorAppStatus);

    /**
     * Called only when the message carries a non-empty profile_id; the profile passed in is read
     * from SDKManager, not from the intent.
     */
    public abstract void onApplicationProfile(final Context context, final String applicationKey,
                                                 ApplicationProfile applicationSettings);

    /**
     * Receives the bundle SDKManager returns when app_config_changed arrives.
     */
    public abstract void onApplicationConfigurationChanged(Bundle settings);

    /**
     * The flag is false when the extra is missing, and handlePackageRemoved also sends false for a
     * removed anchor app.
     */
    public abstract void onAnchorAppUpgraded(final Context context, boolean isAnchorAppUpgrade);

    /**
     * Reflection-based helper service starter.
     *
     * @param context, the current context.
     */
    public static void startServiceByName(
            final Context context,
            final Intent anchorAppUpgradeIntent,
            final String serviceClassName) {
        // The intent is pointed at the class by name first. If the class cannot be loaded, an info
        // log follows and no work is queued.
        anchorAppUpgradeIntent.setClassName(context, serviceClassName);
        try {
            // Needs a fully qualified class name, such as the one getServiceClassName builds.
            Class clazz = Class.forName(serviceClassName);
            startServiceByClass(context, anchorAppUpgradeIntent, clazz);
        } catch (ClassNotFoundException e) {
            SdkLog.logInfoWithThrowable("LanriLorSDK", "Unable to run intent Service", e);
        }
    }

    public static void startServiceByClass(Context context,
                                    Intent intent,
                                    Class mClass) {
        intent.setClass(context, mClass);
        String mClassName = mClass.getName();
        // The id is derived only from the class name, so every enqueue for one service class uses
        // the same job id, as JobIntentService requires.
        int JOB_ID = getJobId(mClass);
        SdkLog.logInfo("AWSDKIntentService", " start background service by class: " + mClassName);
        // JobIntentService later delivers the intent to onHandleWork on a background thread.
        JobIntentService.enqueueWork(context, mClass, JOB_ID, intent);
    }

    public static int getJobId(Class mClass){
        return mClass.getName().hashCode();
    }

    @Override
    public void onCreate() {
        // Both objects are set up here so that onStartCommand and onCommandFinished find them for
        // each new service instance.
        pendingCommandCount = new AtomicInteger(0);
        executor = Executors.newSingleThreadExecutor();
        super.onCreate();
    }

    @Override
    public void onHandleWork(Intent intent) {
        if (intent == null) {
            return;
        }

        // Only LanriLorSDKException is caught; it ends handling of this intent with a warning.
        try {
            Context context = getApplicationContext();

            String message = intent.getStringExtra("message_type");

            SdkLog.logInfo("LanriLorSDK", "Received LanriLorSDKIntentService intent of messageType: " + message);
            // A missing or empty message_type does nothing beyond the log above.
            if (!TextUtils.isEmpty(message)) {
                switch (message) {
                    case "clear_app_data":
                        // Job-queued clear requests run directly on the job thread, without the
                        // counter or the foreground notification used in onStartCommand.
                        clearAppData(context, intent);
                        break;
                    case "application_profile":
                        String key = intent.getStringExtra("profile_id");
                        // A missing or empty profile_id is skipped without a log.
                        if (key != null && key.length() > 0) {
                            SDKManager manager = SDKManager.init(context);
                            ApplicationProfile settings = manager.getApplicationProfile();
                            // Post to subclass
                            onApplicationProfile(context, key, settings);
                        }
                        break;
                    case "req_app_logs":
                        // Missing extras default to 0, so a request without log_period takes the
                        // short-period branch in uploadAppLogs.
                        uploadAppLogs(context, intent.getIntExtra("log_period", 0), intent.getIntExtra("log_level", 0));
                        break;
                    case "anchor_app_status":
                        SDKManager manager = SDKManager.init(context);
                        onAnchorAppStatus(context, manager.getAnchorAppStatus());
                        break;
                    case "og_update_status":
                    	onOgUpdateStatus(context);
                        break;
                    case "com.lanrilor.intent.action.auto_enrollment_finished":
                        // The argument is always 1 on this path.
                        onAutoEnrollmentFinished(1);
                        break;
                    case "anchor_app_check_in":
                        // Check-in and check-out also arrive here when enqueued as job work, for
                        // example below O.
                        onAnchorAppCheckIn(context);
                        break;
                    case "enrollment_complete":
                    	// Set by the receiver when it rewrites enrollment completion, and null if
                    	// the sender omitted it.
                    	String fromPackage = intent.getStringExtra("broadcast_from");
                        onEnrollmentComplete(context, fromPackage);
                        break;
                    case "app_config_changed":
                        refreshAppConfiguration(context);
                        break;
                    case "profile_broadcast":
                    	String profileGroupType = intent.getStringExtra("profileGroupType");
                        String profileGroupUUID = intent.getStringExtra("profileGroupUUID");
                        boolean status = intent.getBooleanExtra("profileGroupStatus", false);
                        // Only an enabled LoggingSettingsV2 group changes the logger: an enabled
                        // logging profile applies its own priority, and a disabled one sets level
                        // 7. Any other group, or status false, goes straight to the hook.
                        if ("LoggingSettingsV2".equals(profileGroupType) && status) {
                            LoggingProfile loggingProfile = SDKManager.init(context).getLoggingSettings();
                            if (loggingProfile.isLoggingEnabled()) {
                                SdkLogManager.INSTANCE.setLoggerLevel(loggingProfile.getLogPriority());
                            } else {
                                SdkLogManager.INSTANCE.setLoggerLevel(7);
                            }
                        }

                    	// Called for every profile broadcast, whether or not the logger was
                    	// changed.
                    	onProfileBroadcast(context, profileGroupType, profileGroupUUID, status);
                    	break;
                    case "sdk_profile_broadcast":
                    	fetchAndNotifyConfiguration(context);
                        break;
                    case "anchor_app_check_out":
                        onAnchorAppCheckOut(context);
                        break;
                    case "anchor_app_upgraded":
                    	// A missing extra is read as false.
                    	onAnchorAppUpgraded(context, intent.getBooleanExtra("is_anchorapp_upgrade", false));
                    	break;
                    default:
                        // An unknown message is only logged; no hook is called.
                        SdkLog.logWarning("LanriLorSDK", "Invalid Message" + message);
                }
            }
        }
        catch (LanriLorSDKException e){
            SdkLog.logWarningWithThrowable("LanriLorSDK", "LanriLorSDK Invalid Intent" , e);
        }
    }

    /**
     * Clear, check-in and check-out messages are run right away on a single worker thread
     * while the service is kept in the foreground.
     */
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String message = intent.getStringExtra("message_type");
        if (message != null) {
            switch (message) {
                case "clear_app_data":
                    // Counted before submission, so the matching decrement in onCommandFinished
                    // can never run first and drop the count to zero early.
                    pendingCommandCount.incrementAndGet();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // All three commands use notification id 1, so a later command replaces
                        // the earlier notification's text. Below O no foreground notification is
                        // shown.
                        startForeground(1, createForegroundNotification(StringIds.notification_title_enterprise_wipe, StringIds.notification_text_enterprise_wipe));
                    }
                    // The intent is captured and processed on the executor thread by the same
                    // clearAppData used in onHandleWork.
                    executor.submit(new TaskWithCallback(() -> {
                        Log.d("LanriLorSDK", "handleClearMessage");
                        clearAppData(getApplicationContext(), intent);
                    }, this::onCommandFinished));
                    // super is not called, so JobIntentService does not also take this intent, and
                    // START_NOT_STICKY keeps the system from restarting the service for it.
                    return START_NOT_STICKY;

                case "anchor_app_check_in":
                    pendingCommandCount.incrementAndGet();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForeground(1, createForegroundNotification(StringIds.notification_title_checkin, StringIds.notification_text_checkin));
                    }
                    executor.submit(new TaskWithCallback(() -> {
                        Log.d("LanriLorSDK", "onAnchorAppCheckIn");
                        onAnchorAppCheckIn(getApplicationContext());
                    }, this::onCommandFinished));
                    return START_NOT_STICKY;

                case "anchor_app_check_out":
                    pendingCommandCount.incrementAndGet();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForeground(1, createForegroundNotification(StringIds.notification_title_checkout, StringIds.notification_text_checkout));
                    }
                    executor.submit(new TaskWithCallback(() -> {
                        Log.d("LanriLorSDK", "onAnchorAppCheckOut");
                        onAnchorAppCheckOut(getApplicationContext());
                    }, this::onCommandFinished));
                    return START_NOT_STICKY;
            }
        }
        // A null intent and any other message go to JobIntentService's own handling.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Deletes any existing CLEAR_APP_CHANNEL, creates the low-importance sdk_framework_wipe
     * channel, and builds the notification on that channel; all three foreground commands share
     * it.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    public final Notification createForegroundNotification(int titleResourceId, int textResourceId) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager.getNotificationChannel("CLEAR_APP_CHANNEL") != null) {
            manager.deleteNotificationChannel("CLEAR_APP_CHANNEL");
        }
        NotificationChannelManager notificationChannelManager = new NotificationChannelManager(getApplicationContext());
        notificationChannelManager.createNotificationChannel(
                "sdk_framework_wipe",
                getApplicationContext().getString(StringIds.awsdk_wipe_notification_channel_name),
                getApplicationContext().getString(StringIds.awsdk_wipe_notification_channel_des),
                NotificationManager.IMPORTANCE_LOW);

        String title = getApplicationContext().getString(titleResourceId);
        String text = getApplicationContext().getString(textResourceId);
        return new NotificationCompat.Builder(this, "sdk_framework_wipe")
                .setContentTitle(title)
                .setSmallIcon(DrawableIds.generic_notification)
                .setColor(Color.BLACK)
                .setContentText(text)
                .build();
    }

    /**
     * If SDKManager raises LanriLorSDKException, onApplicationConfigurationChanged is not called.
     */
    public final void refreshAppConfiguration(Context context) {
        try {
            SDKManager sdkManager = SDKManager.init(context.getApplicationContext());
            Bundle bundle = sdkManager.getApplicationConfiguration();
            onApplicationConfigurationChanged(bundle);
        } catch (LanriLorSDKException e) {
            SdkLog.logWarningWithThrowable("LanriLorSDK", "LanriLorSDK exception getting app configuration", e);
        }
    }

    /**
     * Clears only when the request is accepted and need_clear_appdata is true. Outside requests
     * must carry a message_token that SDKManager accepts and are given reason ANCHOR_APP; local
     * requests skip the check and keep their own reason. Example: the intent from
     * handlePackageRemoved is local with ANCHOR_APP_UN_INSTALLED, so onClearAppData receives that
     * reason.
     */
    public final void clearAppData(Context context, @NonNull Intent intent) {
        // Clear application data
        String messageType = intent.getStringExtra("message_type");
        String messageToken = intent.getStringExtra("message_token");
        // Without message_type nothing happens, not even the token check.
        if (messageType == null) {
            return;
        }
        boolean isLocalBroadcast = intent.getBooleanExtra("is_local_broadcast", false);
        boolean isValidBroadcast = false;
        // A missing is_local_broadcast extra counts as an outside request, so it needs a valid
        // token.
        if (!isLocalBroadcast) {
            try {
                SDKManager sdkManager = SDKManager.init(context);
                isValidBroadcast = sdkManager.isBroadcastTokenValid(messageToken);
            } catch (LanriLorSDKException e) {
                SdkLog.logWarning("LanriLorSDK", "Invalid Clear Message" + messageType);
                // If SDKManager cannot be initialised, the method returns without clearing.
                return;
            }
            // Any reason the sender supplied is replaced, whatever the token check returned.
            intent.putExtra("clear_app_request_code", ClearReasonCode.ANCHOR_APP);
            Logger2.warn("SDKClearApp", "app clear triggered by anchor app");
        }
        else {
            isValidBroadcast = true;
            Logger2.warn("SDKClearApp", "app clear triggered locally");
        }

        if (isValidBroadcast) {
            // An accepted request without need_clear_appdata does nothing.
            if (intent.getBooleanExtra("need_clear_appdata", false)) {
                ClearReasonCode clearAppRequestCode = (ClearReasonCode) intent.getSerializableExtra("clear_app_request_code");
                // A missing code is read as UNKNOWN, both in the intent and for onClearAppData.
                if (clearAppRequestCode == null) {
                    clearAppRequestCode = ClearReasonCode.UNKNOWN;
                    intent.putExtra("clear_app_request_code", ClearReasonCode.UNKNOWN);
                }
                Logger2.warn("SDKClearApp", "clear application data received calling onClearMethod in service for reason " + clearAppRequestCode);
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                // Both stored anchor-app entries are blanked before the subclass hook runs; apply
                // writes them asynchronously.
                sharedPreferences.edit().putString("awSdkEnrolledAnchorAppPkgName", "").apply();
                sharedPreferences.edit().putString("awSdkEnrolledAnchorAppPkgNameVersion", "").apply();
                onClearAppData(context, clearAppRequestCode);
            }
        } else {
            // A rejected token is logged at info level only.
            SdkLog.logInfo("LanriLorSDK", "Intent: " + messageType + " dropped. Insufficient data to process");
        }
    }

    /**
     * Sends app diagnostic data first, then chooses by period: 60 or less calls
     * uploadApplicationLogs, and anything more calls SdkLogManager.fetchLogs with the level raised
     * by one. Example: period 30 uploads directly, while period 120 at level 3 calls
     * fetchLogs(context, 120, 4, true).
     */
    public final void uploadAppLogs(Context context, int logPeriod, int logLevel) {

        try {
            SDKManager sdkManager = SDKManager.init(getApplicationContext());
            SdkLog.logInfo("LanriLorSDK", "Uploading Application Logs log period: " + logPeriod + " loglevel: " + logLevel);
            sdkManager.sendAppDataForDiagnosticLog();
            if (logPeriod <= 60) {
                sdkManager.uploadApplicationLogs();
            } else {
                SdkLogManager sdkLogManager = SdkLogManager.INSTANCE;
                sdkLogManager.fetchLogs(context, logPeriod, logLevel+1, true);
            }
        } catch (LanriLorSDKException e) {
            // A failure at any step skips the remaining steps.
            SdkLog.logWarningWithThrowable("LanriLorSDK", "Error:", e);
        }
    }
}
