package com.lanrilor.sdk.context;

/**
 * Thrown when the SDK context is not initialised or cannot give what was asked of it. Unchecked: Kotlin callers
 * declare it and Java callers both catch it and call through without a catch.
 */
public class SDKContextException extends RuntimeException {

    public SDKContextException(String message) {
        super(message);
    }

    /**
     * Keeps the failure behind the unusable context as the cause.
     */
    public SDKContextException(String message, Throwable cause) {
        super(message, cause);
    }
}
