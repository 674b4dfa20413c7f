/*
 * Unchecked exception carrying a message and an optional cause, so callers need not declare it.
 */
package com.lanrilor;

public class UnrecoverableException extends RuntimeException {
    public UnrecoverableException(String message) {
        super(message);
    }

    public UnrecoverableException(String message, Throwable cause) {
        super(message, cause);
    }
}
