/*
 * Gives each NetworkReachability.Status ordinal a case number: carrier data is 1 and local area
 * network is 2. Every other status keeps 0, which matches no case.
 */
package app.solleno;

import com.lanrilor.solleno.NetworkReachability;

// Ordinal lookup table for switches over NetworkReachability.Status.
public final class ReachabilitySwitchMap {
    public static final int[] $SwitchMap$com$lanrilor$solleno$NetworkReachability$Status = new int[NetworkReachability.Status.values().length];

    static {
        $SwitchMap$com$lanrilor$solleno$NetworkReachability$Status[NetworkReachability.Status.REACHABLE_VIA_CARRIER_DATA_NETWORK.ordinal()] = 1;
        $SwitchMap$com$lanrilor$solleno$NetworkReachability$Status[NetworkReachability.Status.REACHABLE_VIA_LOCAL_AREA_NETWORK.ordinal()] = 2;
    }
}
