package com.lanrilor.greenclient.analytics;

/**
 * Kinds of analytics record; the names are used as they stand.
 */
public enum Analytics$Type {
    Event, Action, Impression
}
