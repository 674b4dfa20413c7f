package com.lanrilor.sdk.certificate.scep;

import java.util.List;

/**
 * Pending details that are returned from a SCEP Enrollment request in a pending scenario when the
 * {@link SCEPEnrollmentStatusListener#onPending(List, String)} callback is hit
 */

public class SCEPPendingInfo {
    /**
     * The chain and key come from a pending enrollment callback and are passed back unchanged to
     * poll; the chain's order must be kept.
     */
    public List<String> certificateChain;
    public String privateKey;

    /**
     * Constructor to create an object from the results of the enrollment callback
     *
     * @param certificateChain certificate chain of the pending request
     * @param privateKey       private key of the pending request
     */
    public SCEPPendingInfo(List<String> certificateChain, String privateKey) {
        // Stored by reference, so changes made to the list later also show through this object.
        this.certificateChain = certificateChain;
        this.privateKey = privateKey;
    }

    public List<String> getCertificateChain() {
        return certificateChain;
    }

    public String getPrivateKey() {
        return privateKey;
    }
}
