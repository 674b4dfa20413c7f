/*
 * Collects sampler modules named in sample requests and sends them as one task through
 * TaskQueueManager, with Throttler rate-limiting each run. requestSample checks enrollment and
 * deferral, builds samplers through the factory, and adds them to pendingSamplers. A forced
 * request runs the batch at once on the calling thread; any other request lets the Throttler run
 * syncRunnable later on the handler thread. executeSampling copies and clears the pending set
 * under the object lock, so the two paths share that set safely.
 */
package app.sampling;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.analytics.PerformanceEventType;
import com.lanrilor.agent.sampling.SampleRequest;

import app.analytics.AgentAnalyticsManager;
import app.config.ConfigurationManager;
import app.init.Throttler;
import app.valvazo.SampleAggregator;
import app.sampler.core.SamplerFactory;
import app.sampler.core.SamplerHashUtility;
import app.settings2.TaskFuture;
import app.settings2.TaskQueueManager;
import app.sampling.communication.SamplingManagerCommunicationProcessor;
import app.util.AfwUtils;
import app.util2.Logger2;
import app.sampling2.SampleStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Throttles sampling requests and submits the selected samplers
 * as tasks through the {@link TaskQueueManager}.
 */
public final class SamplingManager extends SamplingManagerBase {
    /**
     * Normal throttle interval of 10 seconds; requestSample raises it to the 5-minute
     * THROTTLE_INTERVAL_MS when paused sampler IDs exist.
     */
    private static final long INTERVAL_MS = TimeUnit.SECONDS.toMillis(10);
    private static final long THROTTLE_INTERVAL_MS = TimeUnit.MINUTES.toMillis(5);
    private static final String THREAD_NAME = "SamplingManager";

    public final Set<SampleStore> pendingSamplers;
    public Set<Integer> pausedSamplerIds;
    public Map<Integer, Set<SampleStore>> pausedSamplers;
    public final SamplerFactory samplerFactory;
    public final TaskQueueManager scheduler;
    public final AgentAnalyticsManager analytics;
    public Throttler throttle;
    public final Context context;
    public final ConfigurationManager config;
    public final HandlerThread thread;
    public static SamplingManager instance;

