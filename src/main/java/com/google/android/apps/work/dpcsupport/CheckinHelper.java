package com.google.android.apps.work.dpcsupport;

import static com.google.android.apps.work.dpcsupport.Constants.TAG;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.VisibleForTesting;

import java.util.concurrent.TimeUnit;

/** Helper to test and wait for checkin */
public class CheckinHelper {

  public static final String GSERVICES_KEY_ANDROID_ID = "android_id";
  public static final Uri GSERVICES_URI =
      Uri.parse("content://com.google.android.gsf.gservices");

  public static final IntentFilter CHECKIN_COMPLETE_INTENT_FILTER =
      new IntentFilter(Constants.CHECKIN_COMPLETE_ACTION);

  /**
   * Two minutes, i.e. 120000 ms, is how long ensureCheckinComplete waits for the checkin
   * broadcast.
   */
  @VisibleForTesting
  public static final long CHECKIN_TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(2);

  public final Context context;
  public final Handler backgroundHandler;

  public CheckinHelper(Context context, Handler backgroundHandler) {
    this.context = context;
    this.backgroundHandler = backgroundHandler;
  }

  /**
   * Queries android id to determine whether the checkin has completed.
   *
   * @return true if android id exists.
   */
  private boolean androidIdExists() {
    Cursor c = null;
    try {
      c =
          context
              .getContentResolver()
              .query(GSERVICES_URI, null, null, new String[] {GSERVICES_KEY_ANDROID_ID}, null);
      // Requires a row with at least two columns and a non-empty value in column 1; a missing
      // cursor or empty value means no checkin yet.
      return (c != null
          && c.moveToFirst()
          && c.getColumnCount() >= 2
          && !TextUtils.isEmpty(c.getString(1)));
    } catch (NumberFormatException e) {
      Log.e(TAG, "Exception parsing android id.", e);
      return false;
    } finally {
      if (c != null) {
        c.close();
      }
    }
  }

  /**
   * Checks whether the checkin is complete by checking the existence of an android id. If
   * {@link #androidIdExists} shows that an android id exists, it means that checkin has been
   * completed, {@link WorkingEnvironmentCallback#onSuccess} will be called. Otherwise, this
   * function waits for the checkin complete signal within a {@link #CHECKIN_TIMEOUT_MILLIS}.
   *
   * <p>If the signal is received and {@link #androidIdExists} shows that android id exists,
   * {@link WorkingEnvironmentCallback#onSuccess} will be called. However, if after a timeout,
   * {@link #androidIdExists} still shows no android id,
   * {@link WorkingEnvironmentCallback#onFailure} will be called with
   * {@link WorkingEnvironmentCallback.Error#CHECKIN_TIMEOUT}.
   */
  public void ensureCheckinComplete(final WorkingEnvironmentCallback callback) {
    // Checking first avoids waiting two minutes when checkin already happened before this call.
    if (androidIdExists()) {
      Log.i(TAG, "Device has already done checkin.");
      callback.onSuccess();
      return;
    }

    Log.i(TAG, "Ensuring checkin is complete.");

    BroadcastObserver checkinCompleteBroadcastObserver =
        new BroadcastObserver(
            context, backgroundHandler, CHECKIN_COMPLETE_INTENT_FILTER, CHECKIN_TIMEOUT_MILLIS) {
          @Override
          public void onObserved(Intent intent) {
            if (androidIdExists()) {
              Log.i(TAG, "Checkin completed successfully.");
              callback.onSuccess();
            } else {
              Log.e(TAG, "Checkin complete but no android id found.");
              callback.onFailure(
                  WorkingEnvironmentCallback.Error.CHECKIN_COMPLETE_BUT_NO_ANDROID_ID_FOUND);
            }
          }

          @Override
          public void onTimeout() {
            // The timeout still rechecks, since checkin may have completed without this observer
            // seeing the broadcast.
            if (androidIdExists()) {
              Log.w(TAG, "Checkin completed after timeout.");
              callback.onSuccess();
            } else {
              Log.e(TAG, "Timeout waiting for checkin.");
              callback.onFailure(WorkingEnvironmentCallback.Error.CHECKIN_TIMEOUT);
            }
          }
        };
    // The callback is invoked exactly once, either here through the observer or above when the id
    // already exists.
    checkinCompleteBroadcastObserver.startObserving();
  }
}
