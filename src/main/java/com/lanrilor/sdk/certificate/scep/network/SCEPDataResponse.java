/*
 * Carries a response body and content type, or a nonzero errorCode and message on failure.
 */
package com.lanrilor.sdk.certificate.scep.network;

public class SCEPDataResponse
{
    public byte[] content;
    public String contentType;
    public int errorCode;
    public String errorDescription;

    public static class ErrorCodes
    {
        public static final int NETWORK_ERROR = 1;

    }
}
