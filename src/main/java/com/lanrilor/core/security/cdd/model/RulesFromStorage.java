package com.lanrilor.core.security.cdd.model;

/**
 * Rules payload kept from an earlier fetch, with its signature; errorCode tells why it is missing.
 */
public class RulesFromStorage {
    /**
     * The payload is bytes here but text in RulesFromServer.
     */
    public final byte[] payload;
    public final String payloadSignature;
    public final int errorCode;

    public RulesFromStorage(byte[] payload, String payloadSignature, int errorCode) {
        this.payload = payload;
        this.payloadSignature = payloadSignature;
        this.errorCode = errorCode;
    }
}
