package app.launch2;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

/**
 * Starts an activity from any context and hands it a message. Called with no activity, it ends the
 * app's process: that is how callers stop the app when it cannot go on.
 */
public class ActivityLauncher {

    public static final String EXTRA_MESSAGE = "message";

    private final Context context;

    public ActivityLauncher(Context context) {
        this.context = context;
    }

    public void launchActivity(Class<?> activityClass, String message) {
        // A null class ends the process at once: no activity starts and the message is dropped.
        if (activityClass == null) {
            Process.killProcess(Process.myPid());
            return;
        }
        Intent intent = new Intent(context, activityClass);
        // The context may be a service or the application, which need a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null message is still stored under EXTRA_MESSAGE.
        intent.putExtra(EXTRA_MESSAGE, message);
        context.startActivity(intent);
    }
}
