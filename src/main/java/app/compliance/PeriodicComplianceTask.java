/*
 * Adds repeat scheduling to a compliance task by posting a delayed message to a main-looper
 * Handler after every call. Handlers live in one static map keyed by task name, shared by all
 * instances and guarded by locking on the map itself. When the message arrives, handleMessage
 * hands the task to ComplianceManager.executeTask. cancelSchedule drops the pending message and
 * the map entry.
 */
package app.compliance;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanrilor.core.compliance.ComplianceTaskResult;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class PeriodicComplianceTask extends ComplianceTask implements Handler.Callback {
    public final int messageId;
    /**
     * Keyed by getTaskName, so two instances with the same name share one Handler, and its
     * callback stays the instance that created it.
     */
    public static final HashMap<String, Handler> handlers = new HashMap<>();

    static {
        new Companion(null);
    }

    public abstract long getIntervalPeriod();

    public final void cancelSchedule() {
        synchronized(handlers) {
            // Does nothing when no handler is registered under this name.
            if (handlers.containsKey(getTaskName())) {
                Handler handler = handlers.get(getTaskName());
                if (handler == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    handler.removeMessages(this.messageId);
                    handlers.remove(getTaskName());
                }
            }
        }
    }

    public boolean handleMessage(Message msg) {
        // Runs on the main looper's thread because the Handler was built with
        // Looper.getMainLooper(); msg itself is not read.
        ComplianceManager.INSTANCE.executeTask(this, ComplianceManager.INSTANCE.getAppLifecycleDelegate());
        return true;
    }

    public ComplianceTaskResult call() {
        // The check runs before the lock is taken, so a slow runCheck does not hold up other
        // tasks' scheduling.
        ComplianceTaskResult result = super.call();
        synchronized(handlers) {
            Handler handler;
            if (handlers.containsKey(getTaskName())) {
                Handler existing = handlers.get(getTaskName());
                if (existing == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                handler = existing;
            } else {
                handler = new Handler(Looper.getMainLooper(), this);
                handlers.put(getTaskName(), handler);
            }

            // Re-arm the periodic run; a non-positive interval stops scheduling.
            handler.removeMessages(this.messageId);
            // Example: with a 60000 ms interval, every call clears any pending message and posts
            // one due 60 s later, so repeated calls never stack up. At 0 or below, no message is
            // posted and the map entry is removed.
            if (this.getIntervalPeriod() <= 0L) {
                handlers.remove(this.getTaskName());
            } else {
                handler.sendEmptyMessageDelayed(this.messageId, this.getIntervalPeriod());
            }
        }

        return result;
    }

    public PeriodicComplianceTask() {
        // Every instance uses the same message id, so tasks are kept apart by each name having its
        // own Handler.
        this.messageId = 1000;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
