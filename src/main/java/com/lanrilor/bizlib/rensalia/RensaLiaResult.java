package com.lanrilor.bizlib.rensalia;

/**
 * Outcome of checking a console response's policy signature and the chain of its signing
 * certificate.
 */
public enum RensaLiaResult {
    /**
     * Each constant after FAILED names which signature or certificate chain check did not pass.
     */
    SUCCESS,
    FAILED,
    BAD_CERTIFICATE,
    CERT_CHAIN_EMPTY,
    CERT_CHAIN_INVALID,
    CERT_CHAIN_CONTAINS_NON_CA_CERTIFICATE,
    CERT_CHAIN_FAILED_REVOCATION_CHECK,
    INVALID_KEY_USAGE_FOR_POLICY_SIGNING_CERT,
    POLICY_SIGNING_CERT_EMPTY,
    POLICY_SIGNING_HEADER_MISSING,
    POLICY_SIGNING_OID_HEADER_MISSING,
    POLICY_SIGNING_SIGNATURE_VALIDATION_FAILED
}
