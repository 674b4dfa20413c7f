/*
 * Takes broadcasts both while the app is locked and while it is unlocked. Work-profile
 * provisioning messages are handled first, in two steps. The system's provisioned broadcast sets a
 * delayed alarm that sends the agent's own action back here. That action is then queued to
 * BroadcastIntentService. Every other broadcast goes to the same service, but only when unlocked
 * and only when isAppEnabled allows it.
 */
package com.lanrilor.agent;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lanrilor.agent.state.receiver.CacheableBroadcastReceiver;

import app.util.AfwUtils;
import app.util.EnrollmentUtils;
import app.util2.Reporter;

/**
 * AfwReceiver handles work-profile provisioning messages and hands all other
 * broadcasts over to {@link BroadcastIntentService}.
 */
public final class AfwReceiver extends CacheableBroadcastReceiver {

    @Override
    public void onReceiveWhileLocked(Context context, Intent intent) {

        Context appContext = context.getApplicationContext();
        // While locked, only a device that has no admin yet gets its provisioning messages
        // handled; every other broadcast is dropped.
        if (!EnrollmentUtils.hasDeviceAdmin(appContext)) {
            if(handleWorkProvision(context,intent))
                return;
        }
    }

    @Override
    public void onReceiveUnlocked(Context context, Intent intent) {
        if(handleWorkProvision(context,intent)) {
            Reporter.info("AfwReceiver", "onReceiveImpl() handled.");
            return;
        }


        //DISABLE APP HANDLING
        boolean isAppEnabled = isAppEnabled(context);
        if (!isAppEnabled) {
            Reporter.info("AfwReceiver", "Skipping onReceiveImpl() as the app is disabled");
            return;
        }

        BroadcastIntentService.enqueue(context, intent);
    }

    public final boolean handleWorkProvision(Context context, Intent intent){
        // Up to Android N nothing counts as provisioning, so these broadcasts fall through to the
        // normal unlocked path.
        if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.N) {
            Reporter.info("AfwReceiver","handleWorkProvision() OS version less than O, so returning ");
            return false;
        }
        if (DevicePolicyManager.ACTION_MANAGED_PROFILE_PROVISIONED.equalsIgnoreCase(intent.getAction())) {
            Reporter.info("AfwReceiver","handleWorkProvision() ACTION_MANAGED_PROFILE_PROVISIONED ");
            // The system broadcast is not handled at once: a delayed alarm sends it back to this
            // receiver under the agent's own action, and the next branch passes that action to the
            // service.
            AfwUtils.setDelayedAlarm(new Intent(context, AfwReceiver.class).setAction("com.lanrilor.action.MANAGED_PROFILE_PROVISIONED"));
            return true;
        }
        else if ("com.lanrilor.action.MANAGED_PROFILE_PROVISIONED".equalsIgnoreCase(intent.getAction())){
            Reporter.info("AfwReceiver","handleWorkProvision() ACTION_AW_MANAGED_PROFILE_PROVISIONED");
            BroadcastIntentService.enqueue(context, intent);//transferring to job scheduler
            return true;
        }
        return false;
    }

    public final boolean isAppEnabled(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        // Example: with a profile owner active and no device admin this is false, and the unlocked
        // path drops the broadcast; every other combination gives true.
        return !EnrollmentUtils.isProfileOwnerActive(context.getApplicationContext()) || EnrollmentUtils.hasDeviceAdmin(context.getApplicationContext());
    }

}
