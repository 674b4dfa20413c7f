package d.a.activation.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.agent.enrollment.afw.AfwEnrollmentOrchestrator;

import app.client.api.CertificateSyncCallback;
import app.config.ConfigurationManager;
import app.events.handler.AbstractEventHandler;
import app.events.handler.EventHandler;
import app.events.model.Event;
import app.init.Preconditions;
import app.scheduler.TaskScheduler;
import app.settings2.TaskQueueManager;
import app.util2.Logger2;
import d.a.activation.ActivationFlow;
import d.a.activation.ActivationInfo;
import d.a.i.net.ServerAddress;

import java.util.WeakHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Manager for handling the activation flow of launching an activation request,
 * receiving any results, and also notifying anyone listening to activation state events.
 */
public class ActivationManager implements CertificateSyncCallback {


  /**
   * Receives the orchestration outcome; success and a status code.
   */
  public interface Callback {
    void onResult(boolean success, int code);
  }

  /**
   * True while an activation runs; it blocks a second activate call until the activation stage
   * reports completion.
   */
  public AtomicBoolean activating;
  /**
   * One main-thread handler per calling thread, reused across notifications.
   */
  public static final ThreadLocal<Handler> mainHandler = new ThreadLocal<>();
  public static ActivationManager instance;
  public AbstractEventHandler callback;

  /**
   * A weakHashMap is used here because we don't own
   * the {@link EventHandler} objects in this map.
   */
  public final WeakHashMap<EventHandler, Object> listeners = new WeakHashMap<>();


  /**
   * The context argument is not kept.
   */
  public ActivationManager(Context context) {
    this.activating = new AtomicBoolean(false);
  }

  /**
   * Lazily creates the single instance; the context is only used on the first call.
   */
  public static synchronized ActivationManager getInstance(@NonNull final Context context) {
    if (instance == null) {
      instance = new ActivationManager(context);
    }

    return instance;
  }

  /******************************************************************************************
   * Code to handle the notification of registered {@link EventHandler} objects.
   *******************************************************************************************/

  public synchronized boolean hasListeners() {
    return !this.listeners.isEmpty();
  }

  /**
   * Sets the callback to be invoked with events and starts the wipe flow.
   */
  public synchronized void setCallback(@Nullable final AbstractEventHandler hook) {
    // The hook receives the wipe outcome; starting the wipe replaces any hook left by an
    // activation.
    this.callback = hook;
    new ActivationFlow(this).start();
  }


  /**
   * Registers the given {@link EventHandler} with this
   * instance so that it may be notified of events.
   */
  public synchronized void addListener(final EventHandler listener) {
    this.listeners.put(listener, null);
  }

  @Override
  public synchronized void onSyncStarted() {
    // Called after a stage reports, so the hook is cleared and gets at most one result per flow.
    this.callback = null;
  }

  @Override
  public void onSyncFinished(final boolean firstSyncCompleted) {
    // Stages pass false here, which lets a new activation start.
    this.activating.set(firstSyncCompleted);
  }

  @Override
  public synchronized void onCertificateSynced(final Event e) {
    // Events arriving with no hook set are dropped.
    if(this.callback != null)
      this.callback.handle(e);
  }

  @Override
  public synchronized void onCertificateRemoved(final Event e) {
    postEvent(e);
  }

  /**
   * Posts the event to every registered listener (a console wipe, a removed certificate).
   */
  public synchronized void postEvent(final Event e) {
    // notify registered listeners of event.
    for (final EventHandler handler : this.listeners.keySet()) {
      // Listeners are held weakly, so any that were collected are skipped.
      this.notifyListener(handler, e);
    }
  }


  /**
   * Posts the event to the given listener on the main thread.
   */
  public final void notifyListener(final EventHandler handler, final Event e) {
    // ensure that only one handler is created per thread
    Handler h = mainHandler.get();
    // Handler creation is deferred to first use on this thread.
    if(h == null) {
      h = new Handler(Looper.getMainLooper());
      mainHandler.set(h);
    }

    final EventHandler listener = handler;
    // Delivery is asynchronous on the main looper, so listeners run after this method returns.
    h.post(new Runnable() {
      @Override
      public void run() {
        listener.handle(e);
      }
    });
  }

  /**
   * @return true if the work profile is fully enrolled.
   */
  public synchronized boolean isActivationSupported() {
    return new ActivationFlow(this).isFeatureEnabled();
  }

  public boolean hasEnrollment() {
    return AfwEnrollmentOrchestrator.getInstance().getManifestItem() != null;
  }

  /**
   * Sets up the beacon endpoint, marks the device as registered
   * and starts the core agent tasks.
   */
  public void scheduleBeacon() {
    // Blocks until the beacon setup has run on the scheduler queue, so core tasks start only after
    // the device is marked registered.
    try {
      TaskQueueManager.getInstance().post("AgentScheduler", new Runnable() {
        @Override
        public void run() {
          ConfigurationManager configurationManager = ConfigurationManager.getInstance();
          ServerAddress endpoint = configurationManager.getPendingToken();
          // Rewrites the path of the pending server address to the beacon service before saving
          // it.
          endpoint.setPath("/DeviceServices/LanriLorBeacon.svc");
          configurationManager.saveBeaconEndpoint(endpoint);
          configurationManager.setDeviceRegistered(true);
        }
      }).get();
      TaskScheduler.getInstance().startCoreTasks();
    } catch (final InterruptedException ie) {
      Logger2.error("Interrupted while setting up beacon task", ie);
    } catch (final ExecutionException ee) {
      Logger2.error("ExecutionException while setting up beacon task", ee);
    }
  }

  /**
   * Starts the enrollment flow with the information in the given {@link ActivationInfo},
   * unless an activation is already in progress.
   *
   * @param info   The metadata to use in constructing the request
   * @param hook   The hook to invoke with the result events.
   */
  public synchronized void activate(@NonNull final ActivationInfo info, @Nullable final AbstractEventHandler hook) {
    Preconditions.requireNonNull(info);
    // Atomically claims the activation; if another activation already holds it, the request is
    // logged and ignored and the hook is not stored.
    if(this.activating.compareAndSet(false, true)) {
      this.callback = hook;
      ActivationFlow flow = new ActivationFlow(this);
      flow.startWith(info);
    } else {
      Logger2.error("Activation in progress already. Not starting additional request to not disrupt enrollment progress from previous attempt");
    }
  }

  public void onIntent(Intent intent) {
  }
}
