/*
 * Broadcast receiver that reacts to a manual system time change. It estimates boot time as wall
 * clock minus elapsed realtime and compares it with a value stored under
 * delta_between_realtime_elapsedtime. On API 23 and later, it rewrites BootTime when the two are
 * within 15000 ms. When a stored value exists and differs by more than 10000 ms, it locks the
 * session on DefaultQueue while goAsync keeps the broadcast open.
 */
package com.lanrilor.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.sdk.context.SDKContext;

import app.util2.Logger2;
import sdk.session.SessionManager;
import app.sdk.context.SdkContextHolder;
import app.settings2.DefaultQueue;

public class TimeChangeReceiver extends BroadcastReceiver
{
    private static final String TAG = "TimeChangeReceiver";

    @VisibleForTesting
    public long getBootTimeMillis ()
    {
        // Changing the wall clock shifts this by the same amount: setting the clock 60 s forward
        // raises the result by 60000.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    @Override
    public void onReceive(final Context context, Intent intent)
    {
        // A null intent yields an empty action, which matches nothing, so the receiver does
        // nothing.
        final String action = (intent != null) ? intent.getAction() : "";

        if (Intent.ACTION_TIME_CHANGED.equals(action))
        {
            Logger2.warn(TAG, "Time has been changed manually by user, lock the authentication.");
            long currentTimeMillis = getBootTimeMillis();
            final SDKContext sdkContext = SdkContextHolder.getContext();
            if(sdkContext.getContext() == null) {
                sdkContext.clearData(context.getApplicationContext());
            }
            SharedPreferences preferences = sdkContext.getDefaultStorage();
            // Defaults to 0 when nothing is stored, and 0 disables the lock check below.
            long previousBootTimeDelta = preferences.getLong("delta_between_realtime_elapsedtime", 0L);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                long currentBootTimeDelta = currentTimeMillis - previousBootTimeDelta;
                Logger2.verbose(TAG, "Updating timestamp for boot time. Boot time delta: "+Math.abs(currentBootTimeDelta));
                // Refresh the stored boot time only while the delta stays small.
                if(Math.abs(currentBootTimeDelta) < 15000) {
                    preferences.edit().putLong("BootTime", currentTimeMillis).apply();
                }
            }
            // Example: stored 1000000 and current 1012000 differ by 12000 > 10000, so the session
            // is locked. On API 23 and later that same 12000 is also below 15000, so BootTime is
            // refreshed as well.
            if (previousBootTimeDelta != 0 && Math.abs(currentTimeMillis - previousBootTimeDelta) > 10000) {
                Logger2.warn("Time change detected. Locking user session");
                // goAsync keeps the broadcast alive past onReceive. result.finish runs after the
                // lock attempt, including when it throws, because the catch comes before it.
                final PendingResult result = goAsync();

                DefaultQueue.post(() -> {
                    // lock session.
                    try {
                        SessionManager.getInstance(context.getApplicationContext()).lockSession();
                    } catch (Exception e) {
                        Logger2.error(TAG, "Lock Session failed.", e);
                    }
                    // finish the broadcast action
                    result.finish();
                });
            }
        }
    }
}
