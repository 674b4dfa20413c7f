/*
 * Stand-in for the Crittercism crash-reporting SDK (outside code, not served by any registry).
 * It sends nothing anywhere: each call is written to logcat under the tag "Crittercism", and
 * nothing is written after setOptOutStatus(true) or before initialize().
 */
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

public final class Crittercism {

    private static final String TAG = "Crittercism";

    private static volatile boolean initialized;
    private static volatile boolean optedOut;

    private Crittercism() {
    }

    public static void initialize(Context context, String appId) {
        initialized = context != null && appId != null;
    }

    public static void setOptOutStatus(boolean optOut) {
        optedOut = optOut;
    }

    private static void write(String what, String text) {
        if (initialized && !optedOut) {
            Log.i(TAG, what + ": " + text);
        }
    }

    public static void leaveBreadcrumb(String breadcrumb) {
        write("breadcrumb", breadcrumb);
    }

    public static void logHandledException(Throwable exception) {
        write("handled exception", String.valueOf(exception));
    }

    public static void beginUserflow(String name) {
        write("begin userflow", name);
    }

    public static void beginUserFlow(String name) {
        beginUserflow(name);
    }

    public static void endUserflow(String name) {
        write("end userflow", name);
    }

    public static void endUserFlow(String name) {
        endUserflow(name);
    }

    public static void failUserflow(String name) {
        write("fail userflow", name);
    }
}
