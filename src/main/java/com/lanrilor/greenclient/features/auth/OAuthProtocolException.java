package com.lanrilor.greenclient.features.auth;

/**
 * Signifies something went wrong during OAuth protocol
 */

public class OAuthProtocolException extends RuntimeException {
    /**
     * Wraps the underlying failure so callers keep the original cause.
     */
    public OAuthProtocolException(String message, Throwable cause) {
        super(message, cause);
    }
}
