/*
 * Watches a policy file path and reruns the compromised-device protection task from the current
 * compromised policy. It does so at most once per five-minute window. Every watched event type
 * goes through the same throttle, so a burst of writes, moves or deletes leads to one run.
 */
package app.compromise;

import android.content.Context;
import android.os.FileObserver;

import com.lanrilor.core.compliance.AWRestrictionPolicies;

import app.sdk.context.SdkContextHolder;
import app.compliance.ComplianceManager;
import app.compliance.LifecycleState;
import compliance.task.CompromisedProtectionTask;

import org.koin.java.KoinJavaComponent;

public class PolicyFileObserver extends FileObserver {
    // Five minutes
    private static final long TIME_THRESHOLD = 300000;
    public long lastEventTime;

    public PolicyFileObserver(String filePath) {
        super(filePath, FileObserver.MODIFY | FileObserver.ATTRIB | FileObserver.CLOSE_WRITE |
                FileObserver.MOVED_FROM | FileObserver.MOVED_TO | FileObserver.CREATE |
                FileObserver.DELETE | FileObserver.DELETE_SELF | FileObserver.MOVE_SELF);
    }

    @Override
    public void onEvent(int event, String path) {
        long currentTime = System.currentTimeMillis();
        // lastEventTime starts at 0, so the first event is handled. E.g. an event 120000 ms after
        // the last handled one is dropped, while one at 300000 ms runs.
        if (currentTime - lastEventTime < TIME_THRESHOLD) {
            return;
        }
        lastEventTime = currentTime;

        Context context = SdkContextHolder.getContext().getContext().getApplicationContext();
        CompromisedProtectionTask.CompromisedPolicy compromisedPolicy = AWRestrictionPolicies.INSTANCE.getCompromisedPolicy();
        // Skipped when either the application context or the policy is null; the throttle window
        // has already restarted.
        if (context != null && compromisedPolicy != null) {
            ComplianceManager.INSTANCE.init(context);
            ComplianceManager.INSTANCE.executeTask(new CompromisedProtectionTask(compromisedPolicy), KoinJavaComponent.get(LifecycleState.class));
        }
    }
}