    public Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            runSampling(SamplingManager.this);
        }
    };

    public SamplingManager(Context context, ConfigurationManager config, HandlerThread thread,
                           @NonNull SamplerFactory samplerFactory,
                           TaskQueueManager scheduler, AgentAnalyticsManager analytics) {

        this.context = context;
        this.config = config;
        this.thread = thread;
        // The thread is started before the Handler is built from its looper, because an unstarted
        // HandlerThread has no looper to give.
        this.thread.start();

        this.pendingSamplers = new HashSet<>();
        this.pausedSamplerIds = new HashSet<>();
        this.pausedSamplers = new HashMap<>();

        this.samplerFactory = samplerFactory;
        this.scheduler = scheduler;
        this.analytics = analytics;

        this.throttle = new Throttler(THREAD_NAME, this.syncRunnable, new Handler(this.thread.getLooper()), INTERVAL_MS, THROTTLE_INTERVAL_MS);

    }

    public static void runSampling(SamplingManager manager) {
        manager.executeSampling();
    }

    @Override
    public synchronized void requestSample(SampleRequest request) {
        Logger2.verbose(THREAD_NAME, " Sampling has been requested:" + request.toString());

        if (!AfwApp.getAppContext().getClient().isEnrolled()) {
            Logger2.verbose(THREAD_NAME, "Device needs to be enrolled for sending valvazo samples");
            return;
        }

        // A deferred manager drops the request entirely, so nothing is queued to run once the
        // deferral ends.
        if (isDeferred(config)) {
            Logger2.verbose(THREAD_NAME, "Sampling has been paused");
            return;
        }

        Set<SampleStore> selectedSamplers = selectSamplers(request);
        if (selectedSamplers.isEmpty()) {
            return;
        }

        // Samplers gather across requests until the next run; the set stops exact duplicates only
        // where SampleStore equality matches them.
        pendingSamplers.addAll(selectedSamplers);

        if (request.isForceSampling()) {
            throttle.cancelPending();

            // Called directly, so the batch runs on the caller's thread; executeSampling is
            // synchronized on the same object, and the lock already held here can be taken again.
            syncRunnable.run();
        } else {
            if (!pausedSamplerIds.isEmpty() && THROTTLE_INTERVAL_MS != throttle.getIntervalMillis()) {
                // The 5-minute value, 300000 ms, fits in an int, so the cast loses nothing.
                throttle.setIntervalMillis((int) THROTTLE_INTERVAL_MS);
            }

            throttledSampling();
        }

    }

    @Override
    public synchronized void cancelSampling() {
        Logger2.verbose(THREAD_NAME, "Cancelling sampling ");
        pausedSamplerIds.clear();
        pausedSamplers.clear();
        pendingSamplers.clear();
        throttle.cancelPending();
    }

    @VisibleForTesting
    public Set<SampleStore> selectSamplers(SampleRequest request) {
        Set<SampleStore> selectedSamplers = new HashSet<>();

        for (Integer moduleId : request.getModuleTypes()) {
            SampleStore sampler = samplerFactory.createSampler(moduleId);

            // A sampler with no serializer names is always skipped, while a paused one is skipped
            // only when sampling is not forced.
            if (sampler.getSerializerNames().isEmpty() || (isPaused(sampler) && !request.isForceSampling())) {
                continue;
            }

            selectedSamplers.add(sampler);

            if (request.isResetHash()) {
                // Hash counters are reset only for samplers that were selected, so skipped modules
                // keep their counters.
                SamplerHashUtility.resetCountersFor(sampler.getSerializerNames());
            }
        }

        return selectedSamplers;
    }

    /**
     * When enrollment is allowed, every call returns a new delegate manager; otherwise one
     * SamplingManager is built lazily and shared.
     */
    public static synchronized SamplingManagerBase getManager(@NonNull Context context) {
        Logger2.info(THREAD_NAME, "getManager() called");

        if (AfwUtils.isEnrollmentAllowed()) {
            return new DelegateSamplingManager(new SamplingManagerCommunicationProcessor(context,
                    ConfigurationManager.getInstance()));
        }

        if (instance == null) {
            instance = new SamplingManager(context, ConfigurationManager.getInstance(),
                    new HandlerThread(THREAD_NAME, 10),
                    AfwApp.getAppContext().getClient().getLocationProvider(),
                    TaskQueueManager.getInstance(),
                    AgentAnalyticsManager.getInstance(AfwApp.getAppContext()));
            Logger2.verbose(THREAD_NAME, "building new Manager");

        }
        return instance;
    }

    @Override
    public void removeDeferrer(int deferrer, ConfigurationManager deferralConfig) {
        super.removeDeferrer(deferrer, deferralConfig);
        // Sampling is unpaused in the aggregator only once isDeferred reports no deferral left,
        // after the base class has removed this deferrer.
        SampleAggregator.setPaused(isDeferred(deferralConfig));
    }

    public final boolean isPaused(SampleStore sampler) {
        for (Integer id : pausedSamplers.keySet()) {
            // Paused membership relies on the SampleStore's contains check within each set, since
            // the factory returns new instances.
            if (pausedSamplers.get(id).contains(sampler)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void addDeferrer(int deferrer, ConfigurationManager deferralConfig) {
        // The aggregator is paused before the deferrer is recorded, so it is already paused when
        // the deferral takes effect.
        SampleAggregator.setPaused(true);
        super.addDeferrer(deferrer, deferralConfig);
    }

    public final synchronized void executeSampling() {
        Logger2.info(THREAD_NAME, "Executing sampling");

        // The pending set is cleared right after posting and the task runs later, so without this
        // copy the task would see an empty set.
        final List<SampleStore> samplers = new ArrayList<>(pendingSamplers);
        newTask(
                new SamplingRunnable<>(
                        dataProvider -> {
                            dataProvider.submitFiles(context, config, dataProvider.toFiles(samplers));

                            recordUninstallSampling();

                            return null;
                        }));

        pendingSamplers.clear();
    }

    public final TaskFuture newTask(SamplingRunnable runnable) {
        return scheduler.post("Sampler", runnable);
    }

    public final void recordUninstallSampling() {
            AfwApp afwApp = AfwApp.getAppContext();

            if (afwApp.isFeatureEnabled("EnableProfileSamplingOnUninstall")) {
                // The SAMPLING performance event is reported only when the
                // EnableProfileSamplingOnUninstall feature is on.
                analytics.reportPerformanceEventType(PerformanceEventType.SAMPLING);
            }
    }

    public final void throttledSampling() {
        Logger2.verbose(THREAD_NAME, "Sampling based on throttle");
        // Scheduling goes through the Throttler, which decides when syncRunnable actually runs on
        // the handler thread.
        throttle.schedule();
    }

    @Override
    public int getDeferralCount() {
        return 3;
    }

}
