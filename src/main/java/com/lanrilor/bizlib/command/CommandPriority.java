package com.lanrilor.bizlib.command;

/**
 * Order in which fetched commands run: the send thread sorts by declaration order, so HIGH runs
 * first.
 */
public enum CommandPriority {
    /**
     * Reordering these constants changes which commands run first.
     */
    HIGH,
    MEDIUM,
    LOW
}
