package app.activity;

import com.vmware.xsw.settings.logger.LoggerLevel;

/**
 * Lookup from LoggerLevel to switch cases 1 to 4; other levels map to 0, the default case.
 */
public final class LoggerLevelMapping
{
    // Maps each LoggerLevel to its case index in a switch.
    public static final int[] levelCases = new int[LoggerLevel.values().length];

    static {
        // Entries use ordinals, so a changed enum order needs this table regenerated.
        levelCases[LoggerLevel.debug.ordinal()] = 1;
        levelCases[LoggerLevel.info.ordinal()] = 2;
        levelCases[LoggerLevel.warning.ordinal()] = 3;
        levelCases[LoggerLevel.error.ordinal()] = 4;
    }
}
