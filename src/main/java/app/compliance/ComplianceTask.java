/*
 * Defines a compliance check as a Callable that yields a ComplianceTaskResult. Construction reads
 * the context and app delegate from the ComplianceManager singleton, so that manager must already
 * hold a context. call() returns the cached result if one is set. Otherwise it returns an UNKNOWN
 * result or runs the subclass's runCheck, depending on app activity and requiresActiveState.
 * successResult builds a COMPLIANT result carrying the task's name.
 */
package app.compliance;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.WorkerThread;

import com.lanrilor.core.compliance.ComplianceStatus;
import com.lanrilor.core.compliance.ComplianceTaskResult;

import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

public abstract class ComplianceTask implements Callable<ComplianceTaskResult> {
    public final Context context;
    public final ComplianceAppDelegate appState;

    public ComplianceTaskResult cachedResult;

    public final String logTag = "ComplianceTask";

    @AnyThread
    public abstract String getTaskName();

    @WorkerThread
    public abstract ComplianceTaskResult runCheck();

    public final ComplianceAppDelegate getAppState() {
        return this.appState;
    }

    // Variant of successResult where bit 0 of the mask means "use the default message (null)".
    public static ComplianceTaskResult successResult$default(ComplianceTask task, String message, int mask, Object marker) {
        // A non-null marker is rejected; only null reaches the mask check.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: provideSuccessResult");
        }
        // Example: mask 1 with message "ok" gives a null message, while mask 0 keeps "ok".
        return task.successResult((mask & 1) != 0 ? null : message);
    }

    public final ComplianceTaskResult successResult(String message) {
        // The status is COMPLIANT and the name is the current task name; the last two constructor
        // arguments are always null here.
        return new ComplianceTaskResult(com.lanrilor.core.compliance.ComplianceStatus.COMPLIANT, message, getTaskName(), null, null);
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Returning true lets runCheck run while the app is inactive; the default false makes an
     * inactive app produce UNKNOWN instead.
     */
    public boolean requiresActiveState() {
        return false;
    }

    public ComplianceTaskResult call() {
        ComplianceTaskResult result = this.cachedResult;
        // A non-null cachedResult is returned as is, skipping both the activity test and runCheck;
        // call itself never assigns it.
        if (result == null) {
            // UNKNOWN is produced only when the app is inactive and the task does not require the
            // active state. In every other case runCheck runs on the calling thread.
            if (!ComplianceManager.INSTANCE.getAppLifecycleDelegate().isAppActive() && !this.requiresActiveState()) {
                result = new ComplianceTaskResult(ComplianceStatus.UNKNOWN, "App not in correct state to run task", getTaskName(), null, null);
            } else {
                ComplianceLogger.INSTANCE.info(this.logTag, "Compliance task: " + getTaskName() + " starting", null);
                result = this.runCheck();
            }

        }
        return result;
    }

    public ComplianceTask() {
        ComplianceManager manager = ComplianceManager.INSTANCE;

        Context context = manager.getContext();
        // Throws a NullPointerException when ComplianceManager has no context yet, so no task can
        // be built before the manager has one.
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        this.context = context;

        this.appState = ComplianceManager.INSTANCE.getConfig().getAppDelegate();
    }
}
