/*
 * Handles device-level broadcasts. On boot it marks the user present and triggers BREAK_MDM when
 * compromised protection is on, the device is enterprise-compliant and it is detected as rooted;
 * it then enables Chrome as a system app. On USER_PRESENT it marks the user present, restarts the
 * CheckForCommand task and checks pending tasks. Other actions are ignored.
 */
package app.intent.receiver;

import android.content.Context;
import android.content.Intent;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.scheduler.task.TaskType;
import com.lanrilor.bizlib.command.CommandType;
import com.lanrilor.core.LanriLorDevice;

import app.config.ConfigurationManager;
import app.db.AgentProfileDBAdapter;
import app.agent.command.CommandProcessor;
import app.scheduler.TaskScheduler;
import app.util.AfwUtils;
import app.util2.Logger2;

public class DeviceIntentProcessor implements IntentProcessor {
    @Override
    public void process(Context context, Intent intent) {
        String action = intent.getAction();
        int actionCode = -1;
        switch (action) {
            case Intent.ACTION_BOOT_COMPLETED:
                actionCode = 0;
                break;
            case Intent.ACTION_USER_PRESENT:
                actionCode = 1;
                break;
        }

        switch (actionCode) {
            case 0:
                handleBootCompleted(context);
                break;
            case 1:
                handleUserPresent(context, intent);
                break;
        }
    }

    public final void handleUserPresent(Context context, Intent intent) {
        Logger2.info("ReceiverIntentProcessor : processLockScreenEvents " + intent.getAction());
        ConfigurationManager.getInstance().setUserPresent(true);
        // The command check is restarted before pending tasks are checked.
        TaskScheduler.getInstance().restartTask(TaskType.CheckForCommand);
        TaskScheduler.getInstance().checkPendingTasks();
    }

    public final void handleBootCompleted(Context context) {
        Logger2.info("AfwDeviceIntentProcessor", "handling boot complete.");
        ConfigurationManager.getInstance().setUserPresent(true);

        // A missing setting yields the empty default, and Boolean.parseBoolean is true only for
        // "true" in any case, so missing or other values disable the check.
        String isCompromisedSetting = AgentProfileDBAdapter.getInstance().getPayloadValue("CompromisedPoliciesV2", "CompromisedProtection", "");
        boolean isCompromisedEnabled = Boolean.parseBoolean(isCompromisedSetting);
        if (isCompromisedEnabled) {
            if (ConfigurationManager.getInstance().isEnterpriseEnrollCompliant() &&
                    LanriLorDevice.isRooted(AfwApp.getAppContext())) {
                CommandProcessor.create().handle(CommandType.BREAK_MDM, "");
            }
        }
        // Runs on every boot, whatever the compromise check decided.
        AfwUtils.enableChromeAsSystemApp();
    }

}
