package app.solleno;

import com.lanrilor.solleno.TrustSpecs;

/**
 * Maps {@link TrustSpecs.Depth} ordinals to switch case indices.
 */
public final class DepthSwitchMap
{
    /**
     * Indexed by ordinal, so entries for depths other than LEAF stay 0 and fall to the switch
     * default.
     */
    public static final int[] $SwitchMap$com$lanrilor$solleno$TrustSpecs$Depth = new int[TrustSpecs.Depth.values().length];

    static
    {
        $SwitchMap$com$lanrilor$solleno$TrustSpecs$Depth[TrustSpecs.Depth.LEAF.ordinal()] = 1;
    }
}
