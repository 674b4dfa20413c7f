package app.koin;

import org.koin.core.logger.Level;

/**
 * Lookup from Level to a switch case; unset levels stay 0 and fall to the default case.
 */
public final class LogLevelMapping
{
    // Maps each Level to its case index in a switch.
    public static final int[] levelCases = new int[Level.values().length];

    static {
        // Indexed by ordinal, so reordering Level needs the table rebuilt.
        levelCases[Level.ERROR.ordinal()] = 1;
        levelCases[Level.INFO.ordinal()] = 2;
    }
}
