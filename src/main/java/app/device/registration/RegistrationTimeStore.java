package app.device.registration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.sdkinfo.WsLog;

/**
 * Responsible for managing device registration time locally.
 */
public class RegistrationTimeStore {

    /**
     * The registration time is stored under "registration.time" in the default preferences.
     * DeviceRegistrar.getRegistrationTime reads that key, with 0 meaning never.
     */
    public static final String TAG = "d.a.x.l.m.g";

    public final Context context;

    public RegistrationTimeStore(Context context) {
        this.context = context;
    }

    /**
     * Update currently stored registration time with current time
     */
    public void updateRegistrationTime() {
        WsLog.logVerbose(TAG, "updateRegistrationTime");
        putRegistrationTime(System.currentTimeMillis());
    }

    /**
     * @param time time instance when device was registered
     */
    public final void putRegistrationTime(final long time) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("registration.time", time);
        // This uses commit, so the write is synchronous; callers run on worker threads.
        editor.commit();
    }

    public final SharedPreferences getSharedPreferences(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
