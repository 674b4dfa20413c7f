package com.lanrilor.sdk.context;

/**
 * Thrown when the SDK context is not initialised or cannot give what was asked of it.
 */
public class SDKContextException extends Exception {

    public SDKContextException(String message) {
        super(message);
    }

    public SDKContextException(String message, Throwable cause) {
        super(message, cause);
    }
}
