/*
 * Kinds of certificate response. Any server ResponseType other than Scep maps to CERTIFICATE.
 */
package com.lanrilor.sdk.certificate;

/**
 * @hide
 */
public enum CertificateResponseType {
    SCEP, CERTIFICATE
}
