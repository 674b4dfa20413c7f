package app.activity;

import com.vmware.xsw.settings.logger.LoggerLevel;

/**
 * Lookup from LoggerLevel to switch cases 1 to 4; other levels map to 0, the default case.
 */
public final class LoggerLevelMapping
{
    // Maps each LoggerLevel to its case index in a switch.
    public static final int[] $SwitchMap$com$vmware$xsw$settings$logger$LoggerLevel = new int[LoggerLevel.values().length];

    static {
        // Entries use ordinals, so a changed enum order needs this table regenerated.
        $SwitchMap$com$vmware$xsw$settings$logger$LoggerLevel[LoggerLevel.debug.ordinal()] = 1;
        $SwitchMap$com$vmware$xsw$settings$logger$LoggerLevel[LoggerLevel.info.ordinal()] = 2;
        $SwitchMap$com$vmware$xsw$settings$logger$LoggerLevel[LoggerLevel.warning.ordinal()] = 3;
        $SwitchMap$com$vmware$xsw$settings$logger$LoggerLevel[LoggerLevel.error.ordinal()] = 4;
    }
}
