/*
 * Sends the user agent request for a user of a COMP device, either directly through submitBeacon
 * or after a service status change reports state 1. checkUserDisabledStateChange reads the
 * "userStatusKey" preference. Unless it is 0, it posts a task on TaskQueueManager that takes the
 * first of the policy's user handles and beacons only if that user is not running. The 0 flag is
 * written once the post-enroll wizard stage is Completed and stops every later check.
 */
package app.comm.binding;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.UserHandle;
import android.os.UserManager;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import app.config.ConfigurationManager;
import app.devicepolicy.DevicePolicy;
import afw.devicepolicy.ModeAwareFactory;
import app.devicepolicy.PolicyFactory;
import app.profile.AgentProfileManager;
import app.settings2.TaskQueueManager;
import app.util.Utils;
import app.util2.Logger2;
import com.lanrilor.agent.google.mdm.android.work.comp.CommunicationManager;
import com.lanrilor.agent.ui.enroll.wizard.WizardStage;

import java.util.List;

/**
 * Watches the affiliated user's state and sends the user agent request (beacon) when needed.
 */
public class UserStateHandler implements ModeAwareFactory, ServiceStatusCallback {

    private static final String TAG = "UserStateHandler";
    public final ConfigurationManager settings;
    public final TaskQueueManager executor;
    public final Context context;
    /**
     * Shared instance, created lazily by getInstance, which keeps whichever context the first
     * caller passed.
     */
    public static UserStateHandler instance = null;

    public UserStateHandler(@NonNull Context context) {
        this.context = context;
        settings = ConfigurationManager.getInstance();
        AgentProfileManager.getInstance();
        executor = TaskQueueManager.getInstance();
        CommunicationManager.getInstance();
    }

    /**
     * synchronized so that concurrent first calls build only one handler.
     */
    public static synchronized UserStateHandler getInstance(Context context) {
        if (instance == null) {
            instance = new UserStateHandler(context);
        }
        return instance;
    }

    /**
     * Once enrollment is complete, sends the beacon if no affiliated user is present
     * or if the given user is one of the affiliated users.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @VisibleForTesting
    public void submitBeacon(UserHandle userHandle) {
        // Until the wizard stage is Completed, nothing is sent for any user.
        if (!WizardStage.Completed.equals(settings.getPostEnrollWizardStage())) {
            Logger2.info(TAG, "submitBeacon not needed as Work profile is being created, so returning. ");
            return;
        }
        DevicePolicy policy = PolicyFactory.getPolicy(context);
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        Logger2.info(TAG, "userHandle serialnumber : " + userManager.getSerialNumberForUser(userHandle));
        List<UserHandle> userHandles = policy.getUserHandles();
        // An empty list from the policy means no affiliated user, and the beacon goes out whatever
        // userHandle was given.
        if (userHandles.isEmpty()) {
            Logger2.info(TAG, "COMP device Affiliated user is not present");
            Utils.sendUserAgentRequest();
        } else {
            beaconIfMatching(userHandle, userManager, userHandles);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void beaconIfMatching(@NonNull UserHandle userHandle, @NonNull UserManager userManager, @NonNull List<UserHandle> userHandles) {
        for (UserHandle handle : userHandles) {
            Logger2.info(TAG, "userHandle for loop serialnumber : " + userManager.getSerialNumberForUser(handle));
            if (handle.equals(userHandle)) {
                Logger2.info(TAG, "sending beacon ...");
                Utils.sendUserAgentRequest();
                break;
            }
        }
    }

    @Override
    public void onServiceStatusChange(int state) {
        Logger2.verbose(TAG, "onServiceStatusChange() " + state);
        // Only state 1 triggers a check; every other value is just logged.
        if (state == 1) {
            checkUserDisabledStateChange();
        }
    }

    public void checkUserDisabledStateChange() {
        // An unset preference reads as -1, so the check goes ahead until the flag has been set to
        // 0.
        boolean isNativeModeAffiliatedNotified = settings.getIntPrefOrDefault("userStatusKey", -1) == 0;
        if (isNativeModeAffiliatedNotified) {
            Logger2.verbose(TAG, "checkUserDisabledStateChange() Android P above OR affiliated user already notified disabled state");
            // affiliated user already notified of the disabled state, nothing to do.
            return;
        }
        Logger2.info(TAG, "checkUserDisabledStateChange");
        Runnable checkUserDisabledRunnable = new Runnable() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void run() {
                // Read again because the task runs later from the queue, and a task posted earlier
                // may have set the flag in the meantime.
                boolean isNativeModeAffiliatedNotified = settings.getIntPrefOrDefault("userStatusKey", -1) == 0;
                if (isNativeModeAffiliatedNotified) {
                    Logger2.verbose(TAG, "checkUserDisabledStateChange#run() Android P above OR affiliated user already notified disabled state");
                    // affiliated user already notified of the disabled state, nothing to do.
                    return;
                }
                DevicePolicy policy = PolicyFactory.getPolicy(context);
                List<UserHandle> userHandles = policy.getUserHandles();
                Logger2.info(TAG, "checkUserDisabledStateChange#run() userHandles presents ?  " + userHandles.isEmpty());
                if (!userHandles.isEmpty()) {
                    Logger2.info(TAG, "checkUserDisabledStateChange#run() checking user status ");
                    // Only the first handle is examined; any further affiliated users are ignored.
                    UserHandle handle = userHandles.get(0);
                    UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
                    if (!userManager.isUserRunning(handle)) {
                        Logger2.info(TAG, "checkUserDisabledStateChange#run() requesting beacon.");
                        // Once enrollment is complete, the flag is written before the beacon so later
                        // runs return early even if sending fails.
                        if (WizardStage.Completed.equals(settings.getPostEnrollWizardStage())) {
                            settings.setIntPrefAlt("userStatusKey", 0);
                        }
                        // submitBeacon looks this handle up again in the policy's user handles.
                        // Before enrollment is Completed, neither the flag nor a beacon is
                        // written, so a later state change checks again.
                        submitBeacon(handle);
                    }
                }
            }
        };
        // The check and any beacon run later from the task queue, not inside this call.
        executor.post(TAG, checkUserDisabledRunnable);
    }
}
