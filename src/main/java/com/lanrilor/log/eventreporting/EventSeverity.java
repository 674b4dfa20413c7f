package com.lanrilor.log.eventreporting;

/**
 * Severity of a reported event, as syslog numbers it: the lower the level, the more severe.
 * Names travel verbatim (name()/valueOf) between processes.
 */
public enum EventSeverity {
    /**
     * Renaming a constant breaks valueOf on the receiving side; severity comes from the level, not
     * the declaration order.
     */
    Notice(5),
    Information(6),
    Debug(7);

    private final int level;

    EventSeverity(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
