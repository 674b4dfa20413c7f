/*
 * Starts the CheckForCommand scheduled task when the sync action arrives; every other action is
 * ignored.
 */
package app.intent.receiver;

import android.content.Context;
import android.content.Intent;

import com.lanrilor.agent.scheduler.task.TaskType;

import app.scheduler.TaskScheduler;

public class CheckForCommandIntentProcessor implements IntentProcessor {

    @Override
    public void process(Context context, Intent intent) {

        String action = intent.getAction();

        // An unknown action keeps -1 and matches no case in either switch; a null action makes the
        // string switch throw NullPointerException.
        int actionCode = -1;
        switch (action) {
            case "com.lanrilor.awcm.sync":
                actionCode = 0;
                break;
        }

        switch (actionCode) {
            case 0:
                onCheckForCommand();
                break;
        }

    }

    private void onCheckForCommand() {
        TaskScheduler.getInstance().runTask(TaskType.CheckForCommand);
    }
}
