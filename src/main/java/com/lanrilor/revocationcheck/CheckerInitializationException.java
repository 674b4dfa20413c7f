package com.lanrilor.revocationcheck;

/**
 * A revocation checker was asked to check before it was configured.
 */
public class CheckerInitializationException extends RuntimeException {

    /**
     * Unchecked with a fixed message; no cause is attached.
     */
    public CheckerInitializationException() {
        super("revocation checker is not configured");
    }
}
