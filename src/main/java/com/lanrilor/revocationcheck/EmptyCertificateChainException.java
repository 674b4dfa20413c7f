package com.lanrilor.revocationcheck;

/**
 * A revocation check was asked for a chain without certificates.
 */
public class EmptyCertificateChainException extends RuntimeException {

    /**
     * Unchecked with a fixed message; callers need not declare it.
     */
    public EmptyCertificateChainException() {
        super("certificate chain is empty");
    }
}
