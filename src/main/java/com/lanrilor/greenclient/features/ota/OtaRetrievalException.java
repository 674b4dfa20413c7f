/*
 * Unchecked exception for failed OTA retrieval whose message is either a given string or a
 * response body.
 */
package com.lanrilor.greenclient.features.ota;

import greenbox.auth.cookie.Response;

/**
 * Signifies something went wrong during OTA retrieval
 */

public class OtaRetrievalException extends RuntimeException {
    public OtaRetrievalException(Response response) {
        super(response.getBody());
    }

    public OtaRetrievalException(String message) {
        super(message);
    }
}
