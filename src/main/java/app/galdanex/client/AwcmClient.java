/*
 * Runs the AWCM connection as a background task: run calls runConnectionLoop, which schedules the
 * engine on a single-thread scheduler and blocks on its result. It retries after a delay for as
 * long as the retry policy allows. The configuration sits in a static field that each constructor
 * replaces, so every client sees the latest one. stop blocks the retry policy, shuts the scheduler
 * down and stops the engine; getScheduler recreates the scheduler on demand.
 */
package app.galdanex.client;

import android.content.Context;

import com.lanrilor.executor.priority.PriorityRunnableTask;

import app.util2.Logger2;
import app.galdanex.RateLimiter;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AwcmClient extends PriorityRunnableTask {
    public static AwcmConfiguration sharedConfiguration;
    public AwcmEngine engine = null;
    public ScheduledExecutorService scheduler;
    /**
     * Decides, through isLimited, how many engine runs the connection loop makes; it is reset when
     * every loop finishes and blocked by stop.
     */
    public final RateLimiter retryPolicy = new RateLimiter(5, 300000L);

    public AwcmConfiguration getConfiguration() {
        return sharedConfiguration;
    }

    public AwcmEngine getEngine() {
        return engine;
    }

    public final ScheduledExecutorService getScheduler() {
        // A scheduler that was shut down cannot accept tasks, so a fresh one is created after
        // shutdownScheduler and the next loop can still schedule the engine.
        if(this.scheduler== null || this.scheduler.isShutdown())
            this.scheduler = Executors.newSingleThreadScheduledExecutor();

        return this.scheduler;

    }

    /**
     * Reports the engine's running flag, not the configuration's keep-alive setting.
     */
    public boolean isKeepAlive(){
        return getEngine().isRunning();
    }

    public boolean isConnected(){
        return getEngine().isConnected();
    }

    public final void shutdownScheduler(){
        if (this.scheduler != null && !this.scheduler.isShutdown()) {
            // shutdownNow returns the tasks that never started; cancelling those that are Futures
            // releases any thread still waiting on them.
            for (Runnable pending : this.scheduler.shutdownNow()) {
                if (pending instanceof Future) {
                    ((Future<?>) pending).cancel(false);
                }
            }
            try {
                // Waits up to 10 seconds for a running engine call to finish; an interrupt ends
                // the wait and is only logged.
                this.scheduler.awaitTermination(10L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Logger2.error("AWCMClient", "Executor Service shutDown awaitTermination Exception", e);
            }
        }
    }

    public AwcmClient(String deviceId, String host, int port, int connectionTimeout, String downloadUrl,
                      boolean isKeepAliveConnection, Context context, boolean verboseLogging)
    {
        super(PriorityRunnableTask.EnumPriorityRunnable.BACKGROUND_WORKER);
        sharedConfiguration = new AwcmConfiguration(context, deviceId, host, port, connectionTimeout, downloadUrl, "awcm", isKeepAliveConnection,verboseLogging);
        engine = new AwcmEngine(sharedConfiguration);
    }

    public final void runConnectionLoop() {

        try {
            if (!getEngine().isRunning()) {
                boolean shouldShutdown = false;

                // Each pass is one engine run; the loop ends when the policy reports a limit, when
                // the engine returns true, or through the return when keep-alive is off.
                while (!this.retryPolicy.isLimited()) {
                    Logger2.verbose("AWCMClient", "Startup initiated with blocking on the callable job of AWCM Engine");
                    boolean initialConnection = this.retryPolicy.getCount() == 0;
                    // Start the engine with delay unless it's the first attempt
                    long reconnectInterval = initialConnection ? 0 : 30000;
                    // get blocks this thread until the engine call ends; the engine returns true
                    // only after its message loop stops on a shutdown or extended message, and
                    // false after a failed start or an error.
                    shouldShutdown = (boolean) getScheduler()
                            .schedule(getEngine(), reconnectInterval, TimeUnit.MILLISECONDS).get();
                    if (shouldShutdown) {
                        Logger2.verbose("AWCMClient",
                                "Client shutdown completed as per the incoming shutdown request.");
                        break;
                    }

                    // Without keep-alive, only one run is attempted, whatever its outcome.
                    if (!getConfiguration().isKeepAlive()) {
                        Logger2.verbose("AWCMClient", String.format("Exiting the AWCM Client without reconnection attempts since keep alive is not set. Configuration used is: %s", getConfiguration()));
                        return;
                    }
                    // Records the attempt with the policy, which decides when isLimited stops the
                    // loop.
                    retryPolicy.record();
                }

                if (!shouldShutdown) {
                    Logger2.verbose("AWCMClient", String.format(
                             "AWCM Client stopping connection retries after it met with 4 consecutive failed connection attempts in one minute. Configuration used is: %s",
                            getConfiguration()));
                }

                shutdownScheduler();
            } else {
                Logger2.verbose("AWCMClient", "AWCM Client Engine is already started - exiting without startup attempt");
            }
        } catch (Exception e) {
            // Covers failures in scheduling and in get, such as a rejected task or an engine call
            // that threw.
            Logger2.error("AWCMClient", "Exception occured while submiting the callable job / waiting for the callable's result", e);
        } finally {
            // reset the attempts so the next run is not limited
            retryPolicy.reset();
        }
    }

    public void stop() {
        Logger2.verbose("AWCMClient", "Stopping client engine");
        // Prevent the client from reconnecting.
        retryPolicy.block();
        // The scheduler is shut down before the engine is stopped, so no queued reconnect can
        // start after stopEngine.
        shutdownScheduler();
        getEngine().stopEngine();
    }

    @Override
    public void run() {
        runConnectionLoop();
    }
}
