/*
 * Immutable result of one SSL pinning check, pairing a host and its type with its reachability;
 * the connectivity loader delivers lists of these.
 */
package com.lanrilor.solleno;

import androidx.annotation.Keep;

/**
 * Reachability of a host checked for SSL pinning.
 * @see Reachability
 */
@Keep
public class SSLPinningStatus {
    public enum Reachability {
        REACHABLE_VALID,
        REACHABLE_INVALID,
        CAPTIVE,
        UNREACHABLE,
        REACHABLE_NA
    }

    public enum HostType {
        AUTO_DISCOVERY,
        DEVICE_SERVICES
    }

    public final String host;
    public final HostType hostType;

    public final Reachability reachability;

    public SSLPinningStatus(String host, HostType hostType, Reachability reachability) {
        this.host = host;
        this.hostType = hostType;
        this.reachability = reachability;
    }
}
