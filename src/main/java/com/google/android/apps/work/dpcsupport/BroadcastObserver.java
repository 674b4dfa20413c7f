/*
 * Waits for the first broadcast that matches a filter, or for a timeout, and delivers exactly one
 * of the two outcomes to the subclass. startObserving registers the receiver and schedules the
 * timeout on the background handler. Both paths lead into deliverResult, whose flag lets only the
 * first one through and unregisters the receiver. Both callbacks therefore run on the handler's
 * thread.
 */
package com.google.android.apps.work.dpcsupport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

/** Helper class for handling a broadcast. */
public abstract class BroadcastObserver {

  public final Context context;
  public final Handler backgroundHandler;
  public final IntentFilter intentFilter;
  public final long timeoutMillis;
  /**
   * Set to null once it is unregistered, so stopObserving never unregisters it twice.
   */
  public BroadcastReceiver broadcastReceiver;
  /**
   * Guarded by deliverResult's lock; once it is true, later broadcasts and the pending timeout are
   * ignored.
   */
  public boolean resultDelivered;

  /** Creates an instance. */
  public BroadcastObserver(
      Context context,
      final Handler backgroundHandler,
      IntentFilter intentFilter,
      long timeoutMillis) {
    this.context = context;
    this.backgroundHandler = backgroundHandler;
    this.intentFilter = intentFilter;
    this.timeoutMillis = timeoutMillis;
    broadcastReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context c, final Intent intent) {
        // Only broadcasts whose action is in the filter are passed on, and delivery moves off the
        // receiver's thread onto the background handler.
        if (BroadcastObserver.this.intentFilter.hasAction(intent.getAction())) {
        backgroundHandler.post(
            new Runnable() {
                @Override
                public void run() {
                  deliverResult(false, intent);
                }
              });
        }
      }
    };
    this.resultDelivered = false;
  }

  /** Override this to receive observed broadcasts. */
  public abstract void onObserved(Intent intent);

  /** Override this to receive a timeout has occurred before the broadcast was observed. */
  public abstract void onTimeout();

  /**
   * Synchronized so that a broadcast and the timeout cannot both deliver; the first caller sets
   * the flag before any callback runs.
   */
  private synchronized void deliverResult(boolean timeout, Intent intent) {
    if (resultDelivered) {
      return;
    }
    resultDelivered = true;
    stopObserving();
    if (timeout) {
      onTimeout();
    } else {
      onObserved(intent);
    }
  }

  private void stopObserving() {
    if (broadcastReceiver != null) {
      context.unregisterReceiver(broadcastReceiver);
      broadcastReceiver = null;
    }
  }

  /** Starts observing broadcasts matching {@link #intentFilter}. */
  public void startObserving() {
    context.registerReceiver(broadcastReceiver, intentFilter);
    // The timeout runnable is never cancelled; if a broadcast won first, it still fires after
    // timeoutMillis but returns early.
    backgroundHandler.postDelayed(
        new Runnable() {
          @Override
          public void run() {
            deliverResult(true, null);
          }
        },
        timeoutMillis);
  }
}
