package com.lanrilor.storage.databases;

/**
 * The secure preference store can't be written or opened and there is no way to recover.
 */
public class PreferenceException extends RuntimeException {

    public PreferenceException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause.
     */
    public PreferenceException(String message, Throwable cause) {
        super(message, cause);
    }
}
