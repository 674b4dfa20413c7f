/*
 * Keeps one client connection alive from a single background message thread. Public request and
 * post methods queue message codes 1 to 6, and ConnectionHandler runs them one at a time: build
 * the client, start it, stop it, destroy it, run a keep-alive check, or run a reach check. The
 * client and its thread are guarded by the lock, while the handler fields are guarded by the
 * object monitor. When no client exists yet, the code queues code 1 ahead of the retried request
 * so that the client is built first. The keep-alive check re-queues itself every mFrequencyMs for
 * as long as the configuration keeps the connection alive.
 */
package app.config;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.core.LanriLorDevice;

import app.galdanex.client.AwcmClient;
import app.galdanex.client.AwcmConfiguration;
import app.galdanex.client.ReachTask;
import app.util.AfwUtils;
import app.settings2.FutureListener;
import app.settings2.TaskQueueManager;
import app.util2.Logger2;
import app.util2.NetworkUtility;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AwcmConnection {
    /**
     * Eager singleton, returned by getInstance.
     */
    public static final AwcmConnection INSTANCE = new AwcmConnection();
    /**
     * Thread that runs the client as a Runnable. startClient replaces it on each start and first
     * interrupts the old thread if it is still alive.
     */
    public Thread clientThread;
    /**
     * Stays null until initFrequency builds a client. destroyClient sets it back to null.
     */
    public AwcmClient client = null;
    public Handler handler;
    public HandlerThread handlerThread;
    /**
     * Guards client and clientThread. It is separate from the monitor that the synchronized
     * methods use.
     */
    public final Lock lock = new ReentrantLock();
    /**
     * Set by ensureHandlerThread and cleared by shutdown. While it is false, requestKeepAlive,
     * requestStart and requestStop do nothing.
     */
    public boolean mInitialized = false;
    /**
     * Set just before a reach task is submitted and cleared by either listener callback. postReach
     * drops new requests while it is true.
     */
    public boolean mReachInProgress = false;
    /**
     * Keep-alive period: 10000 ms, or 10 s, until scheduleKeepAlive replaces it.
     */
    public long mFrequencyMs = 10000;
    /**
     * 600000 ms, or 10 min. startReachStatus posts this as the frequency when it finds no client.
     */
    public long mReachIntervalMs = 600000;
    /**
     * 1800000 ms, or 30 min. isReachWindowExpired compares the time since the last successful
     * reach against this.
     */
    public long mReachWindowMs = 1800000;
    /**
     * Preference key holding the elapsedRealtime of the last successful reach.
     */
    public String mReachTimestampKey = "ReachTimeStamp";

    /**
     * Runs on handlerThread's looper, so the six operations never overlap one another. Code 1
     * expects a Long in obj and code 6 a Boolean. Other codes are ignored.
     */
    public class ConnectionHandler extends Handler {
        public ConnectionHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    AwcmConnection.this.initFrequency(((Long) message.obj).longValue());
                    return;
                case 2:
                    AwcmConnection.this.startClient();
                    return;
                case 3:
                    AwcmConnection.this.stopClient();
                    return;
                case 4:
                    AwcmConnection.this.destroyClient();
                    return;
                case 5:
                    AwcmConnection.this.runKeepAlive();
                    return;
                case 6:
                    AwcmConnection.this.runReach((Boolean) message.obj);
                    return;
                default:
                    return;
            }
        }
    }

    public static AwcmConnection getInstance() {
        return INSTANCE;
    }

    /**
     * Builds a new thread and handler when none exists or the old thread has quit, as it does
     * after destroyClient. Messages posted to the old handler are not carried over.
     */
    public final synchronized void ensureHandlerThread() {
        if (this.handlerThread == null || !this.handlerThread.isAlive()) {
            this.handlerThread = new HandlerThread("AWCMConnection");
            this.handlerThread.start();
            this.handler = new ConnectionHandler(this.handlerThread.getLooper());
        }
        this.mInitialized = true;
    }

    public final boolean isAwcmReady() {
        return AfwUtils.createModeHandler().isAwcmAllowed();
    }

    /**
     * Repairs the handler thread only when it was already initialized. Otherwise it returns false
     * without creating anything, so ensureHandlerThread, postFrequency or postReach must run
     * first.
     */
    public synchronized boolean ensureInitialized() {
        if (this.mInitialized) {
            Logger2.debug("Re-initializing the AWCM handler, if necessary, in case the OS killed it.");
            ensureHandlerThread();
        }
        return this.mInitialized;
    }

    public synchronized void requestKeepAlive() {
        if (ensureInitialized()) {
            this.handler.sendMessage(Message.obtain(this.handler, 5));
        }
    }

    /**
     * Also requires the mode handler to allow the connection. If it does not, nothing is queued.
     */
    public synchronized void requestStart() {
        if (ensureInitialized() && isAwcmReady()) {
            this.handler.sendMessage(Message.obtain(this.handler, 2));
        }
    }

    public synchronized void requestStop() {
        if (ensureInitialized()) {
            this.handler.sendMessage(Message.obtain(this.handler, 3));
        }
    }

    /**
     * Calls ensureHandlerThread first, so this works even before initialization. A request that
     * arrives while a reach is running is dropped, not queued.
     */
    public synchronized void postReach(Boolean bool) {
        if (this.mReachInProgress) {
            Logger2.verbose("AWCMConnection", "postReach: AWCM Reach ongoing.. ");
        } else {
            ensureHandlerThread();
            if (ensureInitialized()) {
                this.handler.sendMessage(Message.obtain(this.handler, 6, bool));
            }
        }
    }

    /**
     * Removes any pending code 5 so only one delayed check exists. For example, calling this twice
     * with 10000 leaves a single check 10 s after the second call.
     */
    public synchronized void scheduleKeepAlive(long frequencyMs) {
        if (ensureInitialized()) {
            this.mFrequencyMs = frequencyMs;
            this.handler.removeMessages(5);
            this.handler.sendMessageDelayed(Message.obtain(this.handler, 5), this.mFrequencyMs);
        }
    }

    public final void runKeepAlive() {
        ConfigurationManager instance = ConfigurationManager.getInstance();
        Logger2.info("AWCMConnection", "keep alive run");
        boolean needsClient = false;
        this.lock.lock();
        try {
            // Returning here still runs the finally block, so the next check is scheduled even
            // while offline, as long as the configuration is enabled.
            if (!NetworkUtility.isNetworkConnected(AfwApp.getAppContext())) {
                Logger2.info("AWCMConnection", "Device is not connected to Network , exiting ..");
                return;
            }
            if (!instance.isAcmServerEnabled()) {
                Logger2.info("AWCMConnection", "Scheduler, AWCM is Disabled , exiting ..");
            } else if (!instance.isAcmConnectionKeptAlive()) {
                Logger2.info("AWCMConnection", "AWCM is configured to be started on demand , exiting ..");
            } else if (this.client == null) {
                Logger2.info("AWCMConnection", "Initializing AWCM client instance before keeping alive.");
                // Queuing is deferred until after unlock in the finally block.
                needsClient = true;
            } else if (this.client.isKeepAlive()) {
                Logger2.info("AWCMConnection", "AWCM Client is already runnning, not starting up..");
                // Client already running, so only a non-forced reach check is queued.
                postReach(Boolean.valueOf(false));
            } else {
                Logger2.info("AWCMConnection", "AWCM Client is not runnning, initiating start up");
                requestStart();
            }
        } catch (Exception e) {
            Logger2.error("AWCMConnection", "Exception while AWCM Keepalive Attempt.", e);
        } finally {
            this.lock.unlock();
            // Code 1 is queued before code 5, and the handler runs them in order, so the client
            // exists by the time the keep-alive runs again.
            if (needsClient) {
                postFrequency(this.mFrequencyMs);
                requestKeepAlive();
            }
            // Checked again after the work, so disabling the server or keep-alive in the
            // configuration ends the self-rescheduling loop.
            if (instance.isAcmServerEnabled() && instance.isAcmConnectionKeptAlive()) {
                Logger2.info("AWCMConnection", "Scheduling AWCM connectivity check in next" + this.mFrequencyMs + " millisec");
                scheduleKeepAlive(this.mFrequencyMs);
            }
        }
    }

    public final void startClient() {
        Logger2.info("AWCMConnection", "start");
        if (!NetworkUtility.isNetworkConnected(AfwApp.getAppContext())) {
            Logger2.info("AWCMConnection", "Device is not connected to Network , exiting ..");
            // Offline, so the start is abandoned and only the periodic check is rescheduled.
            scheduleKeepAlive(this.mFrequencyMs);
            return;
        }
        boolean needsClient = false;
        this.lock.lock();
        try {
            if (this.client == null) {
                Logger2.info("AWCMConnection", "Initializing AWCM client instance before starting.");
                needsClient = true;
            } else if (!this.client.isKeepAlive()) {
                // The old runner is interrupted before a new thread starts the same client.
                if (this.clientThread != null && this.clientThread.isAlive() && !this.clientThread.isInterrupted()) {
                    this.clientThread.interrupt();
                }
                Logger2.info("AWCMConnection", "Starting the AWCM Client");
                this.clientThread = new Thread(this.client, "AWCMClient");
                this.clientThread.start();
            } else {
                // The client is already kept alive, so a reach check runs instead of a second
                // start.
                postReach(Boolean.valueOf(false));
            }
        } finally {
            this.lock.unlock();
        }
        // Same order as in runKeepAlive: build with code 1, then retry the start with code 2.
        if (needsClient) {
            postFrequency(this.mFrequencyMs);
            requestStart();
        }
        scheduleKeepAlive(this.mFrequencyMs);
    }

    /**
     * Leaves client set. A later start sees isKeepAlive false and runs it again on a new thread.
     */
    public final void stopClient() {
        Logger2.info("AWCMConnection", "stop");
        this.lock.lock();
        try {
            if (this.client != null) {
                this.client.stop();
            }
        } finally {
            this.lock.unlock();
        }
    }

    public final void initFrequency(long frequencyMs) {
        // Scheduled before the enabled check, so the keep-alive loop continues even when setup
        // exits early.
        scheduleKeepAlive(frequencyMs);
        Logger2.info("AWCMConnection", "init frequency=" + frequencyMs);
        ConfigurationManager instance = ConfigurationManager.getInstance();
        if (!instance.isAcmServerEnabled()) {
            Logger2.info("AWCMConnection", "AWCM is disabled for the location group - exiting setup");
            return;
        }
        this.lock.lock();
        try {
            // A client that is still kept alive is reused. Otherwise a new one is built from the
            // current configuration values.
            if (this.client == null || !this.client.isKeepAlive()) {
                this.client = new AwcmClient(LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext()), instance.getAcmServerExternalUrl(), instance.getAcmPort(), instance.getTimeoutValue(), instance.buildBlobEndpoint(), instance.isAcmConnectionKeptAlive(), AfwApp.getAppContext(), instance.isExplicitAck());
            }
        } finally {
            this.lock.unlock();
        }
        Logger2.verbose("AWCMConnection", "an instance of awcm client is now created");
    }

    /**
     * Besides stopping and clearing the client, it drops every queued message and quits the
     * handler thread. Later requests need ensureHandlerThread to build a new thread.
     */
    public final void destroyClient() {
        Logger2.info("AWCMConnection", "destroy");
        this.lock.lock();
        try {
            if (this.client != null) {
                Logger2.verbose("AWCMConnection", "awcm: shutdown -: AWCM lock is active");
                if (this.client != null) {
                    this.client.stop();
                    this.client = null;
                }
            }
        } finally {
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
            }
            if (this.handlerThread != null) {
                this.handlerThread.quit();
            }
            this.lock.unlock();
        }
    }

    /**
     * Ensures the thread exists before posting, so this can be the first call after startup or
     * shutdown.
     */
    public synchronized void postFrequency(long frequencyMs) {
        ensureHandlerThread();
        this.handler.sendMessage(Message.obtain(this.handler, 1, Long.valueOf(frequencyMs)));
    }

    /**
     * Runs destroyClient on the caller's thread. Because mInitialized is cleared first, later
     * request calls do nothing until postFrequency or postReach.
     */
    public synchronized void shutdown() {
        if (ensureInitialized()) {
            this.mInitialized = false;
            destroyClient();
        }
    }

    public final void runReach(Boolean bool) {
        ConfigurationManager instance = ConfigurationManager.getInstance();
        Logger2.info("AWCMConnection", "Reach run");
        if (!instance.isAcmServerEnabled()) {
            Logger2.info("AWCMConnection", "Scheduler, AWCM is Disabled , exiting ..");
        } else if (!instance.isAcmConnectionKeptAlive()) {
            Logger2.info("AWCMConnection", "AWCM is configured to be started on demand , exiting ..");
        } else {
            startReachStatus(this.client, bool);
        }
    }

    /**
     * bool marks a forced check. A forced check skips the time window and may run on a client that
     * is connected but not kept alive.
     */
    public final void startReachStatus(final AwcmClient awcmClient, Boolean bool) {
        Logger2.info("AWCMConnection", "Starting AWCM Reach Status");
        if (awcmClient == null) {
            Logger2.info("AWCMConnection", "Initializing AWCM client instance before starting AWCM Reach Status.");
            // No client yet: code 1 builds one and schedules keep-alive at the 10-min reach
            // interval. The forced reach queued after it then runs once that client exists.
            postFrequency(this.mReachIntervalMs);
            postReach(true);
        } else if (awcmClient.isKeepAlive() || (awcmClient.isConnected() && bool.booleanValue() && !this.mReachInProgress)) {
            if (bool.booleanValue() || isReachWindowExpired()) {
                ConfigurationManager instance = ConfigurationManager.getInstance();
                final AwcmConfiguration awcmConfiguration = new AwcmConfiguration(AfwApp.getAppContext(), LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext()), instance.getAcmServerExternalUrl(), instance.getAcmPort(), instance.getTimeoutValue(), instance.buildBlobEndpoint(), "awcm", instance.isAcmConnectionKeptAlive(), instance.isExplicitAck());
                Logger2.info("AWCMConnection", "Creating the AWCMReachMessage!!");
                ReachTask reachTask = new ReachTask(awcmConfiguration, new FutureListener() {
                    public void onSuccess(Object result) {
                        Logger2.info("AWCMConnection", "AWCMReach Message returned Success!! Nothing to do!");
                        // Stores the success time so that isReachWindowExpired restarts its 30-min
                        // window.
                        ConfigurationManager.getInstance().saveLongPref(AwcmConnection.this.mReachTimestampKey, SystemClock.elapsedRealtime());
                        // A pending engine start is confirmed only after a successful reach. The
                        // started broadcast is limited to this app's own package.
                        if (awcmClient.getEngine().isStartPending()) {
                            awcmClient.getEngine().setStarted(true);
                            awcmClient.getEngine().setStartPending(false);
                            Context context = awcmConfiguration.getContext();
                            context.sendBroadcast(new Intent("com.lanrilor.awcm.connection.AWCM_STARTED").setPackage(context.getPackageName()));
                        }
                        AwcmConnection.this.mReachInProgress = false;
                    }

                    public void onFailure(Exception exc) {
                        Logger2.info("AWCMConnection", "AWCMReach Message returned Failure. Setting mClient Connection flag to false");
                        AwcmConnection.this.mReachInProgress = false;
                        // Queues stop, rebuild and start as codes 3, 1 and 2. initFrequency builds
                        // a new client only if the current one is no longer kept alive.
                        AwcmConnection.this.requestStop();
                        AwcmConnection.this.postFrequency(AwcmConnection.this.mFrequencyMs);
                        AwcmConnection.this.requestStart();
                    }
                });
                try {
                    // The flag is set before submitting. get() blocks the handler thread until the
                    // task finishes, so all other queued messages wait. If get() throws, the flag
                    // is cleared only if a listener callback runs.
                    this.mReachInProgress = true;
                    TaskQueueManager.getInstance().submit("AgentSchedulerWork", reachTask).get();
                } catch (InterruptedException e) {
                    Logger2.error("AWCMConnection", "Exception in getting AWCM Reach Message", e);
                } catch (ExecutionException e2) {
                    Logger2.error("AWCMConnection", "Exception in getting AWCM Reach Message", e2);
                }
            } else {
                Logger2.info("AWCMConnection", "Skipping AWCM Reach check, since timestamp not completed");
            }
        }
    }

    /**
     * The default is the current time, so a missing key gives a difference of 0 or a few ms. Only
     * 0 counts as expired. A negative difference, such as a stored time later than now, also
     * counts as expired. Example: stored 1000000 and now 2900000 gives 1900000, which is at least
     * 1800000, so expired. Now 2000000 gives 1000000, so not expired.
     */
    public final boolean isReachWindowExpired() {
        long longPref = ConfigurationManager.getInstance().getLongPref(this.mReachTimestampKey, SystemClock.elapsedRealtime());
        long elapsedRealtime = SystemClock.elapsedRealtime() - longPref;
        return elapsedRealtime <= 0 || elapsedRealtime >= this.mReachWindowMs;
    }

}
