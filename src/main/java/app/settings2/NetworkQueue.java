package app.settings2;

import android.os.Process;

import java.util.concurrent.Future;

/**
 * Queue kept separate for network work, running at background priority.
 */
public class NetworkQueue {
    static {
        TaskQueueManager.getInstance().setPriority("NetworkQueue", Process.THREAD_PRIORITY_BACKGROUND);
    }

    public static Future<?> post(final Runnable r) {
        return TaskQueueManager.getInstance().post("NetworkQueue", r);
    }
}
