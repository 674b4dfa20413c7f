package com.lanrilor.agent.google.mdm.android.work;

import android.content.ComponentName;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The launcher activities found on the device when work profile provisioning starts
 * (AndroidForWorkProfileOwner records each one, disabled ones included).
 */
public final class LauncherActivityTracker {

    private static final LauncherActivityTracker INSTANCE = new LauncherActivityTracker();

    /**
     * Keeps the order activities were found in, and records the same component only once.
     */
    private final Set<ComponentName> activities = new LinkedHashSet<>();

    private LauncherActivityTracker() {
    }

    public static LauncherActivityTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized because the one shared instance can be written from more than one thread.
     */
    public synchronized void addActivity(String packageName, String activityName) {
        activities.add(new ComponentName(packageName, activityName));
    }
}
