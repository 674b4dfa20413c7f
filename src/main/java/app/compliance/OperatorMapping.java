/*
 * Gives each Operators constant a small case number (1 to 6), stored at that constant's ordinal so
 * code can switch on an int; any operator not set below reads 0.
 */
package app.compliance;

import com.lanrilor.core.compliance.policymodel.Operators;

public final class OperatorMapping {
    /**
     * The array is sized and filled from the ordinals at class initialization, so it matches the
     * enum loaded at run time even if constants are reordered.
     */
    public static final int[] operatorCases = new int[Operators.values().length];

    static {
        operatorCases[Operators.LESS_THAN.ordinal()] = 1;
        operatorCases[Operators.LESS_THAN_OR_EQUAL_TO.ordinal()] = 2;
        operatorCases[Operators.IS.ordinal()] = 3;
        operatorCases[Operators.IS_NOT.ordinal()] = 4;
        operatorCases[Operators.GREATER_THAN_OR_EQUAL_TO.ordinal()] = 5;
        operatorCases[Operators.GREATER_THAN.ordinal()] = 6;
    }
}
