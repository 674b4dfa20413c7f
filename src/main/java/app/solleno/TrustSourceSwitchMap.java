/*
 * Gives each TrustSpecs.Source ordinal a case number for switches over the source: PIN is 1,
 * LOCAL_ASSET 2 and SYSTEM 3. Any other source keeps 0 and matches no case.
 */
package app.solleno;

import com.lanrilor.solleno.TrustSpecs;

// Ordinal lookup table for switches over TrustSpecs.Source.
public final class TrustSourceSwitchMap {
    public static final int[] $SwitchMap$com$lanrilor$solleno$TrustSpecs$Source = new int[TrustSpecs.Source.values().length];

    static {
        $SwitchMap$com$lanrilor$solleno$TrustSpecs$Source[TrustSpecs.Source.PIN.ordinal()] = 1;
        $SwitchMap$com$lanrilor$solleno$TrustSpecs$Source[TrustSpecs.Source.LOCAL_ASSET.ordinal()] = 2;
        $SwitchMap$com$lanrilor$solleno$TrustSpecs$Source[TrustSpecs.Source.SYSTEM.ordinal()] = 3;
    }
}
