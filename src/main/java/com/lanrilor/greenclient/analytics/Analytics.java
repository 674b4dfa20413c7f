package com.lanrilor.greenclient.analytics;

/**
 * Analytics records of the portal client.
 */
public final class Analytics {

    /**
     * Holds only nested types; the private constructor keeps it from being instantiated.
     */
    private Analytics() {
    }

    /**
     * Kinds of analytics record; the names are used as they stand.
     */
    public enum Type {
        Event, Action, Impression
    }
}
