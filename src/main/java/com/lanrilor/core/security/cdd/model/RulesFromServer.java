package com.lanrilor.core.security.cdd.model;

/**
 * Rules payload fetched from the server, with its version and times in seconds; errorCode tells
 * why the payload is missing.
 */
public class RulesFromServer {
    public final String payload;
    /**
     * payloadVersion is an int here, while ServerResponseModel carries it as text.
     */
    public final int payloadVersion;
    /**
     * Times are in seconds, while the server model gives milliseconds. For example, 5000 ms is
     * stored as 5.
     */
    public final long createdAt;
    public final long modifiedAt;
    public final int errorCode;

    public RulesFromServer(String payload, int payloadVersion, long createdAt, long modifiedAt, int errorCode) {
        this.payload = payload;
        this.payloadVersion = payloadVersion;
        this.createdAt = createdAt;
        this.modifiedAt = modifiedAt;
        this.errorCode = errorCode;
    }
}
