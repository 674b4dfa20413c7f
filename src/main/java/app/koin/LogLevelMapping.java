package app.koin;

import org.koin.core.logger.Level;

/**
 * Lookup from Level to a switch case; unset levels stay 0 and fall to the default case.
 */
public final class LogLevelMapping
{
    // Maps each Level to its case index in a switch.
    public static final int[] $SwitchMap$org$koin$core$logger$Level = new int[Level.values().length];

    static {
        // Indexed by ordinal, so reordering Level needs the table rebuilt.
        $SwitchMap$org$koin$core$logger$Level[Level.ERROR.ordinal()] = 1;
        $SwitchMap$org$koin$core$logger$Level[Level.INFO.ordinal()] = 2;
    }
}
