package com.lanrilor.solleno;

import androidx.annotation.Nullable;

import java.security.cert.CertificateException;

/**
 * <p>
 * Subclass of {@link CertificateException} for failed pinned certificate checks.
 * </p>
 *
 */
public class SSLPinningCertificateException extends CertificateException {
    /**
     * Only detailedMessage becomes the exception message; msg is not stored.
     */
    public SSLPinningCertificateException(@Nullable String msg, String detailedMessage) {
        super(detailedMessage);
    }

    /**
     * Only the cause is kept; msg is not stored.
     */
    public SSLPinningCertificateException(@Nullable String msg, Throwable t) {
        super(t);
    }
}
