package app.compliance;

import com.lanrilor.core.compliance.policymodel.Operators;

/**
 * Maps each Operators constant, by its ordinal, to a fixed case number from 1 to 6 for switch
 * statements. Keying on the ordinal keeps those case numbers stable when the enum is reordered.
 */
public final class OperatorMapping {
    /**
     * Operators not assigned below keep 0, which matches no case.
     */
    public static final int[] $SwitchMap$com$lanrilor$core$compliance$policymodel$Operators = new int[Operators.values().length];

    static {
        $SwitchMap$com$lanrilor$core$compliance$policymodel$Operators[Operators.LESS_THAN.ordinal()] = 1;
        $SwitchMap$com$lanrilor$core$compliance$policymodel$Operators[Operators.LESS_THAN_OR_EQUAL_TO.ordinal()] = 2;
        $SwitchMap$com$lanrilor$core$compliance$policymodel$Operators[Operators.IS.ordinal()] = 3;
        $SwitchMap$com$lanrilor$core$compliance$policymodel$Operators[Operators.IS_NOT.ordinal()] = 4;
        $SwitchMap$com$lanrilor$core$compliance$policymodel$Operators[Operators.GREATER_THAN_OR_EQUAL_TO.ordinal()] = 5;
        $SwitchMap$com$lanrilor$core$compliance$policymodel$Operators[Operators.GREATER_THAN.ordinal()] = 6;
    }
}
