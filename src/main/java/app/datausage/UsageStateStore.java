package app.datausage;

import android.content.Context;
import android.content.SharedPreferences;

import app.util2.NetworkUtility;

/**
 * The data-usage sampler's own state: the network type seen at the last sample (1 wifi, 2 cellular,
 * 3 roaming, 4 none, 0 unknown), the time of the last flush and the result of the last upload.
 */
public class UsageStateStore {
    static final String PREFS = "data_usage_state";
    static final String KEY_NETWORK_TYPE = "networkType";
    static final String KEY_LAST_SAMPLE_TIME = "lastSampleTime";
    static final String KEY_UPLOAD_STATUS = "uploadStatus";

    private final SharedPreferences prefs;

    public UsageStateStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The type of the network now, as NetworkUtility tells it (1 wifi, 2 cellular, 3 roaming, 4 none).
     */
    public int getNetworkType(Context context) {
        // Reads the live value, not the one stored by updateNetworkState.
        return NetworkUtility.getNetworkType(context);
    }

    public void updateNetworkState(Context context) {
        // apply() writes to disk in the background; reads in this process see the new value at
        // once.
        prefs.edit().putInt(KEY_NETWORK_TYPE, getNetworkType(context)).apply();
    }

    public String getLastSampleTime() {
        // Null until a time has been set, and again after clear().
        return prefs.getString(KEY_LAST_SAMPLE_TIME, null);
    }

    public void setLastSampleTime(String time) {
        prefs.edit().putString(KEY_LAST_SAMPLE_TIME, time).apply();
    }

    public void setUploadStatus(int status) {
        prefs.edit().putInt(KEY_UPLOAD_STATUS, status).apply();
    }

    public void clear() {
        // Removes all three values; afterwards the network type and upload status read as unset.
        prefs.edit().clear().apply();
    }
}
