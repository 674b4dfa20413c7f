package com.lanrilor.sdk.context;

/**
 * Thrown when the SDK context is not initialised or cannot give what was asked of it. Unchecked:
 * most callers let it pass (a database open, a key rotation), a few catch it.
 */
public class SDKContextException extends RuntimeException {

    public SDKContextException(String message) {
        super(message);
    }

    public SDKContextException(String message, Throwable cause) {
        super(message, cause);
    }
}
