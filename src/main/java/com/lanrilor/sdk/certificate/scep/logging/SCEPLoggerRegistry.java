package com.lanrilor.sdk.certificate.scep.logging;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide registry; all state is static and shared by every SCEPLog call.
 */
public class SCEPLoggerRegistry
{
    /**
     * Backed by an unsynchronized ArrayList, so registration and logging on different threads are
     * not coordinated here.
     */
    public static final List<SCEPLogger> registeredLoggers = new ArrayList<>();

    /**
     * Returns the live list itself, so callers see later registrations and removals.
     */
    public static List<SCEPLogger> getRegisteredLoggers()
    {
        return registeredLoggers;
    }

    /**
     * Add a listener for the SCEP loggers.
     * @param loggerListener - a {@link SCEPLogger} that accepts logs from the SCEPLog
     */
    public static void registerLogger(@NonNull SCEPLogger loggerListener)
    {
        // Duplicates are not checked; registering the same logger twice makes it receive every
        // message twice.
        registeredLoggers.add(loggerListener);
    }

    /**
     * Remove a listener from the SCEPLog listeners.
     * @param loggerListener - a {@link SCEPLogger} that accepts logs from the SCEPLog
     * @return true if the logger was found and removed, otherwise false.
     */
    public static boolean removeLogger(@NonNull SCEPLogger loggerListener)
    {
        // Removes only the first matching entry, as found by equals.
        return registeredLoggers.remove(loggerListener);
    }


}
