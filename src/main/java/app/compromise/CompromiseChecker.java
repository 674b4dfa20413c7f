/*
 * Runs a set of device-compromise checks as background tasks and merges their error codes into one
 * detection result. checkCompromise queues a round on the task queue. The round creates a barrier
 * sized to the number of checks, posts one task per check, and waits on a completion latch. Each
 * check adds its codes to the shared concurrent set, then calls awaitBarrier. Once every check has
 * arrived, awaitBarrier releases the latch and, if a listener is set, posts one notification to
 * the main thread. The set is cleared at the start of each round and after each listener
 * notification.
 */
package app.compromise;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.lanrilor.core.security.CompromiseDetector;

import app.appwrapper2.AppMetaData;
import app.init.Preconditions;
import app.safetynet.attest.SafetyNetAttestor;
import app.settings2.TaskFuture;
import app.settings2.TaskQueueManager;
import app.util2.ByteArrayUtils;
import app.util2.Logger2;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CompromiseChecker {
    private static final String TAG = "AWCompromiseChecker";
    private static final String TASK_NAME = "AWCompromiseChecker";

    /**
     * Queried by queueLanriLorCheck for the local root-check codes; defaults to
     * LanriLorErrorCodeSource.
     */
    public ErrorCodeSource errorCodeSource = new LanriLorErrorCodeSource();
    /**
     * A concurrent set because check tasks add codes from queue threads while the round and
     * notifyListener read and clear it; a code reported by two checks is kept once.
     */
    public Set<Integer> errorCodes = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Lets only one notification be scheduled per release: set by the first awaitBarrier caller
     * that gets through, reset by notifyListener.
     */
    public AtomicBoolean notified = new AtomicBoolean(false);

    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public CompromiseDetector.DetectionCallback listener;
    /**
     * Replaced at the start of every round; awaitBarrier copies barrier and latch into locals so
     * the barrier it waits on and the latch it counts down are one pair even if the fields change
     * meanwhile.
     */
    public CyclicBarrier barrier;
    public CountDownLatch completionLatch;
    private final Object roundLock = new Object();

    /**
     * Together with timeoutDuration this gives one minute, used both for each check's barrier wait
     * and for the round's latch wait.
     */
    private static int maxTimeOut = 1;
    private static TimeUnit timeoutDuration = TimeUnit.MINUTES;

    /**
     * Each round replaces the barrier and latch fields, so rounds run one at a time; the returned
     * future resolves with whatever codes have been collected when the wait ends.
     */
    public synchronized TaskFuture<CompromiseDetector.DetectionResult> checkCompromise(@NonNull Context context,
                                                                                       @Nullable String serverNonce,
                                                                                       @Nullable byte[] packageDigest,
                                                                                       @Nullable CompromiseDetector.RootCheckType... detectionChecks) {
        Preconditions.requireNonNull(context);

        // Null or empty means run every RootCheckType value.
        if (detectionChecks == null || detectionChecks.length == 0) {
            detectionChecks = CompromiseDetector.RootCheckType.values();
        }

        final CompromiseDetector.RootCheckType[] checks = detectionChecks;
        final TaskQueueManager taskQueue = TaskQueueManager.getInstance();
        return taskQueue.submit(TASK_NAME, () -> {
            synchronized (roundLock) {
                // One barrier party per entry, so each entry must lead to exactly one awaitBarrier
                // call; e.g. both check types give a barrier of 2 that trips when the second check
                // arrives, and a duplicated entry queues and counts that check twice.
                barrier = new CyclicBarrier(checks.length);
                completionLatch = new CountDownLatch(1);
                // Start the round with no codes, dropping any left from an earlier round.
                errorCodes.clear();

                for (CompromiseDetector.RootCheckType checkType : checks) {
                    switch (checkType) {
                        case LANRILOR_ROOT_DETECTION:
                            queueLanriLorCheck();
                            break;

                        case SAFETYNET_ONLINE_ATTESTATION:
                            queueSafetyNetCheck(context, serverNonce, packageDigest);
                            break;
                    }
                }

                // The await result is ignored: whether the latch opened or the minute ran out, the
                // result is built from the codes collected so far, so a slow or failed check means
                // missing codes, not an error.
                completionLatch.await(maxTimeOut, timeoutDuration);
                if (!errorCodes.isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("Device Compromised, error code: ");

                    for (int error : errorCodes) {
                        builder.append(error).append(" ");
                    }

                    Logger2.info(TAG, builder.toString());
                }

                // Compromised is true exactly when at least one code was collected.
                return new CompromiseDetector.DetectionResult(!errorCodes.isEmpty(), errorCodes);
            }
        });
    }

    /**
     * Called once by each check when it finishes. The barrier trips only after all checks of the
     * round have called it; then every caller counts down the latch, whose count of 1 means only
     * the first has effect. On timeout, interrupt or a broken barrier the check's task throws
     * instead, and the latch stays closed so the round ends at its own timeout. One party timing
     * out breaks the barrier, so the others waiting throw too.
     */
    public final void awaitBarrier() {
        final CyclicBarrier roundBarrier = barrier;
        final CountDownLatch roundLatch = completionLatch;
        try {
            roundBarrier.await(maxTimeOut, timeoutDuration);
        } catch (InterruptedException | BrokenBarrierException | TimeoutException e) {
            Logger2.error(TAG, "acquireBarrier exception", e);
            throw new RuntimeException("Compromised Detection cannot be completed");
        }

        roundLatch.countDown();
        // With no listener nothing is scheduled and notified stays false.
        if (listener != null && notified.compareAndSet(false, true)) {
            scheduleNotify();
        }
    }

    public final void queueLanriLorCheck() {
        TaskQueueManager taskQueue = TaskQueueManager.getInstance();

        taskQueue.post("LanriLorDetector", new Runnable() {
            @Override
            public void run() {
                // Codes are added before arriving at the barrier, so they are in the set before
                // the latch can open.
                errorCodes.addAll(errorCodeSource.getErrorCodes());
                awaitBarrier();
            }
        });
    }

    public final void queueSafetyNetCheck(final Context context, final String serverNonce, final byte[] packageDigest) {
        Logger2.info(TAG, "Queue online safetynet detection check");
        TaskQueueManager.getInstance().post("SafetyNetOnlineAttestation", new Runnable() {
            @Override
            public void run() {
                Bundle metaBundle = AppMetaData.getAppMetaData(context);
                String googleApiKey = metaBundle.getString("safetyNetApiKey");

                // A missing safetyNetApiKey metadata value, a missing nonce or an all-zero digest
                // skips attestation but still arrives at the barrier, so the round completes
                // without a SafetyNet code.
                if (TextUtils.isEmpty(googleApiKey) || TextUtils.isEmpty(serverNonce) || ByteArrayUtils.isAllZero(packageDigest)) {
                    Logger2.error(TAG, "SafetyNet online attestation required parameters missing");
                    awaitBarrier();
                } else {
                    SafetyNetAttestor attestor = new SafetyNetAttestor(context, serverNonce, packageDigest, new SafetyNetAttestor.AttestationCallback() {
                        @Override
                        public void onCompromised(int reasonCode) {
                            Logger2.error(TAG, "Compromised error code received from console " + reasonCode);
                            errorCodes.add(reasonCode);
                            awaitBarrier();
                        }

                        @Override
                        public void onFailure(int resultCode) {
                            // A failed attestation counts as an arrival with no code, so it does
                            // not mark the device compromised.
                            Logger2.verbose(TAG, "SafetyNet Attestation resultCode " + resultCode);
                            awaitBarrier();
                        }
                    });

                    attestor.attest(googleApiKey);
                }
            }
        });
    }

    public final void scheduleNotify() {
        // Listener is notified on the main thread
        mainHandler.post(this::notifyListener);
    }

    /**
     * Runs on the main thread; codes added between the barrier tripping and this call are
     * included. Afterwards it clears the codes and resets notified so a later round can notify
     * again.
     */
    public final void notifyListener() {
        listener.onResult(new CompromiseDetector.DetectionResult(!errorCodes.isEmpty(), errorCodes));
        errorCodes.clear();
        notified.set(false);
    }
}
