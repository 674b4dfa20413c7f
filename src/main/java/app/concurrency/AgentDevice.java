/*
 * Runs a device compromise check on a queued worker task and keeps the resulting status in an
 * atomic flag. queueStatusCheck submits this object as a Callable. call() then runs
 * runCompromiseCheck: it builds the check types, adding online attestation only when
 * SafetyNetManager allows it, and blocks on the detector's future. handleDetectionResult stores
 * the reasons, and updateCompromised merges the result with stored flags. Only a change in status
 * causes a main-thread listener broadcast (plus a rooted event when true) and a blocking beacon
 * send.
 */
package app.concurrency;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.core.security.CompromiseDetector;

import app.config.ConfigurationManager;
import app.device.compromise.safetynet.SafetyNetManager;
import d.a.activation.manager.ActivationManager;
import app.events.model.RootedEvent;
import app.settings2.TaskFuture;
import app.settings2.TaskQueueManager;
import app.util.Utils;
import app.util2.Reporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class AgentDevice implements CompromiseStatus, Callable<Boolean> {
    private static final String TAG = "AgentDeviceImpl";

    /**
     * Bound to the main looper, so listener callbacks and the rooted event always run on the main
     * thread, whatever thread changed the status.
     */
    public final Handler handler;
    public Context context;
    public ConfigurationManager settings;
    public CompromiseDetector detector;
    public SafetyNetManager safetyNetManager;
    /**
     * Only the keys are used; they are weakly held, so this map does not keep a listener alive.
     */
    public final WeakHashMap<StatusListener, Object> listeners = new WeakHashMap<StatusListener, Object>();
    /**
     * Null unless the last detection reported compromise with at least one failed check code;
     * written on the worker thread.
     */
    public List<Integer> reasons;
    public final AtomicBoolean compromised = new AtomicBoolean(false);

    public AgentDevice(Context context,
                         ConfigurationManager settings,
                         CompromiseDetector detector,
                         SafetyNetManager safetyNetManager) {
        this.context = context;
        this.settings = settings;
        this.detector = detector;
        this.safetyNetManager = safetyNetManager;
        this.handler = new Handler(Looper.getMainLooper());

    }

    @Override
    public List<Integer> getCompromiseReasons() {
        return reasons;
    }

    @Override
    public TaskFuture<Boolean> queueStatusCheck() {
        Reporter.info(TAG, "Queueing check status");
        return TaskQueueManager.getInstance().submit("CompromiseDetector", this);
    }

    @Override
    public boolean isCompromised() {
        return compromised.get();
    }

    public void runCompromiseCheck() {
        // Replaces the constructor's context with the application context before it is passed to
        // the detector.
        context = AfwApp.getAppContext();
        CompromiseDetector.RootCheckType[] types = buildRootCheckTypes().toArray(new CompromiseDetector.RootCheckType[0]);
        FutureTask<CompromiseDetector.DetectionResult> results = detector.runRootChecksWithAttestation(context,
                settings.getPendingToken().getServerUrl(),
                settings.getCertificate(),
                types);

        try {
            // Blocks the calling worker thread until the detector finishes; on either exception
            // the status and reasons keep their previous values.
            CompromiseDetector.DetectionResult detect = results.get();
            handleDetectionResult(detect);

        } catch (ExecutionException e) {
            Reporter.error(TAG, "ExecutionException getting compromised result with cause " + e.getCause(), e);
        } catch (InterruptedException e) {
            Reporter.error(TAG, "InterruptedException getting compromised result", e);
        }
    }

    public final void notifyListeners() {
        Runnable notifyListeners = () -> {
            // Read when the runnable runs, not when it is posted, so two quick changes both
            // deliver the latest value.
            boolean compromisedStatus = compromised.get();
            if (compromisedStatus) {
                Reporter.error(TAG, "Device became rooted. Firing rooted event");
                ActivationManager activationManager = ActivationManager.getInstance(context);
                activationManager.postEvent(new RootedEvent("device got rooted", 0));
            }
            for (StatusListener listener : listeners.keySet()) {
                listener.onStatusChanged(AgentDevice.this, compromisedStatus);
            }
        };

        handler.post(notifyListeners);
    }

    @NonNull
    public List<CompromiseDetector.RootCheckType> buildRootCheckTypes() {
        // Capacity two: the base check is always added, and the attestation check only sometimes.
        List<CompromiseDetector.RootCheckType> types = new ArrayList<>(2);
        types.add(CompromiseDetector.RootCheckType.LANRILOR_ROOT_DETECTION);

        long now = SystemClock.elapsedRealtime();
        // The time is recorded before the check runs, so the one-hour throttle counts from the
        // request.
        if (safetyNetManager.tryStartCheck(context, now)) {
            safetyNetManager.recordCheckTime(now);
            Reporter.verbose(TAG, "Set last SafetyNet check time " + now);
            types.add(CompromiseDetector.RootCheckType.SAFETYNET_ONLINE_ATTESTATION);
        }
        return types;
    }

    public final void sendBeacon() {
        try {
            Future sent = Utils.submitUserAgent(AfwApp.getUserAgentString(), true);
            // A null future means there is nothing to wait for; the completion log still follows.
            if (sent != null) {
                sent.get();
            }
            Reporter.verbose(TAG, "Sent beacon after status change COMPLETE");
        } catch (ExecutionException e) {
            Reporter.error(TAG, "ExecutionException sending beacon with cause " + e.getCause(), e);
        } catch (InterruptedException e) {
            Reporter.error(TAG, "InterruptedException sending beacon", e);
        }
    }

    public final void updateCompromised(boolean isAWCompromised) {
        // The stored flags can keep the status true: the detector reporting clean while the
        // "SafetyNetCompromised" pref is true still gives true.
        boolean isCompromised = isAWCompromised ||
                settings.isFlaggedCompromised() ||
                settings.getBooleanPref("SafetyNetCompromised", false);
        // Listeners and the beacon fire only on a transition, so repeated identical results cause
        // no traffic.
        if (compromised.get() != isCompromised) {
            compromised.set(isCompromised);
            notifyListeners();
            Reporter.verbose(TAG, "Sending beacon after status change");
            sendBeacon();
        }
    }

    @WorkerThread
    @Override
    public Boolean call() throws Exception {
        Reporter.info(TAG, "Checking device for compromised status");
        runCompromiseCheck();
        Reporter.info(TAG, "Checking device for compromised status COMPLETE " + isCompromised() + " " + getCompromiseReasons());
        // Returns the previous status if the check threw, because runCompromiseCheck swallows
        // those exceptions.
        return isCompromised();
    }

    public final void handleDetectionResult(CompromiseDetector.DetectionResult detectionResult) {
        boolean isAWCompromised = detectionResult.isCompromised();
        Set<Integer> results = detectionResult.getFailedCheckCodes();
        // Persists the attestation failure so it survives later clean results through
        // updateCompromised.
        if (safetyNetManager.hasCompromiseCodes(results)) {
            settings.saveBooleanPref("SafetyNetCompromised", true);
        }
        // Example: compromised with codes {a, b} gives the list [a, b], while not compromised, or
        // compromised with no codes, gives null.
        reasons = (isAWCompromised && !results.isEmpty()) ? new ArrayList<>(results) : null;
        updateCompromised(detectionResult.isCompromised());
    }
}
