/*
 * Holds logging settings: a numeric level, an enabled flag and a Wi-Fi-only sending flag, with
 * getLogPriority translating the level into an android.util.Log priority.
 */
package com.lanrilor.sdk.profile;

import android.util.Log;

public class LoggingProfile {

    /**
     * Defaults to 4, which getLogPriority maps to Log.INFO through its default branch.
     */
    public int loggingLevel = 4;

    // Maps the profile's logging level to an android.util.Log priority.
    public int getLogPriority() {
        int logPriority;

        switch (loggingLevel) {
            case 0:
                logPriority = Log.ERROR;
                break;

            case 1:
                logPriority = Log.WARN;
                break;

            case 2:
                logPriority = Log.INFO;
                break;

            case 3:
                logPriority = Log.DEBUG;
                break;

            // Covers 4, negative values and anything above 3; for example, a level of 7 yields
            // Log.INFO, the same result as level 2.
            default:
                logPriority = Log.INFO;
                break;
        }
        return logPriority;
    }

    public boolean isLoggingEnabled = false;

    public boolean sendOverWifiOnly = false;

    public void setLoggingLevel(int loggingLevel) {
        this.loggingLevel = loggingLevel;
    }

    public boolean isLoggingEnabled() {
        return this.isLoggingEnabled;
    }

    public void setLoggingEnabled(boolean enable) {
        this.isLoggingEnabled = enable;
    }

    public boolean isSendOverWifiOnly() {
        return this.sendOverWifiOnly;
    }

    public void setSendOverWifiOnly(boolean sendOverWifiOnly) {
        this.sendOverWifiOnly = sendOverWifiOnly;
    }
}
