package com.lanrilor.sdk.certificate.scep;

import java.util.List;

/**
 * Receives the outcome of a SCEP enrollment or poll: exactly one of the three callbacks fires per run.
 */
public interface SCEPEnrollmentStatusListener {

    /**
     * Ends the run: neither onPending nor onSuccess follows for it.
     */
    void onFailure(int errorCode, String errorDescription);

    /**
     * @param certificateChain the CA certificates of the pending request, to be handed back to a poll
     * @param privateKey       the private key of the pending request, to be handed back to a poll
     */
    void onPending(List<String> certificateChain, String privateKey);

    void onSuccess(SCEPKeyStore scepKeyStore);
}
