package com.lanrilor.exception;

/**
 * The console could not be reached to answer a request.
 */
public class NetworkException extends Exception {

    /**
     * Keeps the underlying failure as the cause, so its stack trace stays attached.
     */
    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
