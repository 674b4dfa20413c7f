/*
 * Stand-in for the Crittercism (Apteligent) crash and user-flow reporting SDK, which no package
 * registry serves. It keeps the calls that the app makes in memory and sends nothing anywhere.
 */
package com.crittercism.app;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Crittercism {

    /** What became of a user flow that the app began. */
    public enum UserflowState { RUNNING, ENDED, FAILED }

    private static boolean initialized;
    private static boolean optedOut;
    private static final Map<String, UserflowState> userflows = new LinkedHashMap<>();
    private static final List<String> breadcrumbs = new ArrayList<>();

    private Crittercism() {
    }

    public static synchronized void initialize(Context context, String appId) {
        initialized = context != null && appId != null && !appId.isEmpty();
    }

    public static synchronized void setOptOutStatus(boolean optOut) {
        optedOut = optOut;
    }

    public static synchronized void beginUserflow(String name) {
        if (!optedOut) {
            userflows.put(name, UserflowState.RUNNING);
        }
    }

    public static void beginUserFlow(String name) {
        beginUserflow(name);
    }

    public static synchronized void endUserflow(String name) {
        finish(name, UserflowState.ENDED);
    }

    public static void endUserFlow(String name) {
        endUserflow(name);
    }

    public static synchronized void failUserflow(String name) {
        finish(name, UserflowState.FAILED);
    }

    private static void finish(String name, UserflowState state) {
        // Only a flow that was begun can end or fail.
        if (userflows.get(name) == UserflowState.RUNNING) {
            userflows.put(name, state);
        }
    }

    public static synchronized void leaveBreadcrumb(String breadcrumb) {
        if (!optedOut) {
            breadcrumbs.add(breadcrumb);
        }
    }

}
